/*
 * Forwards the captured device view model, plus the scope, Composer and int passed to invoke, to
 * one of three delay-start composables chosen by index.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import layout.AccessControlScope;
import layout.MutableStateHolder;

import runtime.Composer;

public final class DeviceSettingsStateLambda implements functions.Function3 {
    public final int index;
    public final DeviceViewModel deviceModel;

    public DeviceSettingsStateLambda(DeviceViewModel deviceModel, int index) {
        this.index = index;
        this.deviceModel = deviceModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int intValue = (Integer) p2;
        // Each branch expects a different scope in p0: LazyItemScope for 0, MutableStateHolder for
        // 1, and AccessControlScope for any other index.
        switch (this.index) {
            case 0:
                return DeviceSettingsScreenKt.delayStartSection(this.deviceModel, (lazylist.LazyItemScope) p0, (Composer) p1, intValue);
            case 1:
                return DeviceSettingsScreenKt.delayStartItemContent(this.deviceModel, (MutableStateHolder) p0, (Composer) p1, intValue);
            default:
                return DeviceSettingsScreenKt.delayStartListItem(this.deviceModel, (AccessControlScope) p0, (Composer) p1, intValue);
        }
    }
}

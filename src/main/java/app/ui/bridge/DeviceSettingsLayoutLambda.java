/*
 * Wraps four colour-picker dialog composables behind one two-argument function object. It forwards
 * the captured block, layout item, device view model and position, followed by the Composer and an
 * unboxed int.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

import functions.Function0;
import functions.Function2;

import runtime.Composer;

public final class DeviceSettingsLayoutLambda implements Function2 {
    public final int index;
    public final Function0 block;
    public final DeviceLayoutItem layoutItem;
    public final DeviceViewModel deviceModel;
    /**
     * Passed through unchanged to whichever target runs; nothing here checks its range.
     */
    public final int position;

    public DeviceSettingsLayoutLambda(Function0 block, DeviceLayoutItem layoutItem, DeviceViewModel deviceModel, int position, int index) {
        this.index = index;
        this.block = block;
        this.layoutItem = layoutItem;
        this.deviceModel = deviceModel;
        this.position = position;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // A null second argument fails here, before any target is chosen.
        int intValue = (Integer) p1;
        // Index 0 reloads, 1 redraws and 2 updates. Any other value, such as 3 or 10, rebuilds the
        // dialog.
        switch (this.index) {
            case 0:
                return DeviceSettingsScreenKt.colorPickerDialogReload(this.block, this.layoutItem, this.deviceModel, this.position, (Composer) p0, intValue);
            case 1:
                return DeviceSettingsScreenKt.colorPickerDialogRedraw(this.block, this.layoutItem, this.deviceModel, this.position, (Composer) p0, intValue);
            case 2:
                return DeviceSettingsScreenKt.colorPickerDialogUpdate(this.block, this.layoutItem, this.deviceModel, this.position, (Composer) p0, intValue);
            default:
                return DeviceSettingsScreenKt.colorPickerDialogRebuild(this.block, this.layoutItem, this.deviceModel, this.position, (Composer) p0, intValue);
        }
    }
}

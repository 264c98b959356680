/*
 * Wraps five zero-argument actions from the map, device, local users table, card list and device
 * settings screens, picked by a selector. Each instance holds one boolean and two objects whose
 * types depend on the selector, and invoke casts them back before calling the target.
 */
package app.ui.lambdas2;

import android.content.Context;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.domain.device.controls.DeviceControlsItem;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import z0.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeviceActionLambda0 implements Function0 {

    public final int selector;
    public final boolean val$enabled;
    public final Object val$onSetState;
    public final Object val$type;

    /**
     * Argument order is selector, first object, second object, boolean. Targets 0 to 2 receive the
     * boolean first, and the card list target in case 3 receives it last.
     */
    public DeviceActionLambda0(int i, Object obj, Object obj2, boolean z) {
        this.selector = i;
        this.val$enabled = z;
        this.val$onSetState = obj;
        this.val$type = obj2;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.selector;
        boolean z = this.val$enabled;
        Object obj = this.val$onSetState;
        Object obj2 = this.val$type;
        switch (i) {
            case 0:
                return MapScreenKt.deviceItemActionLambda(z, (HandleDeviceLayoutItemAction) obj, (DeviceControlsItem) obj2);
            case 1:
                return DeviceScreenKt.deviceScreenActionLambda(z, (c0_2) obj, (o3.H_2) obj2);
            case 2:
                return LocalUsersTableKt.localUsersActionLambda(z, (c0_2) obj, (Context) obj2);
            case 3:
                return CardListItemsKt.cardListItemLambda((c0_2) obj, (Function1) obj2, z);
            default:
                return DeviceSettingsScreenKt.deviceSettingsActionLambda((DeviceSettingsViewModel) obj, z, (Context) obj2);
        }
    }

    /**
     * This constructor always sets selector 4, so the stored objects are a DeviceSettingsViewModel
     * and a Context, which is what the default branch casts to.
     */
    public DeviceActionLambda0(DeviceSettingsViewModel deviceSettingsViewModel, boolean z, Context context) {
        this.selector = 4;
        this.val$onSetState = deviceSettingsViewModel;
        this.val$enabled = z;
        this.val$type = context;
    }
}

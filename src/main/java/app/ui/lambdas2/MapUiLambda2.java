/*
 * Stores the nine values a map device card call needs and, when called with two arguments, passes
 * them on with a Composer and an int. Selector 0 goes to the first device card function and any
 * other value to the second, with identical arguments.
 */
package app.ui.lambdas2;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.domain.device.controls.DeviceControlsItem;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.MapUiState;

import z0.Q0_2;

import kotlin.jvm.functions.Function2;

public final class MapUiLambda2 implements Function2 {
    public final int selector;
    public final MapUiState val$uiState;
    public final Context val$context;
    public final DeviceControlsItem val$device;
    public final HandleDeviceLayoutItemAction val$onLayoutAction;
    public final UserDeviceItem val$userDevice;
    public final Q0_2 modifier;
    public final Q0_2 offset;
    public final boolean val$enabled;
    public final int val$stateHolder;

    /**
     * Parameter order is uiState, device item, context, user device, layout action, two Q0_2
     * values, enabled flag, stateHolder and selector. The first Q0_2 goes to the field modifier
     * and the second to offset, and they are passed in that order.
     */
    public MapUiLambda2(MapUiState mapUiState, DeviceControlsItem deviceControlsItem, Context context, UserDeviceItem userDeviceItem, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, Q0_2 composeState, Q0_2 offset, boolean enabled, int stateHolder, int i) {
        this.selector = i;
        this.val$uiState = mapUiState;
        this.val$device = deviceControlsItem;
        this.val$context = context;
        this.val$userDevice = userDeviceItem;
        this.val$onLayoutAction = handleDeviceLayoutItemAction;
        this.modifier = composeState;
        this.offset = offset;
        this.val$enabled = enabled;
        this.val$stateHolder = stateHolder;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        int i = this.selector;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // obj2 is unboxed here; a null Integer throws NullPointerException before the
                // target runs.
                int intValue = (Integer) obj2;
                return MapScreenKt.deviceCardRestartLambda0(val$uiState, val$device, val$context, val$userDevice, val$onLayoutAction, modifier, offset, val$enabled, val$stateHolder, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return MapScreenKt.deviceCardRestartLambda1(val$uiState, val$device, val$context, val$userDevice, val$onLayoutAction, modifier, offset, val$enabled, val$stateHolder, composer2, intValue2);
        }
    }
}

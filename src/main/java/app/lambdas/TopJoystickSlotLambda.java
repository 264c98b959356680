/*
 * Captures the fourteen values a joystick widget composable needs and replays them through a
 * Function2 that supplies the Composer and an int. Among these values are two M0.s_2 values, the
 * Device and UserDevice, a float, a T0.q_2 value, two changed-flag words and one default word.
 * Variant 0 calls restartJoystickWidget and any other value calls restartJoystickWidget2, both
 * with the identical argument list.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopJoystickWidgetKt;

import kotlin.jvm.functions.Function2;

import z0.Q0_2;

public final class TopJoystickSlotLambda implements Function2 {
    public final int variant;
    public final M0.s_2 screenScope;
    public final M0.s_2 screenScope2;
    public final Device device;
    public final UserDevice userDevice;
    public final Q0_2 composeState;
    public final DeviceLayoutItem deviceLayoutItem;
    public final Function2 function2;
    /**
     * Stored as a float, unlike the long value fields in this package's other classes, and passed
     * through unchanged.
     */
    public final float value;
    public final T0.q_2 colorBlend;
    public final z0.c0_2 accessControlState;
    public final z0.c0_2 accessControlState2;
    /**
     * Two changed-flag words are kept because the targets take two of them, followed by a single
     * defaultFlags. All three are fixed for each instance.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public TopJoystickSlotLambda(M0.s_2 screenScope, M0.s_2 screenScope2, Device device, UserDevice userDevice, Q0_2 composeState, DeviceLayoutItem deviceLayoutItem, Function2 function2, float value, T0.q_2 colorBlend, z0.c0_2 accessControlState, z0.c0_2 accessControlState2, int changedFlags, int changedFlags2, int defaultFlags, int variant) {
        this.variant = variant;
        this.screenScope = screenScope;
        this.screenScope2 = screenScope2;
        this.device = device;
        this.userDevice = userDevice;
        this.composeState = composeState;
        this.deviceLayoutItem = deviceLayoutItem;
        this.function2 = function2;
        this.value = value;
        this.colorBlend = colorBlend;
        this.accessControlState = accessControlState;
        this.accessControlState2 = accessControlState2;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Casts composer to Composer and unboxes changed before choosing a branch, so bad argument
     * types fail on either path.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return TopJoystickWidgetKt.restartJoystickWidget(this.screenScope, this.screenScope2, this.device, this.userDevice, this.composeState, this.deviceLayoutItem, this.function2, this.value, this.colorBlend, this.accessControlState, this.accessControlState2, this.changedFlags, this.changedFlags2, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TopJoystickWidgetKt.restartJoystickWidget2(this.screenScope, this.screenScope2, this.device, this.userDevice, this.composeState, this.deviceLayoutItem, this.function2, this.value, this.colorBlend, this.accessControlState, this.accessControlState2, this.changedFlags, this.changedFlags2, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}

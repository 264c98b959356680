/*
 * Wraps a z0.c0_2 value, a Function2 callback and a DeviceLayoutItem into a Function1 that takes a
 * MotionEvent. It hands that event, together with the three captured values, to one of four
 * joystick touch functions chosen by the variant, and returns whatever that function returns.
 */
package app.lambdas;

import android.view.MotionEvent;

import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.TopJoystickWidgetKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class JoystickTouchHandler implements Function1 {
    public JoystickTouchHandler(z0.c0_2 accessControlState, Function2 function2, DeviceLayoutItem deviceLayoutItem, int variant) {
        this.variant = variant;
        this.accessControlState = accessControlState;
        this.function2 = function2;
        this.deviceLayoutItem = deviceLayoutItem;
    }

    public final int variant;
    public final z0.c0_2 accessControlState;
    public final Function2 function2;
    public final DeviceLayoutItem deviceLayoutItem;

    /**
     * Variants 0, 1 and 2 each select their own function, and any other value, such as 3 or -1,
     * reaches onJoystickTouch4. The event is cast to MotionEvent, so an argument of another type
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object event) {
        switch (this.variant) {
            case 0:
                return TopJoystickWidgetKt.onJoystickTouch(this.accessControlState, this.function2, this.deviceLayoutItem, (MotionEvent) event);
            case 1:
                return TopJoystickWidgetKt.onJoystickTouch2(this.accessControlState, this.function2, this.deviceLayoutItem, (MotionEvent) event);
            case 2:
                return TopJoystickWidgetKt.onJoystickTouch3(this.accessControlState, this.function2, this.deviceLayoutItem, (MotionEvent) event);
            default:
                return TopJoystickWidgetKt.onJoystickTouch4(this.accessControlState, this.function2, this.deviceLayoutItem, (MotionEvent) event);
        }
    }
}

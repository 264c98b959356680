/*
 * Holds one set of widget arguments and, when invoked with two values, forwards them to one of six
 * widget functions chosen by the int kind. Three constructors fill the same ten final fields. They
 * differ only in parameter order and in whether kind is passed in or fixed at 5. invoke casts its
 * first argument to z0.n_2 and unboxes the second to int. It then passes the stored fields and
 * those two values, in one fixed order, to the chosen function and returns that function's result
 * unchanged.
 */
package app.lambdas;

import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.DropDownWidgetKt;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;

import z0.Q0_2;

// Kotlin: { updateLayoutItemWidget(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); } or { refreshLayoutItemWidget(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); } or { rebuildLayoutItemWidget(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); } or { recomposePickerSliderWidget(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); } or { restartTimerPickerSliderWidget(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); } or { bottomPowerButtonWidgetWrapper(M0.s_2, DeviceLayoutItem, Device, UserDevice, Q0_2, HandleDeviceLayoutItemAction, Q0_2, int, int, z0.n_2, int); }
public final class DeviceControlWidgetLambda implements td.f_2 {
    /**
     * Picks the target in invoke. Values 0 to 4 map to the three dropdown functions and the two
     * picker-slider functions. Every other value, including the 5 set by the third constructor,
     * falls to the default branch.
     */
    public final int kind;
    public final M0.s_2 modifier;
    /**
     * sizeOne and sizeTwo are passed through unchanged as the two ints that come just before the
     * two invoke arguments. Nothing in this class reads or checks them.
     */
    public final int sizeOne;
    public final int sizeTwo;
    public final Device device;
    public final UserDevice userDevice;
    /**
     * In every branch stateOne goes before action and stateTwo goes after it, so the two Q0_2
     * fields are not adjacent in the call.
     */
    public final Q0_2 stateOne;
    public final Q0_2 stateTwo;
    public final DeviceLayoutItem layoutItem;
    public final HandleDeviceLayoutItemAction action;

    /**
     * Takes kind as its last argument and places the layout item and modifier after the two
     * states. Swapping two Q0_2 or two int arguments still compiles but sends each value to the
     * wrong widget parameter.
     */
    public DeviceControlWidgetLambda(Device device, UserDevice userDevice, Q0_2 composeState, Q0_2 composeState2, DeviceLayoutItem deviceLayoutItem, M0.s_2 screenScope, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, int i2, int i3, int i) {
        this.kind = i;
        this.device = device;
        this.userDevice = userDevice;
        this.stateOne = composeState;
        this.stateTwo = composeState2;
        this.layoutItem = deviceLayoutItem;
        this.modifier = screenScope;
        this.action = handleDeviceLayoutItemAction;
        this.sizeOne = i2;
        this.sizeTwo = i3;
    }

    /**
     * Fills the same fields as the first constructor but takes the modifier and layout item first.
     * The three trailing ints are sizeOne, sizeTwo and kind, in that order.
     */
    public DeviceControlWidgetLambda(M0.s_2 screenScope, DeviceLayoutItem deviceLayoutItem, Device device, UserDevice userDevice, Q0_2 composeState, Q0_2 composeState2, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, int i, int i2, int i3) {
        this.kind = i3;
        this.modifier = screenScope;
        this.layoutItem = deviceLayoutItem;
        this.device = device;
        this.userDevice = userDevice;
        this.stateOne = composeState;
        this.stateTwo = composeState2;
        this.action = handleDeviceLayoutItemAction;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    /**
     * Fixes kind at 5, which matches no case label, so instances built here always reach
     * bottomPowerButtonWidgetWrapper. In this parameter list the action comes before the second
     * state.
     */
    public DeviceControlWidgetLambda(M0.s_2 screenScope, DeviceLayoutItem deviceLayoutItem, Device device, UserDevice userDevice, Q0_2 composeState, HandleDeviceLayoutItemAction handleDeviceLayoutItemAction, Q0_2 composeState2, int i, int i2) {
        this.kind = 5;
        this.modifier = screenScope;
        this.layoutItem = deviceLayoutItem;
        this.device = device;
        this.userDevice = userDevice;
        this.stateOne = composeState;
        this.action = handleDeviceLayoutItemAction;
        this.stateTwo = composeState2;
        this.sizeOne = i;
        this.sizeTwo = i2;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts obj to z0.n_2 and unboxes obj2. A null obj2 throws
        // NullPointerException and a non-Integer throws ClassCastException, both before any widget
        // function runs. For example, kind 3 sends the fields to recomposePickerSliderWidget.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return DropDownWidgetKt.updateLayoutItemWidget(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer, intValue);
            case 1:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return DropDownWidgetKt.refreshLayoutItemWidget(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer2, intValue2);
            case 2:
                z0.n_2 composer3 = (z0.n_2) obj;
                int intValue3 = (Integer) obj2;
                return DropDownWidgetKt.rebuildLayoutItemWidget(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer3, intValue3);
            case 3:
                z0.n_2 composer4 = (z0.n_2) obj;
                int intValue4 = (Integer) obj2;
                return PickerSliderWidgetKt.recomposePickerSliderWidget(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer4, intValue4);
            case 4:
                z0.n_2 composer5 = (z0.n_2) obj;
                int intValue5 = (Integer) obj2;
                return PickerSliderWidgetKt.restartTimerPickerSliderWidget(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer5, intValue5);
            // Catches kind 5 and any other value outside 0 to 4, such as -1 or 7.
            default:
                z0.n_2 composer6 = (z0.n_2) obj;
                int intValue6 = (Integer) obj2;
                return DeviceManualScreenKt.bottomPowerButtonWidgetWrapper(this.modifier, this.layoutItem, this.device, this.userDevice, this.stateOne, this.action, this.stateTwo, this.sizeOne, this.sizeTwo, composer6, intValue6);
        }
    }
}

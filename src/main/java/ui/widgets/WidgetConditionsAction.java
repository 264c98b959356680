/*
 * Serves two composable renderers through one two-argument callback. Each constructor stores its
 * own set of arguments in shared Object-typed fields and fixes the mode, and invoke casts the
 * fields back and calls the matching function with the Composer and boxed flags. The first
 * constructor feeds WidgetConditionsKt.renderWidgetConditions and the second feeds
 * ButtonPageWidgetKt.invokeButtonPageWidget. device, userDevice, layoutItem, row and column keep
 * the same types in both modes.
 */
package ui.widgets;

import layout.ScreenScope;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.page.ButtonPageWidgetKt;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.presentation.widgets.WidgetConditionsKt;

import functionbase.AnyFunction;

import java.util.List;

import functions.ComposeLambda9;
import functions.Function0;
import functions.Function2;

import runtime.ComposeState;
import runtime.Composer;

public final class WidgetConditionsAction implements Function2 {
    // 0 renders widget conditions, any other value renders the button page widget.
    public final int mode;
    /**
     * state, context, stateValue, action1, action2 and action hold different types per mode, so
     * they are only read through the casts in invoke that match the constructor used.
     */
    public final Object state;
    public final DeviceLayoutItem layoutItem;
    public final Object context;
    public final Object stateValue;
    public final Object action1;
    public final Object action2;
    public final Device device;
    public final UserDevice userDevice;
    public final AnyFunction action;
    public final int row;
    public final int column;

    /**
     * Mode 0: state and context are DeviceStates, stateValue is an Integer, action2 is a List and
     * action is a ComposeLambda9, while action1 stays untyped and is passed on as an Object.
     */
    public WidgetConditionsAction(Device device, UserDevice userDevice, DeviceLayoutItem deviceLayoutItem, DeviceState state, DeviceState context, Integer stateValue, Object action1, List action2, ComposeLambda9 action, int row, int column) {
        this.mode = 0;
        this.device = device;
        this.userDevice = userDevice;
        this.layoutItem = deviceLayoutItem;
        this.state = state;
        this.context = context;
        this.stateValue = stateValue;
        this.action1 = action1;
        this.action2 = action2;
        this.action = action;
        this.row = row;
        this.column = column;
    }

    /**
     * Mode 1: state holds the ScreenScope, context the MainActivity, stateValue, action1 and
     * action2 three ComposeStates, and action a Function0.
     */
    public WidgetConditionsAction(ScreenScope screenScope, DeviceLayoutItem deviceLayoutItem, MainActivity mainActivity, ComposeState stateValue, ComposeState action1, ComposeState action2, Device device, UserDevice userDevice, Function0 action, int row, int column) {
        this.mode = 1;
        this.state = screenScope;
        this.layoutItem = deviceLayoutItem;
        this.context = mainActivity;
        this.stateValue = stateValue;
        this.action1 = action1;
        this.action2 = action2;
        this.device = device;
        this.userDevice = userDevice;
        this.action = action;
        this.row = row;
        this.column = column;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.mode) {
            case 0:
                // These casts invert the mode 0 constructor; because mode is final and set to 0
                // only there, they hold for every instance that constructor built.
                DeviceState state = (DeviceState) this.state;
                DeviceState context = (DeviceState) this.context;
                Integer stateValue = (Integer) this.stateValue;
                List action2 = (List) this.action2;
                ComposeLambda9 action = (ComposeLambda9) this.action;
                return WidgetConditionsKt.renderWidgetConditions(this.device, this.userDevice, this.layoutItem, state, context, stateValue, this.action1, action2, action, this.row, this.column, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                // These casts invert the mode 1 constructor. In both branches the flags must be a
                // non-null Integer, or unboxing throws.
                return ButtonPageWidgetKt.invokeButtonPageWidget((ScreenScope) this.state, this.layoutItem, (MainActivity) this.context, (ComposeState) this.stateValue, (ComposeState) this.action1, (ComposeState) this.action2, this.device, this.userDevice, (Function0) this.action, this.row, this.column, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}

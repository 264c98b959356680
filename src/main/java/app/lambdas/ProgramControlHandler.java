package app.lambdas;

import app.compose.config.ConfigGroup;
import app.compose.layout.ColumnScope;
import app.compose.layout.RowScope;
import app.compose.scope.ScreenScope;
import app.compose.callback.StepCallback;
import app.compose.state.AccessControlState;
import app.compose.state.ComposeState;
import app.compose.state.Composer;
import app.functions.Function0;
import app.functions.Function2;
import app.functions.Function3;

import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.domain.device.controls.StepItem;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;
import com.gardaria.core.presentation.controls.TopJoystickWidgetKt;

import java.util.List;

/**
 * Three-argument composable over eight shared slots. Each constructor places its values where
 * invoke() casts them for that constructor's mode.
 */
public final class ProgramControlHandler implements Function3 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final Object action;
    public final Object modifier;
    public final Object state;
    public final float weight;
    public final Object scope;
    public final Object stateA;
    public final Object step;
    public final Object stateB;

    /**
     * Mode 2: device goes into state, viewModel into stateA, and isPremium (a UserDevice) into
     * stateB.
     */
    public ProgramControlHandler(ConfigGroup menuItems, List items, Device device, float weight, UserProgramViewModel viewModel, UserDevice isPremium, AccessControlState callback, AccessControlState onUpdateProgramType) {
        this.mode = 2;
        this.scope = menuItems;
        this.step = items;
        this.state = device;
        this.weight = weight;
        this.stateA = viewModel;
        this.stateB = isPremium;
        this.action = callback;
        this.modifier = onUpdateProgramType;
    }

    /**
     * Mode 1: the ComposeState p6 is kept in state, and the UserDevice p4 is kept in action.
     */
    public ProgramControlHandler(AccessControlState form, Function2 deviceLayoutItem, DeviceLayoutItem resetValueText, float action, Device p3, UserDevice p4, AccessControlState p5, ComposeState p6) {
        this.mode = 1;
        this.scope = form;
        this.step = deviceLayoutItem;
        this.stateA = resetValueText;
        this.weight = action;
        this.stateB = p3;
        this.action = p4;
        this.modifier = p5;
        this.state = p6;
    }

    /**
     * Mode 0: the Function0 goes into action and the StepCallback into modifier.
     */
    public ProgramControlHandler(ScreenScope scope, float f, StepItem onValueChange, ComposeState action, ComposeState textField, ComposeState button, Function0 modifier, StepCallback primaryText) {
        this.mode = 0;
        this.scope = scope;
        this.weight = f;
        this.step = onValueChange;
        this.state = action;
        this.stateA = textField;
        this.stateB = button;
        this.action = modifier;
        this.modifier = primaryText;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.mode;
        Object obj = this.scope;
        Object obj2 = this.state;
        Object obj3 = this.step;
        Object obj4 = this.stateA;
        Object obj5 = this.stateB;
        Object obj6 = this.modifier;
        Object obj7 = this.action;
        float f = this.weight;
        // p1 is cast to RowScope for modes 0 and 1 but to ColumnScope for the default branch, so
        // the scope the caller passes must match the mode.
        switch (i) {
            case 0:
                return StepsMiddleControlsKt.StepItemWidgetBridgeN((ScreenScope) obj, f, (StepItem) obj3, (ComposeState) obj2, (ComposeState) obj4, (ComposeState) obj5, (Function0) obj7, (StepCallback) obj6, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                // The UserDevice comes from action (obj7) before the AccessControlState from
                // modifier (obj6), the reverse of their slot order.
                return TopJoystickWidgetKt.layoutJoystickDirectionRow((AccessControlState) obj, (Function2) obj3, (DeviceLayoutItem) obj4, f, (Device) obj5, (UserDevice) obj7, (AccessControlState) obj6, (ComposeState) obj2, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return UserProgramScreenKt.renderDeviceLayoutList((ConfigGroup) obj, (List) obj3, (Device) obj2, f, (UserProgramViewModel) obj4, (UserDevice) obj5, (AccessControlState) obj7, (AccessControlState) obj6, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}

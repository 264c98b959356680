package app.lambdas;

import app.compose.state.AccessControlState;
import app.functions.Function0;

import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import com.gardaria.core.widgets.searchView.SearchBarKt;

/**
 * No-argument action that passes one state and a Function0 on. Mode 0 dismisses the menu, mode 1
 * handles adding a new user, and any other value clears the search query.
 */
public final class SelectorAction implements Function0 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final Function0 action;
    public final AccessControlState scope;

    public SelectorAction(AccessControlState state, Function0 action, int mode) {
        this.mode = mode;
        this.scope = state;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Function0 function0 = this.action;
        AccessControlState accessControlState = this.scope;
        switch (mode) {
            case 0:
                return DeviceUserSelectorWidgetKt.dismissMenu(accessControlState, function0);
            case 1:
                return LocalUserSelectorWidgetKt.onAddNewUserClicked(accessControlState, function0);
            default:
                return SearchBarKt.clearQuery(accessControlState, function0);
        }
    }
}

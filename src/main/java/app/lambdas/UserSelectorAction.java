package app.lambdas;

import app.compose.state.AccessControlState;
import app.functions.Function0;

import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;

/**
 * No-argument action over one user and view model. Mode 0 selects the device user and closes, mode
 * 1 confirms adding the user, and any other value deletes the user and dismisses.
 */
public final class UserSelectorAction implements Function0 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final UserViewModel viewModel;
    public final AccessControlState scope;
    public final UserInfoItem user;

    public UserSelectorAction(AccessControlState state, UserViewModel viewModel, UserInfoItem user, int i2) {
        this.mode = i2;
        this.scope = state;
        this.viewModel = viewModel;
        this.user = user;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        UserViewModel userViewModel = this.viewModel;
        UserInfoItem userInfoItem = this.user;
        AccessControlState accessControlState = this.scope;
        // An unknown mode falls through to delete, so a new mode needs its own case.
        switch (mode) {
            case 0:
                return DeviceUserSelectorWidgetKt.selectDeviceUserAndClose(accessControlState, userViewModel, userInfoItem);
            case 1:
                return LocalUsersTableKt.confirmAddDeviceUser(accessControlState, userViewModel, userInfoItem);
            default:
                return LocalUsersTableKt.deleteDeviceUserAndDismiss(accessControlState, userViewModel, userInfoItem);
        }
    }
}

/*
 * Defers one of three user actions that each take a UserViewModel, a UserBody and a z0.c0_2:
 * selecting a local user, selecting a device-screen user, or deleting a local user and resetting.
 * All three calls receive the same three stored values, so instances differ only in the kind
 * chosen at construction.
 */
package app.lambdas;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserBody;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;

// Kotlin: { selectLocalUser(UserViewModel, UserBody, z0.c0_2); } or { selectDeviceScreenUser(UserViewModel, UserBody, z0.c0_2); } or { deleteLocalUserAndReset(UserViewModel, UserBody, z0.c0_2); }
public final class LocalUserSelectorLambda implements td.a {
    public final int kind;
    public final UserBody body;
    public final z0.c0_2 state;
    public final UserViewModel viewModel;

    /**
     * kind comes last. 0 and 1 pick the two select calls, and any other value picks the delete
     * call.
     */
    public LocalUserSelectorLambda(UserViewModel userViewModel, UserBody userBody, z0.c0_2 accessControlState, int i) {
        this.kind = i;
        this.viewModel = userViewModel;
        this.body = userBody;
        this.state = accessControlState;
    }

    /**
     * Behaves exactly like passing 0 as kind to the other constructor.
     */
    public LocalUserSelectorLambda(UserViewModel userViewModel, UserBody userBody, z0.c0_2 accessControlState) {
        this.kind = 0;
        this.state = accessControlState;
        this.viewModel = userViewModel;
        this.body = userBody;
    }

    @Override // td.a
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LocalUserSelectorWidgetKt.selectLocalUser(this.viewModel, this.body, this.state);
            case 1:
                return DeviceScreenKt.selectDeviceScreenUser(this.viewModel, this.body, this.state);
            // Covers kind 2 and every value other than 0 and 1, so a kind of 5, for example, also
            // calls deleteLocalUserAndReset.
            default:
                return LocalUsersTableKt.deleteLocalUserAndReset(this.viewModel, this.body, this.state);
        }
    }
}

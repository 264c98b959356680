/*
 * Runs a user list action only when both captured flags are true, passing it the captured state
 * and user. Otherwise it does nothing, and either way it returns Unit.
 */
package app.ui.screens;

import com.ixleto.iot.application.device.acl.UserAclItem;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;

import base.Unit;

import runtime.AccessControlState;

import functions.Function0;

public final class UserListDeleteAction implements Function0 {
    public final boolean isOwner;
    public final boolean isEnabled;
    public final UserAclItem user;
    public final AccessControlState state;

    public UserListDeleteAction(boolean z, boolean z2, UserAclItem userAclItem, AccessControlState accessControlState) {
        this.isOwner = z;
        this.isEnabled = z2;
        this.user = userAclItem;
        this.state = accessControlState;
    }

    @Override
    public final Object invoke() {
        // The flags are primitive copies taken at construction, so later changes to their source
        // values do not affect this action.
        if (this.isOwner && this.isEnabled) {
            AccessControlScreenKt.UserList$lambda$31(this.state, this.user);
        }
        return Unit.INSTANCE;
    }
}

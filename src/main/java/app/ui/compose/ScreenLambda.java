/*
 * Zero-argument callback that applies one state change to a captured AccessControlState and
 * returns the helper's result: kinds 0 to 3 call DeviceTestsScreenKt helpers, 4 to 7 call
 * EditBodyScreenKt helpers, and any other kind calls the EditProfileScreenKt hide-loading helper.
 */
package app.ui.compose;

import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditBodyScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import functions.Function0;

import runtime.AccessControlState;

public final class ScreenLambda implements Function0 {
    public final int kind;
    public final AccessControlState controller;

    @Override
    public final Object invoke() {
        // Kind and controller are read once into locals, and every branch passes the same
        // controller.
        int kind = this.kind;
        AccessControlState controller = this.controller;
        switch (kind) {
            case 0:
                return DeviceTestsScreenKt.toggleExpandedState(controller);
            case 1:
                return DeviceTestsScreenKt.dismissActionDialog(controller);
            case 2:
                return DeviceTestsScreenKt.dismissConditionDialog(controller);
            case 3:
                return DeviceTestsScreenKt.dismissTimeoutDialog(controller);
            case 4:
                return EditBodyScreenKt.setSexMale(controller);
            case 5:
                return EditBodyScreenKt.setSexFemale(controller);
            case 6:
                return EditBodyScreenKt.dismissAlertDialog(controller);
            case 7:
                return EditBodyScreenKt.dismissBirthDateDialog(controller);
            // Example: kind 8, 9 or -1 all reach onHideLoadingDialog.
            default:
                return EditProfileScreenKt.onHideLoadingDialog(controller);
        }
    }

    public ScreenLambda(AccessControlState controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }
}

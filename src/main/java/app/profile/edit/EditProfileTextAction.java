/*
 * Forwards edited text from the profile form to onHeightChanged or onTargetWeightChanged. The
 * captured view model, c0_2 dialog state and Q0_2 edit state are passed ahead of the new string.
 */
package app.profile.edit;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function1;

import z0.Q0_2;
import z0.c0_2;

public final class EditProfileTextAction implements Function1 {
    // 0 updates the height, otherwise the target weight.
    public final int kind;
    public final EditProfileViewModel viewModel;
    public final c0_2 dialogState;
    public final Q0_2 editState;

    /**
     * Dialog state is taken before edit state here, the same order both handlers receive them in.
     */
    public EditProfileTextAction(EditProfileViewModel viewModel, c0_2 dialogState, Q0_2 composeState, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.dialogState = dialogState;
        this.editState = composeState;
    }

    @Override // td.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        EditProfileViewModel viewModel = this.viewModel;
        c0_2 dialogState = this.dialogState;
        Q0_2 editState = this.editState;
        // Only kind 0 changes height; any other value goes to the target weight handler. A
        // non-String argument throws ClassCastException, while null passes the cast and is
        // forwarded.
        switch (i) {
            case 0:
                String newHeight = (String) obj;
                return EditProfileScreenKt.onHeightChanged(viewModel, dialogState, editState, newHeight);
            default:
                String newWeight = (String) obj;
                return EditProfileScreenKt.onTargetWeightChanged(viewModel, dialogState, editState, newWeight);
        }
    }
}

/*
 * Supplies no-argument callbacks tied to one edit dialog. Kind 0 calls clearDialogSettings and any
 * other value calls dismissEditDialog, both with the captured view model and c0_2 state.
 */
package app.profile.edit;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function0;

import z0.c0_2;

public final class EditProfileDialogAction implements Function0 {
    // 0 clears the dialog settings, otherwise the dialog is dismissed.
    public final int kind;
    public final EditProfileViewModel viewModel;
    public final c0_2 dialogState;

    public EditProfileDialogAction(EditProfileViewModel viewModel, c0_2 dialogState, int i2) {
        this.kind = i2;
        this.viewModel = viewModel;
        this.dialogState = dialogState;
    }

    @Override // td.Function0
    public final Object invoke() {
        int i2 = this.kind;
        EditProfileViewModel viewModel = this.viewModel;
        c0_2 dialogState = this.dialogState;
        // The pair is fixed per instance, so repeated calls act on the same dialog state each
        // time.
        switch (i2) {
            case 0:
                return EditProfileScreenKt.clearDialogSettings(viewModel, dialogState);
            default:
                return EditProfileScreenKt.dismissEditDialog(viewModel, dialogState);
        }
    }
}

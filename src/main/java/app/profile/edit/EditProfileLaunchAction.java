/*
 * Opens one of four profile edit dialogs when invoked. It passes the captured view model, context,
 * Q0_2 edit state and c0_2 dialog state to the matching EditProfileScreenKt opener. All four
 * openers take the same four values in the same order.
 */
package app.profile.edit;

import android.content.Context;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function0;

import z0.Q0_2;
import z0.c0_2;

public final class EditProfileLaunchAction implements Function0 {
    // Selects which edit dialog is opened.
    public final int kind;
    public final EditProfileViewModel viewModel;
    public final Context context;
    public final Q0_2 editState;
    public final c0_2 dialogState;

    public EditProfileLaunchAction(EditProfileViewModel viewModel, Context context, Q0_2 composeState, c0_2 dialogState, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.context = context;
        this.editState = composeState;
        this.dialogState = dialogState;
    }

    @Override // td.Function0
    public final Object invoke() {
        int i = this.kind;
        EditProfileViewModel viewModel = this.viewModel;
        Context context = this.context;
        Q0_2 editState = this.editState;
        c0_2 dialogState = this.dialogState;
        // 0 opens the first name dialog, 1 last name, 2 nickname, and any other value, such as 3,
        // the birth date dialog.
        switch (i) {
            case 0:
                return EditProfileScreenKt.openFirstNameDialog(viewModel, context, editState, dialogState);
            case 1:
                return EditProfileScreenKt.openLastNameDialog(viewModel, context, editState, dialogState);
            case 2:
                return EditProfileScreenKt.openNicknameDialog(viewModel, context, editState, dialogState);
            default:
                return EditProfileScreenKt.openBirthDateDialog(viewModel, context, editState, dialogState);
        }
    }
}

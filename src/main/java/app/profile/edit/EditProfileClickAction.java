/*
 * Gives the gender choice on the profile screen a no-argument click callback. It hands the
 * captured view model and Q0_2 state to selectMale or selectFemale.
 */
package app.profile.edit;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function0;

import z0.Q0_2;

public final class EditProfileClickAction implements Function0 {
    // 0 selects male, otherwise female.
    public final int kind;
    public final EditProfileViewModel viewModel;
    public final Q0_2 editState;

    public EditProfileClickAction(EditProfileViewModel viewModel, Q0_2 composeState, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.editState = composeState;
    }

    @Override // td.Function0
    public final Object invoke() {
        int i = this.kind;
        EditProfileViewModel viewModel = this.viewModel;
        Q0_2 editState = this.editState;
        // Only kind 0 reaches selectMale; 1 and any other value, including negatives, select
        // female. Both receive the same pair, so two instances differ only in kind.
        switch (i) {
            case 0:
                return EditProfileScreenKt.selectMale(viewModel, editState);
            default:
                return EditProfileScreenKt.selectFemale(viewModel, editState);
        }
    }
}

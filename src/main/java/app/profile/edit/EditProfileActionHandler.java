/*
 * Forwards a single edited value from the profile form to the matching EditProfileScreenKt
 * handler, passing the captured view model and Q0_2 state with it. One class covers nine fields,
 * so kind fixes both the target handler and the type the argument must have.
 */
package app.profile.edit;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function1;

import z0.Q0_2;

public final class EditProfileActionHandler implements Function1 {
    // Selects which profile field this handler updates.
    public final int kind;
    public final EditProfileViewModel viewModel;
    public final Q0_2 dialogState;

    public EditProfileActionHandler(EditProfileViewModel viewModel, Q0_2 composeState, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.dialogState = composeState;
    }

    @Override // td.Function1
    public final Object invoke(Object obj) {
        int i7 = this.kind;
        EditProfileViewModel viewModel = this.viewModel;
        Q0_2 composeState = this.dialogState;
        // String values go to kinds 0, 3, 4 and 6 (first name, birth date, last name, nickname).
        // Integer options go to 1, 2, 5 and 7 and to every other value, which selects the soda
        // habit. Passing the other type throws ClassCastException, and a null Integer for kinds 1,
        // 2 and 7 throws NullPointerException on unboxing.
        switch (i7) {
            case 0:
                String value = (String) obj;
                return EditProfileScreenKt.onFirstNameChanged(viewModel, composeState, value);
            case 1:
                int opt = (Integer) obj;
                return EditProfileScreenKt.setSmokingHabit(viewModel, composeState, opt);
            case 2:
                int opt2 = (Integer) obj;
                return EditProfileScreenKt.setCoffeeHabit(viewModel, composeState, opt2);
            case 3:
                String value2 = (String) obj;
                return EditProfileScreenKt.onBirthDateChanged(viewModel, composeState, value2);
            case 4:
                String value3 = (String) obj;
                return EditProfileScreenKt.onLastNameChanged(viewModel, composeState, value3);
            case 5:
                return EditProfileScreenKt.setTeaHabit(viewModel, composeState, (Integer) obj);
            case 6:
                String value4 = (String) obj;
                return EditProfileScreenKt.onNicknameChanged(viewModel, composeState, value4);
            case 7:
                int opt3 = (Integer) obj;
                return EditProfileScreenKt.setWineHabit(viewModel, composeState, opt3);
            default:
                return EditProfileScreenKt.setSodaHabit(viewModel, composeState, (Integer) obj);
        }
    }
}

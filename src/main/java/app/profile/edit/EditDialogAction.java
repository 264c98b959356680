/*
 * Wraps the display of an edit-profile dialog as a Compose lambda. Kind 0 shows the alert dialog
 * and any other value shows the birth date dialog; both get the same settings, dismiss callback
 * and int captured at construction.
 */
package app.profile.edit;

import com.ixleto.iot.presentation.profile.edit.EditDialogSettings;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class EditDialogAction implements Function2 {
    // Selects which edit dialog is shown.
    public final int kind;
    public final EditDialogSettings dialogSettings;
    public final Function0 onDismiss;
    public final int labelRes;

    /**
     * The selector comes last; i2 is forwarded as the third argument of both dialog functions.
     */
    public EditDialogAction(EditDialogSettings editDialogSettings, Function0 function0, int i2, int i3) {
        this.kind = i3;
        this.dialogSettings = editDialogSettings;
        this.onDismiss = function0;
        this.labelRes = i2;
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.kind) {
            case 0:
                composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return EditProfileScreenKt.showEditAlertDialog(this.dialogSettings, this.onDismiss, this.labelRes, composer, intValue);
            default:
                // Java switch cases share one scope, so the default branch reassigns the intValue
                // declared in case 0 rather than declaring it again.
                composer = (Composer) obj;
                intValue = (Integer) obj2;
                return EditProfileScreenKt.showEditBirthDateDialog(this.dialogSettings, this.onDismiss, this.labelRes, composer, intValue);
        }
    }
}

/*
 * Provides the three-argument Compose content lambdas that lay out the edit-profile screen, either
 * as list items or as column content. Both layouts receive the same title, view model, context,
 * edit state and four c0_2 dialog states. These are followed by the first invoke argument, cast to
 * c_2 or s_2, then the Composer and an int. The constructor that built the instance decides the
 * layout, not any value passed to invoke.
 */
package app.profile.edit;

import android.content.Context;

import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import d0.s_2;

import f0.c_2;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class EditProfileContentHandler implements Function3 {
    // 0 renders the list items, 1 renders the column content.
    public final int kind;
    public final String title;
    public final EditProfileViewModel viewModel;
    public final Context context;
    public final Q0_2 editState;
    public final c0_2 dialogStateA;
    public final c0_2 dialogStateB;
    public final c0_2 dialogStateC;
    public final c0_2 dialogStateD;

    /**
     * Chosen when the first argument is a String; it fixes kind at 0, so invoke calls
     * profileEditItems.
     */
    public EditProfileContentHandler(String str, EditProfileViewModel viewModel, Context context, Q0_2 composeState, c0_2 dialogStateA, c0_2 dialogStateB, c0_2 dialogStateC, c0_2 dialogStateD) {
        this.kind = 0;
        this.title = str;
        this.viewModel = viewModel;
        this.context = context;
        this.editState = composeState;
        this.dialogStateA = dialogStateA;
        this.dialogStateB = dialogStateB;
        this.dialogStateC = dialogStateC;
        this.dialogStateD = dialogStateD;
    }

    /**
     * Chosen when the first argument is a c0_2; it fixes kind at 1. The c0_2 is stored in the
     * Q0_2-typed editState field, so it must be assignable to Q0_2.
     */
    public EditProfileContentHandler(c0_2 composeState, String str, EditProfileViewModel viewModel, Context context, c0_2 dialogStateA, c0_2 dialogStateB, c0_2 dialogStateC, c0_2 dialogStateD) {
        this.kind = 1;
        this.editState = composeState;
        this.title = str;
        this.viewModel = viewModel;
        this.context = context;
        this.dialogStateA = dialogStateA;
        this.dialogStateB = dialogStateB;
        this.dialogStateC = dialogStateC;
        this.dialogStateD = dialogStateD;
    }

    @Override // td.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i2 = this.kind;
        Q0_2 editState = this.editState;
        String str = this.title;
        EditProfileViewModel viewModel = this.viewModel;
        Context context = this.context;
        c0_2 dialogStateD = this.dialogStateD;
        c0_2 dialogStateA = this.dialogStateA;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        // The first argument is cast to c_2 for kind 0 and to s_2 for kind 1; an argument of the
        // other type throws ClassCastException.
        switch (i2) {
            case 0:
                return EditProfileScreenKt.profileEditItems(str, viewModel, context, editState, dialogStateA, this.dialogStateB, this.dialogStateC, dialogStateD, (c_2) obj, composer, intValue);
            default:
                return EditProfileScreenKt.profileContentColumn(editState, str, viewModel, context, dialogStateA, this.dialogStateB, this.dialogStateC, dialogStateD, (s_2) obj, composer, intValue);
        }
    }
}

/*
 * Runs as a coroutine body that reacts to the current edit-profile event once per start. It reads
 * the event from the Q0_2 edit state, then shows or hides the loading dialog through the c0_2
 * state. On a profile update it shows a success toast and calls onSuccess instead. create copies
 * the four captured values into a fresh instance, which invoke then runs to the end without
 * suspending.
 */
package app.profile.edit;

import B7.u0;

import Fd.CoroutineScope;
import Fd.x;

import android.content.Context;
import android.widget.Toast;

import com.ixleto.iot.R;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function0;
import td.Function2;

import z0.Q0_2;
import z0.c0_2;

public final class EditProfileEventCollector extends SuspendLambda implements Function2 {
    public final Context context;
    public final Function0 onSuccess;
    public final Q0_2 editState$delegate;
    public final c0_2 dialogState$delegate;

    public EditProfileEventCollector(Context context, Function0 function0, Q0_2 composeState, c0_2 dialogState, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.onSuccess = function0;
        this.editState$delegate = composeState;
        this.dialogState$delegate = dialogState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditProfileEventCollector(this.context, this.onSuccess, this.editState$delegate, this.dialogState$delegate, continuation);
    }

    @Override // td.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built for each call so each run has its own continuation; the result
        // of invokeSuspend is discarded and Unit is returned.
        EditProfileEventCollector editProfileEventCollector = (EditProfileEventCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        editProfileEventCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EditProfileViewModel.Event event;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        event = EditProfileScreenKt.EditProfileScreen$lambda$0(this.editState$delegate);
        // Loading and NoEvent only toggle the loading dialog; neither shows the toast nor calls
        // onSuccess.
        if (event instanceof EditProfileViewModel.Event.Loading) {
            EditProfileScreenKt.EditProfileScreen$showLoadingDialog(this.dialogState$delegate);
        } else if (event instanceof EditProfileViewModel.Event.NoEvent) {
            EditProfileScreenKt.EditProfileScreen$hideLoadingDialog(this.dialogState$delegate);
        } else {
            // Any other event type is unexpected.
            if (!(event instanceof EditProfileViewModel.Event.ProfileUpdated)) {
                throw new x(0);
            }
            // Duration 0 is Toast.LENGTH_SHORT, and the toast is shown before onSuccess is
            // invoked.
            Toast.makeText(this.context, R.string.update_profile_success, 0).show();
            this.onSuccess.invoke();
        }
        return Unit.INSTANCE;
    }
}

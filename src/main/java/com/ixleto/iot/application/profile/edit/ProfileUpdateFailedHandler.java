/*
 * Offers a two-argument invoke over a stored context and EditProfileViewModel. invoke builds a new
 * handler via create, using its second argument as the continuation, and calls invokeSuspend on
 * that new object. invokeSuspend first hands its argument to u0.f0, shows the toast, and finally
 * calls j on _event with the shared NoEvent instance.
 */
package com.ixleto.iot.application.profile.edit;

import B7.u0;

import Fd.D_2;

import Id.X_2;
import Id.p0_2;

import android.content.Context;
import android.widget.Toast;

import com.ixleto.iot.AppResources;

import ed.H_2;

import kd.i_2;

import td.f_2;

// Shows the profile update failure toast and resets the view model's event.
public final class ProfileUpdateFailedHandler extends i_2 implements f_2 {
   public final EditProfileViewModel viewModel;
   public final Context context;

   public ProfileUpdateFailedHandler(Context context, EditProfileViewModel viewModel, id.c_2 continuation) {
      super(2, continuation);
      this.viewModel = viewModel;
      this.context = context;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      u0.f0(result);
      // A duration of 0 means Toast.LENGTH_SHORT, and the message is the failed_to_update_profile
      // string resource.
      Toast.makeText(this.context, AppResources.string.failed_to_update_profile, 0).show();
      X_2 event = this.viewModel._event;
      EditProfileViewModel.Event.NoEvent noEvent = EditProfileViewModel.Event.NoEvent.INSTANCE;
      ((p0_2) event).j(noEvent);
      return H_2.a;
   }

   @Override
   public final id.c_2 create(Object value, id.c_2 completion) {
      // The value argument is dropped, and the copy keeps this handler's context and view model
      // with the new completion.
      return new ProfileUpdateFailedHandler(this.context, this.viewModel, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      ((ProfileUpdateFailedHandler) this.create((D_2) p1, (id.c_2) p2)).invokeSuspend(H_2.a);
      return H_2.a;
   }
}

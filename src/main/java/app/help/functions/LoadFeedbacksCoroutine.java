/*
 * A two-argument suspend lambda that starts a feedback load on HelpCenterViewModel. create returns
 * a fresh instance bound to the given continuation, invokeSuspend runs the body, and invoke does
 * both in one step before returning the unit value. Variant 0 delegates to the model's
 * loadFeedbacks. Any other variant sets the loading flag itself and calls the API directly.
 */
package app.help.functions;

import B7.u0;

import Fd.D_2;

import Id.p0_2;

import com.ixleto.iot.application.profile.help.HelpCenterViewModel;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel$loadFeedbacks$1$1;

import ed.H_2;

import kd.i_2;

import td.f_2;

public final class LoadFeedbacksCoroutine extends i_2 implements f_2 {
    public final int variant;
    public final HelpCenterViewModel model;

    public LoadFeedbacksCoroutine(HelpCenterViewModel model, id.c_2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.model = model;
    }

    @Override
    public final id.c_2 create(Object value, id.c_2 continuation) {
        // The new instance copies the variant so it runs the same branch, and the value argument
        // is not carried over.
        switch (this.variant) {
            case 0:
                return new LoadFeedbacksCoroutine(this.model, continuation, 0);
            default:
                return new LoadFeedbacksCoroutine(this.model, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.variant) {
            case 0:
                ((LoadFeedbacksCoroutine) create((D_2) scope, (id.c_2) continuation)).invokeSuspend(H_2.a);
                return H_2.a;
            default:
                ((LoadFeedbacksCoroutine) create((D_2) scope, (id.c_2) continuation)).invokeSuspend(H_2.a);
                return H_2.a;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                jd.a suspended = jd.a.COROUTINE_SUSPENDED;
                // u0.f0 is applied to the incoming result before any work runs. The body has no
                // suspension point, so one call always runs it to completion.
                u0.f0(result);
                this.model.loadFeedbacks();
                return H_2.a;
            default:
                jd.a suspendedMarker = jd.a.COROUTINE_SUSPENDED;
                u0.f0(result);
                // Flag loading before asking the API for the feedback list
                ((p0_2) this.model._loading).k(null, Boolean.TRUE);
                // The API receives a callback object bound to the model, and this method returns
                // as soon as the request has been issued.
                this.model.getApiService().getFeedBacks(new HelpCenterViewModel$loadFeedbacks$1$1(this.model));
                return H_2.a;
        }
    }
}

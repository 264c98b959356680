/*
 * A back callback that drives a predictive-back gesture through an M4.n_2 progress object built
 * from the scope, the onBack handler and this handler. On start, a fresh progress object is
 * created when the handler is enabled. Each progress event is forwarded to the object's c field,
 * and a press or a cancel finishes the object and clears started. scope and onBack must be set
 * before the first gesture, because they are captured when the progress object is built.
 */
package app.ui.callbacks;

import D.t_2;

import Fd.D_2;

import td.f_2;

public final class PredictiveBackHandler extends t_2 {
    public f_2 onBack;
    public M4.n_2 progress;
    public D_2 scope;
    public boolean started;

    public PredictiveBackHandler(boolean z) {
        super(z);
    }

    @Override
    public final void handleOnBackCancelled() {
        super.handleOnBackCancelled();
        M4.n_2 current = this.progress;
        if (current != null) {
            current.b();
        }
        M4.n_2 cancelled = this.progress;
        if (cancelled != null) {
            cancelled.b = false;
        }
        this.started = false;
    }

    @Override
    public final void handleOnBackPressed() {
        M4.n_2 current = this.progress;
        // An existing object whose b field is false is ended with b() and dropped, so a new one is
        // built below. One with b true is kept and completed.
        if (current != null && !current.b) {
            current.b();
            this.progress = null;
        }
        if (this.progress == null) {
            this.progress = new M4.n_2(this.scope, false, this.onBack, this);
        }
        M4.n_2 pressed = this.progress;
        if (pressed != null) {
            ((Hd.h_2) pressed.c).g(null);
        }
        M4.n_2 finished = this.progress;
        if (finished != null) {
            finished.b = false;
        }
        this.started = false;
    }

    @Override
    public final void handleOnBackProgressed(D.b_2 backEvent) {
        super.handleOnBackProgressed(backEvent);
        M4.n_2 current = this.progress;
        if (current != null) {
            ((Hd.h_2) current.c).k(backEvent);
        }
    }

    @Override
    public final void handleOnBackStarted(D.b_2 backEvent) {
        super.handleOnBackStarted(backEvent);
        M4.n_2 current = this.progress;
        if (current != null) {
            current.b();
        }
        if (isEnabled()) {
            // When disabled, no new object is built: progress keeps the old object, which has
            // already been ended with b(), and started is still set to true.
            this.progress = new M4.n_2(this.scope, true, this.onBack, this);
        }
        this.started = true;
    }
}

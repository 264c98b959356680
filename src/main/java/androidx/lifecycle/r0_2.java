/*
 * Observer that ties a waiting continuation c to target b. When the event derived from state a
 * arrives, it detaches itself with b.d and runs block d. On ON_DESTROY it detaches and resumes
 * with a failure. Other events change nothing.
 */
package androidx.lifecycle;

import B7.u0;

import kotlin.Unit;

public final class r0_2 implements z_2 {

    public final t_2 a;

    public final u b;

    public final Fd.m c;

    public final A1.m d;

    public r0_2(t_2 state, u target, Fd.m continuation, A1.m block) {

        this.a = state;

        this.b = target;

        this.c = continuation;

        this.d = block;

    }

    // Runs the block and resumes once the awaited event arrives; fails the continuation on destroy.
    @Override

    public final void a(B_2 owner, s_2 event) {

    s_2.Companion.getClass();
    s_2 upTo = q_2.c(this.a);
    Fd.m continuation = this.c;
    u target = this.b;
    // target.d runs before the block, so the observer is already detached if the block throws. The
    // throwable is caught and passed through u0.B, so resumeWith is reached on both handled
    // branches.
    if (event == upTo) {
        target.d(this);
        A1.m block = this.d;
        Object obj;
        try {
            block.invoke();
            obj = Unit.INSTANCE;
        } catch (Throwable th) {
            obj = u0.B(th);
        }
        continuation.resumeWith(obj);
    } else if (event == s_2.ON_DESTROY) {
        target.d(this);
        continuation.resumeWith(u0.B(new M0.t_2(null, 5)));
    }
    
    }

}

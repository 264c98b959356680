package androidx.lifecycle;

import Id.Z_2;

import Id.p;

import Id.p0_2;

public abstract class u {

    public final n0_2 a;

    public u() {

        this.a = new n0_2();

    }

    public abstract void a(A_2 observer);

    // wraps the current state in a flow and registers an observer bound to it
    public Z_2 c() {

        p0_2 Mutable = p.c(b());
        // A new observer is registered on every call, so repeated calls stack up observers.
        a(new C3.a(Mutable, 3));
        return new Z_2(Mutable);
    
    }

    public abstract t_2 b();

    public abstract void d(A_2 observer);

}

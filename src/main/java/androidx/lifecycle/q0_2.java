/*
 * Runnable that makes one call on target b with observer c. If a is 0, run calls b.a(c); for any
 * other value it calls b.d(c). Nothing else is touched.
 */
package androidx.lifecycle;

public final class q0_2 implements Runnable {

    // 0 adds the observer, any other value removes it
    public final int a;

    public final u b;

    public final r0_2 c;

    public q0_2(u target, r0_2 observer, int kind) {

        this.a = kind;

        this.b = target;

        this.c = observer;

    }

    @Override

    public final void run() {

        switch (this.a) {

            case 0:

                this.b.a(this.c);

                return;

            default:

                this.b.d(this.c);

                return;

        }

    }

}

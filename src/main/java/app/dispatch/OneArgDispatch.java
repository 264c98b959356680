/*
 * Applies one of three actions to a V_2 argument together with the stored W_2 handle, picked by
 * selector. Selector 0 returns the result of placeContent. Selector 1 calls V_2.e and every other
 * value calls V_2.g; both pass fixed zeros, discard any result and return H_2.a.
 */
package app.dispatch;

import com.gardaria.core.ext.ComposeExtKt;

import ed.H_2;

import i1.V_2;
import i1.W_2;

public final class OneArgDispatch implements td.d_2 {

    // Index of the lambda body this instance runs.
    public final int selector;
    public final W_2 handle;

    public OneArgDispatch(W_2 handle, int selector) {
        this.selector = selector;
        this.handle = handle;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (selector) {
            case 0:
                return ComposeExtKt.placeContent(handle, (V_2) arg1);
            case 1:
                V_2.e((V_2) arg1, handle, 0, 0);
                return H_2.a;
            default:
                V_2.g((V_2) arg1, handle, 0, 0);
                return H_2.a;
        }
    }
}

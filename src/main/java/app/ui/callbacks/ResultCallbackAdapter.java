/*
 * A result callback with two behaviours. Variant 0 reads the current one-argument handler from a
 * c0_2 holder and passes it the result. Any other variant treats the target as MainActivity and
 * passes the result as a picked Uri.
 */
package app.ui.callbacks;

import android.net.Uri;

import com.ixleto.iot.presentation.MainActivity;

import G.b_2;

import z0.c0_2;

public final class ResultCallbackAdapter implements b_2 {
    public final int variant;
    public final Object target;

    public ResultCallbackAdapter(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void a(Object result) {
        switch (this.variant) {
            case 0:
                ((td.d_2) ((c0_2) this.target).getValue()).invoke(result);
                break;
            default:
                MainActivity.handlePickedUri((MainActivity) this.target, (Uri) result);
                break;
        }
    }
}

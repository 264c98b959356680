/*
 * A disposal handle whose dispose tears down the target it was built for, selected by variant.
 * Depending on the variant, it unregisters a launcher or a back callback, dismisses a window, or
 * detaches an overlay from its window manager. Other variants clear references on paging objects
 * or remove view tree listeners. The target is cast to the type its variant expects, so a
 * mismatched pair throws ClassCastException.
 */
package app.ui.callbacks;

import M1.A_2;
import M1.x;

import android.view.View;

import androidx.lifecycle.b0_2;

import ed.H_2;

import paging.list.D_2;
import paging.list.L;
import paging.list.P_2;

import app.work.m0_2;

import text.selection.K;

import app.compose.theme.r2_2;
import app.compose.theme.w1_2;

import z0.G_2;

public final class ViewDisposer implements G_2 {
    public final int variant;
    public final Object target;

    public ViewDisposer(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                // An unassigned launcher throws IllegalStateException here rather than being
                // skipped, the same rule LauncherResultCallback applies.
                G.h_2 launcher = ((LauncherHolder) this.target).launcher;
                H_2 unit = null;
                if (launcher != null) {
                    launcher.b();
                    unit = H_2.a;
                }
                if (unit == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                break;
            case 1:
                ((BackCallbackHandler) this.target).remove();
                break;
            case 2:
                ((PredictiveBackHandler) this.target).remove();
                break;
            case 3:
                x dialog = (x) this.target;
                dialog.dismiss();
                dialog.g.d();
                break;
            case 4:
                A_2 overlay = (A_2) this.target;
                overlay.d();
                // The overlay's registration on the view is cleared with null before the view is
                // removed at once from the window manager held in n.
                b0_2.m(overlay, null);
                overlay.n.removeViewImmediate(overlay);
                break;
            case 5:
                ((D_2) this.target).d = null;
                break;
            case 6:
                ((P_2) this.target).c = null;
                break;
            case 7:
                ((L) this.target).f = true;
                break;
            case 8:
                h5.f_2 holder = (h5.f_2) this.target;
                holder.i.j(null);
                break;
            case 9:
                ((k5.a) this.target).e = null;
                break;
            case 10:
                ((m0_2) this.target).a.invoke();
                break;
            case 11:
                ((K) this.target).l();
                break;
            case 12:
                w1_2 listener = (w1_2) this.target;
                View view = listener.b;
                // The global layout listener is removed only while flag a shows it as added, and a
                // is reset so a second dispose does not remove it again. The attach-state listener
                // is removed on every call.
                if (listener.a) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                    listener.a = false;
                }
                view.removeOnAttachStateChangeListener(listener);
                break;
            // Any variant outside 0 to 12 dismisses an r2_2 window and then calls d() on its g
            // field.
            default:
                r2_2 window = (r2_2) this.target;
                window.dismiss();
                window.g.d();
                break;
        }
    }
}

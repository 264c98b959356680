/*
 * Captures a state, a long timeout, a three-argument callback and two ints, then forwards them
 * with the invoke arguments. Kind 0 sends them to the dialog response card and any other kind to
 * the drag-and-drop thunk.
 */
package app.steps;

import com.ixleto.iot.presentation.voice.dialog.DialogResponseKt;
import com.gardaria.core.presentation.widgets.DragAndDropKt;

import td.g_2;

import z0.n_2;

public final class DragDropLambda2 implements td.f_2 {
    public final int right;
    public final M0.s_2 state;
    // Selects the lambda body run by invoke.
    public final int kind;
    public final long timeout;
    public final int left;
    public final g_2 callback;

    /**
     * Only kind sits apart in the parameter order; the other values are passed on in the order
     * they are given. For example, new DragDropLambda2(s, 500L, cb, 1, 2, 0) calls
     * invokeResponseCard(s, 500L, cb, 1, 2, ...).
     */
    public DragDropLambda2(M0.s_2 state, long timeout, g_2 callback, int left, int right, int i) {
        this.kind = i;
        this.state = state;
        this.timeout = timeout;
        this.callback = callback;
        this.left = left;
        this.right = right;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n_2 composer = (n_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return DialogResponseKt.invokeResponseCard(this.state, this.timeout, this.callback, this.left, this.right, composer, intValue);
            default:
                n_2 composer2 = (n_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return DragAndDropKt.draggableThunk(this.state, this.timeout, this.callback, this.left, this.right, composer2, intValue2);
        }
    }
}

/*
 * Captures a screen scope, a TortaRoViewModel and an index so that a two-argument invoke can call
 * one of two TortaRoScreenKt composables for that index. Kind 0 calls progressComposable and any
 * other kind calls plannedStartComposable.
 */
package app.tortaro;

import M0.s_2;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;

import z0.n_2;

public final class TortaRoLambda2 implements td.f_2 {
    public final s_2 screenScope;
    public final int index;
    public final TortaRoViewModel viewModel;
    // Selects which composable body invoke dispatches to.
    public final int kind;

    /**
     * The third parameter is the index and the fourth is kind, so swapping them at a call site
     * changes both the branch and the index.
     */
    public TortaRoLambda2(s_2 screenScope, TortaRoViewModel tortaRoViewModel, int i, int i2) {
        this.kind = i2;
        this.screenScope = screenScope;
        this.viewModel = tortaRoViewModel;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The second argument arrives boxed and is unboxed from Number to int before
                // forwarding; any other type throws ClassCastException.
                return TortaRoScreenKt.progressComposable(this.screenScope, this.viewModel, this.index, (n_2) obj, ((Number) obj2).intValue());
            default:
                return TortaRoScreenKt.plannedStartComposable(this.screenScope, this.viewModel, this.index, (n_2) obj, ((Number) obj2).intValue());
        }
    }
}

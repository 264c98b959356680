/*
 * Holds the arguments for two weight widgets, a target weight arc and a last weight display, and
 * renders the one chosen by kind when invoked with two values. Both calls receive the same
 * modifier, td.k_2, UserViewModel, long and two ints, followed by the cast z0.n_2 and the unboxed
 * int.
 */
package app.lambdas;

import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

// Kotlin: { createTargetWeightArcWidget(M0.s_2, td.k_2, UserViewModel, long, int, int, z0.n_2, int); } or { createLastWeightWidget(M0.s_2, td.k_2, UserViewModel, long, int, int, z0.n_2, int); }
public final class TopInfoWidgetLambda implements td.f_2 {
    public final int kind;
    public final M0.s_2 modifier;
    public final int sizeOne;
    public final int sizeTwo;
    public final td.k_2 provider;
    public final long timeValue;
    public final UserViewModel viewModel;

    /**
     * kind is the last argument, after the two size ints. 0 selects the target weight arc, and
     * every other value selects the last weight widget.
     */
    public TopInfoWidgetLambda(M0.s_2 screenScope, td.k_2 composeLauncher, UserViewModel userViewModel, long j, int i2, int i3, int i) {
        this.kind = i;
        this.modifier = screenScope;
        this.provider = composeLauncher;
        this.viewModel = userViewModel;
        this.timeValue = j;
        this.sizeOne = i2;
        this.sizeTwo = i3;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Integer obj2 throws before either widget runs, since both branches unbox
        // it first.
        switch (this.kind) {
            case 0:
                z0.n_2 composer = (z0.n_2) obj;
                int intValue = (Integer) obj2;
                return TopInfoControlsKt.createTargetWeightArcWidget(this.modifier, this.provider, this.viewModel, this.timeValue, this.sizeOne, this.sizeTwo, composer, intValue);
            default:
                z0.n_2 composer2 = (z0.n_2) obj;
                int intValue2 = (Integer) obj2;
                return TopInfoControlsKt.createLastWeightWidget(this.modifier, this.provider, this.viewModel, this.timeValue, this.sizeOne, this.sizeTwo, composer2, intValue2);
        }
    }
}

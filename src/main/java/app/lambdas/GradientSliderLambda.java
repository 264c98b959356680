/*
 * Wraps one shared state holder so a layout callback can forward its argument to a slider handler.
 * switchField picks one of three handlers; two take the same argument type and the third takes a
 * different one.
 */
package app.lambdas;

import com.gardaria.core.presentation.controls.SliderWidgetKt;
import com.gardaria.core.widgets.GradientSliderKt;

public final class GradientSliderLambda implements td.d_2 {
    public final int switchField;
    public final z0.a0_2 state;

    public GradientSliderLambda(z0.a0_2 stateHolder, int i) {
        this.switchField = i;
        this.state = stateHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switchField;
        z0.a0_2 composeStateHolder = this.state;
        switch (i) {
            case 0:
                return SliderWidgetKt.onTicksRowSizeChanged(composeStateHolder, (i1.t_2) obj);
            case 1:
                return GradientSliderKt.onThumbPlaced(composeStateHolder, (i1.t_2) obj);
            // Any value other than 0 or 1 selects this branch.
            default:
                return GradientSliderKt.onTextLayout(composeStateHolder, (v1.L) obj);
        }
    }
}

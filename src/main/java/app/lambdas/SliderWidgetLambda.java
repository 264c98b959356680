/*
 * Holds three states and, when invoked with no arguments, passes them in the same order to one of
 * three reset functions. switchField 0 picks the manual slider, 1 the settings slider, and
 * anything else the gradient slider.
 */
package app.lambdas;

import com.gardaria.core.presentation.controls.SliderWidgetKt;

public final class SliderWidgetLambda implements td.a {
    public final int switchField;
    public final z0.c0_2 firstState;
    public final z0.c0_2 secondState;
    public final z0.c0_2 thirdState;

    /**
     * The states are forwarded by position, so the order given here is the order each reset
     * function receives.
     */
    public SliderWidgetLambda(z0.c0_2 state, z0.c0_2 state2, z0.c0_2 state3, int i) {
        this.switchField = i;
        this.firstState = state;
        this.secondState = state2;
        this.thirdState = state3;
    }

    @Override
    public final Object invoke() {
        switch (this.switchField) {
            case 0:
                return SliderWidgetKt.resetManualSliderFlags(this.firstState, this.secondState, this.thirdState);
            case 1:
                return SliderWidgetKt.resetSettingsSliderFlags(this.firstState, this.secondState, this.thirdState);
            default:
                return SliderWidgetKt.resetGradientSliderFlags(this.firstState, this.secondState, this.thirdState);
        }
    }
}

/*
 * Forwards a Float argument to one of two setters acting on one shared state. switchField 0
 * chooses the picker slider setter and any other value chooses the profile editor setter.
 */
package app.lambdas;

import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;

public final class PickerSliderLambda implements td.d_2 {
    public final int switchField;
    public final z0.Z_2 sliderState;

    public PickerSliderLambda(z0.Z_2 progressValueState, int i) {
        this.switchField = i;
        this.sliderState = progressValueState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switchField;
        // Unboxing happens before the switch, so a null argument throws NullPointerException
        // whichever branch would run.
        float progressValue = (Float) obj;
        z0.Z_2 progressValueState = this.sliderState;
        switch (i) {
            case 0:
                return PickerSliderWidgetKt.setProgressValue(progressValueState, progressValue);
            default:
                return EditProfileScreenKt.setSliderValue(progressValueState, progressValue);
        }
    }
}

/*
 * Adapts a stored one-argument callback into one of seven single-argument handlers picked by
 * switchField. Invoke casts or unboxes its argument to the type the chosen handler needs and
 * passes it on together with the stored callback.
 */
package app.lambdas;

import androidx.room.RoomRawQuery;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.gardaria.core.presentation.controls.PickerSliderWidgetKt;

public final class AppVoiceLambda implements td.d_2 {
    public final int switchField;
    public final td.d_2 callback;

    public AppVoiceLambda(td.d_2 function1, int i) {
        this.switchField = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        td.d_2 settingsChangedCallback = this.callback;
        // Casts are not checked against switchField. A Boolean passed to an instance built with 0
        // throws ClassCastException, and a null argument in branches 0 to 3 or the default throws
        // NullPointerException on unboxing.
        switch (this.switchField) {
            case 0:
                return PickerSliderWidgetKt.handleValueSelected(settingsChangedCallback, ((Integer) obj).intValue());
            case 1:
                return AppVoiceExperimentsScreenKt.onCustomAiChanged(settingsChangedCallback, ((Boolean) obj).booleanValue());
            case 2:
                return AppVoiceExperimentsScreenKt.onCustomIntentsChanged(settingsChangedCallback, ((Boolean) obj).booleanValue());
            case 3:
                return AppVoiceExperimentsScreenKt.onVoiceAiChanged(settingsChangedCallback, ((Boolean) obj).booleanValue());
            case 4:
                return RoomRawQuery.b(settingsChangedCallback, (E3.c_2) obj);
            case 5:
                return SearchRecipesWidgetKt.forwardValueChange(settingsChangedCallback, (String) obj);
            // Any switchField other than 0 to 5 lands here and expects a Float argument.
            default:
                return AWSettingsKt.setSliderValue(settingsChangedCallback, ((Float) obj).floatValue());
        }
    }
}

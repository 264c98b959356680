/*
 * Dispatches a two-argument invoke to one of thirty bodies chosen by kind. kind is the only field,
 * so two instances with the same kind behave the same. Nearly every body casts the first argument
 * to n_2, unboxes the second to an int, and calls a ComposableSingletons member for the device
 * voice screen, the dialog history, the voice dialog widget or the map screen. Kind 5 is the
 * exception: it does plain integer arithmetic on its first argument.
 */
package voice.device.lambdas;

import com.ixleto.iot.presentation.voice.device.settings.ComposableSingletons$DeviceVoiceScreenKt;
import com.ixleto.iot.presentation.voice.dialog.ComposableSingletons$DialogHistoryKt;
import com.ixleto.iot.presentation.voice.dialog.ComposableSingletons$VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.presentation.map.ComposableSingletons$MapScreenKt;

import z0.n_2;

public final class VoiceComposableLambda implements td.f_2 {
    // Selects which lambda body invoke dispatches to.
    public final int kind;

    /**
     * kind is not range-checked. Values 0 through 28 each pick their own body, and anything else,
     * including negative numbers, falls to saveMenuButton.
     */
    public VoiceComposableLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kinds 0 through 4 draw on the device voice screen singletons for the top bar
                // icon and title, a section header, and item and action labels.
                return ComposableSingletons$DeviceVoiceScreenKt.topBarIcon((n_2) obj, ((Number) obj2).intValue());
            case 1:
                return ComposableSingletons$DeviceVoiceScreenKt.topBarTitle((n_2) obj, ((Number) obj2).intValue());
            case 2:
                return ComposableSingletons$DeviceVoiceScreenKt.sectionHeader((n_2) obj, ((Number) obj2).intValue());
            case 3:
                return ComposableSingletons$DeviceVoiceScreenKt.itemLabel((n_2) obj, ((Number) obj2).intValue());
            case 4:
                return ComposableSingletons$DeviceVoiceScreenKt.actionLabel((n_2) obj, ((Number) obj2).intValue());
            case 5:
                // Counting step: the second argument is ignored.
                int intValue = ((Number) obj).intValue();
                // The first argument must be a Number; it is unboxed, incremented and reboxed. For
                // example, 4 yields 5, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                return Integer.valueOf(intValue + 1);
            case 6:
                // Kinds 6 and 7 come from the dialog history singletons, and kinds 8 through 19
                // come from the voice dialog widget singletons.
                return ComposableSingletons$DialogHistoryKt.backArrowIcon((n_2) obj, ((Number) obj2).intValue());
            case 7:
                return ComposableSingletons$DialogHistoryKt.speakerIcon((n_2) obj, ((Number) obj2).intValue());
            case 8:
                return ComposableSingletons$VoiceDialogWidgetKt.microphoneIcon((n_2) obj, ((Number) obj2).intValue());
            case 9:
                return ComposableSingletons$VoiceDialogWidgetKt.secondCaptionLabel((n_2) obj, ((Number) obj2).intValue());
            case 10:
                return ComposableSingletons$VoiceDialogWidgetKt.diagnosticsCameraIcon((n_2) obj, ((Number) obj2).intValue());
            case 11:
                return ComposableSingletons$VoiceDialogWidgetKt.captionLabel((n_2) obj, ((Number) obj2).intValue());
            case 12:
                return ComposableSingletons$VoiceDialogWidgetKt.galleryIcon((n_2) obj, ((Number) obj2).intValue());
            case 13:
                return ComposableSingletons$VoiceDialogWidgetKt.historyIcon((n_2) obj, ((Number) obj2).intValue());
            case 14:
                return ComposableSingletons$VoiceDialogWidgetKt.volumeOnIcon((n_2) obj, ((Number) obj2).intValue());
            case 15:
                return ComposableSingletons$VoiceDialogWidgetKt.volumeOffIcon((n_2) obj, ((Number) obj2).intValue());
            case 16:
                return ComposableSingletons$VoiceDialogWidgetKt.settingsIcon((n_2) obj, ((Number) obj2).intValue());
            case 17:
                return ComposableSingletons$VoiceDialogWidgetKt.addIcon((n_2) obj, ((Number) obj2).intValue());
            case 18:
                return ComposableSingletons$VoiceDialogWidgetKt.sendIcon((n_2) obj, ((Number) obj2).intValue());
            case 19:
                return ComposableSingletons$VoiceDialogWidgetKt.tintedIcon((n_2) obj, ((Number) obj2).intValue());
            case 20:
                // Kind 20 calls widgetContent on VoiceDialogWidgetKt itself rather than on a
                // singletons holder.
                return VoiceDialogWidgetKt.widgetContent((n_2) obj, ((Number) obj2).intValue());
            case 21:
                // Kinds 21 through 28 and the default all come from the map screen singletons.
                // They cover its title, back navigation, room fields, empty states, and the cancel
                // and save menu buttons.
                return ComposableSingletons$MapScreenKt.mapTitleText((n_2) obj, ((Number) obj2).intValue());
            case 22:
                return ComposableSingletons$MapScreenKt.navigateBackIcon((n_2) obj, ((Number) obj2).intValue());
            case 23:
                return ComposableSingletons$MapScreenKt.roomNameHeader((n_2) obj, ((Number) obj2).intValue());
            case 24:
                return ComposableSingletons$MapScreenKt.roomProgramLabel((n_2) obj, ((Number) obj2).intValue());
            case 25:
                return ComposableSingletons$MapScreenKt.roomFloorTypeLabel((n_2) obj, ((Number) obj2).intValue());
            case 26:
                return ComposableSingletons$MapScreenKt.emptyTextFieldLabel((n_2) obj, ((Number) obj2).intValue());
            case 27:
                return ComposableSingletons$MapScreenKt.emptyContent((n_2) obj, ((Number) obj2).intValue());
            case 28:
                return ComposableSingletons$MapScreenKt.cancelMenuButton((n_2) obj, ((Number) obj2).intValue());
            default:
                return ComposableSingletons$MapScreenKt.saveMenuButton((n_2) obj, ((Number) obj2).intValue());
        }
    }
}

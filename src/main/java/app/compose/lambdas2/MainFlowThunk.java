/*
 * Wraps a stored E.m value as a zero-argument callback that passes it to one of six actions across
 * the sign-in, debug, voice and device-test screens, chosen by the kind fixed at construction.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;

import kotlin.jvm.functions.Function0;

public final class MainFlowThunk implements Function0 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ E.m model;

    /**
     * The constructor parameter is named launcher but is stored in the field named model; every
     * branch receives it unchanged.
     */
    public /* synthetic */ MainFlowThunk(E.m launcher, int kind) {
        this.kind = kind;
        this.model = launcher;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 have explicit cases; 5 and any other value reach the file-picker action.
        switch (this.kind) {
            case 0:
                return SelectAuthKt.launchYandexSignIn(this.model);
            case 1:
                return SelectAuthKt.launchYandexSignInCircle(this.model);
            case 2:
                return DebugMenuScreenKt.openDebugMenu(this.model);
            case 3:
                return VoiceDialogWidgetKt.requestCameraPermission(this.model);
            case 4:
                return VoiceDialogWidgetKt.pickImageFromGallery(this.model);
            default:
                return DeviceTestsScreenKt.invokeOpenFilePicker(this.model);
        }
    }
}

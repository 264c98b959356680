package app.lambdas;

import app.compose.state.AccessControlState;
import app.compose.state.ComposeState;
import app.compose.state.Composer;
import app.compose.theme.PanelConfig;
import app.coroutines.CoroutineScope;
import app.functions.Function1;
import app.functions.Function2;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.data.model.UserInfoItem;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;

/**
 * Two-argument composable: mode 0 draws a user row, and any other mode draws the voice recognition
 * button. viewModel, callback and session are untyped slots whose types depend on mode.
 */
public final class VoiceUserSelectorHandler implements Function2 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final boolean enabled;
    public final AccessControlState scope;
    public final ComposeState state;
    public final Object viewModel;
    public final Object callback;
    public final Object session;

    /**
     * Mode 1: the CoroutineScope named viewModel goes into callback, the PanelConfig named scope
     * goes into session, and the last argument goes into scope.
     */
    public VoiceUserSelectorHandler(boolean enabled, VoiceDialogViewModel visibility, CoroutineScope viewModel, PanelConfig scope, AccessControlState pipelineConfigurator, AccessControlState callback) {
        this.mode = 1;
        this.enabled = enabled;
        this.viewModel = visibility;
        this.callback = viewModel;
        this.session = scope;
        this.state = pipelineConfigurator;
        this.scope = callback;
    }

    /**
     * Mode 0: user goes into session and positionValue into callback, the order renderUserRow
     * reads them in.
     */
    public VoiceUserSelectorHandler(boolean enabled, Function1 accessibilityField, UserInfoItem user, ComposeState value, Function1 positionValue, AccessControlState s) {
        this.mode = 0;
        this.enabled = enabled;
        this.viewModel = accessibilityField;
        this.session = user;
        this.state = value;
        this.callback = positionValue;
        this.scope = s;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.mode;
        boolean z = this.enabled;
        Object obj = this.viewModel;
        Object obj2 = this.callback;
        Object obj3 = this.session;
        ComposeState composeState = this.state;
        AccessControlState accessControlState = this.scope;
        Composer composer = (Composer) p1;
        // Unboxing throws unless p2 is a non-null Integer.
        int intValue = ((Integer) p2).intValue();
        switch (i) {
            case 0:
                return DeviceUserSelectorWidgetKt.renderUserRow(z, (Function1) obj, (UserInfoItem) obj3, composeState, (Function1) obj2, accessControlState, composer, intValue);
            default:
                return VoiceDialogWidgetKt.renderRecognitionButton(z, (VoiceDialogViewModel) obj, (CoroutineScope) obj2, (PanelConfig) obj3, composeState, accessControlState, composer, intValue);
        }
    }
}

/*
 * Bundles six captured values so that one of five single-argument actions runs when invoked: two
 * permission-result handlers, an update handler, a preset list builder and a beta toggle. Each
 * constructor fixes one variant from 0 to 4 and places its values into the slots first to fifth
 * and state, each in its own order. invoke reads them back with the matching casts. The expected
 * argument depends on the variant: a Boolean for 0, 1 and 4, a Function1 for 2 and a
 * LazyColumnScope for 3.
 */
package app.chat.background;

import coroutines.CoroutineScope;

import android.content.Context;

import androidx.lifecycle.B_2;

import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel;
import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.presentation.device.userpresets.AddUserPresetScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.ui.MainViewModel;

import functions.Function1;

import java.util.List;

import lazy.LazyColumnScope;

import app.compose.theme.NavState;
import app.compose.theme.PanelConfig;

import runtime.AccessControlState;
import runtime.ComposeState;

// Merged lambda: the variant field selects which screen action runs.
public final class ScreenActionLambda implements Function1 {
    public final int variant;
    public final Object first;
    public final Object second;
    /**
     * state is the only typed slot. Every constructor fills it, but from a different position each
     * time: the third parameter in variants 0 and 1, the fourth in 2, the sixth in 3 and the first
     * in 4.
     */
    public final ComposeState state;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Variant 0 puts the two AccessControlState values in state and fifth, the Context in third
     * and the PanelConfig in fourth. These are the positions onPermissionResult reads.
     */
    public ScreenActionLambda(CoroutineScope coroutineScope, ChatViewModel chatViewModel, AccessControlState accessControlState, Context context, PanelConfig panelConfig, AccessControlState accessControlState2) {
        this.variant = 0;
        this.first = coroutineScope;
        this.second = chatViewModel;
        this.state = accessControlState;
        this.third = context;
        this.fourth = panelConfig;
        this.fifth = accessControlState2;
    }

    /**
     * Variant 1 places the four AccessControlState values in state, fifth, third and fourth, in
     * that order. invoke passes them on as state, fifth, third, fourth, so their parameter order
     * is kept end to end.
     */
    public ScreenActionLambda(B_2 lifecycleObject, VoiceDialogViewModel voiceDialogViewModel, AccessControlState accessControlState, AccessControlState accessControlState2, AccessControlState accessControlState3, AccessControlState accessControlState4) {
        this.variant = 1;
        this.first = lifecycleObject;
        this.second = voiceDialogViewModel;
        this.state = accessControlState;
        this.fifth = accessControlState2;
        this.third = accessControlState3;
        this.fourth = accessControlState4;
    }

    /**
     * Variant 2 stores the first AccessControlState in fifth and the second in state, which
     * reverses them relative to this parameter list. handleUpdate receives fifth before state,
     * which restores the original order.
     */
    public ScreenActionLambda(CoroutineScope coroutineScope, MainViewModel mainViewModel, AccessControlState accessControlState, AccessControlState accessControlState2, NavState navState, Context context) {
        this.variant = 2;
        this.first = coroutineScope;
        this.second = mainViewModel;
        this.fifth = accessControlState;
        this.state = accessControlState2;
        this.fourth = navState;
        this.third = context;
    }

    /**
     * Variant 3 keeps the UserDeviceItem in fifth, but it is passed third to
     * buildPresetEditorList, right after the Device.
     */
    public ScreenActionLambda(List list, Device device, UserDeviceItem userDeviceItem, AddUserPresetViewModel addUserPresetViewModel, ComposeState composeState, AccessControlState accessControlState) {
        this.variant = 3;
        this.first = list;
        this.second = device;
        this.fifth = userDeviceItem;
        this.third = addUserPresetViewModel;
        this.fourth = composeState;
        this.state = accessControlState;
    }

    /**
     * Variant 4 takes state from the first parameter and passes it first again. As a result,
     * handleBetaToggle sees these six values in constructor order.
     */
    public ScreenActionLambda(AccessControlState accessControlState, CoroutineScope coroutineScope, ComposeState composeState, AccessControlState accessControlState2, AccessControlState accessControlState3, DeviceManager deviceManager) {
        this.variant = 4;
        this.state = accessControlState;
        this.first = coroutineScope;
        this.second = composeState;
        this.fifth = accessControlState2;
        this.third = accessControlState3;
        this.fourth = deviceManager;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast as well, so for example a Boolean arriving at variant 2 or 3 throws
        // ClassCastException. Boolean values are passed boxed, so a null reaches the target
        // unchanged.
        switch (this.variant) {
            case 0:
                return ChatScreenKt.onPermissionResult((CoroutineScope) this.first, (ChatViewModel) this.second, (AccessControlState) this.state, (Context) this.third, (PanelConfig) this.fourth,
                        (AccessControlState) this.fifth, (Boolean) obj);
            case 1:
                return VoiceDialogWidgetKt.onRecordPermissionResult((B_2) this.first, (VoiceDialogViewModel) this.second, this.state, (ComposeState) this.fifth, (ComposeState) this.third, (ComposeState) this.fourth, (Boolean) obj);
            case 2:
                return AppVoiceExperimentsScreenKt.handleUpdate((CoroutineScope) this.first, (MainViewModel) this.second, (ComposeState) this.fifth, (AccessControlState) this.state, (NavState) this.fourth, (Context) this.third, (Function1) obj);
            case 3:
                return AddUserPresetScreenKt.buildPresetEditorList((List) this.first, (Device) this.second, (UserDeviceItem) this.fifth, (AddUserPresetViewModel) this.third, (ComposeState) this.fourth, (AccessControlState) this.state, (LazyColumnScope) obj);
            default:
                return CommunityTestWidgetKt.handleBetaToggle((AccessControlState) this.state, (CoroutineScope) this.first, (ComposeState) this.second, (AccessControlState) this.fifth, (AccessControlState) this.third, (DeviceManager) this.fourth, (Boolean) obj);
        }
    }

}

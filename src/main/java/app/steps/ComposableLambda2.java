/*
 * Stores up to seven captured values as Object fields and, on invoke, casts them back to the types
 * that each of three renderers needs. To these it appends the cast n_2 and unboxed int from its
 * own arguments. Kind 0 calls a MessageInputField lambda in VoiceDialogWidgetKt, and kind 1 calls
 * userPresetsScreen. Kind 2, or any other value, calls buildOutlinedCard.
 */
package app.steps;

import android.content.Context;

import androidx.lifecycle.j0_2;

import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.presentation.core.DeviceDestinations;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.widgets.dialogs.InputDialogKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.ui.MainViewModel;

import java.util.List;

import app.work.K0_2;

import o3.H_2;

import td.a;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

import R0.s_2;

public final class ComposableLambda2 implements td.f_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final Object value1;
    public final Object value2;
    public final Object value3;
    public final Object value4;
    public final Object value5;
    public final Object value6;
    public final Object value7;

    /**
     * This general constructor takes kind last and stores its seven values in order. The caller
     * must place them in the order the chosen branch casts them back, because a wrong type
     * surfaces only on invoke, as a ClassCastException.
     */
    public ComposableLambda2(Object obj, Object obj2, j0_2 viewModel, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.value1 = obj;
        this.value2 = obj2;
        this.value3 = viewModel;
        this.value4 = obj3;
        this.value5 = obj4;
        this.value6 = obj5;
        this.value7 = obj6;
    }

    /**
     * This constructor fixes kind to 2 and stores the state in value6 instead of shifting the
     * later arguments. So value3 to value5 hold str2, str3 and function0, and value7 holds
     * function1. This matches the order in which the default branch reads them back.
     */
    public ComposableLambda2(String str, List list, c0_2 accessControlState, String str2, String str3, a function0, td.d_2 function1) {
        this.kind = 2;
        this.value1 = str;
        this.value2 = list;
        this.value6 = accessControlState;
        this.value3 = str2;
        this.value4 = str3;
        this.value5 = function0;
        this.value7 = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return VoiceDialogWidgetKt.MessageInputField$lambda$78$lambda$54$lambda$39$lambda$36$lambda$33((Context) this.value1, (VoiceDialogViewModel.UIState) this.value2, (VoiceDialogViewModel) this.value3, (Q0_2) this.value4, (K0_2) this.value5, (c0_2) this.value6, (s_2) this.value7, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return DeviceScreenKt.userPresetsScreen((DeviceDestinations.UserPresets) this.value1, (DeviceViewModel) this.value2, (UserViewModel) this.value3, (HistoryViewModel) this.value4, (HandleDeviceLayoutItemAction) this.value5, (MainViewModel) this.value6, (H_2) this.value7, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return InputDialogKt.buildOutlinedCard((String) this.value1, (List) this.value2, (c0_2) this.value6, (String) this.value3, (String) this.value4, (a) this.value5, (td.d_2) this.value7, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}

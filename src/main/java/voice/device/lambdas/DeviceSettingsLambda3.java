/*
 * Holds the captured values for three unrelated three-argument bodies: the device voice screen
 * column, a saved recipe card, and the device settings screen content. Each constructor fixes kind
 * at 0, 1 or 2 and fills the shared fields with values of its own types. invoke then casts each
 * field back to the type that matching constructor stored and appends the three call arguments.
 * The Object fields therefore have no fixed meaning: state holds an AuthManager for kind 0, a td.a
 * for kind 1 and a UserDevice for kind 2.
 */
package voice.device.lambdas;

import android.content.Context;

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel;
import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.voice.entity.VoiceTemperament;

import d0.s_2;
import d0.x;

import java.util.List;

import o3.H_2;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

public final class DeviceSettingsLambda3 implements td.g_2 {
    public final Object deviceList;
    public final boolean enabled;
    public final Object hub;
    public final Object hubState;
    /**
     * content is the only field typed as c0_2, and every kind passes it on without a cast.
     */
    public final c0_2 content;
    // Selects which lambda body invoke dispatches to; the Object fields hold different types per kind.
    public final int kind;
    public final Object settingsViewModel;
    public final Object state;
    public final Object temperament;
    public final Object deviceViewModel;
    public final Object screenState;
    public final Object index;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes the eleven captured values in the first constructor's parameter
                // order, then the three call arguments, with the first cast to s_2 and the third
                // unboxed to int.
                return DeviceVoiceScreenKt.contentColumn((AuthManager) this.state, (VoiceTemperament) this.temperament, (DeviceVoiceViewModel) this.hub, (Q0_2) this.deviceViewModel, this.enabled, (Q0_2) this.deviceList, (Q0_2) this.settingsViewModel, (Q0_2) this.hubState, (H_2) this.screenState, this.content, (Q0_2) this.index, (s_2) obj, (n_2) obj2, ((Number) obj3).intValue());
            case 1:
                // Kind 1 keeps the second constructor's order as well, but casts the first call
                // argument to x rather than s_2.
                return RecipesWidgetKt.savedRecipeCardContent((td.a) this.state, (R0.h_2) this.temperament, (td.a) this.hub, (td.a) this.deviceViewModel, this.content, (td.d_2) this.deviceList, (SavedRecipe) this.settingsViewModel, (String) this.hubState, (String) this.index, (c0_2) this.screenState, this.enabled, (x) obj, (n_2) obj2, ((Number) obj3).intValue());
            // Only the third constructor sets kind 2, so the field casts below line up only for
            // instances that constructor built.
            default:
                return DeviceSettingsScreenKt.settingsScreenContent((UserDevice) this.state, (Device) this.temperament, (H_2) this.screenState, (DeviceViewModel) this.hub, (List) this.deviceList, (DeviceSettingsViewModel) this.settingsViewModel, this.enabled, (Context) this.hubState, (Q0_2) this.deviceViewModel, (H_2) this.index, this.content, (s_2) obj, (n_2) obj2, ((Number) obj3).intValue());
        }
    }

    /**
     * Kind 0 constructor: the five c0_2 states are stored in deviceViewModel, deviceList,
     * settingsViewModel, hubState and index, and invoke later casts them to Q0_2.
     */
    public DeviceSettingsLambda3(AuthManager authManager, VoiceTemperament voiceTemperament, DeviceVoiceViewModel deviceVoiceViewModel, c0_2 state, boolean z, c0_2 state2, c0_2 state3, c0_2 state4, H_2 screenState, c0_2 content, c0_2 state5) {
        this.kind = 0;
        this.state = authManager;
        this.temperament = voiceTemperament;
        this.hub = deviceVoiceViewModel;
        this.deviceViewModel = state;
        this.enabled = z;
        this.deviceList = state2;
        this.settingsViewModel = state3;
        this.hubState = state4;
        this.screenState = screenState;
        this.content = content;
        this.index = state5;
    }

    /**
     * Kind 1 constructor: the three td.a values go into state, hub and deviceViewModel, the two
     * strings into hubState and index, and the c0_2 state into screenState.
     */
    public DeviceSettingsLambda3(td.a function0, R0.h_2 formState, td.a function02, td.a function03, c0_2 content, td.d_2 function1, SavedRecipe savedRecipe, String str, String str2, c0_2 state, boolean z) {
        this.kind = 1;
        this.state = function0;
        this.temperament = formState;
        this.hub = function02;
        this.deviceViewModel = function03;
        this.content = content;
        this.deviceList = function1;
        this.settingsViewModel = savedRecipe;
        this.hubState = str;
        this.index = str2;
        this.screenState = state;
        this.enabled = z;
    }

    /**
     * Kind 2 constructor: the Context is kept in hubState and the second H_2 in index, which is
     * where kind 2 in invoke reads them.
     */
    public DeviceSettingsLambda3(UserDevice userDevice, Device device, H_2 screenState, DeviceViewModel deviceViewModel, List list, DeviceSettingsViewModel deviceSettingsViewModel, boolean z, Context context, c0_2 state, H_2 screenState2, c0_2 content) {
        this.kind = 2;
        this.state = userDevice;
        this.temperament = device;
        this.screenState = screenState;
        this.hub = deviceViewModel;
        this.deviceList = list;
        this.settingsViewModel = deviceSettingsViewModel;
        this.enabled = z;
        this.hubState = context;
        this.deviceViewModel = state;
        this.index = screenState2;
        this.content = content;
    }
}

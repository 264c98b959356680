/*
 * Binds a c0_2 value into a one-argument callback and routes each incoming argument to one of
 * thirty screen handlers, chosen by the kind fixed at construction. Most handlers take the bound
 * value first and the argument second, after the argument is cast to R0.v_2, WebView or String, or
 * unboxed from Boolean. One case passes a List in the reverse order, so the order in each case
 * must match its target exactly. The instance keeps no other state.
 */
package app.compose.lambdas2;

import android.webkit.WebView;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.catalog.CatalogScreenKt;
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreenKt;
import com.gardaria.core.presentation.controls.SliderWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import z0.c0_2;

public final class ScreenEventDispatcher implements Function1 {

    public final /* synthetic */ int kind;
    /**
     * Passed to every handler; invoke reads it once into a local, except case 25, which reads the
     * field directly.
     */
    public final /* synthetic */ c0_2 scope;

    public /* synthetic */ ScreenEventDispatcher(c0_2 scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        c0_2 host = this.scope;
        // Boolean arguments are unboxed with booleanValue, so a null argument in those cases
        // throws NullPointerException; the String, WebView and R0.v_2 casts let null through to
        // the handler.
        switch (kind) {
            case 0:
                return InputAuthKt.updatePhoneFocusState(host, (R0.v_2) arg);
            case 1:
                return InputAuthKt.updateResponseFocusState(host, (R0.v_2) arg);
            case 2:
                return InputAuthKt.updateEmailFocusState(host, (R0.v_2) arg);
            case 3:
                return CatalogScreenKt.loadUrlFromState(host, (WebView) arg);
            case 4:
                return ConfiguratorScreenKt.updateConfiguratorField(host, (String) arg);
            case 5:
                return WifiInstructionScreenKt.updatePassword(host, (String) arg);
            case 6:
                return WifiInstructionScreenKt.updateSsid(host, (String) arg);
            case 7:
                return SliderWidgetKt.onSettingsFocusChanged(host, (R0.v_2) arg);
            case 8:
                return SliderWidgetKt.onGradientFocusChanged(host, (R0.v_2) arg);
            case 9:
                return DeviceVoiceScreenKt.toggleDropdown(host, ((Boolean) arg).booleanValue());
            case 10:
                return DebugMenuScreenKt.toggleDebugMenu(host, ((Boolean) arg).booleanValue());
            case 11:
                return VoiceDialogWidgetKt.setInputText(host, (String) arg);
            case 12:
                return MapScreenKt.dynamicRoomMenuBottomSheet(host, ((Boolean) arg).booleanValue());
            case 13:
                return MapScreenKt.mapMenuDialogTitle(host, (String) arg);
            case 14:
                return MapScreenKt.onMapToggle(host, ((Boolean) arg).booleanValue());
            case 15:
                return MapScreenKt.onStaticRoomMenuToggle(host, ((Boolean) arg).booleanValue());
            case 16:
                return MapScreenKt.StaticRoomMenuToggleContent(host, ((Boolean) arg).booleanValue());
            case 17:
                return MapScreenKt.dynamicRoomSwitch(host, ((Boolean) arg).booleanValue());
            case 18:
                return MapScreenKt.dynamicRoomToggle(host, ((Boolean) arg).booleanValue());
            case 19:
                return MapScreenKt.onDynamicRoomMenuToggle(host, ((Boolean) arg).booleanValue());
            case 20:
                return UiTestSettingsScreenKt.setUiTestLabel(host, (String) arg);
            case 21:
                return UiTestSettingsScreenKt.setUiTestValue(host, (String) arg);
            case 22:
                return UiTestSettingsScreenKt.toggleUiTestSwitch(host, ((Boolean) arg).booleanValue());
            case 23:
                return UiTestSettingsScreenKt.toggleUiTestOption(host, ((Boolean) arg).booleanValue());
            case 24:
                return UiTestSettingsScreenKt.setUiTestText(host, (String) arg);
            // Here the list argument comes first and the bound value second, the reverse of every
            // other case.
            case 25:
                return UiTestSettingsScreenKt.renderUiTestList((List) arg, this.scope);
            case 26:
                return UiTestSettingsScreenKt.toggleUiTestFlag(host, ((Boolean) arg).booleanValue());
            case 27:
                return UiTestSettingsScreenKt.setUiTestName(host, (String) arg);
            case 28:
                return UiTestSettingsScreenKt.toggleUiTestMode(host, ((Boolean) arg).booleanValue());
            // Kind 29 and any value not listed above, such as 30 or -1, go to the notifications
            // handler.
            default:
                return AppVoiceExperimentsScreenKt.onNotificationsChanged(host, ((Boolean) arg).booleanValue());
        }
    }
}

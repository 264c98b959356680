/*
 * No-argument callback whose index, fixed at construction, picks one of thirty static calls across
 * region, auth, device, voice, widget, feedback, MQTT and UI-test classes. Nothing is cached, so
 * each invoke repeats the selected call and any allocation or side effect in the target happens
 * every time.
 */
package app.config.factory;

import com.ixleto.iot.domain.appwidget.AppWidgetData;
import com.ixleto.iot.domain.appwidget.AppWidgetParams;
import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.ixleto.iot.presentation.appwidget.config.AWSettingsPreviewKt;
import com.gardaria.core.domain.scope.AppRegionPreferences;
import com.gardaria.core.domain.scope.AuthConfig;
import com.gardaria.core.domain.scope.DevicesConfig;
import com.gardaria.core.domain.scope.RegionPreferences;
import com.gardaria.core.domain.scope.ScopeConfig;
import com.gardaria.core.domain.scope.VoiceConfig;
import com.gardaria.core.domain.support.models.SyncleoFeedback;
import com.gardaria.core.domain.uitest.data.UiTestConfig;
import com.gardaria.core.domain.voice.control.AudioType;
import com.gardaria.core.domain.voice.control.VoiceManager;
import com.gardaria.core.domain.voice.entity.VoiceActionParamsKt;
import com.gardaria.transport.mqtt.base.MqttVendor;

public final class ConfigDefaults implements td.a {
    /**
     * Valid selectors are 0 to 28; anything else reaches the final branch.
     */
    public final int index;

    public ConfigDefaults(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Several index pairs share a class (0 and 1, 3 and 4, 16 and 17, 18 and 19, 20
                // and 21, 22 and 23) and differ only in which static method runs.
                return AppRegionPreferences.a();
            case 1:
                return AppRegionPreferences.b();
            case 2:
                return AuthConfig.a();
            case 3:
                return DevicesConfig.a();
            case 4:
                return DevicesConfig.b();
            case 5:
                // Indexes 5 to 11 all call RegionPreferences, but in the order f, g, c, d, e, a,
                // b, so index 10 calls a() and index 5 calls f(); check this when adding or
                // reordering cases.
                return RegionPreferences.f();
            case 6:
                return RegionPreferences.g();
            case 7:
                return RegionPreferences.c();
            case 8:
                return RegionPreferences.d();
            case 9:
                return RegionPreferences.e();
            case 10:
                return RegionPreferences.a();
            case 11:
                return RegionPreferences.b();
            case 12:
                return ScopeConfig.a();
            case 13:
                return VoiceConfig.a();
            case 14:
                return AppWidgetData.serializer();
            case 15:
                return AppWidgetParams.a();
            case 16:
                return SyncleoFeedback.b();
            case 17:
                return SyncleoFeedback.a();
            case 18:
                return MqttVendor.a();
            case 19:
                return MqttVendor.b();
            case 20:
                return UiTestConfig.a();
            case 21:
                return UiTestConfig.b();
            case 22:
                return AWSettingsKt.d();
            case 23:
                return AWSettingsKt.n();
            case 24:
                return AWSettingsPreviewKt.k();
            case 25:
                return AWSettingsPreviewKt.b();
            case 26:
                return AWSettingsPreviewKt.h();
            case 27:
                return AudioType.a();
            case 28:
                return VoiceManager.a();
            // Any index outside 0 to 28, such as 29 or -1, lands here, so a bad index yields this
            // value instead of throwing.
            default:
                return VoiceActionParamsKt.serializer();
        }
    }
}

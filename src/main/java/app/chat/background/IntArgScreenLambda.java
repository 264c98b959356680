/*
 * Wraps one of many two-argument calls as a td.f_2 function object that carries a single captured
 * int. The constructor stores that int together with a variant number, and invoke() uses the
 * variant to pick the target. Every branch but one passes the captured value first, then the two
 * invoke() arguments cast to z0.n_2 and Integer. Callers must pick a variant whose target expects
 * the argument types they will later pass. A wrong type surfaces as a ClassCastException inside
 * invoke(), not when the object is built.
 */
package app.chat.background;

import com.ixleto.iot.presentation.appwidget.config.AWLoadingKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.manual.ControlsKt;
import com.ixleto.iot.presentation.device.manual.UserScalesGraphWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.profile.about.AboutScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.faq.FaqScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceScreenKt;
import com.ixleto.iot.presentation.widgets.GradientLoadingKt;
import com.ixleto.iot.presentation.widgets.dialogs.AnimatedCheckmarkDialogKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.widgets.KeepScreenOnKt;

import java.util.List;

public final class IntArgScreenLambda implements td.f_2 {
    // Selects which captured call invoke() performs.
    public final int variant;
    /**
     * Captured int forwarded unchanged as the first argument of whichever call the variant
     * selects.
     */
    public final int value;

    /**
     * The parameter order is value then variant, the reverse of the field order. For example, new
     * IntArgScreenLambda(7, 14) routes to the case 14 branch with 7 as the captured value.
     */
    public IntArgScreenLambda(int value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Both fields are final, so each instance always makes the same call. Only the two
        // invoke() arguments change from one call to the next.
        switch (this.variant) {
            case 0: {
                // Each branch returns the target's result directly, so invoke() returns whatever
                // the selected function produces.
                return ChatScreenKt.restartChatHeader(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 1: {
                return ChatScreenKt.restartChatFooter(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 2: {
                return ChatScreenKt.restartChatPlaceholder(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 3: {
                return ChatScreenKt.restartChatIndicator(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 4: {
                return ChatScreenKt.restartChatSeparator(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 5: {
                return DebugMenuScreenKt.restartDebugMenu(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 6: {
                return DialogHistoryKt.restartDialogHistory(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 7: {
                return MapScreenKt.restartMapScreen(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 8: {
                return AppVoiceScreenKt.restartAppVoiceScreen(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 9: {
                return GradientLoadingKt.restartGradientLoading(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 10: {
                return AnimatedCheckmarkDialogKt.restartAnimatedCheckmarkDialog(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 11: {
                return NetworkStateWidgetsKt.restartNetworkStateWidget(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 12: {
                return NetworkStateWidgetsKt.restartNetworkStateIndicator(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 13: {
                return KeepScreenOnKt.restartKeepScreenOn(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 14: {
                // Here the argument shape differs from every other branch. The first invoke()
                // argument is cast to Integer and the second to a raw List, so a caller passing
                // the z0.n_2/Integer pair used elsewhere fails with ClassCastException.
                return ControlsKt.handleControlItems(this.value, (Integer) o, (List) o2);
            }
            case 15: {
                return UserScalesGraphWidgetKt.restartUserScalesGraph(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 16: {
                return ScheduleEditorScreenKt.restartScheduleEditor(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 17: {
                return ScheduleEditorScreenKt.restartScheduleEditorTitle(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 18: {
                return ScheduleEditorScreenKt.restartScheduleEditorActions(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 19: {
                return DeviceNotificationsScreenKt.restartDeviceNotifications(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 20: {
                return DemoSlidesScreenKt.restartDemoSlides(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 21: {
                return StoryScreenKt.restartStoryScreen(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 22: {
                return AboutScreenKt.restartAboutScreen(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 23: {
                return AccountSecurityScreenKt.restartAccountSecurity(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 24: {
                return AccountSecurityScreenKt.restartAccountSecurityHeader(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 25: {
                return AccountSecurityScreenKt.restartAccountSecurityActions(this.value, (z0.n_2) o, (Integer) o2);
            }
            case 26: {
                return AWLoadingKt.restartAWLoading(this.value, (z0.n_2) o, (Integer) o2);
            }
            // Covers variant 27 and also any value outside 0 to 26, negatives included, so an
            // unexpected variant silently runs this call instead of failing.
            default: {
                return FaqScreenKt.restartFaqScreen(this.value, (z0.n_2) o, (Integer) o2);
            }
        }
    }
}

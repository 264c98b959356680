/*
 * Adapts one of twenty-two composable content functions to a two-argument callback, each taking
 * the captured Context plus the composer and change flags given at call time. The kind fixed at
 * construction selects the target on each invoke: 0 the auth selection content, 1 the device user
 * selector, 2 to 11 the device log screen pieces, 12 to 16 the TortaRo screen, 17 notification
 * settings, and 18 to 20 plus every other value the community test widget. The callee's return
 * value is handed straight back to the caller.
 */
package app.compose.lambdas2;

import android.content.Context;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreenKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidgetKt;
import td.f_2;
import z0.n_2;

public final class ContextContentLambda implements f_2 {
    /**
     * Values 0 to 20 each pick their own function; anything else, including negatives, lands on
     * the fallback at the end of invoke.
     */
    public final int kind;
    public final Context context;

    public ContextContentLambda(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2)composerArg;
        // changedArg must be a non-null Integer: null throws NullPointerException on unboxing and
        // any other type throws ClassCastException, before any branch runs.
        int changed = (Integer)changedArg;
        switch (this.kind) {
            case 0: {
                return SelectAuthKt.selectAuthContextContent(this.context, composer, changed);
            }
            case 1: {
                return DeviceUserSelectorWidgetKt.deviceUserSelectorContent(this.context, composer, changed);
            }
            case 2: {
                // Kinds 2 to 11 all go to the device log screen, one function per kind.
                return DebugDeviceLogsScreenKt.deviceLogsTitle(this.context, composer, changed);
            }
            case 3: {
                return DebugDeviceLogsScreenKt.deviceLogsRow(this.context, composer, changed);
            }
            case 4: {
                return DebugDeviceLogsScreenKt.deviceLogsFilter(this.context, composer, changed);
            }
            case 5: {
                return DebugDeviceLogsScreenKt.deviceLogsList(this.context, composer, changed);
            }
            case 6: {
                return DebugDeviceLogsScreenKt.deviceLogsEmpty(this.context, composer, changed);
            }
            case 7: {
                return DebugDeviceLogsScreenKt.deviceLogsToolbar(this.context, composer, changed);
            }
            case 8: {
                return DebugDeviceLogsScreenKt.deviceLogsDialog(this.context, composer, changed);
            }
            case 9: {
                return DebugDeviceLogsScreenKt.deviceLogsItem(this.context, composer, changed);
            }
            case 10: {
                return DebugDeviceLogsScreenKt.deviceLogsFooter(this.context, composer, changed);
            }
            case 11: {
                return DebugDeviceLogsScreenKt.deviceLogsDivider(this.context, composer, changed);
            }
            case 12: {
                return TortaRoScreenKt.tortaRoHeader(this.context, composer, changed);
            }
            case 13: {
                return TortaRoScreenKt.tortaRoActions(this.context, composer, changed);
            }
            case 14: {
                return TortaRoScreenKt.tortaRoStatus(this.context, composer, changed);
            }
            case 15: {
                return TortaRoScreenKt.tortaRoList(this.context, composer, changed);
            }
            case 16: {
                return TortaRoScreenKt.tortaRoFooter(this.context, composer, changed);
            }
            case 17: {
                return NotificationSettingsScreenKt.notificationSettingsContent(this.context, composer, changed);
            }
            case 18: {
                return CommunityTestWidgetKt.communityTestHeader(this.context, composer, changed);
            }
            case 19: {
                return CommunityTestWidgetKt.communityTestBody(this.context, composer, changed);
            }
            case 20: {
                return CommunityTestWidgetKt.communityTestActions(this.context, composer, changed);
            }
        }
        // Reached for kind 21 and for every value outside 0 to 20, so an unexpected kind renders
        // the community test footer instead of failing.
        return CommunityTestWidgetKt.communityTestFooter(this.context, composer, changed);
    }
}

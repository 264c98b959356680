/*
 * A no-argument action that wraps a stored one-argument callback and hands it to one of nine
 * screen helpers, spanning help center, chat, find-me, navigation and widget theme settings. The
 * variant set at construction picks the helper, and invoke returns whatever that helper returns.
 */
package app.help.functions;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;

public final class ScreenSupplier implements td.a {
    public final int variant;
    public final td.d_2 callback;

    public ScreenSupplier(td.d_2 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Variants 6 and 7 select the light and dark themes. Any value not in 0 to 7, including
        // negatives, falls through to selectSystemTheme.
        switch (this.variant) {
            case 0:
                return HelpCenterScreenKt.helpCenterCallbackAction(this.callback);
            case 1:
                return ChatScreenKt.chatCallbackAction(this.callback);
            case 2:
                return ChatScreenKt.chatSecondaryCallbackAction(this.callback);
            case 3:
                return FindMeScreenKt.invokeZeroDigit(this.callback);
            case 4:
                return FindMeScreenKt.invokeLandscapeZeroDigit(this.callback);
            case 5:
                return AppNavigationKt.navigationCallbackAction(this.callback);
            case 6:
                return AWSettingsKt.selectLightTheme(this.callback);
            case 7:
                return AWSettingsKt.selectDarkTheme(this.callback);
            default:
                return AWSettingsKt.selectSystemTheme(this.callback);
        }
    }
}

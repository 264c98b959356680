/*
 * Binds an a4_2 host state into an object with a two-argument invoke. invoke casts the arguments
 * to a z0.n_2 composer and an int, then forwards the host state with them to the news
 * snackbar-host helper for variant 0, the chat one for variant 1, or the app navigation one for
 * any other variant.
 */
package app.actions;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.news.NewsScreenKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import app.compose.theme.a4_2;

public final class NavigationRenderer implements td.f_2 {
    // selects which body invoke() runs
    public final int variant;
    public final a4_2 hostState;

    public NavigationRenderer(a4_2 hostState, int variant) {
        this.variant = variant;
        this.hostState = hostState;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object flagsObj) {
        int variant = this.variant;
        z0.n_2 composer = (z0.n_2) obj;
        // The Integer cast is unboxed to int, so a null flags argument throws
        // NullPointerException.
        int flags = (Integer) flagsObj;
        a4_2 hostState = this.hostState;
        switch (variant) {
            case 0:
                return NewsScreenKt.invokeSnackbarHost(hostState, composer, flags);
            case 1:
                return ChatScreenKt.invokeChatSnackbarHost(hostState, composer, flags);
            default:
                return AppNavigationKt.invokeNavSnackbarHost(hostState, composer, flags);
        }
    }
}

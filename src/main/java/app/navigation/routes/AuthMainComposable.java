/*
 * Binds the auth and main view models into a two-argument composable callback. The caller supplies
 * the Composer and an Integer, and invoke forwards both, together with the two captured view
 * models, to either the auth content or the auth overlay content.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.ui.MainViewModel;

import compose.Composer;

import functions.Function2;

/**
 * Composable lambda bound to the auth and main view models; {@code variant} selects the target.
 */
public final class AuthMainComposable implements Function2 {
    public final int variant;
    public final AuthViewModel authViewModel;
    public final MainViewModel mainViewModel;

    public AuthMainComposable(AuthViewModel authViewModel, MainViewModel mainViewModel, int i) {
        this.variant = i;
        this.authViewModel = authViewModel;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws the auth content and any other value draws the overlay. The second
        // argument is unboxed with intValue, so a null there throws NullPointerException before
        // either call.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.authContent(this.authViewModel, this.mainViewModel, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return AppNavigationKt.authOverlayContent(this.authViewModel, this.mainViewModel, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

/*
 * Binds the auth and main view models into a four-argument route content callback. When called,
 * the arguments are cast in order to ClassRegistry, ClassKey, Composer and Integer. They are then
 * passed after the two captured view models to either the profile route or the account route
 * renderer.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.ui.MainViewModel;

import compose.Composer;

import functions.Function4;

import navigation.ClassKey;

import scope.ClassRegistry;

/**
 * Navigation content lambda bound to the auth and main view models; {@code variant} selects the target.
 */
public final class AuthMainScreenBuilder implements Function4 {
    public final int variant;
    public final AuthViewModel authViewModel;
    public final MainViewModel mainViewModel;

    public AuthMainScreenBuilder(AuthViewModel authViewModel, MainViewModel mainViewModel, int i) {
        this.variant = i;
        this.authViewModel = authViewModel;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Variant 0 selects the profile route and every other value selects the account route.
        // Both calls receive exactly the same argument list, so changing the variant changes only
        // the target.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.profileRouteContent(this.authViewModel, this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            default:
                return AppNavigationKt.accountRouteContent(this.authViewModel, this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    }
}

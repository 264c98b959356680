/*
 * Binds the screen state into a four-argument route content callback for the find-me, QR-scan,
 * splash and launcher routes. When called, the arguments are cast in order to ClassRegistry,
 * ClassKey, Composer and Integer, then passed after the captured screen state to the chosen
 * renderer.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;

import compose.Composer;

import functions.Function4;

import navigation.ClassKey;
import navigation.ScreenState;

import scope.ClassRegistry;

/**
 * Navigation content lambda bound to the screen state; {@code variant} selects the target.
 */
public final class NavPanelBuilder implements Function4 {
    public final int variant;
    public final ScreenState screenState;

    public NavPanelBuilder(ScreenState screenState, int i) {
        this.variant = i;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // The variants map as 0 to find-me, 1 to QR scan and 2 to splash. The default takes 3 and
        // any other value, so an unknown variant renders the launcher route. A null fourth
        // argument fails on unboxing before any renderer runs.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.findMeRouteContent(this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 1:
                return AppNavigationKt.qrScanRouteContent(this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 2:
                return AppNavigationKt.splashRouteContent(this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            default:
                return AppNavigationKt.launcherRouteContent(this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    }
}

/*
 * Binds the main view model into a four-argument route content callback. When called, the
 * arguments are cast in order to ClassRegistry, ClassKey, Composer and Integer, then passed after
 * the view model to the home, news, support or region route renderer.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.ui.MainViewModel;

import compose.Composer;

import functions.Function4;

import navigation.ClassKey;

import scope.ClassRegistry;

/**
 * Navigation content lambda bound to the main view model; {@code variant} selects the target.
 */
public final class MainViewModelScreenBuilder implements Function4 {
    public final int variant;
    public final MainViewModel mainViewModel;

    public MainViewModelScreenBuilder(MainViewModel mainViewModel, int i) {
        this.variant = i;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // The variants map as 0 to home, 1 to news and 2 to support. The default catches 3 and
        // every other value, so an unknown variant renders the region route.
        switch (this.variant) {
            case 0:
                // All four branches pass the same argument list, so only the target differs
                // between variants.
                return AppNavigationKt.homeRouteContent(this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 1:
                return AppNavigationKt.newsRouteContent(this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 2:
                return AppNavigationKt.supportRouteContent(this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            default:
                return AppNavigationKt.regionRouteContent(this.mainViewModel, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    }
}

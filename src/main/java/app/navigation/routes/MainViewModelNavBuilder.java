/*
 * Binds the main view model into a two-argument composable callback. The caller's Composer and
 * Integer are passed after the view model to either the main content or the main overlay content.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.ui.MainViewModel;

import compose.Composer;

import functions.Function2;

/**
 * Composable lambda bound to the main view model; {@code variant} selects the target.
 */
public final class MainViewModelNavBuilder implements Function2 {
    public final int variant;
    public final MainViewModel mainViewModel;

    public MainViewModelNavBuilder(MainViewModel mainViewModel, int i) {
        this.variant = i;
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws the main content and any other value draws the overlay. The Integer is
        // unboxed first, so a null there fails before drawing.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.mainViewModelContent(this.mainViewModel, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return AppNavigationKt.mainViewModelOverlayContent(this.mainViewModel, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

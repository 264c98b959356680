/*
 * Defers a navigation step that uses a one-argument callback and the screen state, both captured
 * at construction, until invoke is called with no arguments. invoke passes the pair to one of
 * three navigation helpers and returns the helper's result.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;

import functions.Function0;
import functions.Function1;

import navigation.ScreenState;

/**
 * Deferred navigation action; {@code variant} selects which action runs.
 */
public final class NavDeferredAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final ScreenState screenState;

    public NavDeferredAction(Function1 function1, ScreenState screenState, int i) {
        this.variant = i;
        this.callback = function1;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 navigates forward and 1 navigates back. The default takes 2 and every other
        // value, so an unknown variant navigates home.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.navigateWithCallback(this.callback, this.screenState);
            case 1:
                return AppNavigationKt.navigateBackWithCallback(this.callback, this.screenState);
            default:
                return AppNavigationKt.navigateHomeWithCallback(this.callback, this.screenState);
        }
    }
}

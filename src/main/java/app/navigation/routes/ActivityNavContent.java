/*
 * Turns a four-argument navigation content callback into a call on the activity's destination
 * renderers, using the activity and screen state captured at construction. When called, the four
 * untyped arguments are cast to ClassRegistry, ClassKey, Composer and Integer, in that order, and
 * passed with the captured pair to one of two renderers.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;

import compose.Composer;

import functions.Function4;

import navigation.ClassKey;
import navigation.ScreenState;

import scope.ClassRegistry;

/**
 * Navigation content lambda bound to the activity; {@code variant} selects the target.
 */
public final class ActivityNavContent implements Function4 {
    public final int variant;
    public final MainActivity activity;
    public final ScreenState screenState;

    public ActivityNavContent(int i, MainActivity mainActivity, ScreenState screenState) {
        this.variant = i;
        this.activity = mainActivity;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Variant 0 renders the regular destination and any other value renders the overlay. An
        // argument of the wrong type throws ClassCastException, and a null fourth argument throws
        // NullPointerException when it is unboxed.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.activityDestinationContent(this.activity, this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            default:
                return AppNavigationKt.activityOverlayDestinationContent(this.activity, this.screenState, (ClassRegistry) obj, (ClassKey) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    }
}

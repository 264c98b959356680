/*
 * Routes one four-argument call to one of ten static accessors spread over four holder classes,
 * picked by the kind fixed at construction. The instance holds no other state, so the same object
 * can be called repeatedly and always reaches the same target. Kinds 0, 1 and 4 through 8, plus
 * the default, cast their arguments to l_2, k_2, n_2 and Integer; kinds 2 and 3 expect y_2 and e_2
 * in the first two places instead.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.ComposableSingletons$DeviceScreenKt;
import com.ixleto.iot.presentation.device.recipes.preview.ComposableSingletons$RecipePreviewWidgetKt;
import com.ixleto.iot.presentation.device.recipes.progress.ComposableSingletons$RecipeProgressWidgetKt;
import com.ixleto.iot.presentation.navigation.ComposableSingletons$AppNavigationKt;

import V.l_2;
import o3.k_2;
import td.h_2;
import z0.n_2;
import g4.y_2;
import g4.e_2;

/**
 * Forwards a 4-arg slot lambda to one of the accessors on the
 * {@code ComposableSingletons$DeviceScreenKt},
 * {@code ComposableSingletons$RecipePreviewWidgetKt},
 * {@code ComposableSingletons$RecipeProgressWidgetKt}, or
 * {@code ComposableSingletons$AppNavigationKt} holders, chosen by kind.
 */
public final class ComposableSingletonAdapter implements h_2 {

    /**
     * Values 0 to 8 pick fixed targets; every other value, negatives included, falls through to
     * the FAQ transition content.
     */
    public final int kind;

    public ComposableSingletonAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        // Each cast runs only in the chosen branch, so an argument of the wrong type throws
        // ClassCastException when invoke is called, not when the adapter is built.
        switch (kind) {
            case  0: return ComposableSingletons$DeviceScreenKt.notificationSettingsDestination((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            case  1: return ComposableSingletons$DeviceScreenKt.deviceTestsDestination((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            // Kinds 2 and 3 take y_2 and e_2 first, so passing them the l_2 and k_2 pair used by
            // the other kinds fails the cast here.
            case  2: return ComposableSingletons$RecipePreviewWidgetKt.invokeRecipePreviewWidgetLambda((y_2) o, (e_2) o2, (n_2) o3, (Integer) o4);
            case  3: return ComposableSingletons$RecipeProgressWidgetKt.invokeRecipeProgressWidgetLambda((y_2) o, (e_2) o2, (n_2) o3, (Integer) o4);
            case  4: return ComposableSingletons$AppNavigationKt.newsTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            case  5: return ComposableSingletons$AppNavigationKt.appVoiceTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            case  6: return ComposableSingletons$AppNavigationKt.deviceCategoriesTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            case  7: return ComposableSingletons$AppNavigationKt.appSettingsTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            case  8: return ComposableSingletons$AppNavigationKt.aboutTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
            default: return ComposableSingletons$AppNavigationKt.faqTransitionContent((l_2) o, (k_2) o2, (n_2) o3, (Integer) o4);
        }
    }
}

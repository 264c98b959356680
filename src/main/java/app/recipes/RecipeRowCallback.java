/*
 * Defers recomposition of a recipes row or a saved-recipes row until a Composer and an integer
 * arrive through invoke. Those two values are forwarded after the five captured ones. The variant
 * picks which RecipesWidgetKt recomposition runs.
 */
package app.recipes;

import coroutines.CoroutineScope;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;

import java.util.List;

import navigation.ScreenState;

import functions.Function1;
import functions.Function2;

import runtime.Composer;

public final class RecipeRowCallback implements Function2 {
    // Selects which recomposition invoke() performs.
    public final int variant;
    public final List recipes;
    public final ScreenState screenState;
    public final CoroutineScope coroutineScope;
    public final Function1 callback;
    /**
     * Passed unchanged ahead of the composer and the invoke-time integer, so both ints reach the
     * widget function as separate arguments.
     */
    public final int flags;

    public RecipeRowCallback(List recipes, ScreenState screenState, CoroutineScope coroutineScope, Function1 callback, int flags, int variant) {
        this.variant = variant;
        this.recipes = recipes;
        this.screenState = screenState;
        this.coroutineScope = coroutineScope;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 recomposes recipes, and every other value recomposes saved recipes. obj must
        // be a Composer and obj2 an Integer, and a null obj2 throws NullPointerException when
        // unboxed.
        switch (variant) {
            case 0:
                Composer list = (Composer) obj;
                int intValue = (Integer) obj2;
                return RecipesWidgetKt.recomposeRecipes(recipes, screenState, coroutineScope, callback, flags, list, intValue);
            default:
                Composer arg2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return RecipesWidgetKt.recomposeSavedRecipes(recipes, screenState, coroutineScope, callback, flags, arg2, intValue2);
        }
    }
}

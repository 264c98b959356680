/*
 * Captures everything needed to build a recipes list or a saved-recipes list inside a lazy column,
 * and supplies it when the column scope arrives as the single argument of invoke. All nine
 * captured values pass unchanged to RecipesWidgetKt, with the scope appended last. The variant
 * only picks the recipes or the saved-recipes builder.
 */
package app.recipes;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;

import foundation.LazyColumnScope;

import java.util.List;

import navigation.ScreenState;

import functions.Function0;
import functions.Function1;

import runtime.AccessControlState;

public final class RecipeItemCallback implements Function1 {
    // Selects which list content invoke() builds.
    public final int variant;
    public final List recipes;
    public final int index;
    public final float primarySize;
    public final float secondarySize;
    public final ScreenState screenState;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function1 itemCallback;
    public final AccessControlState screenScope;

    /**
     * Stores the list reference and the callbacks exactly as given, with no null checks.
     */
    public RecipeItemCallback(List recipes, int index, float primarySize, float secondarySize, ScreenState screenState, Function0 primaryAction, Function0 secondaryAction, Function1 itemCallback, AccessControlState screenScope, int variant) {
        this.variant = variant;
        this.recipes = recipes;
        this.index = index;
        this.primarySize = primarySize;
        this.secondarySize = secondarySize;
        this.screenState = screenState;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.itemCallback = itemCallback;
        this.screenScope = screenScope;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 builds the recipes list, and any other value builds the saved-recipes list.
        // The argument must be a LazyColumnScope, or the cast throws ClassCastException.
        switch (variant) {
            case 0:
                LazyColumnScope arg2 = (LazyColumnScope) obj;
                return RecipesWidgetKt.recipesListContent(recipes, index, primarySize, secondarySize, screenState, primaryAction, secondaryAction, itemCallback, screenScope, arg2);
            default:
                LazyColumnScope arg22 = (LazyColumnScope) obj;
                return RecipesWidgetKt.savedRecipesListContent(recipes, index, primarySize, secondarySize, screenState, primaryAction, secondaryAction, itemCallback, screenScope, arg22);
        }
    }
}

/*
 * Defers recomposition of one recipe card until a Composer and an integer are supplied through
 * invoke. The same class serves cards for both Recipe and SavedRecipe items by holding the item as
 * an Object and casting it according to the variant. It then passes the item with the captured id,
 * label, selection flag, scope, three actions, callback and flags to the matching RecipesWidgetKt
 * function.
 */
package app.recipes;

import screen.ScreenScope;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.model.Recipe;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import runtime.Composer;

public final class RecipeSaveCallback implements Function2 {
    // Selects whether the item is a Recipe or a SavedRecipe.
    public final int variant;
    /**
     * Must be a Recipe when variant is 0 and a SavedRecipe otherwise, or invoke throws
     * ClassCastException.
     */
    public final Object item;
    public final String id;
    public final String label;
    public final boolean selected;
    public final ScreenScope screenScope;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function0 tertiaryAction;
    public final Function1 callback;
    public final int flags;

    public RecipeSaveCallback(Object item, String id, String label, boolean selected, ScreenScope screenScope, Function0 primaryAction, Function0 secondaryAction, Function0 tertiaryAction, Function1 callback, int flags, int variant) {
        this.variant = variant;
        this.item = item;
        this.id = id;
        this.label = label;
        this.selected = selected;
        this.screenScope = screenScope;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Recipe recipes = (Recipe) this.item;
                Composer composer = (Composer) obj;
                // A null second argument throws NullPointerException when unboxed to int; the same
                // holds in the saved-recipe branch.
                int intValue = (Integer) obj2;
                return RecipesWidgetKt.recomposeCardRecipes(recipes, id, label, selected, screenScope, primaryAction, secondaryAction, tertiaryAction, callback, flags, composer, intValue);
            default:
                SavedRecipe recipes2 = (SavedRecipe) this.item;
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return RecipesWidgetKt.recomposeCardSavedRecipes(recipes2, id, label, selected, screenScope, primaryAction, secondaryAction, tertiaryAction, callback, flags, composer2, intValue2);
        }
    }
}

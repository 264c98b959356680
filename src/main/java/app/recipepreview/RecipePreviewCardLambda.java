/*
 * Three-argument composable callback that captures ten values for a recipe preview card. When
 * invoked with a scope, a Composer and a boxed Integer, it passes all captured values plus those
 * three arguments to one of two RecipePreviewWidgetKt functions. The kind code given at
 * construction fixes which function is called, and with it the type the scope argument must have.
 */
package app.recipepreview;

import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewWidgetKt;
import com.gardaria.core.data.db.entity.SavedRecipe;
import com.gardaria.core.data.model.Recipe;

import d0.AccessControlScope;

import ed.Pair2;

import f0.LazyItemScope;

import g4.TopValueEffect;

import java.util.List;

import o3.ScreenState;

import td.Function3;

import z0.Composer;

public final class RecipePreviewCardLambda implements Function3 {
    public final int kind;
    public final TopValueEffect config;
    public final List items;
    public final String name;
    public final Pair2 onAction;
    public final Recipe recipe;
    public final float scale;
    public final SavedRecipe savedRecipe;
    public final SavedRecipe savedRecipeSecond;
    public final ScreenState state;
    public final RecipePreviewViewModel viewModel;

    /**
     * The constructor takes its arguments in a different order from the field declarations. The
     * first SavedRecipe goes to savedRecipe and the second to savedRecipeSecond, and invoke passes
     * them on in that same relative order.
     */
    public RecipePreviewCardLambda(float scale, Recipe recipe, TopValueEffect topValueEffect, String name, SavedRecipe savedRecipe, RecipePreviewViewModel recipePreviewViewModel, SavedRecipe savedRecipe2, ScreenState screenState, Pair2 pair2, List list, int kind) {
        this.kind = kind;
        this.scale = scale;
        this.recipe = recipe;
        this.config = topValueEffect;
        this.name = name;
        this.savedRecipe = savedRecipe;
        this.viewModel = recipePreviewViewModel;
        this.savedRecipeSecond = savedRecipe2;
        this.state = screenState;
        this.onAction = pair2;
        this.items = list;
    }

    @Override // td.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        float scale = this.scale;
        Recipe recipe = this.recipe;
        TopValueEffect topValueEffect = this.config;
        String name = this.name;
        SavedRecipe savedRecipe = this.savedRecipe;
        RecipePreviewViewModel recipePreviewViewModel = this.viewModel;
        SavedRecipe savedRecipe2 = this.savedRecipeSecond;
        ScreenState screenState = this.state;
        Pair2 pair2 = this.onAction;
        List list = this.items;
        // Kind 0 casts the first argument to AccessControlScope and calls d. Any other kind casts
        // it to LazyItemScope and calls g, so passing a scope of the wrong type throws
        // ClassCastException. The third argument must be a non-null Integer, because it is unboxed
        // before the call.
        switch (kind) {
            case 0:
                return RecipePreviewWidgetKt.d(scale, recipe, topValueEffect, name, savedRecipe, recipePreviewViewModel, savedRecipe2, screenState, pair2, list, (AccessControlScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return RecipePreviewWidgetKt.g(scale, recipe, topValueEffect, name, savedRecipe, recipePreviewViewModel, savedRecipe2, screenState, pair2, list, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}

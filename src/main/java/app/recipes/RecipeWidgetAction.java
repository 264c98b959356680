/*
 * Holds the state for scrolling the recipes list or the saved-recipes list forward, and performs
 * that scroll when invoked with no arguments. It takes the same four object types as the backward
 * scroll variants of GradientSliderAction, but two offsets instead of one amount.
 */
package app.recipes;

import coroutines.CoroutineScope;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;

import foundation.ConfigGroup;

import forms.AuthFormState;

import functions.Function0;

import runtime.AccessControlState;

public final class RecipeWidgetAction implements Function0 {
    // Selects which widget call invoke() performs.
    public final int variant;
    public final ConfigGroup scrollState;
    public final AccessControlState recipes;
    public final CoroutineScope coroutineScope;
    public final AuthFormState scrollbarAdapter;
    public final float primaryOffset;
    public final float secondaryOffset;

    public RecipeWidgetAction(ConfigGroup scrollState, AccessControlState recipes, CoroutineScope coroutineScope, AuthFormState scrollbarAdapter, float primaryOffset, float secondaryOffset, int variant) {
        this.variant = variant;
        this.scrollState = scrollState;
        this.recipes = recipes;
        this.coroutineScope = coroutineScope;
        this.scrollbarAdapter = scrollbarAdapter;
        this.primaryOffset = primaryOffset;
        this.secondaryOffset = secondaryOffset;
    }

    @Override
    public final Object invoke() {
        // Variant 0 scrolls the recipes list, and any other value scrolls the saved-recipes list;
        // both calls receive the offsets in the order they are stored.
        switch (variant) {
            case 0:
                return RecipesWidgetKt.scrollRecipesForward(scrollState, recipes, coroutineScope, scrollbarAdapter, primaryOffset, secondaryOffset);
            default:
                return RecipesWidgetKt.scrollSavedRecipesForward(scrollState, recipes, coroutineScope, scrollbarAdapter, primaryOffset, secondaryOffset);
        }
    }
}

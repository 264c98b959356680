/*
 * Bundles the arguments for one of three zero-argument UI actions: scrolling the recipes list
 * backward, scrolling the saved-recipes list backward, or computing a gradient slider's thumb
 * offset. Each constructor stores its arguments in the untyped first to fourth fields plus one
 * float. invoke casts these fields back to the types its variant needs, so the constructor used
 * must match the variant.
 */
package app.recipes;

import coroutines.CoroutineScope;

import com.ixleto.iot.presentation.device.recipes.RecipesWidgetKt;
import com.gardaria.core.widgets.GradientSliderKt;

import foundation.ConfigGroup;

import layout.LayoutParams;

import forms.AuthFormState;

import charrange.ValueRange;

import functions.Function0;

import runtime.AccessControlState;
import runtime.ComposeStateHolder;

public final class GradientSliderAction implements Function0 {
    // Selects which widget call invoke() performs; the argument fields hold different types per variant.
    public final int variant;
    /**
     * Holds a ConfigGroup in variants 0 and 1 and a LayoutParams in variant 2; the other Object
     * fields likewise change type with the variant.
     */
    public final Object first;
    public final float amount;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Always yields variant 2, the thumb-offset calculation.
     */
    public GradientSliderAction(LayoutParams first, float amount, ValueRange second, ComposeStateHolder third, ComposeStateHolder fourth) {
        variant = 2;
        this.first = first;
        this.amount = amount;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        // Values other than 0 and 1 take the thumb-offset branch, whose casts need the objects the
        // slider constructor stores.
        switch (variant) {
            case 0:
                return RecipesWidgetKt.scrollRecipesBackward((ConfigGroup) first, (AccessControlState) second, (CoroutineScope) third, (AuthFormState) fourth, amount);
            case 1:
                return RecipesWidgetKt.scrollSavedRecipesBackward((ConfigGroup) first, (AccessControlState) second, (CoroutineScope) third, (AuthFormState) fourth, amount);
            default:
                LayoutParams arg1 = (LayoutParams) first;
                ValueRange lastVisibleItem = (ValueRange) second;
                ComposeStateHolder recipesListState = (ComposeStateHolder) third;
                ComposeStateHolder calculateItemSpan = (ComposeStateHolder) fourth;
                // Here amount goes second, while both scroll calls receive it last.
                return GradientSliderKt.calcThumbOffset(arg1, amount, lastVisibleItem, recipesListState, calculateItemSpan);
        }
    }

    /**
     * The caller supplies the variant; only 0 and 1 match the types stored by this constructor.
     */
    public GradientSliderAction(ConfigGroup scrollState, AccessControlState recipes, CoroutineScope coroutineScope, AuthFormState scrollbarAdapter, float amount, int variant) {
        this.variant = variant;
        first = scrollState;
        second = recipes;
        third = coroutineScope;
        fourth = scrollbarAdapter;
        this.amount = amount;
    }
}

/*
 * Click action for a saved-recipe card: it passes only the item's saved-recipe type, not the item
 * itself, to the callback, along with the recipe type.
 */
package com.ixleto.iot.presentation.recipes

import com.ixleto.iot.presentation.recipes.categories.SavedRecipeItem
import com.gardaria.core.data.model.RecipeType

internal class SavedRecipeClickAction(
    private val onClick: Function2<Any, RecipeType, Unit>,
    private val item: SavedRecipeItem,
    private val type: RecipeType,
) : Function0<Unit> {
    override fun invoke() {
        onClick(item.savedRecipeType, type)
    }
}

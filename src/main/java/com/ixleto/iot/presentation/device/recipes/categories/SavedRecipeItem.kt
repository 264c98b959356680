/*
 * Base for list entries that stand for a kind of saved recipe.
 */
package com.ixleto.iot.presentation.device.recipes.categories

import com.gardaria.core.data.model.SavedRecipeType

sealed class SavedRecipeItem: CategoriesItem() {
    abstract val savedRecipeType: SavedRecipeType
}

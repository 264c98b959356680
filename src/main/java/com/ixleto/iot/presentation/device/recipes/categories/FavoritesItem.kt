/*
 * A saved-recipe entry fixed to the FAVOURITE type; it overrides nothing else of SavedRecipeItem.
 */
package com.ixleto.iot.presentation.device.recipes.categories

import com.gardaria.core.data.model.SavedRecipeType

class FavoritesItem : SavedRecipeItem() {
    override val savedRecipeType: SavedRecipeType = SavedRecipeType.FAVOURITE
}

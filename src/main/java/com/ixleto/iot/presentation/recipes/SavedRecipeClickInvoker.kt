/*
 * Binds one SavedRecipe to onSavedRecipeClick, giving a no-argument callback that passes that
 * recipe each call.
 */
package com.ixleto.iot.presentation.recipes

import com.gardaria.core.data.db.entity.SavedRecipe

private class SavedRecipeClickInvoker(private val onSavedRecipeClick: (SavedRecipe) -> Unit, private val recipe: SavedRecipe) : () -> Unit {
    override fun invoke() {
        onSavedRecipeClick(recipe)
    }
}

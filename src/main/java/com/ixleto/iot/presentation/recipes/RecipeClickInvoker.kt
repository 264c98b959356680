/*
 * Binds one Recipe to onRecipeClick so callers can fire it with no arguments.
 */
package com.ixleto.iot.presentation.recipes

import com.gardaria.core.data.model.Recipe

private class RecipeClickInvoker(private val onRecipeClick: (Recipe) -> Unit, private val recipe: Recipe) : () -> Unit {
    override fun invoke() {
        onRecipeClick(recipe)
    }
}

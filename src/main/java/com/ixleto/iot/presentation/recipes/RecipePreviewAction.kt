/*
 * A no-argument action that navigates to the preview route built from the recipe id, so id 42 goes
 * to recipe_preview/42.
 */
package com.ixleto.iot.presentation.recipes

import androidx.navigation.NavHostController
import com.gardaria.core.data.model.Recipe

internal class RecipePreviewAction(
    private val navigator: NavHostController,
    private val recipe: Recipe,
) : Function0<Unit> {
    override fun invoke() {
        navigator.navigate("recipe_preview/${recipe.id}")
    }
}

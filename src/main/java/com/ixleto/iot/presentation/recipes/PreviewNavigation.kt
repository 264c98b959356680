/*
 * On each invoke, passes navController and the route recipe_preview/ followed by recipe.id to
 * m_2.Q.
 */
package com.ixleto.iot.presentation.recipes

import E1.m_2
import E1.v_2
import com.gardaria.core.data.db.entity.SavedRecipe

internal class PreviewNavigation(private val navController: v_2, private val recipe: SavedRecipe) : () -> Unit {
    override fun invoke() {
        m_2.Q(navController, "recipe_preview/${recipe.id}", null, null, 6, null)
    }
}

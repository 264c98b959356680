/*
 * Turns a category click into a no-argument action that passes the stored category and recipe type
 * to the callback.
 */
package com.ixleto.iot.presentation.recipes

import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType

internal class CategoryClickAction(
    private val onClick: Function2<Category, RecipeType, Unit>,
    private val category: Category,
    private val type: RecipeType,
) : Function0<Unit> {
    override fun invoke() {
        onClick(category, type)
    }
}

/*
 * Wraps one category so it can sit in the categories list.
 */
package com.ixleto.iot.presentation.device.recipes.categories

import com.gardaria.core.data.model.Category

data class CategoryItem(val category: Category): CategoriesItem()

/*
 * Wraps one Category as a list row with view type 10. Equality and hashing combine the superclass
 * result, the category and the type.
 */
package com.ixleto.iot.presentation.recipes.categories

import com.gardaria.core.data.model.Category

class CategoryItem(
    val category: Category
) : CategoriesItem() {
    override val type: Int = 10

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a CategoryItem.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CategoryItem

        if (category != other.category) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "CategoryItem(category=$category, type=$type)"
    }
}

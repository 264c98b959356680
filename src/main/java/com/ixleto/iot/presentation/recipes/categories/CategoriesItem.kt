/*
 * Defines the shared base for rows in the recipe categories list, where two rows count as equal
 * when they are of the same class and report the same type code.
 */
package com.ixleto.iot.presentation.recipes.categories

import com.gardaria.core.widgets.LiveListItem

sealed class CategoriesItem : LiveListItem() {

    abstract override val type: Int

    companion object {
        const val typeCategory = 10
        const val typeSavedRecipes = 20
    }

    /**
     * Only the runtime class and type are compared, so two rows of one subclass with the same type
     * are equal unless that subclass overrides this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CategoriesItem
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        return type
    }

    override fun toString(): String {
        return "CategoriesItem(type=$type)"
    }
}

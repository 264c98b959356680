/*
 * Defines the closed set of device-screen destinations: objects for screens that need no data, and
 * data classes carrying a category, saved type or recipe type for screens that do. Each
 * destination exposes a constant route string. The data classes keep theirs in a companion object,
 * so it can be read without building an instance.
 */
package com.ixleto.iot.presentation.device

import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType

sealed class DeviceDestinations {
    object Map : DeviceDestinations() {
        const val route = "map"
    }

    object Controls : DeviceDestinations() {
        const val route = "controls"
    }

    object Categories : DeviceDestinations() {
        /**
         * This is a second string constant next to route, like Modes.level and
         * RecipePreview.recipeId. Its value is a name separate from the route string.
         */
        const val recipeType = "recipe_type"
        const val route = "categories"
    }

    data class SearchRecipes(
        val category: Category?,
        val recipeType: RecipeType,
    ) : DeviceDestinations() {
        companion object {
            const val route = "search_recipes"
        }
    }

    /**
     * recipeType defaults to null here and in SavedRecipes, but SearchRecipes requires it.
     * category and type are nullable in all three data classes.
     */
    data class CategoryRecipes(
        val category: Category?,
        val recipeType: RecipeType? = null,
    ) : DeviceDestinations() {
        companion object {
            const val route = "category_recipes"
        }
    }

    data class SavedRecipes(
        val type: SavedRecipeType?,
        val recipeType: RecipeType? = null,
    ) : DeviceDestinations() {
        companion object {
            const val route = "saved_recipes"
        }
    }

    object RecipeProgress : DeviceDestinations() {
        const val route = "recipe_progress"
    }

    object UserProgram : DeviceDestinations() {
        const val route = "user_program"
    }

    object Modes : DeviceDestinations() {
        const val route = "modes"
        const val level = "level"
    }

    object CustomControls : DeviceDestinations() {
        const val route = "custom_controls"
    }

    object RecipePreview : DeviceDestinations() {
        const val route = "recipe_preview"
        const val recipeId = "recipeId"
    }
}

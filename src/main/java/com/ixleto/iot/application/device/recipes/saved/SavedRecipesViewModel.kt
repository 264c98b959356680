/*
 * Holds favourite and saved-recipe queries for one device and an optional recipe type, and toggles
 * favourites through RecipesManager. init stores the device and type and swaps favoriteRecipes for
 * a live database query, so observers must attach after init. handleFavouriteRecipe reads the
 * state through isRecipeFavourite and then adds or removes the recipe. getSavedRecipesFlow builds
 * its query from the type that init set.
 */
package com.ixleto.iot.application.device.recipes.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gardaria.core.api.RecipesManager
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SavedRecipesViewModel(
    private val appDatabase: AppDatabase,
    val recipesManager: RecipesManager
) : ViewModel() {

    var recipeType: RecipeType? = null
        private set

    var device: Device? = null
        private set

    /**
     * init replaces this rather than updating it. Until then it is an empty MutableLiveData that
     * never emits.
     */
    var favoriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()

    fun init(device: Device?, recipeType: RecipeType?) {
        this.device = device
        this.recipeType = recipeType
        // A null type reads favourites of every type. Otherwise only favourites of that type are
        // read.
        favoriteRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
        } else {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType)
        }
    }

    /**
     * Reads the current favourite state and writes its opposite for the recipe's devices in the
     * same coroutine, so the read always finishes before the write.
     */
    fun handleFavouriteRecipe(savedRecipe: SavedRecipe) = viewModelScope.launch {
        if (!this@SavedRecipesViewModel.isRecipeFavourite(savedRecipe)) {
            recipesManager.addToSaved(
                savedRecipe.id, savedRecipe.name, savedRecipe.image, savedRecipe.devices,
                SavedRecipeType.FAVOURITE, recipeType
            )
        } else {
            recipesManager.removeFromSaved(savedRecipe.id, SavedRecipeType.FAVOURITE)
        }
    }

    /**
     * A recipe with null devices is checked against an empty set. Only an exact true from the
     * manager counts as favourite.
     */
    suspend fun isRecipeFavourite(recipe: SavedRecipe): Boolean = recipesManager.isRecipeFavourite(
        recipe.id, recipe.devices ?: setOf()
    ) == true

    // Falls back to all saved recipes when no recipe type is set
    fun getSavedRecipesFlow(): Flow<List<SavedRecipe>> {
        val flow = recipeType?.let { appDatabase.savedRecipeDao().selectAllFlow(it) }
        return flow ?: appDatabase.savedRecipeDao().selectAllFlow()
    }

}

/*
 * Holds the device and recipe type given to init, and a LiveData of favourite saved recipes read
 * from the local database, narrowed to that recipe type when one is set. handleFavouriteRecipe
 * toggles a recipe as a favourite. It checks the LiveData's current value, then adds or removes
 * the recipe through the recipes manager in the ViewModel scope. init must run before toggling:
 * until then the LiveData has no value, so every toggle adds.
 */
package com.ixleto.iot.presentation.recipes.saved

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SavedRecipesViewModel(
    private val appContext: Context,
    private val deviceManager: DeviceManager,
    private val appDatabase: AppDatabase,
    private val recipesManager: RecipesManager,
) : ViewModel() {
    /**
     * Begins as an empty MutableLiveData with a null value and is replaced by init or
     * setFavoriteRecipes; handleFavouriteRecipe reads only its current value, so it does not see
     * later changes.
     */
    private var favoriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
    var device: Device? = null
        private set
    var recipeType: RecipeType? = null
        private set

    fun getSavedRecipesFlow(): Flow<List<SavedRecipe>> {
        // A null recipeType selects every saved recipe without filtering by type.
        return recipeType?.let {
            appDatabase.savedRecipeDao().selectAllFlow(it)
        } ?: appDatabase.savedRecipeDao().selectAllFlow()
    }

    fun init(device: Device?, recipeType: RecipeType?) {
        this.device = device
        this.recipeType = recipeType
        this.favoriteRecipes =
            recipeType?.let {
                appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, it)
            } ?: run {
                appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
            }
    }

    fun handleFavouriteRecipe(savedRecipe: SavedRecipe): Job =
        viewModelScope.launch {
            // 1. check if it is already exist
            val isExist: Boolean =
                favoriteRecipes.value?.any { r -> r.id == savedRecipe.id && (r.devices.isNullOrEmpty() || r.devices == savedRecipe.devices) } ?: false
            if (!isExist) {
                // 2. save recipe
                recipesManager.addToSaved(savedRecipe.id, savedRecipe.name, savedRecipe.image, savedRecipe.devices, SavedRecipeType.FAVOURITE, recipeType)
            } else {
                // 3. remove recipe
                recipesManager.removeFromSaved(savedRecipe.id, SavedRecipeType.FAVOURITE)
            }
        }

    /**
     * A null device set is passed on as an empty set.
     */
    suspend fun isRecipeFavourite(recipe: SavedRecipe): Boolean = recipesManager.isRecipeFavourite(recipe.id, recipe.devices ?: emptySet())

    fun getFavoriteRecipes() = favoriteRecipes

    fun setFavoriteRecipes(favoriteRecipes: LiveData<List<SavedRecipe>>) {
        this.favoriteRecipes = favoriteRecipes
    }
}

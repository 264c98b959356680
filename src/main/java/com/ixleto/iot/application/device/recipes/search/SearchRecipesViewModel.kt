/*
 * Runs a recipe search for one device with an optional category and recipe type, and toggles
 * favourites on the results. init stores the context and starts the first search.
 * updateSearchFilter either creates a RecipesRepoResult or reuses its loadWithFilter, and recipes
 * and loadingState follow whichever result is current through switchMap. Changing query or
 * _category does not search by itself, so a caller must then call searchWithTimer or
 * updateSearchFilter.
 */
package com.ixleto.iot.application.device.recipes.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.gardaria.core.api.RecipesManager
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.repo.categories.CategoriesRepository
import com.gardaria.core.repo.recipes.RecipesRepoResult
import com.gardaria.core.repo.recipes.RecipesRepository
import com.gardaria.core.utils.AbsentLiveData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchRecipesViewModel(
    private val appDatabase: AppDatabase,
    private val recipesRepository: RecipesRepository,
    val recipesManager: RecipesManager,
    val categoriesRepository: CategoriesRepository
) : ViewModel() {

    var device: Device? = null
        private set
    var recipeType: RecipeType? = null
        private set

    var favoriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()

    /**
     * Mutable backing state for category. Its value is read only when updateSearchFilter runs.
     */
    val _category = MutableStateFlow<Category?>(null)
    var category: StateFlow<Category?> = _category
    var query = ""

    private val recipesRepoResult = MutableLiveData<RecipesRepoResult?>()

    /**
     * When the result is cleared to null, both streams switch to AbsentLiveData and drop the old
     * result's sources.
     */
    val recipes = recipesRepoResult.switchMap { it?.data ?: AbsentLiveData.create() }
    val loadingState =
        recipesRepoResult.switchMap { it?.loadingState ?: AbsentLiveData.create() }

    fun init(device: Device?, recipeType: RecipeType?, searchQuery: String?) {
        // With a null device nothing is stored and no search starts, so favoriteRecipes keeps its
        // empty placeholder.
        device ?: return
        this.device = device
        this.recipeType = recipeType

        // The query is set and the search started inside viewModelScope, which runs on the main
        // thread as setting LiveData.value requires.
        viewModelScope.launch {
            if (searchQuery != null) query = searchQuery
            updateSearchFilter()
        }

        favoriteRecipes = recipeType?.let { appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, it) }
            ?: appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
    }

    fun refresh() {
        // Does nothing while no search result exists.
        recipesRepoResult.value?.refresh?.invoke()
    }

    fun handleFavouriteRecipe(recipe: Recipe) =
        viewModelScope.launch {
            // Toggles by the cached favourites: a recipe not among them is saved as a favourite
            // of this device's type.
            val deviceType = device?.getAsDeviceType() ?: return@launch
            // If favoriteRecipes has no value yet, the recipe counts as not favourite and is
            // added.
            if (favoriteRecipes.value?.any { it.id == recipe.id } == true) {
                recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
            } else {
                recipesManager.addToSaved(
                    recipe.id,
                    recipe.name ?: emptyMap(),
                    recipe.image ?: emptyMap(),
                    setOf(deviceType),
                    SavedRecipeType.FAVOURITE,
                    recipeType
                )
            }
        }

    fun searchWithTimer() {
        // Runs the search at once in viewModelScope, on the same path as init.
        viewModelScope.launch {
            updateSearchFilter()
        }
    }

    /**
     * Example: with a device, no category and query "soup", the first call builds a result with
     * [device], [] and "soup". Later calls pass the same lists to loadWithFilter on that result.
     * After an empty query clears it, the next non-empty query builds a new one.
     */
    fun updateSearchFilter() {
        val loadingResult = recipesRepoResult.value

        val category = this.category.value
        val device = this.device

        // An empty query clears the current results
        if (query == "") {
            recipesRepoResult.value = null
            return
        }
        if (loadingResult == null) {
            recipesRepoResult.value = recipesRepository.searchRecipes(
                if (device == null) emptyList() else listOf(device),
                if (category == null) emptyList() else listOf(category.id),
                query,
                recipeType,
                true)
        } else {
            // Reuse the existing result and only change its filter
            loadingResult.loadWithFilter.invoke(
                if (device == null) emptyList() else listOf(device),
                if (category == null) emptyList() else listOf(category.id),
                query, recipeType)
        }
    }
}

/*
 * Holds the state for a recipe search screen tied to one device. init stores the device and recipe
 * type, collects that device's categories to publish the requested category, and installs the
 * favourites LiveData. Searches run through recipesRepoResult: updateSearchFilter creates a
 * repository search for the first non-empty query and then re-filters that same result, while
 * recipes and loadingState switch onto its LiveData. Call init first, because later calls read the
 * device, recipeType, category and favoriteRecipes, and only init sets these.
 */
package com.ixleto.iot.presentation.recipes.search

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.AppExecutors
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.repo.categories.CategoriesRepository
import com.gardaria.core.repo.recipes.RecipesRepoResult
import com.gardaria.core.repo.recipes.RecipesRepository
import com.gardaria.core.utils.AbsentLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchRecipesViewModel(
    private val appContext: Context,
    private val deviceManager: DeviceManager,
    private val appDatabase: AppDatabase,
    private val appExecutors: AppExecutors,
    private val recipesRepository: RecipesRepository,
    private val recipesManager: RecipesManager,
    private val categoriesRepository: CategoriesRepository
) : ViewModel() {

    var device: Device? = null
        private set

    var recipeType: RecipeType? = null
        private set

    private val _category = MutableStateFlow<Category?>(null)
    var category: StateFlow<Category?> = _category
    var query = ""

    /**
     * A null device returns at once, so the fields, the category collector and favoriteRecipes all
     * stay unchanged.
     */
    fun init(device: Device?, recipeType: RecipeType?, categoryId: String?) {
        if (device == null) {
            return
        }

        this.device = device
        this.recipeType = recipeType

        this.viewModelScope.launch {
            // Select the category with the requested id whenever the device categories change
            categoriesRepository.getDeviceCategories(device, false, recipeType).data.asFlow()
                .collect(object : FlowCollector<List<Category>?> {
                    override suspend fun emit(value: List<Category>?) {
                        // If categoryId is null or matches no category, find gives null and the
                        // selected category is cleared. A null list also emits null.
                        _category.emit(value?.find { it.id == categoryId })
                    }
                })
        }

        // This assignment swaps in a new LiveData object, so observers attached to the initial
        // empty MutableLiveData before init never receive favourites. Observe after init.
        favoriteRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
        } else {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType)
        }
    }

    private val recipesRepoResult = MutableLiveData<RecipesRepoResult?>()
    /**
     * A null result, set for an empty query, switches both recipes and loadingState to
     * AbsentLiveData and clears what observers see.
     */
    val recipes = recipesRepoResult.switchMap {
        it?.data ?: AbsentLiveData.create()
    }
    val loadingState = recipesRepoResult.switchMap {
        it?.loadingState ?: AbsentLiveData.create()
    }

    var favoriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()

    fun handleFavouriteRecipe(recipe: Recipe): Job {
        return this.viewModelScope.launch {
            val device = this@SearchRecipesViewModel.device
                ?: return@launch
            val deviceType = device.asDeviceType ?: return@launch
            // The add-or-remove choice uses the last value the favourites LiveData delivered. If
            // that value is still null, the recipe counts as not saved and gets added.
            var favouriteRecipe = favoriteRecipes.value?.find {
                it.id == recipe.id
            }

            if (favouriteRecipe == null) {
                recipesManager.addToSaved(
                    recipe.id,
                    recipe.name ?: emptyMap(),
                    recipe.image ?: emptyMap(),
                    listOf(deviceType),
                    SavedRecipeType.FAVOURITE,
                    recipeType
                )
            } else {
                recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
            }
        }
    }

    fun refresh() {
        // Does nothing until a search result exists.
        recipesRepoResult.value?.refresh?.invoke()
    }

    /**
     * Each call starts its own delayed coroutine and none is cancelled. Three quick calls
     * therefore run three filter updates, each reading the query as it stands when it fires.
     */
    fun searchWithTimer() {
        viewModelScope.launch {
            // Debounce input before running the search
            delay(300)
            updateSearchFilter()
        }
    }

    fun updateSearchFilter() {
        val search = recipesRepoResult.value
        val category = this.category.value
        val device = this.device
        val query = this.query

        // Clearing the result here means the next non-empty query creates a new search instead of
        // re-filtering the old one.
        if (query == "") {
            recipesRepoResult.value = null
            return
        }

        if (search == null) {
            recipesRepoResult.value = recipesRepository.searchRecipes(
                device?.let { listOf(it) } ?: emptyList(),
                category?.let { listOf(it.id) } ?: emptyList(),
                query,
                recipeType,
                true
            )
        } else {
            // Re-filtering the existing result keeps the same data and loadingState LiveData, so
            // recipes and loadingState observers stay attached.
            search.loadWithFilter(
                device?.let { listOf(it) } ?: emptyList(),
                category?.let { listOf(it.id) } ?: emptyList(),
                query,
                recipeType
            )
        }
    }
}

/*
 * Loads the recipes of one category for one device and tracks the user's favourites. One init
 * takes a ready Category. The other finds the category by id in the device's categories and loads
 * its recipes once it appears. Each repository result set on recipesRepoResult becomes the source
 * of recipes and loadingState. isFavourite and handleFavouriteRecipe match a recipe against
 * favoriteRecipes and selectedDevice, which is set only after loadCategoryRecipes runs with a
 * non-null device.
 */
package com.ixleto.iot.presentation.recipes.category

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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CategoryRecipesViewModel(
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

    var favoriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()

    private val _category = MutableStateFlow<Category?>(null)
    /**
     * Read-only view of _category. It is null until a category is resolved, and also when the id
     * is not in the list.
     */
    var category: StateFlow<Category?> = _category

    /**
     * Stays null until loadCategoryRecipes runs. Until then isFavourite returns false and
     * handleFavouriteRecipe does nothing.
     */
    var selectedDevice: Device? = null
        private set

    private val recipesRepoResult = MutableLiveData<RecipesRepoResult>()
    val recipes = recipesRepoResult.switchMap { it?.data ?: AbsentLiveData.create() }
    val loadingState = recipesRepoResult.switchMap { it?.loadingState ?: AbsentLiveData.create() }

    fun init(device: Device?, recipeType: RecipeType?, category: Category) {
        this.device = device
        this.recipeType = recipeType
        _category.value = category

        favoriteRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
        } else {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType)
        }

        loadCategoryRecipes(category)
    }

    fun init(device: Device?, recipeType: RecipeType?, categoryId: String?) {
        // A null device stops this overload completely: there is no category lookup, and
        // favoriteRecipes keeps its empty placeholder.
        if (device == null) return
        this.device = device
        this.recipeType = recipeType

        // The collector lives as long as viewModelScope, so every update of the category list
        // emits the matching category again.
        viewModelScope.launch {
            categoriesRepository
                .getDeviceCategories(device, forceRefresh = false, recipeType = recipeType)
                .data.asFlow().collect { categories: List<Category>? ->
                    val category = categories?.firstOrNull { c -> c.id == categoryId }
                    // Recipes are loaded only once, when the category is first resolved
                    if (category != null && _category.value == null) {
                        loadCategoryRecipes(category)
                    }
                    // This is emitted even when null. If the category leaves the list, _category
                    // is cleared, and if it comes back later, its recipes are loaded again.
                    _category.emit(category)
                }
        }

        favoriteRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)
        } else {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType)
        }
    }

    fun loadCategoryRecipes(category: Category) {
        device?.let { device ->
            recipesRepoResult.value = recipesRepository.searchRecipes(listOf(device), listOf(category.id), recipeType = recipeType, forceRefresh = true)
            // This is the only place selectedDevice is assigned.
            selectedDevice = device
        }
    }

    fun refresh() {
        recipesRepoResult.value?.refresh?.invoke()
    }

    fun isFavourite(recipe: Recipe): Boolean {
        val deviceType = selectedDevice?.asDeviceType
        // A favourite matches on recipe id when its devices are null or empty, or when they
        // contain the selected device's type. For example, a favourite with no devices counts for
        // every device. The result is false while favoriteRecipes has no value yet.
        return favoriteRecipes.value?.firstOrNull {
            it.id == recipe.id &&
                (it.devices.isNullOrEmpty() || it.devices?.contains(deviceType) == true)
        } != null
    }

    /**
     * Works as a toggle. When no favourite matches, it adds one tagged with only the selected
     * device's type. Otherwise it calls removeFromSaved, which gets just the recipe id and type
     * and not the device.
     */
    fun handleFavouriteRecipe(recipe: Recipe) = viewModelScope.launch {
        selectedDevice?.asDeviceType?.let { device ->
            if (favoriteRecipes.value?.firstOrNull {
                    it.id == recipe.id && (it.devices.isNullOrEmpty() || it.devices?.contains(device) == true)
                } == null
            ) {
                // A missing name or image is passed as an empty map.
                recipesManager.addToSaved(
                    id = recipe.id,
                    name = recipe.name ?: mapOf(),
                    image = recipe.image ?: mapOf(),
                    devices = setOf(device),
                    type = SavedRecipeType.FAVOURITE,
                    recipeType = recipeType
                )
            } else {
                recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
            }
        }
    }
}

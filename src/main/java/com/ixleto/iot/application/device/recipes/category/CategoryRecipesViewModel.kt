/*
 * Loads the recipes of one category of a device, tracks the device's favourite saved recipes and
 * toggles a recipe's favourite state. `init` follows the categories stream to find the category
 * and, the first time it appears, calls `loadCategoryRecipes`. That call stores a search result in
 * `recipesRepoResult` and records `selectedDevice`, and `recipes` and `loadingState` switch to
 * that result. `init` also builds `favouriteRecipes`, which `handleFavouriteRecipe` reads to
 * choose between removing and adding. `handleFavouriteRecipe` does nothing until a search has set
 * `selectedDevice`.
 */
package com.ixleto.iot.application.device.recipes.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CategoryRecipesViewModel(
    private val appDatabase: AppDatabase,
    private val recipesRepository: RecipesRepository,
    private val recipesManager: RecipesManager,
    private val categoriesRepository: CategoriesRepository,
) : ViewModel() {

    var device: Device? = null
        private set
    var selectedDevice: Device? = null
        private set
    var recipeType: RecipeType? = null
    /**
     * Replaced in `init`; as a mapped LiveData its value is updated only while something observes
     * it, and a null value makes `handleFavouriteRecipe` add rather than remove.
     */
    var favouriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
    /**
     * Starts null and can return to null when a later categories emission no longer contains the
     * queried id.
     */
    private var _category: MutableStateFlow<Category?> = MutableStateFlow<Category?>(null)
    var category: StateFlow<Category?> = _category

    private val recipesRepoResult = MutableLiveData<RecipesRepoResult>()
    val recipes = recipesRepoResult.switchMap { result: RecipesRepoResult? ->
        result?.data ?: AbsentLiveData.create()
    }
    val loadingState = recipesRepoResult.switchMap { result: RecipesRepoResult? ->
        result?.loadingState ?: AbsentLiveData.create()
    }

    fun init(device: Device?, recipeType: RecipeType?, query: String?) {
        // A null device leaves every field unset, so no category, recipes or favourites are ever
        // produced.
        if (device == null) return
        this.device = device
        this.recipeType = recipeType
        // The query is the category id: each categories emission resolves it again, and the
        // recipes load once, when it is first found.
        viewModelScope.launch {
            categoriesRepository.getDeviceCategories(device, false, recipeType).data.asFlow().collect { categories ->
                val category = categories?.firstOrNull { it.id == query }
                // Example: the first emission lacks the id, so nothing loads and the category
                // stays null. The second contains it, so recipes load. A third that contains it
                // again does not reload, because `_category` is already set.
                if (category != null && _category.value == null) {
                    loadCategoryRecipes(category)
                }
                // Assigned after the check, so the check above sees the category from the previous
                // emission.
                _category.value = category
            }
        }
        // Keep favourites without device restrictions or those made for this device
        favouriteRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE).map { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device.getAsDeviceType())
                }
            }
        } else {
            appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType).map { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device.getAsDeviceType())
                }
            }
        }
    }

    fun loadCategoryRecipes(category: Category) {
        val device = this.device ?: return
        // The search covers this single device and single category id, filtered by `recipeType`
        // when it is set.
        this.recipesRepoResult.value = this.recipesRepository.searchRecipes(
            listOf(device),
            listOf(category.id),
            type = this.recipeType,
            refresh = true
        )
        // Set only after a search was issued, which is what enables `handleFavouriteRecipe`.
        selectedDevice = device
    }

    fun refresh() {
        // Does nothing before `loadCategoryRecipes` has stored a result.
        recipesRepoResult.value?.refresh?.invoke()
    }

    fun handleFavouriteRecipe(recipe: Recipe): Job {
        return viewModelScope.launch {
            // A favourite of this device is removed; otherwise the recipe is saved as a favourite
            // of the selected device's type. Nothing happens before a search selected a device.
            val deviceType = selectedDevice?.getAsDeviceType() ?: return@launch
            // Matches by recipe id alone against the device-filtered favourites; if the favourites
            // have not loaded yet, the comparison is false and the recipe is added.
            if (favouriteRecipes.value?.any { it.id == recipe.id } == true) {
                recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
            } else {
                // Missing name or image maps are passed as empty maps, and the favourite is tied
                // only to the selected device's type.
                recipesManager.addToSaved(
                    recipe.id,
                    recipe.name ?: mapOf(),
                    recipe.image ?: mapOf(),
                    setOf(deviceType),
                    SavedRecipeType.FAVOURITE,
                    recipeType
                )
            }
        }
    }

}

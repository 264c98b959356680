package com.ixleto.iot.application.device.recipes.category

import Fd.H_2
import Fd.l0_2
import Id.X_2
import Id.n0_2
import Id.p
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2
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
     * Replaced on every init that has a device, so observers should attach after init.
     */
    var favouriteRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
    /**
     * Starts at null; category observers see null until the lookup in init assigns a value.
     */
    private var _category: X_2<Category?> = p.c<Category?>(null)
    var category: n0_2<Category?> = _category

    private val recipesRepoResult = MutableLiveData<RecipesRepoResult>()
    val recipes = b0_2.o(recipesRepoResult) { result: RecipesRepoResult? ->
        result?.data ?: AbsentLiveData.create()
    }
    val loadingState = b0_2.o(recipesRepoResult) { result: RecipesRepoResult? ->
        result?.loadingState ?: AbsentLiveData.create()
    }

    fun init(device: Device?, recipeType: RecipeType?, query: String?) {
        // A null device leaves every field and favouriteRecipes as they were, and no category
        // lookup starts.
        if (device == null) return
        this.device = device
        this.recipeType = recipeType
        H_2.A(b0_2.j(this), null, null, {
            _category.value = categoriesRepository.getCategory(device, recipeType, query)
        }, 3)
        // Keep favourites without device restrictions or those made for this device
        favouriteRecipes = if (recipeType == null) {
            b0_2.k(appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE)) { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device.getAsDeviceType())
                }
            }
        } else {
            b0_2.k(appDatabase.savedRecipeDao().selectByTypeLive(SavedRecipeType.FAVOURITE, recipeType)) { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device.getAsDeviceType())
                }
            }
        }
    }

    fun loadCategoryRecipes(category: Category) {
        val device = this.device ?: return
        this.recipesRepoResult.value = this.recipesRepository.searchRecipes(
            A.a.K(device),
            A.a.K(category.id),
            recipeType = this.recipeType,
            forceLoad = true
        )
        // Set only after the search is requested, so it holds the device of the latest search and
        // stays null before one.
        selectedDevice = device
    }

    fun refresh() {
        // Does nothing until loadCategoryRecipes has posted a result with a refresh callback.
        recipesRepoResult.value?.refresh?.invoke()
    }

    fun handleFavouriteRecipe(recipe: Recipe): l0_2 {
        return H_2.A(b0_2.j(this), null, null, {
            // A recipe with no saved record is ignored; a favourite is removed, and any other
            // saved type is added to favourites with its stored deviceId and categoryId.
            recipe.getSavedRecipe()?.let {
                if (it.type == SavedRecipeType.FAVOURITE) {
                    recipesManager.removeRecipeFromFavourites(it.deviceId, it.recipeId, it.categoryId)
                } else {
                    recipesManager.addRecipeToFavourites(recipe, it.deviceId, it.categoryId)
                }
            }
        }, 3)
    }

}

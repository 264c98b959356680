/*
 * Exposes, for one device and an optional recipe type, that device's recipe categories with their
 * loading state and the locally saved recipes usable on it. `init` must run first: it stores the
 * device and type, builds the saved-recipes source and calls `loadCategories`. `loadCategories`
 * puts a repository result into `categoriesRepoResult`. `categories` and `loadingState` follow
 * whichever result is current, and `refresh` asks that result to reload.
 */
package com.ixleto.iot.application.device.recipes.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.repo.categories.CategoriesRepoResult
import com.gardaria.core.repo.categories.CategoriesRepository
import com.gardaria.core.utils.AbsentLiveData

class CategoriesViewModel(
    private val appDatabase: AppDatabase,
    private val categoriesRepository: CategoriesRepository,
) : ViewModel() {

    var device: Device? = null
        private set
    var recipeType: RecipeType? = null
        private set

    private val categoriesRepoResult = MutableLiveData<CategoriesRepoResult>()
    /**
     * Because of `switchMap`, observers stop hearing the previous result's data once a new result
     * is set, and a null result or null data falls back to an `AbsentLiveData` source.
     */
    val categories = categoriesRepoResult.switchMap { result: CategoriesRepoResult? ->
        result?.data ?: AbsentLiveData.create()
    }
    val loadingState = categoriesRepoResult.switchMap { result: CategoriesRepoResult? ->
        result?.loadingState ?: AbsentLiveData.create()
    }

    /**
     * Until `init` replaces it, this is an empty `MutableLiveData` that never emits, so observers
     * must subscribe after `init` to see saved recipes.
     */
    var savedRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
        private set

    fun init(device: Device?, recipeType: RecipeType?) {
        this.device = device
        this.recipeType = recipeType
        // Keep recipes without device restrictions or those made for this device
        savedRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectAllLive().map { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device?.getAsDeviceType())
                }
            }
        } else {
            appDatabase.savedRecipeDao().selectAllLive(recipeType).map { recipes: List<SavedRecipe> ->
                recipes.filter { recipe ->
                    recipe.devices.isNullOrEmpty() || recipe.devices!!.contains(device?.getAsDeviceType())
                }
            }
        }
        loadCategories()
    }

    fun loadCategories() {
        // Without a device nothing is requested and `categories` and `loadingState` keep no
        // source.
        val device = this.device ?: return
        this.categoriesRepoResult.value = categoriesRepository.getDeviceCategories(
            device,
            true,
            recipeType
        )
    }

    fun refresh() {
        // Before the first successful `loadCategories` the value is null and this does nothing.
        categoriesRepoResult.value?.refresh?.invoke()
    }

}

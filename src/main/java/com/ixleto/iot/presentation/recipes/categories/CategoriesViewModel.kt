/*
 * Holds the state of a device's recipe categories screen. init stores the device and recipe type,
 * picks the saved-recipe query and requests categories. Each new repository result replaces the
 * source behind categories and loadingState. Nothing loads until init has run with a non-null
 * device.
 */
package com.ixleto.iot.presentation.recipes.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.repo.categories.CategoriesRepoResult
import com.gardaria.core.repo.categories.CategoriesRepository
import com.gardaria.core.utils.AbsentLiveData

class CategoriesViewModel(
    private val appDatabase: AppDatabase,
    private val categoriesRepository: CategoriesRepository
) : ViewModel() {
    var device: Device? = null
        private set
    var recipeType: RecipeType? = null
        private set

    var savedRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
        private set

    private val categoriesRepoResult = MutableLiveData<CategoriesRepoResult>()
    /**
     * switchMap drops the previous result's source whenever a new result is set, so only the
     * latest request feeds the UI.
     */
    val categories = categoriesRepoResult.switchMap { it?.data ?: AbsentLiveData.create() }
    val loadingState = categoriesRepoResult.switchMap { it?.loadingState ?: AbsentLiveData.create() }

    fun init(device: Device?, recipeType: RecipeType?) {
        this.device = device
        this.recipeType = recipeType

        // savedRecipes is replaced here, so anything that read it before init holds the empty
        // placeholder. A null type uses the unfiltered query.
        savedRecipes = if (recipeType == null) {
            appDatabase.savedRecipeDao().selectAllLive()
        } else {
            appDatabase.savedRecipeDao().selectAllLive(recipeType)
        }

        loadCategories()
    }

    fun loadCategories() {
        // With a null device, for example before init, this does nothing.
        device?.let { device ->
            categoriesRepoResult.value = categoriesRepository.getDeviceCategories(device, forceRefresh = true, recipeType = recipeType)
        }
    }

    fun refresh() {
        // This does nothing until loadCategories has stored a result.
        categoriesRepoResult.value?.refresh?.invoke()
    }
}

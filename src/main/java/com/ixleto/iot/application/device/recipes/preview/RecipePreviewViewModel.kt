/*
 * Backs a recipe preview screen. An id passed to load is turned into a repository result, and that
 * result's data and loading state are exposed as LiveData. The init method must be called before
 * anything that reads userDeviceItem, sendCommands or savedRecipes, because it supplies the device
 * flow, the command sender and the saved-recipe list filtered to the device. The first loaded
 * recipe is recorded as viewed. toggleSavedRecipe adds the recipe to, or removes it from, a saved
 * list. startRecipe sends commands for the variation that best fits the device.
 */
package com.ixleto.iot.application.device.recipes.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.Variation
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.repo.recipe.RecipeRepository
import com.gardaria.core.utils.AbsentLiveData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RecipePreviewViewModel(
    private val appDatabase: AppDatabase,
    private val recipeRepository: RecipeRepository,
    private val recipesManager: RecipesManager
) : ViewModel() {

    /**
     * Started eagerly with a null initial value, so readers see null until the first device item
     * arrives; repeated equal items are dropped.
     */
    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    /**
     * Takes the command list, an optional callback and a flag; startRecipe always passes null and
     * true.
     */
    private lateinit var sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit

    var variations: List<Pair<String, Variation>>? = null

    /**
     * Has no value until init replaces it, so observers attached before init stay on the old,
     * empty instance.
     */
    var savedRecipes: LiveData<List<SavedRecipe>> = MutableLiveData()
    val recipeId = MutableLiveData<String?>()

    /**
     * Each new id creates a fresh repository result. A null id maps to null, so recipe and
     * loadingState fall back to absent LiveData.
     */
    private val recipeRepoResult = recipeId.map { id ->
        if (id == null)
            null
        else
            recipeRepository.getRecipeById(id, true)
    }
    val recipe = recipeRepoResult.switchMap { recipeData -> recipeData?.data ?: AbsentLiveData.create() }
    val loadingState = recipeRepoResult.switchMap { recipeData -> recipeData?.loadingState ?: AbsentLiveData.create() }

    init {
        // first() ends the coroutine after the first non-null recipe, so recipes loaded later
        // through load are not marked as viewed.
        viewModelScope.launch {
            // mark the recipe as viewed once it has been loaded
            recipe.asFlow().filterNotNull().first()
            handleViewedRecipe(recipe.value)
        }
    }

    val selectedVariation = MutableLiveData<Pair<String, Variation>?>()

    fun init(
        userDeviceItem: Flow<UserDeviceItem?>,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
    ) {
        this.userDeviceItem = userDeviceItem.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Eagerly, null)
        this.sendCommands = sendCommands
        // The filter reads the device at the moment each table emission is mapped, so a device
        // change only takes effect on the next database emission. Records with null or empty
        // devices match any device.
        this.savedRecipes = appDatabase.savedRecipeDao().selectAllLive().map { records ->
            // keep only records that match the current device
            records.filter {
                (it.devices.isNullOrEmpty() || this.userDeviceItem.value?.device?.getAsDeviceType() in it.devices!!)
            }
        }
    }

    /** Shows the recipe with this id; null shows none. */
    fun load(recipeId: String?) {
        this.recipeId.value = recipeId
    }

    /**
     * Runs startRecipe on the IO dispatcher; the returned Job lets the caller wait for it or
     * cancel it.
     */
    fun handleStartRecipeClick(): Job = viewModelScope.launch(Dispatchers.IO) {
        startRecipe()
    }

    private fun handleViewedRecipe(viewedRecipe: Recipe?) {
        // Without a known device, nothing is recorded.
        val device = userDeviceItem.value?.device ?: return
        val deviceType = device.getAsDeviceType()

        // add recipe to viewed
        viewedRecipe?.let {
            recipesManager.addToSaved(
                it.id,
                it.name ?: mapOf(),
                it.image ?: mapOf(),
                setOf(deviceType),
                SavedRecipeType.VIEWED,
                it.recipeType
            )
        }
    }

    fun refresh() {
        // Does nothing when no id has been loaded.
        recipeRepoResult.value?.refresh?.invoke()
    }

    /**
     * Removes the saved entry if one matches the recipe id, the type and the current device,
     * otherwise adds it. Removal passes only the id and the type, not the device.
     */
    fun toggleSavedRecipe(type: SavedRecipeType) {
        val device = userDeviceItem.value?.device ?: return
        val deviceType = device.getAsDeviceType()
        recipe.value?.let { recipe ->

            // find recipes with correct type and device
            val found = savedRecipes.value
                ?.filter { saved -> saved.id == recipe.id && saved.type == type }
                ?.find { saved -> saved.devices.isNullOrEmpty() || deviceType in saved.devices!! }

            if (found == null) {
                recipesManager.addToSaved(
                    recipe.id,
                    recipe.name ?: mapOf(),
                    recipe.image ?: mapOf(),
                    setOf(deviceType),
                    type,
                    recipe.recipeType
                )
            } else {
                recipesManager.removeFromSaved(
                    recipe.id,
                    type
                )
            }
        }
    }

    suspend fun startRecipe() {
        // Returns without sending if any of these is missing: the device, a fitting variation, or
        // a first-step action on semi-recipe devices.
        val item = userDeviceItem.value ?: return
        val device = item.device
        val variation = selectVariation(recipe.value, device) ?: return
        // Semi-recipe devices get control commands derived from the first step's action. Other
        // devices get the variation key as recipe id, step 0 and this app's id as target.
        val command = if (DeviceUtils.hasSemiRecipes(device)) {
            val firstStepInstruction = variation.second.steps?.firstOrNull()?.instruction
                ?: return
            val stepAction = firstStepInstruction.action
                ?: return
            DeviceUtils.getControlCommands(device, stepAction)
        } else {
            listOf<DeviceCommand>(
                CmdRecipeId.fromString(variation.first),
                CmdRecipeStep(0),
                CmdTargetId.fromUuidString(AppIdManager.getAppId())
            )
        }
        sendCommands.invoke(command, null, true)
    }

    /**
     * Returns null for a missing device, a recipe without variations, or when no variation has a
     * step aimed at this device.
     */
    private fun selectVariation(recipe: Recipe?, device: Device?): Pair<String, Variation>? {
        if (device == null)
            return null
        return if (recipe?.variations.isNullOrEmpty()) null else {
            val variations = recipe!!.variations?.map { Pair(it.key, it.value) }
            val filtered = variations?.filter { variation ->
                val steps =
                    variation.second.steps
                if (steps.isNullOrEmpty())
                    return@filter false
                // a variation fits when one of its steps targets this device
                steps.any { step ->
                    step.instruction?.device.let {
                        // Vendor must match and the step's type, converted to Int, must equal the
                        // device type.
                        it != null && it.vendor == device.vendor && it.type.toInt() == device.type
                    }
                }
            }

            // Orders variations with null portions first, then by ascending portions; for example,
            // portions 4, null and 2 sort as null, 2, 4.
            val sorted = filtered?.sortedWith { left, right ->
                val leftPortions = left.second.tags?.portions
                val rightPortions = right.second.tags?.portions
                if (leftPortions == null)
                    -1
                else
                    if (rightPortions == null)
                        1
                    else
                        if (leftPortions > rightPortions)
                            1
                        else if (leftPortions < rightPortions)
                            -1
                        else
                            0
            }
            if (sorted.isNullOrEmpty())
                null
            else {
                // Starts from the first sorted variation, then the last one flagged defaultField
                // wins. Example: A(2), B(4, default), C(6, default) yields C; with no defaults it
                // yields A.
                var res: Pair<String, Variation> = sorted[0]
                for (v in sorted) {
                    if (v.second.defaultField)
                        res = v
                }
                res
            }
        }
    }
}

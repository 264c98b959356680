/*
 * Previews one recipe: setting recipeId loads it through the repository and exposes its data and
 * loading state as LiveData, and each recipe that emits is recorded as viewed for the current
 * device. init must run before recipeId is set, because userDeviceItem and sendCommands are
 * lateinit and the viewed-recipe collector reads userDeviceItem. Starting a recipe picks a
 * variation matching the device's vendor and type, then builds either control commands from its
 * first step or recipe id, step and target commands, and passes them to the sendCommands callback.
 * Saved-recipe toggling checks the live saved list to decide between adding and removing.
 */
package com.ixleto.iot.presentation.recipes.preview

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.AppExecutors
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.Variation
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.repo.recipe.RecipeRepoResult
import com.gardaria.core.repo.recipe.RecipeRepository
import com.gardaria.core.utils.AbsentLiveData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RecipePreviewViewModel(
    private val appContext: Context,
    private val deviceManager: DeviceManager,
    private val appDatabase: AppDatabase,
    private val appExecutors: AppExecutors,
    private val recipeRepository: RecipeRepository,
    private val recipesManager: RecipesManager,
) : ViewModel() {

    /**
     * Built by init as an eagerly started StateFlow with initial value null, so every action below
     * returns early until a device item arrives.
     */
    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    /**
     * Supplied by init; calling startRecipe before init throws because the property is still
     * unset.
     */
    private lateinit var sendCommands: suspend (List<DeviceCommand>, Device?, Boolean) -> Unit

    var variations: List<Pair<String, Variation>>? = null

    val savedRecipes = appDatabase.savedRecipeDao().selectAllLive()
    val recipeId = MutableLiveData<String?>()
    /**
     * Runs on every id change; a null id gives a null result, which recipe and loadingState turn
     * into absent LiveData.
     */
    private val recipeRepoResult: LiveData<RecipeRepoResult?> = recipeId.map { id ->
        id?.let {
            recipeRepository.getRecipeById(it, true)
        }
    }
    val recipe = recipeRepoResult.switchMap {
        it?.data ?: AbsentLiveData.create()
    }
    val loadingState = recipeRepoResult.switchMap {
        it?.loadingState ?: AbsentLiveData.create()
    }

    val selectedVariation = MutableLiveData<Pair<String, Variation>?>()

    init {
        // Every newly loaded recipe is recorded as viewed
        viewModelScope.launch {
            recipe.asFlow().collectLatest {
                // Uses the default argument, so it reads recipe.value rather than the collected
                // item; if no device is known yet, the recipe is skipped and is not recorded later
                // when the device arrives.
                handleViewedRecipe()
            }
        }
    }

    private fun handleViewedRecipe(recipe: Recipe? = this.recipe.value) {
        val device = userDeviceItem.value?.device ?: return
        val deviceType = device.asDeviceType ?: return
        if (recipe == null) return

        recipesManager.addToSaved(
                recipe.id,
                recipe.name.orEmpty(),
                recipe.image.orEmpty(),
                setOf(deviceType),
                SavedRecipeType.VIEWED,
                recipe.recipeType
        )
    }

    /**
     * Example: matching variations tagged 2.0 and 4.0 portions sort as [2.0, 4.0]; with no default
     * the 2.0 one is returned, and if the 4.0 one is default it is returned instead.
     */
    private fun selectVariation(recipe: Recipe?, device: Device?): Pair<String, Variation>? {
        if (device == null) return null
        if (recipe == null) return null

        val variations = recipe.variations

        if (variations.isNullOrEmpty()) return null

        // Keep variations with a step for this device's vendor and type, sorted by portions;
        // the last default one wins, otherwise the first
        return variations.map { Pair(it.key, it.value) }
                .filter { variation ->
                    variation.second.steps?.any { step ->
                        val instr = step.instruction?.device ?: return@any false

                        (instr["vendor"] as? String) == device.vendor &&
                                (instr["type"] as? Double) == device.type
                    } == true
                }.sortedWith { portion1, portion2 ->
                    val tag1 = portion1.second.tags?.get("portions") as? Double
                    val tag2 = portion2.second.tags?.get("portions") as? Double
                    // A variation without a numeric portions tag sorts ahead of the one it is
                    // compared with.
                    when {
                        tag1 == null -> -1
                        tag2 == null -> 1
                        tag1 > tag2 -> 1
                        tag1 < tag2 -> -1
                        else -> 0
                    }
                }.let {
                    // The loop keeps overwriting r, so the last default variation in sorted order
                    // wins over earlier ones.
                    if (it.isEmpty()) null
                    else {
                        var r = it[0]
                        for (rr in it) {
                            if (rr.second.defaultField) {
                                r = rr
                            }
                        }
                        r
                    }
                }
    }

    private suspend fun startRecipe() {
        val device = userDeviceItem.value?.device ?: return

        val variation = selectVariation(recipe.value, device) ?: return

        val commands: List<DeviceCommand>
        // Only the first step's instruction is used, with its programId and values; if the
        // variation has no steps or that step has no instruction, nothing is sent.
        if (DeviceUtils.hasSemiRecipes(device)) {
            val recipeStep0Instruction = variation.second.steps
                    ?.get(0)
                    ?.instruction
                    ?: return

            val parsedControlCommands = DeviceUtils
                    .getControlCommands(
                            device = device,
                            instruction = DeviceInstruction(
                                    recipeStep0Instruction.programId,
                                    values = recipeStep0Instruction.values
                            )
                    )

            commands = parsedControlCommands
        } else {
            // The recipe is identified by the variation key, started at step 0, and targeted at
            // this app's id.
            commands = listOf(
                    CmdRecipeId.fromString(variation.first),
                    CmdRecipeStep(0),
                    CmdTargetId.fromUuidString(AppIdManager.appId)
            )
        }

        // No device is passed as selectItem, and showMessage is true.
        sendCommands(commands, null, true)
    }

    /**
     * Runs on the Default dispatcher in viewModelScope and returns the launched Job, so the work
     * is cancelled when the view model is cleared.
     */
    fun handleStartRecipeClick() = viewModelScope.launch(Dispatchers.Default) {
        startRecipe()
    }

    fun init(
            userDeviceItem: Flow<UserDeviceItem?>,
            sendCommands: suspend (
                    commands: List<DeviceCommand>,
                    selectItem: Device?,
                    showMessage: Boolean
            ) -> Unit,
    ) {
        // distinctUntilChanged drops repeated equal items; Eagerly starts collecting at once, so
        // value reflects the latest device without any collector.
        this.userDeviceItem = userDeviceItem.distinctUntilChanged().stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                null
        )
        this.sendCommands = sendCommands
    }

    /**
     * Delegates to the current repository result; it does nothing while no recipe id has produced
     * a result.
     */
    fun refresh() {
        recipeRepoResult.value?.refresh?.invoke()
    }

    fun toggleSavedRecipe(type: SavedRecipeType) {
        val device = userDeviceItem.value?.device ?: return
        val deviceType = device.asDeviceType ?: return
        val recipe = this.recipe.value ?: return

        val recipeType = recipe.recipeType

        // An entry matches when id and type match and its device set is null, empty, or contains
        // this device type; e.g. an entry saved for no devices matches any device.
        val curRecipe = savedRecipes.value?.firstOrNull outer@{ item ->
            return@outer item.id == recipe.id && item.type == type &&
                    (item.devices.isNullOrEmpty() || deviceType in item.devices!!)
        }

        // Adds for this device type only when no match exists; removal passes just id and type,
        // not the device.
        if (curRecipe == null) {
            recipesManager.addToSaved(
                    recipe.id,
                    recipe.name.orEmpty(),
                    recipe.image.orEmpty(),
                    setOf(deviceType),
                    type,
                    recipeType
            )
        } else {
            recipesManager.removeFromSaved(
                    recipe.id,
                    type
            )
        }
    }

    /**
     * Adds the recipe once per listed type for the current device type; it never removes, and
     * repeated types are passed on as given.
     */
    fun updateRecipes(recipe: Recipe, types: List<SavedRecipeType>) {
        val device = userDeviceItem.value?.device ?: return
        val deviceType = device.asDeviceType ?: return
        val recipeType = recipe.recipeType

        types.forEach {
            recipesManager.addToSaved(
                    recipe.id,
                    recipe.name.orEmpty(),
                    recipe.image.orEmpty(),
                    setOf(deviceType),
                    it,
                    recipeType
            )
        }
    }
}

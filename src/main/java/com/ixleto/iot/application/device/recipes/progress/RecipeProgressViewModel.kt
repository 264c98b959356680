/*
 * Loads a recipe variation by id and exposes it as LiveData, keeps a favourites list filtered to
 * the current device, and sends command batches that start, stop or clear a recipe step on the
 * device. Setting variationId drives the chain: each id triggers a repository call whose data and
 * loading state feed recipe and loadingState, and recipe in turn feeds variation. init must run
 * before any method that reads the device item or sends commands, because those lateinit fields
 * are only set there. Every command batch goes out through the sendCommands lambda that init
 * receives.
 */
package com.ixleto.iot.application.device.recipes.progress

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.presentation.device.recipes.progress.groupedSteps
import com.gardaria.core.TempValues
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.Variation
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.data.model.multiStepFeatures
import com.gardaria.core.repo.recipe.RecipeRepository
import com.gardaria.core.utils.AbsentLiveData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.transport.core.commands.DeviceCommand
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.collections.ArrayList

@HiltViewModel
class RecipeProgressViewModel @Inject constructor(
    private val appDatabase: AppDatabase,
    private val recipeRepository: RecipeRepository,
    private val recipesManager: RecipesManager,
) : ViewModel() {

    /**
     * Makes init run only once per ViewModel, so later calls keep the first device flow and sender
     * and start no second favourites collector.
     */
    private var isInitialized = false

    /**
     * Set by init, and it throws if read before then. Every caller here passes a null callback and
     * true.
     */
    private lateinit var sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
    /**
     * Holds null until the first device item arrives, so methods that read its value return early
     * before then.
     */
    private lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    lateinit var deviceStateLive: LiveData<DeviceState?>
    /**
     * Fetched with getDeviceStateLive(true). startCooking reads its "Mode" entry.
     */
    lateinit var deviceStateLiveMock: LiveData<DeviceState?>

    val variationId = MutableLiveData<String?>()
    /**
     * Each new id starts a new repository request. A null id maps to null, which turns recipe and
     * loadingState into AbsentLiveData.
     */
    private val recipeRepoResult = variationId.map {
        if (it == null) {
            null
        } else {
            recipeRepository.getRecipeByVariation(it, false)
        }
    }
    val recipe = recipeRepoResult.switchMap {
        it?.data ?: AbsentLiveData.create()
    }

    private val _favouriteRecipes = MutableStateFlow<List<SavedRecipe>>(emptyList())
    val favouriteRecipes = _favouriteRecipes.asStateFlow()

    val loadingState = recipeRepoResult.switchMap {
        it?.loadingState ?: AbsentLiveData.create()
    }

    /**
     * Reads variationId at mapping time and pairs it with that variation. The result is null when
     * the recipe has no entry for the id.
     */
    val variation: LiveData<Pair<String, Variation>?> = recipe.map {
        val vId = variationId.value
        if (it == null || vId == null) {
            return@map null
        }
        val newVariation = it.variations?.get(vId)
        if (newVariation == null) {
            null
        } else {
            Pair(vId, newVariation)
        }
    }

    fun init(
        userDeviceItem: Flow<UserDeviceItem>,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
        deviceViewModel: DeviceViewModel,
    ) {
        if (isInitialized) {
            return
        }
        isInitialized = true
        // Eager sharing starts collecting at once, so synchronous reads of value see the latest
        // item after its first emission.
        this.userDeviceItem = userDeviceItem.filterNotNull().stateIn(viewModelScope, SharingStarted.Eagerly, null)
        this.sendCommands = sendCommands
        deviceStateLive = deviceViewModel.getDeviceStateLive()
        deviceStateLiveMock = deviceViewModel.getDeviceStateLive(true)

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the previous favourites query whenever a new device item
            // arrives, so the list always matches the latest device type.
            userDeviceItem.collectLatest { item ->
                val device = item.device
                // Keep only favourites without a device list or made for this device type
                appDatabase.savedRecipeDao().selectByTypeFlow(SavedRecipeType.FAVOURITE)
                    .map { list ->
                        list.filter {
                            // A favourite with null or empty devices is kept. One whose devices
                            // omit this type is dropped.
                            it.devices.isNullOrEmpty() || it.devices!!.contains(device.getAsDeviceType())
                        }
                    }
                    .collect { _favouriteRecipes.value = it }
            }
        }
    }

    /** The recipe id the device reports (or the app stored for it); null shows none. */
    fun loadRecipe(variationId: String?) {
        // This sets LiveData with setValue, so it must be called on the main thread.
        this.variationId.value = variationId
    }

    /** Drops the recipes postponed for this device's type. */
    fun removePostponedRecipe() = viewModelScope.launch(Dispatchers.IO) {
        val deviceType = userDeviceItem.value?.device?.getAsDeviceType() ?: return@launch
        val dao = appDatabase.savedRecipeDao()
        // A null devices list counts as a match and is deleted. An empty list contains nothing, so
        // it is kept.
        dao.deleteList(dao.selectByType(SavedRecipeType.POSTPONED).filter { it.devices?.contains(deviceType) != false })
    }

    /**
     * Builds and sends the start batch for one grouped step, returning silently if the id, recipe,
     * variation, device item, step or instructions are missing.
     */
    suspend fun startCooking(stepIndex: Int, delayStart: Int) {
        val variationId = this.variationId.value ?: return
        val recipe = this.recipe.value ?: return
        val variation = recipe.variations?.get(variationId) ?: return
        val item = userDeviceItem.value ?: return
        val device = item.device
        val mac = item.userDevice.mac

        val groupedSteps = groupedSteps(variation)
        if (groupedSteps.size <= stepIndex) {
            return
        }
        // first is the step id sent to the device. second holds the steps whose instructions
        // become multi-steps.
        val stepId = groupedSteps[stepIndex].first
        val steps = groupedSteps[stepIndex].second
        val instructions = steps.mapNotNull { it.instruction }
        if (instructions.isEmpty()) {
            return
        }

        val commands = arrayListOf<DeviceCommand>()
        val mode = deviceStateLiveMock.value?.get("Mode") as? ByteArray
        // This check comes before the TempValues writes, so a device already in progress mode gets
        // no commands and no stored state.
        if (DeviceUtils.isProgressMode(device, mode)) {
            return
        }

        // Remember the running recipe and step for this device
        TempValues.getInstance()["variationId-$mac"] = variationId
        // Keys include the MAC, so each device keeps its own running recipe and step.
        TempValues.getInstance()["stepId-$mac"] = stepId

        val action = instructions.firstOrNull()?.action ?: return
        // Only the first instruction decides keep warm, and only an exact value of 1.0 turns it
        // on.
        val isKeepWarm = action.values?.get(DeviceFeature.keep_warm) == 1.0

        val program = action.program ?: return
        val multiSteps = (DeviceUtils.getDefaultDeviceState(device, program)["MultiSteps"] as? List<*>
            ?: arrayListOf<MultiStep>()) as ArrayList<MultiStep>
        // A first default entry with zero total steps means there is no template, so nothing is
        // sent.
        if (multiSteps.isEmpty() || multiSteps[0].totalSteps.toInt() == 0) {
            return
        }
        // The copy is taken before removal so the template survives. Any default entries after the
        // first stay ahead of the new ones.
        val baseStep = multiSteps[0].copy()
        multiSteps.removeAt(0)

        // One multi-step per instruction, built from the default first step
        device.multiStepFeatures.also { features ->
            instructions.forEach { instruction ->
                val values = features.associateWith { instruction.action?.values?.get(it) ?: 0.0 }
                // With 3 instructions the steps are 0, 1 and 2, each with totalSteps 3, and
                // features an instruction lacks get 0.0. indexOf gives equal instructions the same
                // step number.
                multiSteps.add(baseStep.copy(
                    step = instructions.indexOf(instruction).toByte(),
                    totalSteps = instructions.size.toByte(),
                    values = values
                ))
            }
        }

        // Batch order: recipe id, step id, delay, every multi-step, keep warm, and finally the
        // target id.
        commands.add(CmdRecipeId.fromString(variationId))
        commands.add(CmdRecipeStep(stepId))
        commands.add(CmdDelayStart(delayStart))
        multiSteps.forEach { commands.add(CmdMultiStep(it)) }
        commands.add(CmdKeepWarm(isKeepWarm))

        if (commands.isEmpty()) {
            return
        }

        // The target carries this app's id and is added last.
        commands.add(CmdTargetId.fromUuidString(AppIdManager.getAppId()))
        sendCommands(commands, null, true)
    }

    /**
     * Runs startCooking on the IO dispatcher and returns its Job.
     */
    fun handleStartCooking(stepIndex: Int, delayStart: Int) = viewModelScope.launch(Dispatchers.IO) {
        startCooking(stepIndex, delayStart)
    }

    fun handleStopCooking() = viewModelScope.launch(Dispatchers.IO) {
        stopCooking()
    }

    fun handleStopRecipeClick() = viewModelScope.launch(Dispatchers.IO) {
        stopRecipe()
    }

    /**
     * Disables multi-step, clears delay and keep warm, and empties the target. Unlike stopRecipe,
     * it leaves the recipe id, step and TempValues unchanged.
     */
    suspend fun stopCooking() {
        val device = userDeviceItem.value?.device ?: return

        val commands = arrayListOf<DeviceCommand>()
        commands.add(CmdMultiStep.disabled(device))
        commands.add(CmdDelayStart(0))
        commands.add(CmdKeepWarm(false))

        if (commands.isEmpty()) {
            return
        }

        commands.add(CmdTargetId.empty())
        sendCommands(commands, null, true)
    }

    /**
     * Clears the stored recipe and step for this MAC, then sends the stopCooking commands plus an
     * empty recipe id and step 0.
     */
    suspend fun stopRecipe() {
        val item = userDeviceItem.value ?: return
        val device = item.device
        val mac = item.userDevice.mac

        val commands = arrayListOf<DeviceCommand>()
        TempValues.getInstance().remove("variationId-$mac")
        TempValues.getInstance().remove("stepId-$mac")
        commands.add(CmdMultiStep.disabled(device))
        commands.add(CmdDelayStart(0))
        commands.add(CmdKeepWarm(false))
        commands.add(CmdRecipeId())
        commands.add(CmdRecipeStep(0))
        commands.add(CmdTargetId.empty())
        sendCommands(commands, null, true)
    }

    fun refresh() {
        // Does nothing while no request exists, for example when the id is null.
        recipeRepoResult.value?.refresh?.invoke()
    }

    /**
     * Saves the loaded recipe as a favourite for the current device type only. A missing name or
     * image is stored as an empty map.
     */
    fun addToFavourites() {
        val device = userDeviceItem.value?.device ?: return
        val recipe = recipe.value ?: return

        recipesManager.addToSaved(
            recipe.id,
            recipe.name ?: mapOf(),
            recipe.image ?: mapOf(),
            setOf(device.getAsDeviceType()),
            SavedRecipeType.FAVOURITE,
            recipe.recipeType,
        )
    }
}

/*
 * Loads a recipe by variation id and turns it into LiveData for the selected variation, its
 * loading state, the devices its steps need and the user's devices that match them. It also builds
 * command lists that start the variation's steps on the current device as a multi-step program,
 * stop that program, or clear the recipe. Callers must call init() first, because it sets the
 * device flow, command sender and state source that all start, stop and favourite calls read.
 * Start and stop share per-device values in TempValues keyed by the device mac.
 */
package com.ixleto.iot.presentation.recipes.progress

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.AppExecutors
import com.gardaria.core.TempValues
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.repo.recipe.RecipeRepository
import com.gardaria.core.utils.AbsentLiveData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.appidmanager.AppIdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class RecipeProgressViewModel(
    deviceManager: DeviceManager,
    private val appDatabase: AppDatabase,
    appExecutors: AppExecutors,
    private val recipeRepository: RecipeRepository,
    private val recipesManager: RecipesManager
) : ViewModel() {
    companion object {
        /**
         * javaClass here is the companion's class, so enclosingClass gives
         * RecipeProgressViewModel; "TAG" is used only if no enclosing class is found.
         */
        private val TAG = javaClass.enclosingClass?.simpleName ?: "TAG"
    }

    val stopTimer = MutableLiveData<Any>()

    val variationId = MutableLiveData<String>()
    /**
     * Each new variationId asks the repository for a fresh result; a null id maps to null.
     */
    private val recipeRepoResult = variationId.map {
        it?.let {
            recipeRepository.getRecipeByVariation(it, false)
        }
    }
    /**
     * Follows the data LiveData of the latest repository result, and falls back to an absent
     * LiveData while there is no result.
     */
    val recipe = recipeRepoResult.switchMap { it?.data ?: AbsentLiveData.create() }

    var savedRecipes: List<SavedRecipe>? = null

    /**
     * collectLatest cancels a pending lookup when a newer recipe arrives, so savedRecipes holds
     * the saved rows for the latest recipe. It stays null until the first lookup ends and is
     * written from the IO dispatcher.
     */
    init {
        viewModelScope.launch {
            recipe.asFlow().collectLatest {
                it?.also {
                    withContext(Dispatchers.IO) {
                        savedRecipes = appDatabase.savedRecipeDao().selectById(it.id)
                    }
                }
            }
        }
    }

    val loadingState =
        recipeRepoResult.switchMap { it?.loadingState ?: AbsentLiveData.create() }

    /**
     * Reads variationId at the moment the recipe emits and pairs that id with its entry. The value
     * is null if the id, recipe, variations map or entry is missing.
     */
    val variation = recipe.map {
        val id = variationId.value
        if (id != null && it != null) {
            val variations = it.variations
            if (variations != null) {
                variations[id]?.let {
                    Pair(id, it)
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Set only by init(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userDeviceItem: StateFlow<UserDeviceItem?>

    // Distinct (vendor, type) pairs of the devices used by the variation's steps
    private val variationDevices = variation.map { selectedVariation ->
        val vendors = arrayListOf<Pair<String, Int>>()
        // return@steps moves on to the next step, like continue. Steps whose devices are (A,1),
        // (A,1) and (B,2) yield [(A,1), (B,2)]. The casts throw if vendor is not a String or type
        // is not a Double, and type is truncated by toInt.
        selectedVariation?.second?.steps?.forEach steps@{
            val instruction = it.instruction
            instruction?.device?.let {
                val newPair = Pair(
                    it["vendor"] as String,
                    (it["type"] as Double).toInt()
                )
                if (vendors.isNotEmpty()) {
                    vendors.forEach { device ->

                        if (device.first == newPair.first &&
                            device.second == newPair.second
                        ) {
                            return@steps
                        }
                    }
                }
                vendors.add(newPair)
            } ?: return@steps
        }
        vendors
    }

    /**
     * An empty pair list gives an absent LiveData. Otherwise it keeps the user devices whose
     * vendor and type match any pair, and drops items with no device info.
     */
    val matchingUserDeviceItems = variationDevices.switchMap {
        if (it.isEmpty()) {
            AbsentLiveData.create()
        } else {
            deviceManager.userDeviceItemsLive.map { items ->
                items.values.filter { item ->
                    item.device?.let { device ->
                        it.any { vendorType ->
                            (vendorType.first == device.vendor
                                && vendorType.second == device.type)
                        }
                    } ?: false
                }
            }
        }
    }

    lateinit var getDeviceStateLive: (ignoreCache: Boolean) -> LiveData<DeviceState?>

    /**
     * Returns without sending anything if the variation, recipe, device, step group or
     * instructions are missing.
     */
    private suspend fun startCooking(mode: Int, index: Int) {
        val recipeId = variationId.value ?: return
        val recipe = recipe.value ?: return
        val variations = recipe.variations ?: return
        val variation = variations[recipeId] ?: return
        val userDeviceItem = userDeviceItem.value ?: return
        val deviceVersion = userDeviceItem.device ?: return
        val mac = userDeviceItem.userDevice.mac
        val groupedSteps = groupedSteps(variation)
        // mode indexes the grouped steps, so with 2 groups only modes 0 and 1 proceed. The group's
        // first value becomes the step number stored and sent below.
        if (groupedSteps.size <= mode)
            return
        val numberStep = groupedSteps[mode].first.toInt()
        val steps =
            groupedSteps[mode].second.mapNotNull { it.instruction }
        if (steps.isEmpty())
            return

        val commands = arrayListOf<Any>()
        // Takes the current value of a non-cached state LiveData. A null state or a missing "Mode"
        // passes null to the progress check.
        val deviceState = getDeviceStateLive(true).value
        // Nothing is sent while the device already reports a program in progress.
        if (DeviceUtils.isProgressMode(
                deviceVersion,
                deviceState?.get("Mode") as? ByteArray
            )
        )
            return
        // Remembers the running variation and step for this device. Only stopRecipe removes them;
        // stopCooking leaves them.
        TempValues.instance.put("variationId-$mac", recipeId)
        TempValues.instance.put("stepId-$mac", numberStep)

        val safeIndex = 0
        // Keep-warm is decided by the first instruction alone and holds only when its value equals
        // 1.0.
        val withKeepWarm = steps[safeIndex].values?.get(DeviceFeature.keep_warm) == 1.0


        // The default MultiSteps list for the first instruction's program is the template. A
        // missing or non-list value becomes an empty list, and an empty programId aborts.
        val step = if (steps[safeIndex].programId.isNotEmpty()) {
            DeviceUtils.getDefaultDeviceState(
                deviceVersion,
                steps[safeIndex].programId
            )["MultiSteps"] as? ArrayList<MultiStep>
                ?: arrayListOf()
        } else {
            return
        }
        if(step.isEmpty()||step[safeIndex].totalSteps == 0.toByte())
            return

        // The default first step is replaced by one copy of it per instruction
        val multiStep = step[safeIndex].copy()
        step.removeAt(safeIndex)
        steps.forEach {
            step.add(
                multiStep.copy(
                    currentStep = steps.indexOf(it).toByte(),
                    totalSteps = steps.size.toByte(),
                    values = mapOf(
                        DeviceFeature.timer to (it.values?.get(DeviceFeature.timer) ?: 0.0),
                        DeviceFeature.temperature to (it.values?.get(DeviceFeature.temperature)
                            ?: 0.0)
                    )
                )
            )
        }

        // Commands go out in this order: recipe id, step number, zero delay, each multi-step,
        // keep-warm, then this app's target id. They are sent with no callback and the flag set to
        // true.
        commands.add(CmdRecipeId.fromString(recipeId))
        commands.add(CmdRecipeStep(numberStep))
        commands.add(CmdDelayStart(0))
        step.forEach {
            commands.add(CmdMultiStep(it))
        }
        commands.add(CmdKeepWarm(withKeepWarm))
        if (commands.isEmpty())
            return
        commands.add(CmdTargetId.fromUuidString(AppIdManager.getAppId()))
        sendCommands.invoke(
            commands,
            null,
            true
        )
    }

    /**
     * Disables the program, zeroes the delay and turns off keep-warm, but leaves the recipe id,
     * step and TempValues entries in place. The target id is cleared.
     */
    private suspend fun stopCooking() {
        val deviceVersion = userDeviceItem.value?.device ?: return
        val commands =
            arrayListOf<Any>(
                CmdMultiStep.disabled(deviceVersion),
                CmdDelayStart(0),
                CmdKeepWarm(false)
            )
        if (commands.isEmpty())
            return
        commands.add(CmdTargetId.empty())
        sendCommands.invoke(commands, null, true)
    }

    /**
     * Sends the same stop commands and also clears the recipe id, resets the step to 0 and drops
     * the TempValues entries for this mac.
     */
    private suspend fun stopRecipe() {
        val userDeviceItem = userDeviceItem.value ?: return
        val deviceVersion = userDeviceItem.device ?: return
        val mac = userDeviceItem.userDevice.mac
        val commands = arrayListOf<Any>(
            CmdMultiStep.disabled(
                deviceVersion
            ), CmdDelayStart(0), CmdKeepWarm(false),CmdRecipeId(), CmdRecipeStep(0)
        )
        TempValues.instance.remove("variationId-$mac")
        TempValues.instance.remove("stepId-$mac")
        commands.add(CmdTargetId.empty())
        sendCommands.invoke(commands, null, true)
    }

    /**
     * Does nothing when no repository result exists yet.
     */
    fun refresh() {
        recipeRepoResult.value?.refresh?.invoke()
    }

    private lateinit var sendCommands: suspend (List<Any?>, ((Boolean) -> Unit)?, Boolean) -> Unit

    /**
     * stateIn with Eagerly starts collecting at once and keeps the latest distinct device,
     * starting from null. Calls made before the first emission therefore return early.
     */
    fun init(
        userDeviceItem: Flow<UserDeviceItem?>,
        sendCommands: suspend (List<Any?>, ((Boolean) -> Unit)?, Boolean) -> Unit,
        getDeviceStateLive: (ignoreCache: Boolean) -> LiveData<DeviceState?>
    ) {
        this.userDeviceItem = userDeviceItem.distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        this.sendCommands = sendCommands
        this.getDeviceStateLive = getDeviceStateLive
    }

    /**
     * Runs on the IO dispatcher inside viewModelScope, so the returned Job can be awaited or
     * cancelled and is cancelled when the ViewModel is cleared.
     */
    fun handleStartCooking(mode: Int, index: Int): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            startCooking(mode, index)
        }
    }

    fun handleStopCooking(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            stopCooking()
        }
    }

    fun handleStopRecipeClick(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            stopRecipe()
        }
    }

    /**
     * Runs on the caller's thread. A missing name or image becomes an empty map, and the saved
     * entry lists only the current device's type.
     */
    fun addToFavourites() {
        val userDeviceItem = userDeviceItem.value ?: return
        val device = userDeviceItem.device ?: return
        val recipe = recipe.value ?: return
        recipesManager.addToSaved(
            recipeId = recipe.id,
            name = recipe.name ?: mapOf(),
            image = recipe.image ?: mapOf(),
            devices = listOf(device.getAsDeviceType()),
            recipeType = recipe.recipeType,
            savedType = SavedRecipeType.FAVOURITE
        )
    }

    /**
     * Neither flag is read or written inside this class.
     */
    var isDialogShown = false
    var isRecipeInitialized = false

    /**
     * Removes the current recipe's POSTPONED saved entry on the IO dispatcher and does nothing if
     * no recipe is loaded.
     */
    fun removePostponedRecipe() = viewModelScope.launch {
        recipe.value?.run {
            withContext(Dispatchers.IO) {
                recipesManager.removeFromSaved(id, SavedRecipeType.POSTPONED)
            }
        }
    }

}

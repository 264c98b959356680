/*
 * Runs one of thirty small coroutine bodies, chosen by caseIndex, each acting on an owner object
 * and a payload captured at construction. A caller invokes an instance as a two-argument function:
 * invoke builds a fresh instance bound to the continuation passed as the second argument, mostly
 * through create, which casts owner and payload to the types the chosen case expects, and then
 * runs invokeSuspend once with Unit. invokeSuspend first rethrows any failure carried by its
 * result argument, then performs the chosen case and returns either a case-specific value or Unit.
 * Cases 9, 19, 20, 24 and 25 take their owner from the first invoke argument instead of from the
 * constructor. No body suspends, so each call runs to completion in place.
 */
package app.coroutines3

import app.work.MultiActionLambda
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.profile.devicetest.DeviceTestItem
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel
import com.ixleto.iot.application.profile.news.NewsCallback
import com.ixleto.iot.application.profile.news.NewsViewModel
import com.ixleto.iot.domain.appwidget.AppWidgetData
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.settings.deviceSettingsScreenLambda10
import com.ixleto.iot.presentation.device.settings.notifications.deviceNotificationsScreenLambda2
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.GotUpdateInfo
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.CommunityTestConfig
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.infrastructure.devices.dto.DeviceDto
import com.gardaria.core.notification.isNotificationPermissionGranted
import com.gardaria.core.presentation.map.mapScreenLambda43
import com.gardaria.core.repo.firmwares.FirmwaresDataSource
import com.gardaria.core.repo.slides.DemoSlidesDataSource
import com.gardaria.core.repo.slides.DemoSlidesNetworkCallback
import com.gardaria.core.repo.slides.DemoSlidesRepoResult
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.utils.getPreloadedDevice
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.firmware.core.FirmwareConnectionUpdater
import com.gardaria.transport.firmware.core.FirmwareStatus
import com.gardaria.transport.firmware.core.FirmwareUrlUpdater
import composestate.AccessControlState
import composestate.ComposeState
import coroutinecore.CoroutineScope
import coroutinecore.Coroutines
import coroutinecore.Job
import remotecalls.RemoteCallUtils
import results.ResultUtils
import app.text.semantics.SelectionStateHolder
import sources.ActionSource
import suspendlambdas.SuspendLambda
import kotlin.coroutines.Continuation
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Coroutine body shared by many call sites; [caseIndex] selects which body runs.
 */
class CoroutineAction(var owner: Any?, val payload: Any?, completion: Continuation<Any?>?, val caseIndex: Int) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Leaves owner null; create and invoke use it for the cases whose owner is assigned afterwards
     * from the first invoke argument.
     */
    constructor(payload: Any?, completion: Continuation<Any?>?, caseIndex: Int) : this(null, payload, completion, caseIndex)

    /**
     * Copies owner and payload into a new instance tied to the given completion, so each run gets
     * its own state. A wrong runtime type for the chosen case fails here with ClassCastException.
     * Any caseIndex above 28, or below 0, ends in the else branch and yields an instance with
     * index 29.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        0 -> CoroutineAction(owner as SavedRecipesViewModel, payload as SavedRecipe, completion as Continuation<Any?>, 0)
        1 -> CoroutineAction(owner as SearchRecipesViewModel, payload as Recipe, completion as Continuation<Any?>, 1)
        2 -> CoroutineAction(owner as DeviceViewModel, payload as AccessControlState<*>, completion as Continuation<Any?>, 2)
        3 -> CoroutineAction(owner as Context, payload as AccessControlState<*>, completion as Continuation<Any?>, 3)
        4 -> CoroutineAction(owner as AddUserPresetViewModel, payload as UserDevice, completion as Continuation<Any?>, 4)
        5 -> CoroutineAction(owner as HomeViewModel, payload as UserDevice, completion as Continuation<Any?>, 5)
        6 -> CoroutineAction(owner as DemoSlidesRepoResult, payload as MainViewModel, completion as Continuation<Any?>, 6)
        7 -> CoroutineAction(owner as FileOutputStream, payload as FileInputStream, completion as Continuation<Any?>, 7)
        8 -> CoroutineAction(owner as MapViewModel, payload as ComposeState<*>, completion as Continuation<Any?>, 8)
        // For this case the first argument, not the stored owner, becomes the owner of the new
        // instance; cases 19, 20, 24 and 25 below do the same.
        9 -> CoroutineAction(payload as SelectionStateHolder, completion as Continuation<Any?>, 9).also { it.owner = value }
        10 -> CoroutineAction(owner as AccessControlState<*>, payload as MainViewModel, completion as Continuation<Any?>, 10)
        11 -> CoroutineAction(owner as DeviceTestViewModel, payload as Function1<*, *>, completion as Continuation<Any?>, 11)
        12 -> CoroutineAction(owner as DeviceTestViewModel, payload as DeviceTestItem, completion as Continuation<Any?>, 12)
        13 -> CoroutineAction(owner as AccessControlState<*>, payload, completion as Continuation<Any?>, 13)
        14 -> CoroutineAction(owner as MainViewModel, payload as UserDeviceManager, completion as Continuation<Any?>, 14)
        15 -> CoroutineAction(owner as FirmwareConnectionUpdater, payload as DeviceConnection, completion as Continuation<Any?>, 15)
        16 -> CoroutineAction(owner as FirmwareUrlUpdater, payload as DeviceConnection, completion as Continuation<Any?>, 16)
        17 -> CoroutineAction(owner as FirmwaresDataSource, payload as DeviceType, completion as Continuation<Any?>, 17)
        18 -> CoroutineAction(owner as NewsViewModel, payload as Long, completion as Continuation<Any?>, 18)
        19 -> CoroutineAction(payload as ActionSource, completion as Continuation<Any?>, 19).also { it.owner = value }
        20 -> CoroutineAction(payload as AppWidgetData, completion as Continuation<Any?>, 20).also { it.owner = value }
        21 -> CoroutineAction(owner as AccessControlState<*>, payload as ComposeState<*>, completion as Continuation<Any?>, 21)
        22 -> CoroutineAction(owner as AccessControlState<*>, payload as AccessControlState<*>, completion as Continuation<Any?>, 22)
        23 -> CoroutineAction(owner as DemoSlidesDataSource, payload as DemoSlidesNetworkCallback, completion as Continuation<Any?>, 23)
        24 -> CoroutineAction(payload as MainActivity, completion as Continuation<Any?>, 24).also { it.owner = value }
        25 -> CoroutineAction(payload as MainViewModel, completion as Continuation<Any?>, 25).also { it.owner = value }
        26 -> CoroutineAction(owner as Bitmap, payload as ByteArrayOutputStream, completion as Continuation<Any?>, 26)
        27 -> CoroutineAction(owner as File, payload as Bitmap, completion as Continuation<Any?>, 27)
        28 -> CoroutineAction(owner as Context, payload as DeviceDto, completion as Continuation<Any?>, 28)
        else -> CoroutineAction(owner as Context, payload as ShortDevice, completion as Continuation<Any?>, 29)
    }

    /**
     * p2 must be a Continuation. Cases 8, 13, 17, 23 and 25 build the instance directly with the
     * same casts create would apply; case 25 also casts p1 to Map, so a non-map first argument
     * fails before the body runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        1 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        2 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        3 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        4 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        5 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        6 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        7 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        8 -> CoroutineAction(owner as MapViewModel, payload as ComposeState<*>, p2 as Continuation<Any?>, 8).invokeSuspend(Unit)
        9 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        10 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        11 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        12 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        13 -> CoroutineAction(owner as AccessControlState<*>, payload, p2 as Continuation<Any?>, 13).invokeSuspend(Unit)
        14 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        15 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        16 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        17 -> CoroutineAction(owner as FirmwaresDataSource, payload as DeviceType, p2 as Continuation<Any?>, 17).invokeSuspend(Unit)
        18 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        19 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        20 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        21 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        22 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        23 -> CoroutineAction(owner as DemoSlidesDataSource, payload as DemoSlidesNetworkCallback, p2 as Continuation<Any?>, 23).invokeSuspend(Unit)
        24 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        25 -> CoroutineAction(payload as MainViewModel, p2 as Continuation<Any?>, 25).apply { owner = p1 as Map<*, *> }.invokeSuspend(Unit)
        26 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        27 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        28 -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
        else -> (create(p1, p2 as Continuation<*>) as CoroutineAction).invokeSuspend(Unit)
    }

    /**
     * input is an alias of payload. flag is used only by case 0, where it turns to 1 once a
     * matching favourite is found.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val input = payload
        var flag = -1
        when (caseIndex) {
            0 -> {
                // Every case starts with throwOnFailure, so a failed result is rethrown before
                // that case causes any side effect.
                ResultUtils.throwOnFailure(result)
                val model = owner as SavedRecipesViewModel
                val recipe = input as SavedRecipe
                // Toggles a favourite: when a matching saved entry exists it is removed, and
                // otherwise the recipe is added.
                val favorites = model.favoriteRecipes.value
                flag = 0
                val saved = if (favorites == null) null else {
                    var index = 0
                    var candidate: Any? = null
                    while (index < favorites.size) {
                        candidate = favorites[index]
                        val favorite = candidate as SavedRecipe
                        // A favourite matches on equal id when its device list is null or empty,
                        // or equals the recipe's list. For example, a favourite with id 7 and no
                        // devices matches recipe 7 with any devices, while a favourite with id 7
                        // and devices [A] does not match recipe 7 with devices [B].
                        if (favorite.id == recipe.id && (favorite.devices.isNullOrEmpty() || favorite.devices == recipe.devices)) {
                            flag = 1
                            break
                        }
                        ++index
                    }
                    // A null favourites list, an empty one, or a scan without a match yields null,
                    // so the recipe is added.
                    if (flag != 1 || candidate == null) null else candidate as SavedRecipe?
                }
                if (saved == null) {
                    model.recipesManager.addToSaved(recipe.id, recipe.name, recipe.image, recipe.devices, SavedRecipeType.FAVOURITE, model.recipeType)
                } else {
                    model.recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
                }
            }
            1 -> {
                // Does nothing unless the model has a device whose type can be derived. The
                // favourite lookup here matches on id alone, unlike case 0.
                ResultUtils.throwOnFailure(result)
                val model = owner as SearchRecipesViewModel
                val recipe = input as Recipe
                val device = model.device
                if (device != null) {
                    val deviceType = device.asDeviceType
                    if (deviceType != null) {
                        val favorites = model.favoriteRecipes.value
                        val saved = if (favorites == null) null else {
                            var foundIndex = -1
                            var index = 0
                            while (index < favorites.size) {
                                if ((favorites[index]).id == recipe.id) {
                                    foundIndex = index
                                    break
                                }
                                ++index
                            }
                            if (foundIndex == -1) null else favorites[foundIndex]
                        }
                        if (saved == null) {
                            // A missing name or image is replaced by an empty map, and the saved
                            // device list holds only the current device's type.
                            model.recipesManager.addToSaved(recipe.id, recipe.name ?: emptyMap(), recipe.image ?: emptyMap(), RemoteCallUtils.listOf(deviceType), SavedRecipeType.FAVOURITE, model.recipeType)
                        } else {
                            model.recipesManager.removeFromSaved(recipe.id, SavedRecipeType.FAVOURITE)
                        }
                    }
                }
            }
            2 -> {
                ResultUtils.throwOnFailure(result)
                // Hands the state and the result of checkHaveFirmwareUpdates to the
                // settings-screen function, which decides what to store.
                deviceSettingsScreenLambda10(input as AccessControlState<GotUpdateInfo?>, (owner as DeviceViewModel).checkHaveFirmwareUpdates())
            }
            3 -> {
                ResultUtils.throwOnFailure(result)
                // Passes the current notification permission result for the owner context,
                // together with the state, to the notifications-screen function.
                deviceNotificationsScreenLambda2(input as AccessControlState<Boolean>, isNotificationPermissionGranted(owner as Context))
            }
            4 -> {
                // Saves the payload device through the user device manager reached from the preset
                // model.
                ResultUtils.throwOnFailure(result)
                (owner as AddUserPresetViewModel).deviceManager.userDeviceManager.saveDevice(input as UserDevice)
            }
            5 -> {
                // Removes the payload device through the home model's manager.
                ResultUtils.throwOnFailure(result)
                (owner as HomeViewModel).userDeviceManager.removeDevice(input as UserDevice)
            }
            6 -> {
                ResultUtils.throwOnFailure(result)
                val slidesResult = owner as DemoSlidesRepoResult
                val model = input as MainViewModel
                val slides = slidesResult.slides.value
                val hasSlides = if (slides != null && !slides.isEmpty()) true else false
                // Refreshes only when there are no slides (null or empty) and no load is running.
                // For example, slides null and status null leads to a refresh, while an empty list
                // with status RUNNING does not, which avoids starting a second load.
                if (!hasSlides && slidesResult.loadingState.value?.status != Status.RUNNING) {
                    model.refreshDemoSlides()
                }
            }
            7 -> {
                // Closes both streams, the output first after a flush; nothing is returned.
                ResultUtils.throwOnFailure(result)
                val output = owner as FileOutputStream
                output.flush()
                output.close()
                (input as FileInputStream).close()
            }
            8 -> {
                ResultUtils.throwOnFailure(result)
                val model = owner as MapViewModel
                val configState = input as ComposeState<MapConfig?>
                val config = mapScreenLambda43(configState)
                // Reloads the laser map without a loading indicator only when a config exists,
                // dynamicRooms is false and emptyPreview is not true. The config is read from the
                // state twice, once for each check.
                if (config != null && !config.dynamicRooms && mapScreenLambda43(configState)?.emptyPreview != true) {
                    model.loadCurrentLaserMap(showLoading = false)
                }
            }
            9 -> {
                ResultUtils.throwOnFailure(result)
                // Swaps the request held in pendingRequest. The previous job is taken out, leaving
                // the slot null, and passed into the newly launched job.
                val scope = owner as CoroutineScope
                val holder = input as SelectionStateHolder
                val previous = holder.pendingRequest.getAndSet(null) as Job?
                val reference = holder.pendingRequest
                val job = Coroutines.launch(scope, null, null, MultiActionLambda(previous, holder, null, 8), 3)
                // Store the new job only if no other request was stored meanwhile.
                var stored = false
                // Exits after at most one compare-and-set success. It returns true when the new
                // job was stored into the empty slot, and false when another request already
                // filled the slot. It retries only when the CAS failed but the slot reads null
                // again.
                while (true) {
                    if (reference.compareAndSet(null, job)) {
                        stored = true
                    } else if (reference.get() == null) {
                        continue
                    }
                    return stored
                }
            }
            10 -> {
                ResultUtils.throwOnFailure(result)
                val authState = owner as AccessControlState<*>
                val model = input as MainViewModel
                // Demo mode ends as soon as the auth state is authenticated, so demo mode is not
                // kept after sign-in.
                if (authState.value is AuthState.Authenticated && model.isDemoMode) {
                    model.stopDemoMode()
                }
            }
            11 -> {
                ResultUtils.throwOnFailure(result)
                val model = owner as DeviceTestViewModel
                val onProgress = input as (Any?) -> Unit
                // The job returned by startTestInternal is kept in testingJob, so the model holds
                // the running test and can reach it later.
                val job = model.startTestInternal(onProgress)
                model.testingJob = job
            }
            12 -> {
                ResultUtils.throwOnFailure(result)
                val model = owner as DeviceTestViewModel
                val item = input as DeviceTestItem
                // Returns whatever startConditionTimeout yields for the item's timeout, instead of
                // Unit.
                return model.startConditionTimeout(item.timeout)
            }
            13 -> {
                ResultUtils.throwOnFailure(result)
                val state = owner as AccessControlState<Any?>
                // Writes only when the value differs by equals, which skips redundant writes of an
                // equal value.
                if (state.value != input) {
                    state.value = input
                }
            }
            14 -> {
                ResultUtils.throwOnFailure(result)
                val model = owner as MainViewModel
                val manager = input as UserDeviceManager
                // Starts demo mode again when the model is flagged as in demo mode but no demo
                // devices exist.
                if (model.isDemoMode && manager.demoDevicesActual.isEmpty()) {
                    model.startDemoMode()
                }
            }
            15 -> {
                ResultUtils.throwOnFailure(result)
                val updater = owner as FirmwareConnectionUpdater
                val connection = input as DeviceConnection
                // A canceled updater ignores the device-ready event. Otherwise the MAC is logged
                // as hex, CONNECTING leads to updateConnection and RECONNECTING leads to
                // sendContinue, and any other status is ignored.
                if (!updater.isCanceled()) {
                    val macAddress = connection.device.macAddress
                    Log.d(FirmwareConnectionUpdater.TAG, "onDeviceReady: " + macAddress.asHex)
                    when (updater.firmwareStateActual.status) {
                        FirmwareStatus.CONNECTING -> updater.updateConnection()
                        FirmwareStatus.RECONNECTING -> updater.sendContinue()
                        else -> {
                        }
                    }
                }
            }
            16 -> {
                ResultUtils.throwOnFailure(result)
                val updater = owner as FirmwareUrlUpdater
                val connection = input as DeviceConnection
                // Same gate as case 15, but both CONNECTING and RECONNECTING call
                // updateConnection, since the URL updater has no separate continue step here.
                if (!updater.isCanceled()) {
                    val macAddress = connection.device.macAddress
                    Log.d(FirmwareUrlUpdater.TAG, "onDeviceReady: " + macAddress.asHex)
                    when (updater.firmwareStateActual.status) {
                        FirmwareStatus.CONNECTING -> updater.updateConnection()
                        FirmwareStatus.RECONNECTING -> updater.updateConnection()
                        else -> {
                        }
                    }
                }
            }
            17 -> {
                ResultUtils.throwOnFailure(result)
                val dataSource = owner as FirmwaresDataSource
                val deviceType = input as DeviceType
                // Loads the latest firmware version for the given device type; nothing is
                // returned.
                dataSource.loadLatestFirmwareVersionForDevice(deviceType)
            }
            18 -> {
                ResultUtils.throwOnFailure(result)
                val model = owner as NewsViewModel
                val lastId = input as Long
                // Requests news after lastId, and the NewsCallback bound to the model handles the
                // response.
                model.apiService.getNews(lastId, NewsCallback(model))
            }
            19 -> {
                ResultUtils.throwOnFailure(result)
                val scope = owner as CoroutineScope
                throw NullPointerException()
            }
            20 -> {
                ResultUtils.throwOnFailure(result)
                val state = owner as AppWidgetState
                val data = input as AppWidgetData
                // Returns a copy of the widget state with only data replaced; the owner state
                // object is not changed.
                return state.copy(data = data)
            }
            21 -> {
                ResultUtils.throwOnFailure(result)
                val betaState = owner as AccessControlState<Any?>
                val deviceState = input as ComposeState<*>?
                betaState.value = (deviceState?.value as UserDeviceItem?)?.userDevice?.firmwareChannel == "beta"
            }
            22 -> {
                ResultUtils.throwOnFailure(result)
                val agreementState = owner as AccessControlState<Any?>
                // Any null step in the chain hands null to getLocalized; whatever it returns is
                // stored as the agreement.
                val agreement = LocaleUtils.getLocalized(((input as AccessControlState<*>).value as CommunityTestConfig?)?.firmware?.agreement)
                agreementState.value = agreement
            }
            23 -> {
                ResultUtils.throwOnFailure(result)
                val dataSource = owner as DemoSlidesDataSource
                val callback = input as DemoSlidesNetworkCallback
                // Starts the demo slides load; results arrive through the passed callback, not
                // through the return value.
                dataSource.apiService.loadDemoSlides(callback)
            }
            24 -> {
                ResultUtils.throwOnFailure(result)
                val authState = owner as AuthState
                val activity = input as MainActivity
                // Syncs devices only for an authenticated state; other auth states leave the
                // devices untouched.
                if (authState is AuthState.Authenticated) {
                    activity.userDeviceManager.syncDevices()
                }
            }
            25 -> {
                ResultUtils.throwOnFailure(result)
                val slides = owner as Map<DeviceType?, Device?>
                val model = payload as MainViewModel
                // Enters demo mode and generates demo devices from a snapshot list of the current
                // devices only when the map is non-empty and no demo devices exist yet. Once
                // devices exist, repeat calls do nothing.
                if (slides.isNotEmpty() && model.userDeviceManager.demoDevicesActual.isEmpty()) {
                    model.isDemoMode = true
                    val devices = model.deviceManager.devices.value.values.toList()
                    model.userDeviceManager.generateDemoDevices(devices, true)
                }
            }
            26 -> {
                ResultUtils.throwOnFailure(result)
                val bitmap = owner as Bitmap
                val stream = input as ByteArrayOutputStream
                // Writes the bitmap as PNG into the stream, then recycles it, so the caller must
                // not use the bitmap afterwards. The bytes are returned.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                bitmap.recycle()
                return stream.toByteArray()
            }
            27 -> {
                ResultUtils.throwOnFailure(result)
                val directory = owner as File
                val bitmap = input as Bitmap
                try {
                    Log.e("saveBitmap", "launch")
                    // Creates the directory when it is missing and logs the mkdirs result.
                    if (!directory.exists()) {
                        try {
                            Log.e("mkdirs", directory.mkdirs().toString())
                        } catch (e: IOException) {
                            Log.e("saveBitmap", "create new dir e: $e")
                        }
                    }
                    // The file name is SCREEN-, then the current time in milliseconds, then .png,
                    // so each call normally writes a new file.
                    val imageFile = File(directory, "SCREEN-${System.currentTimeMillis()}.png")
                    if (!imageFile.exists()) {
                        try {
                            imageFile.createNewFile()
                        } catch (e: IOException) {
                            var message = "create new file e: $e"
                            Log.e("saveBitmap", message)
                        }
                    }
                    // Writes the bitmap as PNG into the file, then flushes and closes the stream.
                    val stream = FileOutputStream(imageFile)
                    Log.e("saveBitmap", "fos")
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                    stream.close()
                    return Unit
                } catch (e: FileNotFoundException) {
                    Log.e("saveBitmap", e.toString())
                    e.printStackTrace()
                } catch (e: IOException) {
                    Log.e("saveBitmap", e.toString())
                    e.printStackTrace()
                }
            }
            28 -> {
                ResultUtils.throwOnFailure(result)
                val context = owner as Context
                val dto = input as DeviceDto
                // Returns the preloaded device looked up by the DTO's id with the owner context.
                return getPreloadedDevice(context, dto.id)
            }
            else -> {
                ResultUtils.throwOnFailure(result)
                // Covers index 29 and any index create routes here; it returns the preloaded
                // device for the short device's id.
                val context = owner as Context
                val shortDevice = input as ShortDevice
                return getPreloadedDevice(context, shortDevice.id)
            }
        }
        // Cases without their own return end here with Unit.
        return Unit
    }
}

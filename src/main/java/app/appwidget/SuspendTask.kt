/*
 * Runs one suspended step chosen by the integer stateIndex, casting the untyped mainArg, dataArg
 * and extraArg to the types that step expects. The steps call into widget theming, configurator
 * screens, stored preferences, device and recipe storage, analytics, map and chart state, drag and
 * drop, and zip reading. The caller sets the meaning of the three arguments by the index it picks
 * at construction, so an argument of the wrong type for that index fails with a ClassCastException
 * inside run. The result parameter is never read. Most branches return Unit; some return a value,
 * such as a Boolean, a launched Job, a widget state, a cache lookup or text read from a file.
 */
package app.appwidget

import E.m
import K0.v_2
import P2.P_2
import P2.V_2
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.chat.background.ScreenStateCoroutine
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.`ChatViewModel$sendFeedback$1$1$1`
import com.ixleto.iot.domain.appwidget.AppWidgetData
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.appwidget.style.GlanceThemeKt
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.dataStore.entities.MapDataStoreEntity
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.domain.support.models.SyncleoFeedback
import com.gardaria.core.domain.uitest.ExtKt
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import com.gardaria.core.ext.PressGestureScopeImpl
import com.gardaria.core.infrastructure.core.ApiCacheKt
import com.gardaria.core.presentation.map.MapScreenKt
import com.gardaria.core.presentation.widgets.DragAndDropKt
import com.gardaria.core.presentation.widgets.DragTargetInfo
import com.gardaria.core.repo.categories.CategoriesDataSource
import com.gardaria.core.repo.categories.`CategoriesDataSource$loadData$cacheCallback$1`
import com.gardaria.core.utils.SerializersKt
import com.gardaria.core.utils.string
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.transport.core.models.AccessPoint
import e1.w
import java.io.BufferedInputStream
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import m0.h0_2
import okhttp3.CacheControl
import p3.n_2
import app.compose.theme.G3_2
import app.compose.theme.c3_2
import z0.Q0_2
import z0.c0_2

/**
 * Runs one suspended step selected by [stateIndex].
 */
class SuspendTask(
    @JvmField val stateIndex: Int,
    @JvmField val mainArg: Any?,
    @JvmField val dataArg: Any?,
    @JvmField val extraArg: Any?
) {
    /**
     * stateIndex is fixed at construction, so an instance always takes the same branch. Any index
     * outside 0 to 27 falls through to the zip reader at the end.
     */
    suspend fun run(result: Any?): Any? {
        when (stateIndex) {
            0 -> {
                // Both state holders are updated from values computed from the same Context in
                // mainArg: the first from c3_2.q and the second from c3_2.r.
                GlanceThemeKt.`DynamicWidgetTheme$lambda$4`(
                    dataArg as c0_2,
                    c3_2.q(mainArg as Context)
                )
                GlanceThemeKt.`DynamicWidgetTheme$lambda$7`(
                    extraArg as c0_2,
                    c3_2.r(mainArg as Context)
                )
                return Unit
            }
            1 -> {
                // When the configurator read from the state holder in extraArg is null, nothing is
                // tracked.
                val configurator = ConfiguratorScreenKt.`ConfiguratorScreen$lambda$1`(extraArg as Q0_2)
                if (configurator != null) {
                    // mainArg supplies the event name, and dataArg's mutable map of parameters
                    // goes to the tracker unchanged.
                    SyncleoAnalytics.trackConfiguration(configurator, mainArg as String, dataArg as HashMap<String, Any?>)
                }
                return Unit
            }
            2 -> {
                val ap = mainArg as ConfiguratorViewModel
                val ssid = (extraArg as AccessPoint).ssid
                // The password is looked up by the access point's SSID. Only a non-null result is
                // written into the screen state, so a network with no saved password leaves that
                // state as it was.
                val savedPassword = ap.getSavedPassword(ssid)
                if (savedPassword != null) {
                    WifiInstructionScreenKt.`WifiInstructionScreen$lambda$7`(
                        dataArg as c0_2,
                        savedPassword
                    )
                }
                return Unit
            }
            3 -> {
                val editor = mainArg as E2.b_2
                val tid = dataArg as E2.f_2<Long>
                val data = extraArg as Long?
                editor.e(tid, data)
                return Unit
            }
            4 -> {
                val preferences = mainArg as E2.b_2
                // All writes go to updatedPreferences, the object obtained from g(), and the
                // result of its h() is returned. The object in mainArg itself is only read.
                val updatedPreferences = preferences.g()
                val key = dataArg as String
                val value = extraArg as String
                val keySet = V_2.g
                // A missing key set reads as null and is treated as empty, so the first key stored
                // yields a one-element set. Adding to a Set ignores duplicates: storing key "a"
                // twice keeps the set at {"a"}, while the second write replaces that key's value.
                val keys = preferences.c(keySet) as Set<String>?
                updatedPreferences.f(
                    keySet,
                    (keys ?: emptySet()) + key
                )
                // The value is written under an entry built by P_2.a from V_2.d and the key, so
                // each key in the set has its own slot.
                updatedPreferences.f(
                    P_2.a(V_2.d, key),
                    value
                )
                return updatedPreferences.h()
            }
            5 -> {
                val devices = mainArg as ArrayList<UserDevice>
                val userDeviceManager = dataArg as UserDeviceManager
                val deviceAppID = extraArg as String
                // Devices are handled in list order. Entries not flagged deleted are sent with
                // addDevice; deleted ones are sent with removeDevice by MAC. Both use the same
                // deviceAppID and a null last argument, and an empty list makes no calls.
                for (device in devices) {
                    if (!device.deleted) {
                        userDeviceManager.apiService.addDevice(deviceAppID, device, null)
                    } else {
                        userDeviceManager.apiService.removeDevice(deviceAppID, device.mac, null)
                    }
                }
                return Unit
            }
            6 -> {
                val itemsToDelete = extraArg as ArrayList<SavedRecipe>
                val recipesManager = dataArg as RecipesManager
                val itemsToAdd = mainArg as ArrayList<SavedRecipe>
                // Inserts run before deletes. The emptiness checks skip each database call when
                // its list has nothing in it.
                if (itemsToAdd.isNotEmpty()) {
                    recipesManager.appDatabase.savedRecipeDao().insertAll(itemsToAdd)
                }
                if (itemsToDelete.isNotEmpty()) {
                    recipesManager.appDatabase.savedRecipeDao().deleteList(itemsToDelete)
                }
                return Unit
            }
            7 -> {
                val recipesManager = mainArg as RecipesManager
                val recipeId = dataArg as String
                // Only a saved recipe with this id and the FAVOURITE type is considered.
                val it = recipesManager.appDatabase.savedRecipeDao()
                    .selectByIdAndType(recipeId, SavedRecipeType.FAVOURITE)
                // No such favourite gives false. A favourite with a null or empty device list
                // gives true for any requested set. Otherwise every device in extraArg must be in
                // its list: stored [a, b] with requested {a} gives true, and requested {a, c}
                // gives false.
                return if (it == null) {
                    false
                } else {
                    val devices: Collection<Any?>? = it.devices
                    if (devices != null && devices.isNotEmpty()) devices.containsAll(extraArg as Set<*>) else true
                }
            }
            // The press gesture is released first. Then, if dataArg holds a callback, it is
            // invoked with an S0.b_2 built from field c of the element in the ObjectRef in
            // extraArg. A null callback means the branch only releases.
            8 -> {
                (mainArg as PressGestureScopeImpl).release()
                (dataArg as ((S0.b_2) -> Unit)?)?.invoke(S0.b_2((extraArg as Ref.ObjectRef<e1.t_2>).element.c))
                return Unit
            }
            9 -> {
                val composeState = mainArg as Q0_2
                val selectedPeaksIndex = extraArg as c0_2
                // A null layer and the layer -1 are both treated as no selection.
                val layer = composeState.value as Int?

                val guideLayers = dataArg as c0_2
                val guideLayerStore = guideLayers.value as Y4.h_2

                // With no selection, the chart's z field and last highlight are cleared, and
                // invalidate() asks it to redraw.
                if (layer == null || layer == -1) {
                    val chart = selectedPeaksIndex.value as W4.d_2
                    chart.z = null
                    chart.setLastHighlighted(null)
                    chart.invalidate()
                } else {
                    // The peak index is the position of the selected item in the store's list i.
                    // When no item is selected, nothing on the chart is changed.
                    val selectedPeak = guideLayerStore.c() as Y4.j_2?
                    val peakIndex = if (selectedPeak != null) {
                        guideLayerStore.i.indexOf(selectedPeak)
                    } else {
                        null
                    }
                    if (peakIndex != null) {
                        (selectedPeaksIndex.value as W4.d_2).c(layer, peakIndex)
                    }
                }
                return Unit
            }
            10 -> {
                // The same three fields go both into the payload map, which is mutated in place,
                // and into a Bundle. The event is then sent to two sinks under one name.
                val payload = mainArg as HashMap<String, Any?>
                val device = extraArg as Device
                val appContext = SyncleoAnalytics.appContext
                // Without an application context, nothing is tracked and the payload is left
                // unchanged.
                if (appContext != null) {
                    val params = Bundle()
                    val mac = dataArg as String?
                    if (mac != null) {
                        payload["mac"] = mac
                        params.putString("mac", mac)
                    } else {
                        payload["mac"] = "null"
                        params.putString("mac", "null")
                    }
                    val type = device.type
                    payload["deviceType"] = type
                    val deviceType = type
                    params.putInt("deviceType", deviceType)
                    val classType = device.javaClass.simpleName
                    payload["classType"] = classType
                    params.putString("classType", classType)
                    // The event name joins the text and the device type: type 3 gives
                    // "configuration 3".
                    SyncleoAnalyticsClient.track("configuration " + device.type, payload)
                    AppServices.recordEvent(appContext, "configuration " + device.type, params)
                }
                return Unit
            }
            11 -> {
                val data = dataArg as HashMap<String, Any>
                val currentScreen = mainArg as String
                val activity = extraArg as Activity
                // The screen name is used both as the tracked event name and as the screen
                // recorded for the Activity.
                SyncleoAnalyticsClient.track(currentScreen, data)
                AppServices.recordCurrentScreen(activity, currentScreen)
                return Unit
            }
            12 -> {
                val glRooms = mainArg as ScheduleEditorViewModel
                val viewportState = dataArg as c0_2
                val roomsState = extraArg as c0_2
                // The values read from the two state holders are passed, in this order, to
                // updateDynamicRooms.
                glRooms.updateDynamicRooms(
                    ScheduleEditorScreenKt.`RoomsWidget$lambda$58`(viewportState),
                    ScheduleEditorScreenKt.`RoomsWidget$lambda$70`(roomsState)
                )
                return Unit
            }
            13 -> {
                val viewModel = mainArg as AddUserPresetViewModel
                val userDeviceItem = dataArg as UserDeviceItem
                val presetsLayout = extraArg as DeviceLayoutArguments
                viewModel.init(userDeviceItem, presetsLayout)
                return Unit
            }
            14 -> {
                val videoViewModel = mainArg as VideoScreenViewModel
                val item = dataArg as UserDeviceItem
                val dvm = extraArg as DeviceViewModel
                // The video view model receives a bound reference to sendCommands, so the commands
                // it issues go through this DeviceViewModel instance.
                videoViewModel.init(item, dvm::sendCommands)
                return Unit
            }
            15 -> {
                val s = mainArg as CoroutineScope
                val u = dataArg as w
                val updatableData = extraArg as h0_2
                // Two coroutines are started UNDISPATCHED in the given scope, so each runs on the
                // caller's thread until it first suspends. They differ only in the last argument,
                // 1 then 2, and only the second Job is returned.
                s.launch(start = CoroutineStart.UNDISPATCHED, block = m0.G_2(u, updatableData, null, 1))
                return s.launch(start = CoroutineStart.UNDISPATCHED, block = m0.G_2(u, updatableData, null, 2))
            }
            16 -> {
                val viewModel = dataArg as AddDeviceViewModel
                val status = mainArg as k5.b_2
                // When the check on the status passes, the view model gets a scanning event.
                // Otherwise it gets a permission-required event, and the value from status.c() is
                // passed to a on the object in extraArg.
                if (vd.b_2.G(status.status)) {
                    viewModel.setScanningEvent()
                } else {
                    viewModel.setPermissionRequiredEvent()
                    (extraArg as m).a(status.c())
                }
                return Unit
            }
            17 -> {
                val chatViewModel = mainArg as ChatViewModel
                // The callback is built from the view model and the byte array in extraArg, then
                // handed to sendFeedback together with the feedback object.
                chatViewModel.apiService.sendFeedback(
                    dataArg as SyncleoFeedback,
                    `ChatViewModel$sendFeedback$1$1$1`(chatViewModel, extraArg as ByteArray)
                )
                return Unit
            }
            18 -> {
                val map_config = MapScreenKt.`MapScreen$lambda$43`(dataArg as Q0_2)
                // The laser map is reloaded with fit only when a map configuration exists, its
                // rooms are not dynamic, and the flag from the second state holder is exactly
                // true. A null flag counts as false.
                if (map_config != null &&
                    !map_config.dynamicRooms &&
                    MapScreenKt.`MapScreen$lambda$30`(extraArg as Q0_2) == true) {
                    val model = mainArg as MapViewModel
                    model.loadCurrentLaserMap(fit = true)
                }
                return Unit
            }
            19 -> {
                val prefs = mainArg as E2.b_2
                val dataStoreEntity = dataArg as MapDataStoreEntity
                val value = extraArg as Map<*, *>
                // The map is serialized to JSON with the entity's own serializer and stored as
                // text under a key built from keyName. Reading it back therefore needs the same
                // serializer.
                val valueToStore = Json.Default.encodeToString(dataStoreEntity.serializer, value)
                val prefKey = com.bumptech.glide.d_2.Q(dataStoreEntity.keyName)
                prefs.f(prefKey, valueToStore)
                return Unit
            }
            20 -> {
                val dataStoreEntity = extraArg as PrimitiveDataStoreEntity
                val prefs = mainArg as E2.b_2

                // The runtime type of the value picks both the key builder and the typed write;
                // for example, a Boolean goes through the Boolean key for keyName. Any other type,
                // including null, throws an IllegalArgumentException whose message quotes the key
                // and the entity's initialValue.
                when (val value = dataArg) {
                    is String -> prefs.f(com.bumptech.glide.d_2.Q(dataStoreEntity.keyName), value as String)
                    is Boolean -> prefs.f(com.bumptech.glide.d_2.m(dataStoreEntity.keyName), value as Boolean)
                    is Int -> prefs.f(E2.f_2<Int>(dataStoreEntity.keyName), value as Int)
                    is Long -> prefs.f(com.bumptech.glide.d_2.G(dataStoreEntity.keyName), value as Long)
                    is Float -> prefs.f(E2.f_2<Float>(dataStoreEntity.keyName), value as Float)
                    is Double -> prefs.f(E2.f_2<Double>(dataStoreEntity.keyName), value as Double)
                    else -> throw IllegalArgumentException(PrimitiveDataStoreEntity::class.java.name + " with key " + dataStoreEntity.keyName + " Unsupported type of " + dataStoreEntity.initialValue.toString())
                }
                return Unit
            }
            21 -> {
                val added = (dataArg as c0_2).value as Set<o3.k_2>
                val dynamicVehiclesManager = mainArg as n_2
                val removed = extraArg as v_2
                // An entry is added only when it is absent from both the manager's current list
                // and the removed collection. The current list is read again for each entry.
                for (entry in added) {
                    if (!(dynamicVehiclesManager.b().e.a_2.value as List<*>).contains(entry) &&
                        !removed.contains(entry)) {
                        dynamicVehiclesManager.b().c(entry)
                    }
                }
                return Unit
            }
            22 -> {
                val value = extraArg as String
                val dragTargetInfo = mainArg as DragTargetInfo
                val compressed = dataArg as c0_2
                // The drop key follows the hover flag. While the flag is true, the key is set to
                // this target's value. When it turns false, the key is cleared only if it still
                // equals this value, so leaving one target does not erase a key set by another.
                if (DragAndDropKt.`DropTarget$lambda$16`(compressed) && dragTargetInfo.dropKey != value) {
                    dragTargetInfo.dropKey = value
                } else if (!DragAndDropKt.`DropTarget$lambda$16`(compressed) && dragTargetInfo.dropKey == value) {
                    dragTargetInfo.dropKey = null
                }
                return Unit
            }
            23 -> {
                val context = mainArg as Context
                val deviceID = dataArg as ShortDevice
                val hash = extraArg as String
                // The cached device for this id and hash is tried first. Only when that lookup
                // yields null is the preloaded device for the id returned.
                return ApiCacheKt.getCachedDevice(context, deviceID.id, hash)
                    ?: SerializersKt.getPreloadedDevice(context, deviceID.id)
            }
            24 -> {
                val callback = mainArg as CategoriesDataSource
                val devices = dataArg as `CategoriesDataSource$loadData$cacheCallback$1`
                val recipeType = extraArg as RecipeType
                // The data source passes its own devices field, the CacheControl value p_2 and the
                // callback from dataArg to loadCategories for the given recipe type.
                callback.apiService.loadCategories(callback.devices, CacheControl.p_2, devices, recipeType)
                return Unit
            }
            25 -> {
                val str = mainArg as String
                val data = dataArg as AppWidgetData
                val widget = extraArg as AppWidgetParams
                // The widget state is built with its last flag always false.
                return AppWidgetState(str, data, widget, false)
            }
            26 -> {
                val dragTargetInfo = mainArg as DragTargetInfo
                val portalState = dataArg as c0_2
                val mediaRecorder = extraArg as UiTestActionRecorder
                // A drag and drop is recorded only when all of these hold: the value read from
                // portalState is non-null, no drag is in progress, no drop key is set, and the
                // dragged data is a DeviceLayoutItem. After that check, the current dropKey is
                // passed to record$lambda$3 with the same state holder in every case.
                if (ExtKt.`record$lambda$2`(portalState) != null &&
                        !dragTargetInfo.isDragging &&
                        dragTargetInfo.dropKey == null &&
                        dragTargetInfo.dragData is DeviceLayoutItem
                    ) {
                    mediaRecorder.recordDragAndDrop(
                        (dragTargetInfo.dragData as DeviceLayoutItem).uiTestTag,
                        ExtKt.`record$lambda$2`(portalState)!!
                    )
                }
                ExtKt.`record$lambda$3`(portalState, dragTargetInfo.dropKey)
                return Unit
            }
            27 -> {
                val action = dataArg as c0_2
                // The screen-state coroutine is launched in the given scope only when the value
                // read from the action holder is non-null. It receives extraArg and the constant
                // 18.
                if (MainActivity.`onCreate$lambda$36$lambda$35$lambda$34$lambda$13`(action) != null) {
                    (mainArg as CoroutineScope).launch(
                        block = ScreenStateCoroutine(
                            extraArg as G3_2,
                            null,
                            18
                        )
                    )
                }
                return Unit
            }
            else -> {
                // Reads, as text, the first zip entry whose name ends with the given suffix
                val context = mainArg as Context
                val uri = dataArg as Uri
                val action = extraArg as String
                // content stays null unless a matching entry is read, so any exception while
                // opening or reading leaves null as the result.
                var content: String? = null
                try {
                    val it = context.contentResolver.openInputStream(uri)
                    val bufferedInputStream = if (it != null) {
                        // The stream is wrapped in an 8192-byte buffer unless it is already a
                        // BufferedInputStream.
                        if (it is BufferedInputStream) it else BufferedInputStream(it, 8192)
                    } else {
                        null
                    }
                    val zipInputStream = ZipInputStream(bufferedInputStream)
                    // use closes the zip stream, and with it the wrapped input, both after reading
                    // and when an exception is thrown.
                    zipInputStream.use {
                        var zipEntry = zipInputStream.nextEntry
                        // Entries are skipped until one's name ends with the suffix, compared
                        // case-sensitively; for example, the suffix ".json" matches
                        // "data/map.json". Reading then yields only that entry's bytes, which are
                        // turned into text by string().
                        while (!zipEntry!!.name.endsWith(action, false)) {
                            zipEntry = zipInputStream.nextEntry
                        }
                        content = zipInputStream.readBytes().string()
                    }
                } catch (e: Exception) {
                    // Failures are logged under the tag readFromZip and are not rethrown.
                    Log.e("readFromZip", e.toString())
                }
                return content
            }
        }
    }
}

/*
 * Holds top-level helpers for the widget setup, home, schedule editor and main screens. They start
 * image loads whose results land in Compose state, deliver navigation results once, build widget
 * state, start recipe requests, merge stored body data into a user's profile, and push room
 * selections into view models. Each helper reads its inputs when called and keeps no state of its
 * own between calls.
 */
package app.appwidget

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavController

import coil.request.ImageRequest

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.domain.appwidget.baseAppWidgetData
import com.ixleto.iot.domain.appwidget.loadAppWidgetImages
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.ScheduleMapRoom
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.voice.control.VoiceManager
import com.gardaria.core.domain.voice.control.VoiceSseEvent
import com.gardaria.core.ext.getEmptyUUID
import com.gardaria.core.repo.recipe.RecipeDataSource
import com.gardaria.transport.core.models.MacAddress

import e1.w

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.CacheControl
import okhttp3.Callback

import java.text.DateFormat
import java.util.Date
import java.util.UUID

import m0.G_2
import m0.h0_2

import text.selection.K

/**
 * The request's success target turns the drawable into a bitmap and writes it into the state, so
 * Compose readers recompose. The load runs on the IO dispatcher, and a failure leaves the state
 * unchanged.
 */
internal fun CoroutineScope.loadCircleIconButtonImage(context: Context, iconUrl: String, bitmap: MutableState<Bitmap?>) {
    val request = ImageRequest.Builder(context)
        .data(iconUrl)
        .target(onSuccess = { result -> bitmap.value = result.toBitmap() })
        .build()
    this@loadCircleIconButtonImage.launch(Dispatchers.IO) {
        loadWidgetImage(context, request)
    }
}

/**
 * Same flow as loadCircleIconButtonImage, but the image source is a Uri rather than a URL string.
 */
internal fun CoroutineScope.loadAsyncWidgetImage(context: Context, iconUrl: Uri, bitmap: MutableState<Bitmap?>) {
    val request = ImageRequest.Builder(context)
        .data(iconUrl)
        .target(onSuccess = { result -> bitmap.value = result.toBitmap() })
        .build()
    this@loadAsyncWidgetImage.launch(Dispatchers.IO) {
        loadWidgetImage(context, request)
    }
}

/**
 * Hands a pending result to onResult at most once: a null state or value does nothing, otherwise
 * the entry under resultKey is removed after the callback runs.
 */
internal fun <T : Any> consumeNavigationResult(
    result: State<T?>?,
    onResult: (T) -> Unit,
    navController: NavController,
    resultKey: String
) {
    result?.value?.let {
        onResult(it)
        // Drop the consumed result so it is not delivered again
        navController.currentBackStackEntry?.savedStateHandle?.remove<T>(resultKey)
    }
}


/**
 * Both coroutines start UNDISPATCHED, so each runs on the calling thread up to its first
 * suspension before this returns; both get the same shared argument.
 */
@Suppress("UNCHECKED_CAST")
internal fun CoroutineScope.launchUndispatchedJobs(
    shared: w,
    first: h0_2,
    second: K
) {
    this@launchUndispatchedJobs.launch(
        start = CoroutineStart.UNDISPATCHED,
        block = G_2(shared, first, null, 0) as suspend CoroutineScope.() -> Unit
    )
    this@launchUndispatchedJobs.launch(
        start = CoroutineStart.UNDISPATCHED,
        block = app.work.T_2(shared, second, null, 3) as suspend CoroutineScope.() -> Unit
    )
}


internal suspend fun buildAppWidgetState(
    userDeviceItem: UserDeviceItem,
    oldState: AppWidgetState,
    viewModel: AppWidgetSetupViewModel,
    params: AppWidgetParams
): AppWidgetState {
    // An empty id or one equal to getEmptyUUID() gets a fresh random UUID, so the images and data
    // below are keyed to a usable id.
    val widgetId = if (oldState.widgetId.isEmpty() || oldState.widgetId == getEmptyUUID().toString()) {
        UUID.randomUUID().toString()
    } else {
        oldState.widgetId
    }

    // Takes the second part of loadAppWidgetImages' result, falling back to baseAppWidgetData for
    // the same device and id when it is null.
    return AppWidgetState(
        widgetId,
        loadAppWidgetImages(viewModel.context, widgetId, userDeviceItem, null).second
            ?: baseAppWidgetData(userDeviceItem, widgetId),
        params,
        false
    )
}


internal suspend fun fetchRecipe(dataSource: RecipeDataSource, recipeId: String, variation: String, apiCallback: Callback): Unit {
    // A non-empty recipeId wins and variation is ignored; the response arrives through
    // apiCallback, not as a return value.
    if (recipeId.isNotEmpty()) {
        dataSource.apiService.loadRecipeById(recipeId, CacheControl.p_2, apiCallback)
    } else {
        dataSource.apiService.loadRecipeByVariation(variation, CacheControl.p_2, apiCallback)
    }
}


suspend fun saveUserBodyAndProfile(
    activity: MainActivity,
    userBody: UserBody,
    userProfile: UserProfile,
    dateFormat: DateFormat
) {
    // Both records are read before any change, so userBodyTmpHandle still holds the earlier record
    // -1 for the height check below.
    val userBodyTmp = activity.appDatabase.userBodyDao().selectById(1)
    val userBodyTmpHandle = activity.appDatabase.userBodyDao().selectById(-1)
    if (userBodyTmp != null) {
        // Move the weights of user 1 to user -1 and drop the body of user 1
        if (userBodyTmpHandle == null || userBodyTmpHandle.copy(userId = 1) == userBodyTmp) {
            // Reached only when record -1 is missing or equals record 1 once its userId is set to
            // 1.
            val userWeights = activity.appDatabase.userWeightDao().selectAllByUserAsc(1)
            // With no weights for user 1, nothing moves and body record 1 is kept.
            if (userWeights.isNotEmpty()) {
                val weights = userWeights.map { it.copy(userId = -1) }
                activity.appDatabase.userWeightDao().deleteByUserId(1)
                activity.appDatabase.userWeightDao().insertAll(weights)
                activity.appDatabase.userBodyDao().deleteById(1)
            }
        }
    }

    // A zero height takes target weight, height and, when the profile has no birth date, birthday
    // from record -1; it saves only when the access token is authorized.
    if (userBody.height == 0.0 && userBodyTmpHandle != null) {
        val accessToken = activity.authManager.getAccessToken()
        if (accessToken.isAuthorized) {
            val targetWeight = userBodyTmpHandle.targetWeight
            val height = userBodyTmpHandle.height
            // The stored birthday is epoch milliseconds, formatted with dateFormat; an existing
            // profile birth date is kept as is.
            val birthday = if (userProfile.birthDate.isNullOrEmpty()) dateFormat.format(
                Date(userBodyTmpHandle.birthday)
            ) else userProfile.birthDate

            val userProfileMod = userProfile.copy(height = height, targetWeight = targetWeight, birthDate = birthday)

            userBody.targetWeight = userBodyTmpHandle.targetWeight
            userBody.height = userBodyTmpHandle.height
            if (userProfile.birthDate.isNullOrEmpty()) {
                userBody.birthday = userBodyTmpHandle.birthday
            }

            activity.appDatabase.userBodyDao().insert(userBody)
            activity.apiService.updateUserProfile(accessToken.token, userProfileMod, null)
        }
    } else {
        // Any other case stores the incoming body unchanged.
        activity.appDatabase.userBodyDao().insert(userBody)
    }

}


internal suspend fun sendVoiceEvent(voiceManager: VoiceManager, mac: MacAddress, voiceEvent: VoiceSseEvent, requestId: String) {
    voiceManager.handleVoiceEvent(
        requestId,
        mac,
        voiceEvent
    )
}


internal fun updateStaticRoomsFor(
    scheduleEditorViewModel: ScheduleEditorViewModel,
    locationStaticList: State<List<LocationData>>,
    selectedMapId: MutableState<Long?>,
    selectedRoomIndex: MutableState<Int?>,
) {
    // Flags can be set only when the selected map exists, is not marked deleted and has a room
    // passing isStaticValid.
    val hasValidRooms = locationStaticList.value.firstOrNull { it.mapId == selectedMapId.value }
        ?.listLocationRooms?.any { it.isStaticValid() } == true
    val value = locationStaticList.value.firstOrNull { it.mapId == selectedMapId.value }?.deleted == false && hasValidRooms
    // One entry per room of the selected map, in order, with its program (empty when null) and
    // flag 1 only at the selected index; three rooms with index 1 on a valid map give 0, 1, 0. No
    // matching map sends an empty list.
    scheduleEditorViewModel.updateStaticRooms(
        selectedMapId.value,
        locationStaticList.value.firstOrNull { it.mapId == selectedMapId.value }?.listLocationRooms?.mapIndexed { ind, r ->
            ScheduleMapRoom(
                r.deviceInstruction.program ?: byteArrayOf(),
                if (selectedRoomIndex.value == ind && value) 1 else 0
            )
        } ?: listOf()
    )
}


internal fun selectHomeRoom(
    homeViewModel: HomeViewModel,
    fallbackRoom: String,
    displayedRooms: State<List<Map.Entry<String, *>>?>,
    selectedRoom: State<String?>,
) {
    // A null list leaves the selection alone; an empty list, a null selection or a name missing
    // from the keys switches to fallbackRoom.
    val rooms = displayedRooms.value ?: return
    if (rooms.none { it.key == selectedRoom.value }) {
        homeViewModel.updateSelectedRoom(fallbackRoom)
    }
}

/*
 * Packs one of thirty UI callbacks, and the two values it needs, into a single object that can go
 * wherever a no-argument function is expected. The creator sets caseId, first and second once, and
 * nothing here changes them afterwards. Each invoke call reads them again, casts them to the
 * parameter types of the function chosen by caseId, and returns that function's result. The types
 * that first and second must hold depend only on caseId, so each constructor call has to stay in
 * step with the case table by hand.
 */
package app.compose.lambdas

import E.LauncherResultCallback
import android.content.Context
import android.content.Intent
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.ixleto.iot.presentation.auth.add.signInWithGoogleAction
import com.ixleto.iot.presentation.auth.sign_in.signInPhoneAction
import com.ixleto.iot.presentation.configurator.configCustomContent
import com.ixleto.iot.presentation.configurator.configuratorStringAction
import com.ixleto.iot.presentation.debug.devicelogs.deviceLogsActionContent
import com.ixleto.iot.presentation.debug.devicelogs.deviceLogsTextContent
import com.ixleto.iot.presentation.debug.tortaro.tortaRoDeviceAction
import com.ixleto.iot.presentation.debug.tortaro.launchExportIntent
import com.ixleto.iot.presentation.debug.tortaro.startTestingAction
import com.ixleto.iot.presentation.device.weighingScreenContent
import com.ixleto.iot.presentation.device.acl.shareLinkClickAction
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateMqttCallback
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateUdpStabilityCallback
import com.ixleto.iot.presentation.device.diagnostics.removeDeviceCallbacks
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter
import com.ixleto.iot.presentation.profile.management.onDeviceItemClick
import com.ixleto.iot.presentation.profile.settings.toggleDynamicColors
import com.ixleto.iot.presentation.profile.support.diagnostics.NetworkStateMqttCallback
import com.ixleto.iot.presentation.profile.support.diagnostics.registerMqttCallback
import com.ixleto.iot.presentation.profile.support.feedback.chatBottomSheetContent
import com.ixleto.iot.presentation.profile.support.feedback.chatViewModelContent
import com.ixleto.iot.presentation.voice.device.settings.clearTemperamentSelection
import com.ixleto.iot.presentation.voice.dialog.onMicrophoneClicked
import com.ixleto.iot.presentation.voice.dialog.startSession
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel
import com.gardaria.core.application.map.settings.MapSettingsViewModel
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.TortaRoDeviceItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.domain.device.controls.ActionItem
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import com.gardaria.core.ext.recordTestTag
import com.gardaria.core.presentation.auth.onSearchClose
import com.gardaria.core.presentation.controls.notifyUserUuidSelected
import com.gardaria.core.presentation.controls.invokeUserCallback
import com.gardaria.core.presentation.controls.invokeActionClick
import com.gardaria.core.presentation.map.MapScreenContent
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.dynamicRoomActionItem
import com.gardaria.core.presentation.map.mainFab
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.settings.selectCleanerIcon
import com.gardaria.core.presentation.map.settings.selectMapTheme
import com.gardaria.core.widgets.searchView.SearchState
import com.gardaria.transport.core.models.MacAddress
import kotlin.jvm.internal.G_2
import o3.ScreenState
import z0.ComposeState
import z0.AccessControlState

/** No-argument lambda that dispatches on [caseId] to the captured values. */
class NoArgDispatcher(
    val caseId: Int,
    val first: Any?,
    val second: Any?,
) : Function0<Any?> {

    /**
     * The when has no range guard. Cases 0 through 28 each name one callee, and every other value,
     * negative or above 28, falls to the else branch. So an unknown caseId does not report an
     * error; it runs removeDeviceCallbacks and casts first and second to the two callback types.
     * Casts use as, so a value of the wrong type throws a ClassCastException when invoke runs, not
     * when the object is built. Every target type here is non-null, so a null first or second also
     * throws.
     */
    override fun invoke(): Any? = when (caseId) {
        // Case 28 also takes a UserDeviceItem, so the same captured item can be routed to a
        // different action only by choosing a different caseId.
        0 -> onDeviceItemClick(
            first as HomeManagementAdapter.ItemClickListener,
            second as UserDeviceItem,
        )

        1 -> recordTestTag(
            first as UiTestActionRecorder,
            second as String,
        )

        2 -> signInWithGoogleAction(
            first as AddAuthViewModel,
            second as Context,
        )

        // The cast to ComposeState<Boolean> checks only the raw ComposeState type because generic
        // arguments are erased. A ComposeState holding another type passes this line and fails
        // only where the callee reads a Boolean from it.
        3 -> toggleDynamicColors(
            first as AppSettingsViewModel,
            second as ComposeState<Boolean>,
        )

        // AccessControlState is the second value in cases 4, 10 and 19, each paired with a
        // different first type, so the first cast is what tells a wrong case apart.
        4 -> signInPhoneAction(
            first as SignInViewModel,
            second as AccessControlState,
        )

        5 -> registerMqttCallback(
            first as NetworkStateViewModel,
            second as NetworkStateMqttCallback,
        )

        // Casting to a function type checks only that first is a one-argument function; the (Any?)
        // parameter type is not verified here.
        6 -> configCustomContent(
            first as (Any?) -> Unit,
            second as ConfigCustomViewModel,
        )

        7 -> configuratorStringAction(
            first as ConfiguratorViewModel,
            second as String,
        )

        // Function1<FileAction, Unit> is also checked only as a raw Function1, so a callback
        // expecting another argument type gets past this cast.
        8 -> chatBottomSheetContent(
            first as Function1<FileAction, Unit>,
            second as G_2,
        )

        9 -> chatViewModelContent(
            first as ChatViewModel,
            second as ComposeState<String>,
        )

        10 -> onSearchClose(
            first as SearchState,
            second as AccessControlState,
        )

        // Cases 11, 12, 13 and 16 each capture a callback as first and the value for it as second,
        // and pass both on to a helper rather than invoking first here.
        11 -> notifyUserUuidSelected(
            first as Function1<String, Unit>,
            second as UserInfoItem,
        )

        12 -> invokeUserCallback(
            first as Function1<UserBody, Unit>,
            second as UserBody,
        )

        13 -> invokeActionClick(
            first as Function2<String, ActionItem, Unit>,
            second as DeviceLayoutItem,
        )

        // Case 14 is the only case whose first value is a plain String.
        14 -> deviceLogsTextContent(
            first as String,
            second as ComposeState<Boolean>,
        )

        // Cases 15 and 17 both start with a LauncherResultCallback. Only the second value's type,
        // String here and Intent there, separates them, so the caseId alone picks the right
        // callee.
        15 -> deviceLogsActionContent(
            first as LauncherResultCallback,
            second as String,
        )

        16 -> tortaRoDeviceAction(
            first as Function1<TortaRoDeviceItem, Unit>,
            second as TortaRoDeviceItem,
        )

        17 -> launchExportIntent(
            first as LauncherResultCallback,
            second as Intent,
        )

        18 -> startTestingAction(
            first as TortaRoViewModel,
            second as String,
        )

        19 -> clearTemperamentSelection(
            first as DeviceVoiceViewModel,
            second as AccessControlState,
        )

        // Case 20 takes the UIState first and the view model second, the reverse of case 21 where
        // the view model comes first. Swapping the values throws on the first cast.
        20 -> onMicrophoneClicked(
            first as VoiceDialogViewModel.UIState,
            second as VoiceDialogViewModel,
        )

        21 -> startSession(
            first as VoiceDialogViewModel,
            second as MacAddress,
        )

        22 -> dynamicRoomActionItem(
            first as MapDynamicRoomsEditorViewModel,
            second as ActionItem,
        )

        23 -> MapScreenContent(
            first as MapViewModel,
            second as ComposeState<Boolean>,
        )

        // Case 24 likewise puts the UI state before the MapViewModel, while case 23 has the view
        // model first.
        24 -> mainFab(
            first as MapUiState,
            second as MapViewModel,
        )

        25 -> weighingScreenContent(
            first as ScreenState,
            second as WeighingMode,
        )

        // Cases 26 and 27 share a MapSettingsViewModel as first and differ only in second, an icon
        // here and a theme in case 27.
        26 -> selectCleanerIcon(
            first as MapSettingsViewModel,
            second as MapCleanerIcon,
        )

        27 -> selectMapTheme(
            first as MapSettingsViewModel,
            second as MapTheme,
        )

        // Case 28 takes the Context first, whereas case 2 expects it second.
        28 -> shareLinkClickAction(
            first as Context,
            second as UserDeviceItem,
        )

        else -> removeDeviceCallbacks(
            first as DeviceNetworkStateMqttCallback,
            second as DeviceNetworkStateUdpStabilityCallback,
        )
    }
}

/*
 * Does the same job as the no-argument dispatcher, but over three captured values. Each invoke
 * casts first, second and third for the case chosen by caseId, calls that one function, and
 * returns its result. Here caseId is the last primary constructor parameter, so a positional call
 * must put it fourth. A secondary constructor fixes caseId at 17 and fills the slots that case 17
 * reads, so callers of that case do not pick the number themselves.
 */
package app.compose.lambdas

import E.LauncherResultCallback
import Fd.CoroutineScope
import K0.UiTestConfig2
import R0.AuthFormState
import a1.ChatMessageRef
import android.content.Context
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.auth.sign_in.onGoogleSignInClick
import com.ixleto.iot.presentation.auth.sign_in.signInStateAction
import com.ixleto.iot.presentation.configurator.refreshOrShowNfcToast
import com.ixleto.iot.presentation.debug.uitest.uiTestConfigAction
import com.ixleto.iot.presentation.device.deviceEventContent
import com.ixleto.iot.presentation.device.deviceUserContent
import com.ixleto.iot.presentation.device.diagnostics.invokeDismissWithScope
import com.ixleto.iot.presentation.profile.management.EditLocationDialogSettings
import com.ixleto.iot.presentation.profile.management.updateLocationValue
import com.ixleto.iot.presentation.profile.support.feedback.fileActionSheetContent
import com.ixleto.iot.presentation.profile.support.feedback.chatAttachmentAction
import com.ixleto.iot.presentation.profile.support.feedback.chatMessageAction
import com.ixleto.iot.presentation.voice.device.settings.selectTemperamentAndClose
import com.ixleto.iot.presentation.voice.dialog.launchSheetHide
import com.ixleto.iot.presentation.voice.dialog.requestMicPermission
import com.ixleto.iot.presentation.widgets.handleBackPress
import com.ixleto.iot.presentation.widgets.selectUser
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.configurator.ConfiguratorFlow
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.domain.voice.entity.VoiceTemperament
import com.gardaria.core.presentation.controls.closeAndNotifyUser
import com.gardaria.core.presentation.controls.onWeighingModeSelected
import com.gardaria.core.presentation.controls.onUserItemClicked
import com.gardaria.core.presentation.map.showStaticRoomMenuSection
import com.gardaria.core.presentation.map.onMapScreenSelectionChange
import com.gardaria.core.presentation.map.mapScreenDialog
import com.gardaria.core.presentation.map.handleDynamicRoomFloorClick
import com.gardaria.core.presentation.map.onStaticRoomNameChanged
import com.gardaria.core.presentation.map.dynamicRoomMenuAction
import com.gardaria.core.presentation.map.mapScreenRoomDialog
import com.gardaria.core.presentation.map.mapScreenWallDialog
import com.gardaria.core.presentation.map.mapTargetAreaItem
import com.gardaria.core.presentation.map.onForbiddenAreaSelected
import com.gardaria.core.presentation.map.showFurniturePickerSheet
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import java.util.UUID
import k5.ChannelWorker
import kotlin.jvm.internal.G_2
import o3.ScreenState
import app.compose.theme.PanelConfig
import z0.ComposeState
import z0.AccessControlState

/** No-argument lambda over three captured values that dispatches on [caseId]. */
class NoArgMultiDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val caseId: Int,
) : Function0<Any?> {

    /**
     * Builds the case 17 lambda. The String goes into second and the two AccessControlState values
     * go into first and third, which lets case 17 pass second, first, third in the order
     * onStaticRoomNameChanged takes. If this mapping or that case changes alone,
     * AccessControlState lands in second and the String cast throws.
     */
    constructor(name: String, first: AccessControlState, third: AccessControlState) : this(
        first = first,
        second = name,
        third = third,
        caseId = 17,
    )

    /**
     * Cases 0 to 28 are explicit; any other caseId, including a negative one, runs
     * invokeDismissWithScope in the else branch. All casts run only when invoke is called, so a
     * wrong or null value throws then. Generic targets such as ComposeState<Boolean> or
     * Function1<FileAction, Unit> check only their raw type.
     */
    override fun invoke(): Any? = when (caseId) {
        // Both second and third are cast to String, so swapping them passes the casts and hands
        // the two strings to updateLocationValue in the wrong order.
        0 -> updateLocationValue(first as EditLocationDialogSettings, second as String, third as String)
        1 -> onGoogleSignInClick(first as AuthFormState, second as SignInViewModel, third as Context)
        2 -> signInStateAction(first as SignInViewModel, second as ScreenState, third as ComposeState<Boolean>)
        3 -> refreshOrShowNfcToast(first as ConfiguratorFlow, second as Context, third as ConfiguratorViewModel)
        // Case 4 captures a no-argument function in third and hands it on uncalled.
        4 -> fileActionSheetContent(first as FileAction.ShowBottomSheet, second as UserDevice, third as Function0<Unit>)
        5 -> chatAttachmentAction(first as Context, second as Function1<FileAction, Unit>, third as LauncherResultCallback)
        6 -> chatMessageAction(first as Function1<ChatMessageRef, Unit>, second as ChatMessageRef, third as G_2)
        // Cases 7, 8 and 9 share one layout: AccessControlState first, a one-argument callback
        // second, and the value meant for that callback third. Because Function1 type arguments
        // are erased, only the third cast tells them apart.
        7 -> closeAndNotifyUser(first as AccessControlState, second as Function1<String, Unit>, third as UserInfoItem)
        8 -> onWeighingModeSelected(first as AccessControlState, second as Function1<WeighingMode, Unit>, third as WeighingMode)
        9 -> onUserItemClicked(first as AccessControlState, second as Function1<UserBody, Unit>, third as UserBody)
        10 -> selectTemperamentAndClose(first as DeviceVoiceViewModel, second as VoiceTemperament, third as AccessControlState)
        11 -> requestMicPermission(first as ChannelWorker, second as Context, third as LauncherResultCallback)
        // Cases 12 and 23 both start with a CoroutineScope but hold PanelConfig in different
        // slots, second here and third in case 23.
        12 -> launchSheetHide(first as CoroutineScope, second as PanelConfig, third as AccessControlState)
        // Second and third are both AccessControlState, so their casts cannot catch the two being
        // swapped.
        13 -> showStaticRoomMenuSection(first as MapObjectsTheme, second as AccessControlState, third as AccessControlState)
        14 -> onMapScreenSelectionChange(first as MapViewModel, second as ComposeState<Boolean>, third as AccessControlState)
        15 -> mapScreenDialog(first as Context, second as MapViewModel, third as ComposeState<Boolean>)
        16 -> handleDynamicRoomFloorClick(first as MapDynamicRoomsEditorViewModel, second as FloorType, third as AccessControlState)
        // This is the one case that passes its fields out of stored order. It matches the
        // secondary constructor, which stores the name in second.
        17 -> onStaticRoomNameChanged(second as String, first as AccessControlState, third as AccessControlState)
        18 -> dynamicRoomMenuAction(first as MapDynamicRoomsEditorViewModel, second as String, third as AccessControlState)
        // Cases 19 to 22 all take a MapViewModel and an AccessControlState. The MapAreaObject
        // subtype in second (Room, VirtualWall, TargetArea or ForbiddenArea) must match the case,
        // or the cast throws.
        19 -> mapScreenRoomDialog(first as MapViewModel, second as MapAreaObject.Room, third as AccessControlState)
        20 -> mapScreenWallDialog(first as MapViewModel, second as MapAreaObject.VirtualWall, third as AccessControlState)
        21 -> mapTargetAreaItem(first as MapViewModel, second as MapAreaObject.TargetArea, third as AccessControlState)
        22 -> onForbiddenAreaSelected(first as MapViewModel, second as MapAreaObject.ForbiddenArea, third as AccessControlState)
        23 -> showFurniturePickerSheet(first as CoroutineScope, second as MapViewModel, third as PanelConfig)
        24 -> uiTestConfigAction(first as Function1<UiTestConfig2, Unit>, second as UiTestConfig2, third as AccessControlState)
        25 -> deviceEventContent(first as AccessControlState, second as DeviceViewModel, third as DeviceViewModel.Event)
        // Second must be a java.util.UUID instance; a UUID string does not pass the cast.
        26 -> deviceUserContent(first as UserViewModel, second as UUID, third as AccessControlState)
        // Case 27 expects the MainActivity itself in third.
        27 -> handleBackPress(first as Function0<Unit>, second as ScreenState, third as MainActivity)
        28 -> selectUser(first as ScheduleEditorViewModel, second as UserInfoItem, third as AccessControlState)
        else -> invokeDismissWithScope(first as Function0<Unit>, second as CoroutineScope, third as Function0<Unit>)
    }
}

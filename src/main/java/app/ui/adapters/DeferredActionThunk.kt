/*
 * Packages five captured values and a branch index so that a later zero-argument call runs one of
 * 14 screen actions. Examples are starting configuration, resetting an NFC tag and loading a
 * firmware file. The constructors only store values; several fix j themselves and take their
 * parameters in the order the matching branch hands them on. invoke casts each stored value to the
 * type its branch needs. A value of the wrong type is therefore accepted at construction and
 * throws ClassCastException only when the action runs.
 */
package app.ui.adapters

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri

import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressWidgetKt
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt
import com.ixleto.iot.presentation.device.settings.ResetNfcDialogKt
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt
import com.ixleto.iot.presentation.devices.`AddDeviceScreenKt$AddDeviceScreen$broadcastReceiver$1$1`
import com.ixleto.iot.presentation.devices.`AddDeviceScreenKt$AddDeviceScreen$wifiCallback$1$1`
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt
import com.ixleto.iot.presentation.profile.edit.EditBodyScreenKt
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel
import com.gardaria.core.application.nfc.NfcViewModel
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.presentation.map.MapScreenKt
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.widgets.DropDownMenuWidgetKt
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.utils.TransportActivity
import com.gardaria.transport.firmware.core.FirmwareViewModel

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import app.work.K0_2
import z0.Q0_2
import z0.c0_2

// Zero-argument action that forwards its captured values to the handler selected by [j].
class DeferredActionThunk : () -> Any? {
    /**
     * Branch index read by invoke. 13, and any value outside 0 to 12, runs the birth-date dialog
     * branch.
     */
    val j: Int
    /**
     * The five slots are untyped and their meaning depends on j. For example, first holds a
     * Context in branch 0 but a VoiceDialogViewModel in branch 2.
     */
    val fifth: Any?
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(j: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: c0_2?) {
        // General form with j as the first parameter. Only fifth is typed, as c0_2, which is how
        // most branches cast it.
        this.j = j
        this.fifth = fifth
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(third: R0.h_2?, second: ConfiguratorViewModel?, first: Context?, fifth: c0_2?, fourth: c0_2?) {
        // Fixed to branch 1. Parameters come in the order connectOnButtonClick receives them:
        // third, second, first, fifth, fourth.
        this.j = 1
        this.third = third
        this.second = second
        this.first = first
        this.fifth = fifth
        this.fourth = fourth
    }

    constructor(second: AppIntentHandler?, third: NfcViewModel?, first: Context?, fourth: Function0<*>?, fifth: Function0<*>?) {
        // Fixed to branch 8. Parameters follow resetNfcTag's order: second, third, first, fourth,
        // fifth.
        this.j = 8
        this.second = second
        this.third = third
        this.first = first
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(second: FirmwareViewModel?, first: Context?, third: ObservableDevice?, fourth: Byte?, fifth: Uri?) {
        // Fixed to branch 11. fourth holds a Byte and fifth a Uri for loadUriAction.
        this.j = 11
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, j: Int) {
        // Fully untyped form with j as the last parameter, for branches whose values fit none of
        // the typed constructors.
        this.j = j
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(first: Any?, second: Any?, third: Any?, fifth: c0_2?, fourth: Q0_2?, j: Int) {
        // Typed for branches 0 and 2, which both cast fourth to Q0_2 and fifth to c0_2.
        this.j = j
        this.first = first
        this.second = second
        this.third = third
        this.fifth = fifth
        this.fourth = fourth
    }

    /**
     * The chosen call's value is returned as is. Each branch reorders the slots to fit its
     * target's parameter list.
     */
    override fun invoke(): Any? = when (j) {
        0 -> ConfiguratorScreenKt.startConfiguration(
            first as Context, second as ConfiguratorViewModel,
            third as TransportActivity, fourth as Q0_2, fifth as c0_2
        )
        1 -> WifiInstructionScreenKt.connectOnButtonClick(
            third as R0.h_2, second as ConfiguratorViewModel, first as Context, fifth as c0_2, fourth as c0_2
        )
        2 -> VoiceDialogWidgetKt.sendMessageAndReset(
            first as VoiceDialogViewModel, second as R0.s_2, third as K0_2,
            fifth as c0_2, fourth as Q0_2
        )
        3 -> MapScreenKt.addFabItem(
            first as kotlin.jvm.internal.C_2, second as MapUiState, third as Function0<*>,
            fourth as Function0<*>, fifth as MapViewModel
        )
        4 -> MapScreenKt.dynamicRoomEditorSheet(
            first as MapObjectsTheme, second as MapTheme,
            third as MapDynamicRoomsEditorViewModel, fifth as c0_2, fourth as c0_2
        )
        // second is passed without a cast, so any value, null included, reaches
        // selectAndUpdateText.
        5 -> DropDownMenuWidgetKt.selectAndUpdateText(
            first as Function1<*, *>, second, third as Function1<*, *>,
            fifth as c0_2, fourth as c0_2
        )
        // fifth is passed as the first argument here, ahead of first.
        6 -> RecipeProgressWidgetKt.updateStepState(
            fifth as c0_2, first as i0.B_2, second as c0_2,
            third as c0_2, fourth as c0_2
        )
        7 -> DeviceAttributesScreenKt.invokeSaveClick(
            first as Function0<*>, second as ConfigCustomViewModel,
            third as Device, fourth as UserDevice,
            fifth as td.h_2
        )
        8 -> ResetNfcDialogKt.resetNfcTag(
            second as AppIntentHandler,
            third as NfcViewModel,
            first as Context,
            fourth as Function0<*>, fifth as Function0<*>
        )
        9 -> NotificationSettingsScreenKt.saveSound(
            first as NotificationType,
            second as String,
            third as o3.H_2,
            fifth as c0_2,
            fourth as c0_2
        )
        10 -> AddDeviceScreenKt.unregisterWifiCallbacks(
            first as ConnectivityManager, second as `AddDeviceScreenKt$AddDeviceScreen$wifiCallback$1$1`,
            third as MainActivity, fourth as `AddDeviceScreenKt$AddDeviceScreen$broadcastReceiver$1$1`,
            fifth as AddDeviceViewModel
        )
        // Called through the FirmwareViewModel type rather than on an instance; the instance
        // stored in second becomes the first argument.
        11 -> FirmwareViewModel.loadUriAction(
            second as FirmwareViewModel,
            first as Context, third as ObservableDevice,
            fourth as Byte, fifth as Uri
        )
        // The coroutine scope comes from third and the device manager from fourth. The other three
        // slots are all cast to c0_2.
        12 -> CommunityTestWidgetKt.startBetaTest(
            fifth as c0_2,
            first as c0_2,
            second as c0_2,
            third as CoroutineScope,
            fourth as DeviceManager
        )
        else -> EditBodyScreenKt.showBirthDateDialog(
            fifth as c0_2, first as String, second as String,
            third as SimpleDateFormat, fourth as c0_2
        )
    }
}

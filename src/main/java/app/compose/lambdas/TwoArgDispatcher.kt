/*
 * Wraps thirty two-argument callbacks in one Function2. Two values are captured at construction,
 * two more arrive as p1 and p2 on each call, and caseId picks which function receives all four
 * after casting them. In most cases p1 is a Composer and p2 an Int, but some cases take other
 * values there. Cases 2, 22, 26, 28 and the else branch never read p2. Three secondary
 * constructors fix the case number or the argument order for particular callers, and their slot
 * choices must match what the chosen case reads.
 */
package app.compose.lambdas

import Dc.AuthInputCallback
import Dc.AuthOutputCallback
import E.LauncherResultCallback
import H0.ComposableLambda
import J0.DataSource
import R0.AuthFormState
import S0.ComposeOffset
import Z.FloatEasing
import android.content.Context
import androidx.lifecycle.s_2
import com.bumptech.glide.d_2
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.presentation.appwidget.widget.AppWidget
import com.ixleto.iot.presentation.auth.sign_in.onYandexSignInResult
import com.ixleto.iot.presentation.configurator.deviceConfigContent
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.authScreenContent
import com.ixleto.iot.presentation.device.appIntentContent
import com.ixleto.iot.presentation.device.recipePreviewContent
import com.ixleto.iot.presentation.device.userDeviceContent
import com.ixleto.iot.presentation.device.acl.changeAccessControlDialogContent
import com.ixleto.iot.presentation.device.schedule.editor.scheduleEditorContent
import com.ixleto.iot.presentation.device.settings.onFirmwareFilePickRequested
import com.ixleto.iot.presentation.device.settings.resetNfcDialogContent
import com.ixleto.iot.presentation.device.settings.notifications.soundTypeIcon
import com.ixleto.iot.presentation.devices.expandingCategoryRow
import com.ixleto.iot.presentation.profile.management.DeleteLocationDialogSettings
import com.ixleto.iot.presentation.profile.management.deleteLocationDialogContent
import com.ixleto.iot.presentation.profile.management.dispatchDropKey
import com.ixleto.iot.presentation.profile.settings.ThemeLabel
import com.ixleto.iot.presentation.profile.settings.DynamicColorSwitch
import com.ixleto.iot.presentation.profile.support.feedback.chatDialogContent
import com.ixleto.iot.presentation.widgets.navBackButton
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceParams
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.presentation.map.showFurnitureSearchSheet
import com.gardaria.core.presentation.map.forbiddenAreaMenuItem
import com.gardaria.core.presentation.map.DynamicRoomMenuFloorContent
import com.gardaria.core.presentation.map.handleMapScreenSelection
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.widgets.renderOptionText
import com.gardaria.transport.ble.discovery.BleDeviceEntry
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import e1.ResourceHolder
import h5.ClockSetter
import h5.ImageLoaderHolder
import java.util.UUID
import k5.HostViewModel
import kotlin.jvm.internal.G_2
import kotlin.jvm.internal.Ref
import o3.ScreenState
import o3.ListSynchronizer
import o3.DataSynchronizer
import app.math.constants.KeyCodeMapper
import z0.AccessControlState
import z0.ComposeFlags
import z0.ComposeState
import z0.Composer

/** Two-argument lambda that dispatches on [caseId] to the captured values. */
class TwoArgDispatcher(
    val caseId: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes caseId at 24 with the Context in first and onDismiss in second. Case 24 then passes
     * second before first, which is the order resetNfcDialogContent takes.
     */
    constructor(context: Context, onDismiss: () -> Unit) : this(24, context, onDismiss)

    /**
     * Lets a caller give first before the case number. The Int parameter is dropped and never
     * stored.
     */
    constructor(first: Any?, ignored: Int, caseId: Int, second: Any?) : this(caseId, first, second)

    /**
     * Fixes caseId at 22 and stores ref as first and loader as second, the slots case 22 reads
     * back.
     */
    constructor(ref: G_2, loader: ImageLoaderHolder) : this(22, ref, loader) {
        // Forces initialization of the ClockSetter object.
        ClockSetter
    }

    /**
     * Any caseId outside 0 to 28 runs the else branch. Casts happen per call, so a wrong type in
     * first, second, p1 or p2 throws at invoke time. Only the nullable targets accept null: Long?
     * and String? in case 12, Int? in cases 15, 17, 21 and 23, and the uncast second of case 20.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        0 -> deleteLocationDialogContent(
            first as DeleteLocationDialogSettings,
            second as () -> Unit,
            p1 as Composer,
            p2 as Int,
        )

        1 -> dispatchDropKey(
            first as (UserDeviceItem, UserDeviceItem, String) -> Unit,
            second as UserDeviceItem,
            p1 as UserDeviceItem,
            p2 as String,
        )

        // Case 2 moves the float held in first by an eased step toward p1 and returns Unit. It
        // ignores p2.
        2 -> {
            val ref = first as Ref.FloatRef
            val easing = second as FloatEasing
            // p1 must be a boxed Float. A Double or Int value fails the cast even when it holds
            // the same number.
            val value = p1 as Float
            val current = ref.element
            // The easing sees only the difference between target and current, and its output is
            // added back onto current. With current 10 and p1 14, ease receives 4. If it returned
            // 2, the element would become 12, and the next call with p1 14 would pass 2.
            ref.element = easing.ease(value - current) + current
            Unit
        }

        3 -> AppWidget.renderWidgetContent(
            first as AppWidget,
            second as AppWidgetState,
            p1 as Composer,
            p2 as Int,
        )

        4 -> ThemeLabel(
            first as Map<AppThemeMode, String>,
            second as AppThemeMode,
            p1 as Composer,
            p2 as Int,
        )

        5 -> DynamicColorSwitch(
            first as AppSettingsViewModel,
            second as ComposeState<Boolean>,
            p1 as Composer,
            p2 as Int,
        )

        6 -> onYandexSignInResult(
            first as AuthFormState,
            second as SignInViewModel,
            p1 as AuthInputCallback,
            p2 as AuthOutputCallback,
        )

        7 -> deviceConfigContent(
            first as Device,
            second as String,
            p1 as Composer,
            p2 as Int,
        )

        8 -> chatDialogContent(
            first as Dialog.MessageDialog,
            second as () -> Unit,
            p1 as Composer,
            p2 as Int,
        )

        9 -> showFurnitureSearchSheet(
            first as MapViewModel,
            second as ComposeState<Boolean>,
            p1 as Composer,
            p2 as Int,
        )

        10 -> forbiddenAreaMenuItem(
            first as ForbiddenZoneType,
            second as AccessControlState,
            p1 as Composer,
            p2 as Int,
        )

        11 -> DynamicRoomMenuFloorContent(
            first as FloorType,
            second as Context,
            p1 as Composer,
            p2 as Int,
        )

        // Case 12 takes a nullable Long and String in p1 and p2 instead of a Composer and flags,
        // so null reaches handleMapScreenSelection unchanged.
        12 -> handleMapScreenSelection(
            first as MapViewModel,
            second as AccessControlState,
            p1 as Long?,
            p2 as String?,
        )

        13 -> recipePreviewContent(
            first as DeviceViewModel,
            second as DeviceDestinations.RecipePreview,
            p1 as Composer,
            p2 as Int,
        )

        14 -> appIntentContent(
            first as AppIntentHandler,
            second as DeviceViewModel,
            p1 as Composer,
            p2 as Int,
        )

        // Here p1 may be null but p2 must be a non-null UUID.
        15 -> authScreenContent(
            first as AuthManager,
            second as ScreenState,
            p1 as Int?,
            p2 as UUID,
        )

        16 -> userDeviceContent(
            first as UserDeviceItem,
            second as DeviceViewModel,
            p1 as Composer,
            p2 as Int,
        )

        17 -> navBackButton(
            first as Int?,
            second as () -> Unit,
            p1 as Composer,
            p2 as Int,
        )

        18 -> changeAccessControlDialogContent(
            first as AccessControlState,
            second as (String) -> Unit,
            p1 as Composer,
            p2 as Int,
        )

        // Case 19 is not a Composer call. p1 and p2 are BLE discovery values, and the result of
        // matchDiscoveredDevice is returned as is.
        19 -> SyncleoAppConfig.matchDiscoveredDevice(
            first as Device,
            second as DeviceParams,
            p1 as BleDiscoveredDevice,
            p2 as BleDeviceEntry,
        )

        // second is passed without a cast, so any value, including null, reaches renderOptionText
        // alongside a first whose type turns such a value into a String.
        20 -> renderOptionText(
            first as (Any?) -> String,
            second,
            p1 as Composer,
            p2 as Int,
        )

        21 -> scheduleEditorContent(
            first as ScheduleEditorViewModel,
            second as AccessControlState,
            p1 as Int?,
            p2 as Int?,
        )

        // Case 22 ignores p2 and returns Unit. It needs p1 to be a ResourceHolder, whose
        // packedValue becomes the offset argument.
        22 -> {
            val ref = first as G_2
            // Touching the ClockSetter object initializes it on first access. Doing so here covers
            // lambdas built through the primary constructor as well as the dedicated one.
            ClockSetter
            val loader = second as ImageLoaderHolder
            val resource = p1 as ResourceHolder
            d_2.f(ref, loader, ComposeOffset.fromPacked(resource.packedValue))
            Unit
        }

        // p2 may be null here, while p1 must be a non-null FirmwareType.
        23 -> onFirmwareFilePickRequested(
            first as LauncherResultCallback,
            second as AccessControlState,
            p1 as FirmwareType,
            p2 as Int?,
        )

        // Arguments go out as second then first. This matches the Context-first storage of the
        // case 24 constructor.
        24 -> resetNfcDialogContent(
            second as () -> Unit,
            first as Context,
            p1 as Composer,
            p2 as Int,
        )

        25 -> soundTypeIcon(
            first as Map<*, *>,
            second as String,
            p1 as Composer,
            p2 as Int,
        )

        26 -> {
            val viewModel = first as HostViewModel
            val owner = second as s_2
            // The flags argument is computed here from updateChangedFlags(1) instead of being
            // taken from p2, so the caller's Int is not used.
            KeyCodeMapper.bind(viewModel, owner, p1 as Composer, ComposeFlags.updateChangedFlags(1))
            Unit
        }

        27 -> expandingCategoryRow(
            first as List<*>,
            second as (Any?) -> Unit,
            p1 as Composer,
            p2 as Int,
        )

        28 -> {
            val duration = first as List<*>
            val ok = second as Collection<*>
            // first must be a List, while second may be any Collection. As in case 26, the flags
            // come from updateChangedFlags(1) and p2 is ignored.
            ListSynchronizer.synchronize(duration, ok, p1 as Composer, ComposeFlags.updateChangedFlags(1))
            Unit
        }

        else -> {
            val source = first as DataSource
            val layout = second as ComposableLambda
            // The else branch follows the same pattern with a DataSource and a ComposableLambda.
            // Any unlisted caseId lands here and throws if first and second do not hold those
            // types.
            DataSynchronizer.synchronize(source, layout, p1 as Composer, ComposeFlags.updateChangedFlags(1))
            Unit
        }
    }
}

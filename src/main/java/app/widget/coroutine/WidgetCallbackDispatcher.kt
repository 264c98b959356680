/*
 * Packs many unrelated two-argument callbacks into one Function2 type. kind picks the behaviour
 * and target holds the captured receiver, so one class can serve as Compose content, auth
 * handlers, a delimiter search, a flow context check, comparisons and device command helpers.
 * invoke casts target, p1 and p2 to the types its branch expects. If kind and the supplied objects
 * don't match, the call fails with ClassCastException. Most branches forward to an extension or
 * static helper and return its result. Branches 2, 7, 28 and the final one compute in place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.coroutine

import android.app.TimePickerDialog
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Offset
import animation.CheckmarkAnimation
import app.core.holders.AuthInputCallback
import app.core.holders.AuthOutputCallback
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.presentation.appwidget.widget.AppWidget
import com.ixleto.iot.presentation.auth.add.*
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.debug.tortaro.*
import com.ixleto.iot.presentation.device.`ComposableSingletons$DeviceScreenKt`
import com.ixleto.iot.presentation.device.*
import com.ixleto.iot.presentation.device.localuserstable.*
import com.ixleto.iot.presentation.devices.*
import com.ixleto.iot.presentation.profile.support.feedback.*
import com.ixleto.iot.presentation.widgets.*
import com.ixleto.iot.presentation.widgets.dialogs.*
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.commands.BleCmdCustomCommand
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Program
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.presentation.core.scaffold.`ComposableSingletons$AppSnackbarHostKt`
import com.gardaria.core.presentation.map.*
import com.gardaria.core.presentation.map.utils.*
import com.gardaria.core.presentation.step.editor.*
import com.gardaria.core.repo.firmwares.FirmwaresDataSource
import com.gardaria.core.repo.firmwares.FirmwaresRepository
import com.gardaria.core.utils.Point
import com.gardaria.core.widgets.*
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import flowstate.MutableFlowRef
import sizing.WidthState
import sync.ListSynchronizer
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/** Two-argument callback whose behaviour is selected by [kind], applied to the captured [target]. */
class WidgetCallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    // Always binds the width content callback; the given kind is ignored.
    constructor(widthDp: WidthState, kind: Int) : this(widthDp as Any?, 29)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every kind outside 0..28, including negative values, falls to the final branch, which
        // casts target to WidthState.
        when (kind) {
            0 -> return AppWidget.renderGlanceTheme(target as AppWidget, p1 as Composer, p2 as Int)
            1 -> return (target as AddAuthViewModel).onYandexSignInWithExtra(p1 as AuthInputCallback, p2 as AuthOutputCallback)
            2 -> {
                val delims = target as CharArray
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                // Looks for the first character of delims at or after startIndex. For example,
                // delims [',', ';'], text "a,b" and start 0 give idx 1, so the result is Pair(1,
                // 1); the second value is always 1, the length of a one-character match. When no
                // delimiter is found, the result is null.
                val idx = text.indexOfAny(delims, startIndex, ignoreCase = false)
                return if (idx < 0) null else Pair(idx, 1)
            }
            // Composable branches such as this one read p1 as the Composer and p2 as the Int that
            // Compose passes with it.
            3 -> return (target as Dialog.LoadingDialog).loadingDialogContent(p1 as Composer, p2 as Int)
            4 -> return (target as MutableFlowRef).chatFlowContent(p1 as Composer, p2 as Int)
            5 -> return `ComposableSingletons$AppSnackbarHostKt`.snackBarTextContent(target as SnackbarData, p1 as Composer, p2 as Int)
            6 -> return (target as TimePickerDialog).plannedTimeButton(p1 as Composer, p2 as Int)
            7 -> {
                // Adds one context element to a running count, initial. The count goes up by one
                // when the element matches the collector's entry under the same key. A differing
                // element that is not a Job gives Int.MIN_VALUE. A Job from an unexpected
                // coroutine throws.
                val subject = target as SafeCollector<*>
                val initial = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                // Looks up what the collector's context holds under the same key; the result is
                // null when the key is absent.
                val expectedElement = subject.collectContext[key]
                if (key === Job) {
                    val parent = expectedElement as Job?
                    // Climb through scope coroutines to the job that actually performs the emission
                    var emissionParentJob = element as Job?
                    while (emissionParentJob != null && emissionParentJob !== parent && emissionParentJob is ScopeCoroutine<*>) {
                        // The walk stops at null, at the expected parent, or at the first job that
                        // is not a ScopeCoroutine.
                        emissionParentJob = emissionParentJob.parentHandle?.parent
                    }
                    // On a mismatch the branch throws, so this expression only yields a value when
                    // the walk reached the expected parent.
                    return if (emissionParentJob !== parent) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParentJob, expected child of $parent.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    } else {
                        // If the collector has no Job, the walk must end at null for the check to
                        // pass, and the count stays as it is. For example, initial 2 with a
                        // non-null parent gives 3, and with a null parent stays 2.
                        if (parent != null) initial + 1 else initial
                    }
                } else if (element !== expectedElement) {
                    // The check is by identity, so an equal but distinct instance still counts as
                    // a mismatch.
                    return Int.MIN_VALUE
                }
                // Reached for a non-Job element that is the same instance as the collector's
                // entry.
                return initial + 1
            }
            8 -> return (target as ForbiddenZoneType).forbiddenAreaMenuDialog(p1 as Composer, p2 as Int)
            9 -> return (target as Program).StaticRoomMenuDialog2(p1 as Composer, p2 as Int)
            10 -> return (target as MapUiState).mainFab(p1 as Composer, p2 as Int)
            11 -> return `ComposableSingletons$DeviceScreenKt`.notificationSettingsScreen(
                target as DeviceDestinations.NotificationSettings,
                p1 as Composer,
                p2 as Int
            )
            12 -> return (target as UserViewModel).userSection(p1 as Composer, p2 as Int)
            13 -> return (target as ExpendablesViewModel).expendablesSection(p1 as Composer, p2 as Int)
            14 -> return (target as UserDeviceItem).userDeviceSection(p1 as Composer, p2 as Int)
            15 -> return (target as DeviceLangViewModel).deviceLangSection(p1 as Composer, p2 as Int)
            16 -> return (target as SchedulesViewModel).schedulesSection(p1 as Composer, p2 as Int)
            // target is cast to a nullable Int, so a null target is accepted here.
            17 -> return (target as Int?).navBackIcon(p1 as Composer, p2 as Int)
            18 -> return (target as CheckmarkAnimation).drawCheckmarkContent(p1 as Composer, p2 as Int)
            19 -> return (target as Point).compareByPolarAngle(p1 as Point, p2 as Point)
            20 -> return (target as Ref.ObjectRef<*>).showErrorText(p1 as Composer, p2 as Int)
            21 -> return (target as UserInfoItem).userListTileName(p1 as Composer, p2 as Int)
            22 -> return FirmwaresRepository.loadDeviceFirmware(target as FirmwaresDataSource, p1 as String, p2 as Int)
            23 -> return DeviceManager.createDeviceAdvertisingHandler(
                target as DeviceManager,
                p1 as DiscoveredDevice,
                p2 as DeviceCommand
            )
            24 -> return BleCmdCustomCommand.parseBle(
                target as UUID,
                p1 as ByteArray,
                p2 as DiscoveredDevice
            )
            // target is passed on without a cast, so this branch accepts any type.
            25 -> return renderItemText(target, p1 as Composer, p2 as Int)
            26 -> return HomeViewModel.areRoomsUnchanged(target as HomeViewModel, p1 as Map<*, *>, p2 as Map<*, *>)
            27 -> return (target as Device).deviceTitle(p1 as Composer, p2 as Int)
            28 -> {
                val viewModel = target as MapViewModel
                // Only the Offset in p2 is used; p1 is ignored.
                val offset = p2 as Offset
                viewModel.actionDrag(offset)
                return Unit
            }
            else -> {
                val widthDp = target as WidthState
                val composer = p1 as Composer
                // p2 is ignored: the changed flags are always computed from 1, whatever the caller
                // passed.
                ListSynchronizer.Render(widthDp, composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}

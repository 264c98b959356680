/*
 * One Function3 class stands in for many three-argument callbacks, chosen by kind, with two
 * captured values in slot1 and slot2. invoke casts the slots and the three call arguments to the
 * types that the chosen branch expects, then forwards them. Kinds 11 and 12 release a mutex held
 * in slot1 and ignore the call arguments. Kind 20 adds one named argument to a builder, either as
 * a path segment or as query entries. When kind and slot types disagree, a ClassCastException is
 * thrown when invoke runs, not at construction.
 */
package app.compose.lambdas

import android.content.Context
import android.net.Uri

import com.google.firebase.messaging.t_2
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.presentation.appwidget.config.selectDeviceItemContent
import com.ixleto.iot.presentation.appwidget.config.selectDeviceScreenContent
import com.ixleto.iot.presentation.catalog.catalogScreenContent
import com.ixleto.iot.presentation.debug.tortaro.tortaRoDevicesContent
import com.ixleto.iot.presentation.debug.tortaro.tortaRoItemContent
import com.ixleto.iot.presentation.device.acl.accessControlContent
import com.ixleto.iot.presentation.device.acl.sharingItemContent
import com.ixleto.iot.presentation.device.evtalor.evtaLorContent
import com.ixleto.iot.presentation.device.openmqtt.openMqttStateContent
import com.ixleto.iot.presentation.device.scales.parentWeightSelectionContent
import com.ixleto.iot.presentation.device.userpresets.addUserPresetActionsContent
import com.ixleto.iot.presentation.devices.addDeviceItemContent
import com.ixleto.iot.presentation.profile.about.aboutListContent
import com.ixleto.iot.presentation.profile.edit.EditDialogSettings
import com.ixleto.iot.presentation.profile.edit.editProfileDialogContent
import com.ixleto.iot.presentation.profile.management.DeleteLocationDialogSettings
import com.ixleto.iot.presentation.profile.management.deleteLocationDialogContent
import com.ixleto.iot.presentation.profile.management.saveDevicePlace
import com.ixleto.iot.presentation.profile.support.feedback.fileBottomSheetContent
import com.ixleto.iot.presentation.profile.support.feedback.messageDialogContent
import com.ixleto.iot.presentation.voice.settings.voiceCommandsContent
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.presentation.controls.localUserSelectorContent
import com.gardaria.core.presentation.step.editor.editStepContent
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.gradientButtonContent

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

import o3.U_2

import app.compose.theme.h1_2

import z0.Q0_2

// kind selects which two-value callback runs; most forward to screen content with scope, composer and change flags
class RouteContentLambda(
    val kind: Int,
    val slot1: Any?,
    val slot2: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor takes the Function0 first and kind last, then reorders them so the
     * Function0 lands in slot2, where branches such as 0, 3, 4, 8 and 22 read it.
     */
    constructor(slot2: Function0<*>, slot1: Any?, kind: Int) : this(kind, slot1, slot2)

    /**
     * The result is whatever the chosen branch returns, and branches 11, 12 and 20 return Unit
     * explicitly. Any kind outside 0 to 23, including negative values, falls through to the
     * editProfileDialogContent branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> deleteLocationDialogContent(slot1 as DeleteLocationDialogSettings, slot2 as Function0<*>, p1 as d0.x, p2 as z0.n_2, p3 as Int)
            // In kind 1, p2 and p3 are both Strings rather than a composer and flags, and the
            // slots supply the coroutine scope and device manager that saveDevicePlace needs.
            1 -> saveDevicePlace(slot1 as CoroutineScope, slot2 as UserDeviceManager, p1 as UserDeviceItem, p2 as String, p3 as String)
            2 -> catalogScreenContent(slot1 as Uri, slot2 as MainViewModel, p1 as d0.s_2, p2 as z0.n_2, p3 as Int)
            3 -> messageDialogContent(slot1 as Dialog.MessageDialog, slot2 as Function0<*>, p1 as d0.x, p2 as z0.n_2, p3 as Int)
            4 -> fileBottomSheetContent(slot1 as FileAction.ShowBottomSheet, slot2 as Function0<*>, p1 as d0.x, p2 as z0.n_2, p3 as Int)
            5 -> localUserSelectorContent(slot1 as Context, slot2 as WeighingMode, p1 as d0.c0_2, p2 as z0.n_2, p3 as Int)
            6 -> tortaRoDevicesContent(slot1 as ArrayList<*>, slot2 as Function1<*, *>, p1 as d0.s_2, p2 as z0.n_2, p3 as Int)
            7 -> tortaRoItemContent(slot1 as TortaRoViewModel, slot2 as String, p1 as f0.c_2, p2 as z0.n_2, p3 as Int)
            // Kinds 8 and 22 pass slot2 before slot1, so the captured order is reversed relative
            // to the target function's parameters.
            8 -> voiceCommandsContent(slot2 as Function0<*>, slot1 as z0.c0_2, p1 as f0.c_2, p2 as z0.n_2, p3 as Int)
            9 -> accessControlContent(slot1 as Q0_2, slot2 as Q0_2, p1 as d0.x, p2 as z0.n_2, p3 as Int)
            10 -> sharingItemContent(slot1 as UserDeviceItem, slot2 as Context, p1 as d0.c0_2, p2 as z0.n_2, p3 as Int)
            // Releases the mutex in slot1, using slot2 as the owner token.
            11 -> {
                val mutex = slot1 as Od.f_2
                mutex.unlock(slot2)
                Unit
            }
            // Stores waiter.b through Od.f_2.h before calling unlock with that same value, so the
            // stored value and the unlock owner are always the same object.
            12 -> {
                val mutex = slot1 as Od.f_2
                val waiter = slot2 as Od.b_2
                Od.f_2.h.set(mutex, waiter.b)
                mutex.unlock(waiter.b)
                Unit
            }
            13 -> editStepContent(slot1 as z0.c0_2, slot2 as DeviceViewModel, p1 as f0.c_2, p2 as z0.n_2, p3 as Int)
            14 -> evtaLorContent(slot1 as List<*>, slot2 as EvtaLorViewModel, p1 as d0.s_2, p2 as z0.n_2, p3 as Int)
            15 -> openMqttStateContent(slot1 as z0.c0_2, slot2 as z0.c0_2, p1 as d0.c0_2, p2 as z0.n_2, p3 as Int)
            16 -> gradientButtonContent(slot1 as String, slot2 as Function2<*, *, *>, p1 as d0.c0_2, p2 as z0.n_2, p3 as Int)
            17 -> parentWeightSelectionContent(slot1 as UserViewModel, slot2 as Function0<*>, p1 as f0.c_2, p2 as z0.n_2, p3 as Int)
            18 -> addUserPresetActionsContent(slot1 as AddUserPresetViewModel, slot2 as o3.H_2, p1 as d0.c0_2, p2 as z0.n_2, p3 as Int)
            19 -> addDeviceItemContent(slot1 as Device, slot2 as Function1<*, *>, p1 as f0.c_2, p2 as z0.n_2, p3 as Int)
            20 -> {
                // Kind 20 reuses the three parameters as element index, argument name and argument
                // type. slot1 maps each name to its string values, and slot2 is the builder being
                // filled.
                val argValues = slot1 as Map<String, List<String>>
                val builder = slot2 as t_2
                val intParam = p1 as Int
                val name = p2 as String
                val type = p3 as U_2
                // The !! throws a NullPointerException when the name has no entry in the map, so
                // every argument given here must be present in argValues.
                val value = argValues[name]!!
                // Collection types and optional elements go to the query, the rest into the path
                val location = if (type is o3.f_2 || (builder.b as KSerializer<*>).descriptor.isElementOptional(intParam)) {
                    s3.h_2.QUERY
                } else {
                    s3.h_2.PATH
                }
                when (location) {
                    s3.h_2.PATH -> {
                        // A path argument needs exactly one value. For example, listOf("7")
                        // appends "/7", while an empty list or two values throws
                        // IllegalArgumentException.
                        val singleRequired = if (value.size == 1) {
                            value.first()
                        } else {
                            throw IllegalArgumentException("Expected one value for argument ${name}, found ${value.size}values instead.")
                        }
                        // Each path argument is appended to the end of builder.c, so path
                        // arguments must arrive in path order. Starting from "home", the values 7
                        // then 3 give "home/7/3".
                        val currentUri = builder.c as String
                        builder.c = "$currentUri/$singleRequired"
                    }

                    s3.h_2.QUERY -> {
                        // One builder.g call is made per value, so three strings add three entries
                        // under the same name, and an empty list adds nothing.
                        value.forEach { builder.g(name, it) }
                    }
                }
                Unit
            }
            21 -> aboutListContent(slot1 as List<*>, slot2 as Context, p1 as d0.s_2, p2 as z0.n_2, p3 as Int)
            22 -> selectDeviceItemContent(slot2 as Function0<*>, slot1 as UserDeviceItem, p1 as d0.x, p2 as z0.n_2, p3 as Int)
            23 -> selectDeviceScreenContent(slot1 as AppWidgetSetupViewModel, slot2 as Q0_2, p1 as d0.U_2, p2 as z0.n_2, p3 as Int)
            else -> editProfileDialogContent(slot1 as h1_2, slot2 as EditDialogSettings, p1 as d0.x, p2 as z0.n_2, p3 as Int)
        }
    }
}

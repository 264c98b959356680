/*
 * Handles taps on the Glance home-screen widget: each tap marks the widget as loading, runs the
 * requested action, then clears the loading flag. The action arrives as three parameters (mac,
 * action type, layout item). Opening a device only launches MainActivity through a deep link.
 * Other actions find the device, load its live state over HTTP, check the item's visibility and
 * precondition rules, then build an instruction and send control commands. Items that need a
 * screen are passed to the app instead, and each result is reported with a short toast shown on
 * the main thread.
 */
package com.ixleto.iot.presentation.appwidget.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import com.ixleto.iot.R
import com.ixleto.iot.domain.appwidget.AppWidgetStateDefinition
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.appwidget.WidgetActionType
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.supportedVendors
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.hasMultisteps
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.objects.isLeft
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.devices.getDeviceByUserDevice
import com.gardaria.core.domain.httptransport.HttpDeviceTransport
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.ext.getHomeOffItem
import com.gardaria.core.ext.getHomeOnItem
import com.gardaria.core.ext.getPostInstruction
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.jsonDecoder
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

class AppWidgetActionCallback : ActionCallback {
    companion object {
        /**
         * These keys must match the ones the widget puts into its action parameters; a missing mac
         * becomes an empty string, which handleAction rejects.
         */
        val KEY_MAC = ActionParameters.Key<String>("mac")
        val KEY_ACTION = ActionParameters.Key<WidgetActionType>("action")
        val KEY_LAYOUT_ITEM = ActionParameters.Key<DeviceLayoutItem>("layoutItem")
    }

    /**
     * Lets this callback reach singleton-scoped bindings outside constructor injection;
     * handleAction resolves them through EntryPointAccessors only after the cheap checks pass.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface AppWidgetActionEntryPoint {
        val devicesRepository: DevicesRepository
        val appDatabase: AppDatabase
        val deviceManager: DeviceManager
        val userDeviceManager: UserDeviceManager
        val apiService: ApiService
        val httpDeviceTransport: HttpDeviceTransport
        val authManager: AuthManager
        val profileRepository: ProfileRepository
    }

    /**
     * Each failure stops the action with a toast: no action or mac, no usable device, no action
     * item, device offline, a failed condition, or an unauthorized suggested-program request.
     * OpenDevice needs no device lookup, so it returns before any dependency is resolved.
     */
    suspend fun handleAction(context: Context, parameters: ActionParameters) {
        val mac = parameters[KEY_MAC] ?: ""
        val action = parameters[KEY_ACTION]
        val layoutItem = parameters[KEY_LAYOUT_ITEM]

        if (action == null) {
            showToast(context, R.string.failed_to_recognize)
            return
        }
        if (mac.isEmpty()) {
            showToast(context, R.string.failed_to_recognize)
            return
        }

        if (action == WidgetActionType.OpenDevice) {
            handleOpenDevice(context, mac, null)
            return
        }

        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AppWidgetActionEntryPoint::class.java
        )
        val devicesRepository = entryPoint.devicesRepository
        val appDatabase = entryPoint.appDatabase
        val deviceManager = entryPoint.deviceManager
        val httpDeviceTransport = entryPoint.httpDeviceTransport
        val authManager = entryPoint.authManager
        val profileRepository = entryPoint.profileRepository

        // Refreshes the device list before the lookup below, so getDeviceByUserDevice works on
        // current data.
        devicesRepository.refreshDevices(true)

        val scope = appConfig.scopeConfig.scope
        // The user device comes from deviceManager, or else from the database row for this mac.
        // Its device model comes from the repository, or else from the cached device of the same
        // type in preferences. A deleted user device gives null and ends in the no-device toast.
        val userDeviceItem = deviceManager.getUserDeviceItem(mac)
        val userDevice =
            userDeviceItem?.userDevice ?: appDatabase.userDeviceDao().selectByMac(mac)
        val userDeviceItem2 = userDevice?.let { ud ->
            if (!ud.deleted) {
                val device = devicesRepository.getDeviceByUserDevice(ud)
                    ?: AppPreferences.getCachedDeviceByType(
                        context,
                        appConfig.supportedVendors,
                        scope,
                        ud.asDeviceType
                    )
                return@let device?.let {
                    UserDeviceItem(
                        userDevice = ud,
                        device = it
                    )
                }
            } else return@let null
        }
        val device = userDeviceItem2?.device

        if (device == null) {
            showToast(context, R.string.share_preset_no_device)
            return
        }

        // TurnOn and TurnOff use the device's home on/off items, and Shortcut uses the layout item
        // passed by the widget. Any other action type yields null and a toast.
        val actionItem = when (action) {
            WidgetActionType.TurnOn -> device.getHomeOnItem()
            WidgetActionType.TurnOff -> device.getHomeOffItem()
            WidgetActionType.Shortcut -> layoutItem
            else -> null
        }

        if (actionItem == null) {
            showToast(context, R.string.failed_to_recognize)
            return
        }

        // The state is loaded once and passed below as both the actual and the selected state.
        val deviceTransportState = httpDeviceTransport.loadDeviceState(
            device,
            userDeviceItem2.userDevice
        )
        val state = deviceTransportState.state

        // Conditions are evaluated only when the item declares them, and only against live state,
        // so an offline device fails here. Visibility is checked first, then the precondition, and
        // both must pass.
        if (actionItem.precondition != null || actionItem.visibility != null) {
            if (!deviceTransportState.online) {
                showToast(context, R.string.failed_to_connect_device)
                return
            }

            val visibility = actionItem.visibility
            if (visibility != null) {
                val allows = DeviceUtils.stateMeetsConditions(
                    device,
                    userDeviceItem2.userDevice,
                    state,
                    state,
                    visibility,
                    null
                )

                if (!allows) {
                    showToast(context, R.string.action_not_allowed)
                    return
                }
            }

            val precondition = actionItem.precondition
            if (precondition != null) {
                val allows = DeviceUtils.stateMeetsConditions(
                    device,
                    userDeviceItem2.userDevice,
                    state,
                    state,
                    precondition,
                    null
                )

                if (!allows) {
                    showToast(context, R.string.action_not_allowed)
                    return
                }
            }
        }

        val feature = actionItem.feature
        val layout = actionItem.layout
        // An item with a layout or a schedule, program, map or recipe feature opens the app with
        // the item encoded, and skips the online check. That check at the next branch applies only
        // to commands sent directly.
        if (!layout.isNullOrEmpty()) {
            handleOpenDevice(context, mac, actionItem)
        } else if (feature == DeviceFeature.schedule
            || feature == DeviceFeature.program
            || feature == DeviceFeature.map
            || feature == DeviceFeature.recipe
        ) {
            handleOpenDevice(context, mac, actionItem)
        } else {
            if (!deviceTransportState.online) {
                showToast(context, R.string.failed_to_connect_device)
                return
            }

            // rawArcSelection is true only for TurnOn and off only for TurnOff; Shortcut passes
            // false for both.
            var instruction =
                actionItem.getPostInstruction(
                    device = device,
                    userDevice = userDeviceItem2.userDevice,
                    actualDeviceState = state,
                    selectedDeviceState = state,
                    changeStateOfNewState = true,
                    rawArcSelection = action == WidgetActionType.TurnOn,
                    off = action == WidgetActionType.TurnOff
                )

            // For a suggestedProgram item, the instruction built above is replaced by one holding
            // a program chosen from the user's habits. If no program matches, the instruction
            // becomes null and the device screen opens instead.
            if (actionItem.measure == "suggestedProgram") {
                if (!authManager.isAuthorized()) {
                    showToast(context, R.string.title_unauthorized)
                    return
                }

                val suggestedProgram = DeviceUtils.getSuggestedProgram(device = device)
                val userProfile = profileRepository.getUserProfileState().result.value

                var program: ByteArray? = null

                // Habits sharing the highest score pick the program
                val max = userProfile?.habits?.entries?.maxOfOrNull { it.value }
                // Example: habits {a=3, b=3, c=1} give max 3 and found {a, b}, so maxDuplicate is
                // searched for the key "3". Habits {a=3, b=1} give found {a}, so max is searched
                // for "profile.habits.a". Later matches overwrite earlier ones. Empty habits leave
                // found empty and program null.
                val found = userProfile?.habits?.filter { it.value == max }

                if (found != null) {
                    if (found.size > 1) {
                        found.forEach { habit ->
                            suggestedProgram?.strategy?.maxDuplicate?.forEach {
                                if ("${habit.value}" == it.key) {
                                    program = it.value
                                }
                            }
                        }
                    } else {
                        for (habit in found) {
                            suggestedProgram?.strategy?.max?.forEach {
                                if ("profile.habits.${habit.key}" == it.key) {
                                    program = it.value
                                }
                            }
                        }
                    }
                }

                instruction = program?.let { DeviceInstruction(program = it) }
            }

            // A null instruction comes from either a missing post instruction or no matching
            // program. It falls back to the device screen with no item.
            if (instruction == null) {
                handleOpenDevice(context, mac, null)
                return
            }

            // Non-realtime devices get the program expanded into the device's default values
            val program = instruction.program
            // The defaults come from the device's default state for this program.
            if (!device.isRealtime && program != null) {
                val defaultInstruction = DeviceUtils.getDeviceInstructionByDeviceState(
                    device,
                    DeviceUtils.getDefaultDeviceState(device, program)
                )

                // Multi-step features go into the first default step, where they override its
                // defaults; other features stay top-level. Example: a step {temp=80, time=10} with
                // values {temp=95, power=2}, where only temp is multi-step, gives the step
                // {temp=95, time=10} and values {power=2}. The program is then cleared.
                if (device.hasMultisteps) {
                    val steps = ArrayList(defaultInstruction.steps ?: emptyList())
                    val step = steps.firstOrNull()

                    val measures = HashMap<DeviceFeature, Double>()
                    val stepMeasures = HashMap(step?.values ?: emptyMap())

                    for ((k, v) in instruction.values ?: emptyMap()) {
                        val multiStep = DeviceUtils.isMultiStepFeature(device, k)
                        if (multiStep) {
                            stepMeasures[k] = v
                        } else {
                            measures[k] = v
                        }
                    }

                    if (step != null) {
                        steps[0] = step.copy(values = stepMeasures)
                        instruction.steps = steps
                    }
                    instruction.program = null
                    instruction.values = measures
                } else {
                    // Defaults go first and the instruction's own values overwrite matching keys:
                    // {temp=80, time=10} plus {temp=95} gives {temp=95, time=10}.
                    val measures = HashMap(defaultInstruction.values ?: emptyMap())
                    measures.putAll(instruction.values ?: emptyMap())
                    instruction.values = measures
                }
            }

            // Commands are derived from the final instruction against the current state and sent
            // to the host returned by the earlier state load.
            val controlCommands = DeviceUtils.getControlCommands(device, instruction, state)

            val postCommandsResult = httpDeviceTransport.sendCommands(
                device,
                userDeviceItem2.userDevice,
                controlCommands,
                deviceTransportState.host
            )

            // A Left result is treated as failure; any other result shows the done toast.
            if (postCommandsResult.isLeft()) {
                showToast(context, R.string.something_went_wrong)
            } else {
                showToast(context, R.string.done)
            }
        }
    }

    /**
     * Builds an explicit VIEW intent for MainActivity with a custom-scheme device-action URI that
     * carries the mac. When an item is given, it is serialized to JSON and encoded as URL-safe
     * Base64 with no line breaks, so it fits in one query parameter.
     */
    private fun handleOpenDevice(context: Context, mac: String, item: DeviceLayoutItem?) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.Builder().apply {
                scheme("polaris")
                authority("device-action")
                appendQueryParameter("mac", mac)
                if (item != null) {
                    appendQueryParameter(
                        "layoutItem",
                        Base64.encodeToString(
                            jsonDecoder.encodeToString(item).toByteArray(),
                            Base64.URL_SAFE or Base64.NO_WRAP
                        )
                    )
                }
            }.build(),
            context,
            MainActivity::class.java
        ).apply {
            // NEW_TASK is needed because the context here is not an activity. CLEAR_TOP with
            // SINGLE_TOP reuses an existing MainActivity instance at the top of the stack instead
            // of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private suspend fun showToast(context: Context, res: Int) {
        // Toasts must be shown on the main thread, and the action callback's coroutine may be
        // running elsewhere.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores isLoading through AppWidgetStateDefinition and then re-renders the widget so the flag
     * shows; showWidgetStateNormal does the same in reverse.
     */
    suspend fun showWidgetStateInProgress(context: Context, glanceId: GlanceId) {
        updateAppWidgetState(context, AppWidgetStateDefinition, glanceId) {
            it.copy(isLoading = true)
        }
        AppWidget().update(context, glanceId)
    }

    suspend fun showWidgetStateNormal(context: Context, glanceId: GlanceId) {
        updateAppWidgetState(context, AppWidgetStateDefinition, glanceId) {
            it.copy(isLoading = false)
        }
        AppWidget().update(context, glanceId)
    }

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // The finally block clears the loading flag after every early return or thrown exception
        // from handleAction; the exception still propagates.
        try {
            showWidgetStateInProgress(context, glanceId)
            handleAction(context, parameters)
        } finally {
            showWidgetStateNormal(context, glanceId)
        }
    }

}

/*
 * Starts a device from a user-program screen, as a suspend block that works in three steps. First
 * it sends the action of the layout's power button. Then it saves the chosen start settings on the
 * user device. Last it turns the selected state into device commands and sends them. All three
 * steps read the same selectedState snapshot taken at the top, and both sends use the same
 * callback. Nothing is sent when the user device item or its device is missing.
 */
package app.device

import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTank
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetId
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.CmdWeight
import com.gardaria.core.appConfig
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.startInstruction
import com.gardaria.core.ext.getProgramIdString
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.isVisible
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.appidmanager.AppIdManager
import kotlinx.coroutines.CoroutineScope

class DeviceStartCommandSender(
    private val viewModel: UserProgramViewModel,
    private val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deviceItem = viewModel.userDeviceItem.value ?: return
        val userDevice = deviceItem.userDevice
        val device = deviceItem.device ?: return
        // With no live state yet, an empty DeviceState is used, so the visibility and enabled
        // checks below still run.
        val deviceState = viewModel.deviceStateLive.value ?: DeviceState()
        val selectedState = viewModel._selectedDeviceState.value
        // Power on first through a visible and enabled power button of the layout
        val startAction = device.layout?.get("${viewModel.getLayoutKey()}.action")
            ?.firstOrNull { item ->
                item.type == DeviceLayoutItem.ItemType.button_power &&
                    item.isVisible(device, deviceItem.userDevice, deviceState, selectedState) &&
                    item.isEnabled(device, deviceItem.userDevice, deviceState, selectedState)
            }
            ?.action
        // If no power button is both visible and enabled, nothing is sent here, and the settings
        // commands below are still sent.
        if (startAction != null) {
            viewModel.sendCommands(
                DeviceUtils.getControlCommands(
                    device,
                    startAction,
                    deviceState,
                    true,
                    false,
                    false,
                    false,
                    false,
                    true
                ),
                callback,
                true
            )
        }
        // When this is true, the TargetTemperature, Mode and TargetTime entries below produce no
        // single commands.
        val hasMultiSteps = DeviceUtils.hasMultiSteps(device)
        val startInstruction = device.startInstruction
        if (startInstruction != null) {
            // Remember the selected start settings for this user, per program when the device asks for it
            val wrapper = DeviceState()
            // Only state keys mapped from the start instruction's features are copied, and
            // features with no key are dropped by mapNotNull. For example, features that map to
            // Mode and Speed copy just those two entries.
            startInstruction.fields?.features?.let { features ->
                val keys = features.mapNotNull(DeviceUtils::getDeviceStateKeyByFeature)
                wrapper.putAll(selectedState.filterKeys(keys::contains))
            }
            // An empty wrapper, from no features or none selected, skips the save entirely.
            if (wrapper.isNotEmpty()) {
                val instruction = DeviceUtils.getDeviceInstructionByDeviceState(device, wrapper)
                val userId = viewModel.userId
                val startInstructionMap = userDevice.startInstruction.orEmpty().toMutableMap()
                // A null program id returns from the whole block, so the save is skipped and no
                // settings commands are sent.
                val programId = instruction.getProgramIdString() ?: return
                // Per-program devices keep the user's earlier entries and add or replace this one.
                // Otherwise the user's map is replaced by one entry. For example, saved {P1, P2}
                // plus P3 gives {P1, P2, P3} per program, but just {P3} otherwise.
                val map = if (device.startInstruction?.perProgram == true) {
                    startInstructionMap[userId.toString()].orEmpty().toMutableMap().apply {
                        this[programId] = instruction
                    }
                } else {
                    mutableMapOf(programId to instruction)
                }
                // The outer map is keyed by the user id as a string, so other users' entries are
                // kept.
                startInstructionMap[userId.toString()] = map
                viewModel.userDeviceManager.saveDevice(
                    userDevice.copy(
                        startInstruction = startInstructionMap,
                        latestPrograms = userDevice.latestPrograms.orEmpty().toMutableMap().also {
                            // Records this program as the user's latest, in the same saved copy.
                            it[userId.toString()] = programId
                        }
                    )
                )
            }
        }
        // Each selected entry becomes zero or more commands. Most values are expected as Double
        // and narrowed, so Turbo 1.0 becomes byte 1. A value of another type makes its cast throw.
        val commands = selectedState.flatMap { (key, value) ->
            val featureItem = DeviceUtils.getFeatureByStateKey(key)
            // Keys with no feature, multi-step features and unknown keys give no command. A
            // MultiSteps value that isn't a list gives none, while a list of n steps gives n
            // CmdMultiStep commands.
            if (featureItem == null || DeviceUtils.isMultiStepFeature(device, featureItem)) {
                emptyList()
            } else when (key) {
                "TargetTemperature" -> if (!hasMultiSteps) listOf(CmdTargetTemperature(value as Double)) else emptyList()
                "TargetHumidity" -> listOf(CmdTargetHumidity(value as Double))
                "Mode" -> if (!hasMultiSteps) listOf(CmdMode(value as ByteArray)) else emptyList()
                "Speed" -> listOf(CmdSpeed(value as Double))
                "Turbo" -> listOf(CmdTurbo((value as Double).toInt().toByte()))
                "KeepWarm" -> listOf(CmdKeepWarm((value as Double).toInt().toByte()))
                "Night" -> listOf(CmdNight((value as Double).toInt().toByte()))
                "DelayStart" -> listOf(CmdDelayStart((value as Double).toInt()))
                "TargetTime" -> if (!hasMultiSteps) listOf(CmdTargetTime(value as Double)) else emptyList()
                "Backlight" -> listOf(CmdBacklight((value as Double).toInt().toByte()))
                "Weight" -> listOf(CmdWeight((value as Double).toInt().toShort()))
                "Volume" -> listOf(CmdVolume((value as Double).toInt().toByte()))
                "Pressure" -> listOf(CmdPressure(value as Double))
                "Ionization" -> listOf(CmdIonization((value as Double).toInt().toByte()))
                "SmartMode" -> listOf(CmdSmartMode((value as Double).toInt().toByte()))
                "StreamWarm" -> listOf(CmdWarmStream((value as Double).toInt().toByte()))
                "WaterTank" -> listOf(CmdTank((value as Double).toInt().toByte()))
                "ChildLock" -> listOf(CmdChildLock((value as Double).toInt().toByte()))
                "Amount" -> listOf(CmdAmount(value as Double))
                "MultiSteps" -> (value as? List<MultiStep>).orEmpty().map(::CmdMultiStep)
                else -> emptyList()
            }
        }.toMutableList()
        // This returns before the target id is added, so an empty selection sends nothing rather
        // than a lone target id command.
        if (commands.isEmpty()) return
        // When the config enables it, the app id is appended last as a target id command.
        if (appConfig.enableTargetIdNotifications) {
            commands += CmdTargetId.fromUuidString(AppIdManager.getAppId())
        }
        // This is a second send, separate from the power-on send above, so it runs even when no
        // power action was found.
        viewModel.sendCommands(
            commands,
            callback,
            true
        )
    }
}

/*
 * Simulates a device for demo mode by answering the app's commands locally instead of over a
 * transport. When the connection is initialized, it builds a starting state for every feature the
 * device model declares and passes it to onReceivedCommands as if the device had reported it.
 * Commands sent through onSendCommands are mostly echoed back. User-list, timing and expendables
 * commands are rewritten: timing commands also yield a total time and start a CountDownTimer,
 * whose expiry runs the initialization again and so resets the reported state. userList is shared
 * between initialization and the user commands, and timer is only touched inside demoHandler
 * posts.
 */
package com.gardaria.core.api

import android.os.CountDownTimer
import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdBattery
import com.gardaria.core.api.commands.CmdBatteryState
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdCleanArea
import com.gardaria.core.api.commands.CmdCleanTime
import com.gardaria.core.api.commands.CmdCurrentHumidity
import com.gardaria.core.api.commands.CmdCurrentPm2
import com.gardaria.core.api.commands.CmdCurrentTemperature
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdError
import com.gardaria.core.api.commands.CmdExpendables
import com.gardaria.core.api.commands.CmdGetUserList
import com.gardaria.core.api.commands.CmdGyroscope
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdMultiStepCurrent
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdProgramData
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTank
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTotalTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdUpdateUser
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.CmdWeight
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceAttribute
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.emptyUUID
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.demo.DemoObservableDevice
import java.util.UUID
import kotlin.random.Random

/**
 * When device is null, both onConnectionInitialized and onSendCommands return without reporting
 * anything; deviceManager is read only to merge expendables with the stored state.
 */
class AppDemoObservableDevice(
    mac: String,
    type: Int,
    vendor: String,
    token: ByteArray,
    private val device: Device?,
    private val deviceManager: DeviceManager
) : DemoObservableDevice(
    mac = mac,
    type = type,
    vendor = vendor,
    token = token
) {
    /**
     * Read and written only inside demoHandler posts, so starting and stopping are serialized on
     * that handler's thread.
     */
    private var timer: CountDownTimer? = null
    /**
     * One slot per user, indexed by user id; it is refilled with emptyUUID up to maxUsers on every
     * initialization, which also clears users registered before a timer reset.
     */
    private var userList = ArrayList<UUID>()

    /**
     * The reset runs on demoExecutor rather than on the handler thread that delivers the timer
     * callback.
     */
    private fun onTimerFinished() {
        demoExecutor.execute {
            onConnectionInitialized()
        }
    }

    /**
     * stopTimer posts before the new timer is created in a later post on the same handler, so the
     * old countdown is always cancelled first; the 1000 ms tick interval has no effect because
     * onTick is empty.
     */
    private fun startTimer(durationMillis: Long) {
        stopTimer()
        demoHandler.post {
            timer = object : CountDownTimer(durationMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    onTimerFinished()
                }
            }.start()
        }
    }

    /**
     * Clearing the field makes a second stop with no running timer a no-op.
     */
    private fun stopTimer() {
        demoHandler.post {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Commands are queued in a fixed order: per-feature defaults, CmdError(0), the user list,
     * program defaults, then attribute-derived control commands; nothing is reported if the device
     * or its features list is null.
     */
    override fun onConnectionInitialized() {
        device?.features?.let { allFeatures ->
            val initCommands = ArrayList<DeviceCommand>()
            if (allFeatures.contains(DeviceFeature.speed)) {
                initCommands.add(CmdSpeed(0.0))
            }
            if (allFeatures.contains(DeviceFeature.amount)) {
                initCommands.add(CmdAmount(0.0))
            }
            if (allFeatures.contains(DeviceFeature.pressure)) {
                initCommands.add(CmdPressure(0.0))
            }
            if (allFeatures.contains(DeviceFeature.delay_start)) {
                initCommands.add(CmdDelayStart(0))
            }
            if (allFeatures.contains(DeviceFeature.weight)) {
                initCommands.add(CmdWeight(0))
            }
            if (allFeatures.contains(DeviceFeature.humidity)) {
                initCommands.add(CmdTargetHumidity(0.0))
            }
            if (allFeatures.contains(DeviceFeature.current_humidity)) {
                initCommands.add(CmdCurrentHumidity(33.3))
            }
            if (allFeatures.contains(DeviceFeature.current_pm2)) {
                initCommands.add(CmdCurrentPm2(20))
            }
            if (allFeatures.contains(DeviceFeature.current_temperature)) {
                initCommands.add(CmdCurrentTemperature(22.0))
            }
            if (allFeatures.contains(DeviceFeature.temperature)) {
                initCommands.add(CmdTargetTemperature(0.0))
            }
            if (allFeatures.contains(DeviceFeature.ioniser)) {
                initCommands.add(CmdIonization(false))
            }
            if (allFeatures.contains(DeviceFeature.volume)) {
                initCommands.add(CmdVolume(false))
            }
            if (allFeatures.contains(DeviceFeature.stream_warm)) {
                initCommands.add(CmdWarmStream(false))
            }
            if (allFeatures.contains(DeviceFeature.turbo)) {
                initCommands.add(CmdTurbo(false))
            }
            if (allFeatures.contains(DeviceFeature.night)) {
                initCommands.add(CmdNight(false))
            }
            if (allFeatures.contains(DeviceFeature.keep_warm)) {
                initCommands.add(CmdKeepWarm(false))
            }
            if (allFeatures.contains(DeviceFeature.multi_step)) {
                // A multi-step device starts with its program disabled and positioned at step 0.
                initCommands.add(CmdMultiStep.disabled(device))
                initCommands.add(CmdMultiStepCurrent(0))
            }
            if (allFeatures.contains(DeviceFeature.backlight)) {
                initCommands.add(CmdBacklight(false))
            }
            if (allFeatures.contains(DeviceFeature.smart_mode)) {
                initCommands.add(CmdSmartMode(false))
            }
            if (allFeatures.contains(DeviceFeature.gyroscope)) {
                initCommands.add(CmdGyroscope(0))
            }
            if (allFeatures.contains(DeviceFeature.battery)) {
                // A battery device reports 66 as its level together with battery state 0.
                initCommands.add(CmdBattery(66))
                initCommands.add(CmdBatteryState(0))
            }
            if (allFeatures.contains(DeviceFeature.child_lock)) {
                initCommands.add(CmdChildLock(false))
            }
            if (allFeatures.contains(DeviceFeature.water_tank)) {
                initCommands.add(CmdTank(0))
            }
            if (allFeatures.contains(DeviceFeature.clean_area)) {
                initCommands.add(CmdCleanArea(45500))
            }
            if (allFeatures.contains(DeviceFeature.clean_time)) {
                initCommands.add(CmdCleanTime(600))
            }
            // Random.nextInt gives a value from 0 to maxValue minus 1, and it throws if maxValue
            // is not positive.
            if (allFeatures.contains(DeviceFeature.expendables)) {
                // random remaining value for every expendable, up to its maximum
                val expendablesMap: Map<String, Int> = device.params?.expendables?.let { params ->
                    params.associate { it.name to Random.nextInt(it.maxValue) }
                } ?: emptyMap()

                initCommands.add(CmdExpendables(expendablesMap))
            }
            initCommands.add(CmdError(0))

            //init multiuser
            device.getMultiUserConfig()?.let {
                // Every slot starts as emptyUUID, so a config with maxUsers 3 reports three empty
                // entries.
                userList = ArrayList(List(it.maxUsers) { _ -> emptyUUID })
                initCommands.add(CmdGetUserList(userList))
            }

            //add program data
            DeviceUtils.getAllProgramData(device).forEach { step ->
                DeviceUtils.getProgramDataDefaultValues(device, step)?.let { data ->
                    initCommands.add(CmdProgramData(step, data))
                }
            }
            // Attributes supply the starting values for features that are driven by control
            // commands rather than by the defaults above.
            val deviceAttributes: List<DeviceAttribute>? =
                DeviceAttributesUtils.getDeviceAttributes(device)

            //add on/off commands for first attribute value
            val attrCommands = ArrayList<DeviceCommand>()

            //get attr values from device attributes
            val attrValues = HashMap<DeviceFeature, Double>()

            // Only the first value set of each attribute is used; when two attributes carry the
            // same feature, putAll lets the later one win.
            deviceAttributes?.let { deviceAttributes ->
                for (deviceAttribute in deviceAttributes) {
                    val values =
                        deviceAttribute.values.firstOrNull()?.values ?: emptyMap()
                    attrValues.putAll(values)
                }
            }

            if (attrValues.isNotEmpty()) {
                // Control commands are computed against a fresh DeviceState, so they describe
                // moving from an empty state to these attribute values.
                val instruction = DeviceInstruction(values = attrValues)
                attrCommands.addAll(
                    DeviceUtils.getControlCommands(
                        device,
                        instruction,
                        DeviceState(),
                        false
                    )
                )
            }
            // Attribute commands go after all the feature defaults in the reported list.
            initCommands.addAll(attrCommands)
            if (initCommands.isNotEmpty()) {
                onReceivedCommands(initCommands)
            }
        }
    }

    /**
     * maxStepTime is shared across the whole batch, so which command sets the countdown depends on
     * the order of the commands within it.
     */
    override fun onSendCommands(commands: List<DeviceCommand>) {
        val commandList = ArrayList<DeviceCommand>()
        device?.let {
            var maxStepTime = 0
            commands.forEach { command ->
                when (command) {
                    is CmdUpdateUser -> {
                        // userId is used directly as the list index; a copy is reported so that
                        // later updates do not change a list that was already sent.
                        userList[command.userId] = command.uuid
                        commandList.add(CmdGetUserList(ArrayList(userList)))
                    }

                    // A request for the list is answered with the list the device holds.
                    is CmdGetUserList -> commandList.add(CmdGetUserList(ArrayList(userList)))

                    is CmdDelayStart -> {
                        commandList.add(command)
                        // A positive delay replaces any step time set earlier in the batch, e.g.
                        // CmdDelayStart(300) reports CmdTotalTime(300) and a 300 s countdown; a
                        // zero delay is only echoed.
                        if (command.value > 0) {
                            maxStepTime = command.value
                            commandList.add(CmdTotalTime(maxStepTime))
                        }
                    }

                    is CmdTargetTime -> {
                        // The echoed target time is stamped with System.currentTimeMillis() at the
                        // moment it is handled.
                        commandList.add(CmdTargetTime(command.targetTime, System.currentTimeMillis()))
                        // This applies only if no earlier command in the batch set a step time;
                        // toInt truncates, so 90.7 becomes 90.
                        if (maxStepTime == 0) {
                            maxStepTime = command.targetTime.toInt()
                            commandList.add(CmdTotalTime(maxStepTime))
                        }
                    }

                    is CmdMultiStep -> {
                        commandList.add(command)
                        // Only step 0 starts the program; its timer value sets total and target
                        // time, and the current step is reset to 0.
                        if (maxStepTime == 0 && command.multiStep.step.toInt() == 0) {
                            // A missing timer value gives 0, which still reports a total time of 0
                            // but leaves the timer stopped.
                            maxStepTime =
                                (command.multiStep.values[DeviceFeature.timer] as Double?)?.toInt()
                                    ?: 0
                            commandList.add(CmdTotalTime(maxStepTime))
                            commandList.add(CmdTargetTime(maxStepTime.toDouble(), System.currentTimeMillis()))
                            commandList.add(CmdMultiStepCurrent(0))
                        }
                    }

                    is CmdExpendables -> {
                        // The stored expendables are looked up by mac; when there are none, or the
                        // value is not a map, the merge starts from an empty map.
                        val state = deviceManager.getDeviceState(mac)
                        val oldExpendables =
                            (state?.get("Expendables") as? Map<String, Int>)?.toMutableMap()
                                ?: HashMap()
                        // Sent values override stored ones by name, e.g. stored {a=5, b=7} plus
                        // sent {b=2} reports {a=5, b=2}.
                        oldExpendables.putAll(command.values)
                        commandList.add(CmdExpendables(oldExpendables))
                    }

                    else -> {
                        commandList.add(command)
                    }
                }
            }
            // Seconds are converted to milliseconds, e.g. 120 becomes 120000; any batch without a
            // timing command stops a running countdown.
            if (maxStepTime > 0) {
                startTimer(maxStepTime * 1000L)
            } else {
                stopTimer()
            }
            if (commandList.isNotEmpty()) {
                onReceivedCommands(commandList)
            }
        }
    }

    /**
     * The token is printed element by element, while the device is shown only by its id.
     */
    override fun toString(): String {
        return "AppDemoObservableDevice {\n" +
                "\tmac=$mac\n" +
                "\tvendors=$vendor\n" +
                "\ttype=$type\n" +
                "\ttoken=${token.contentToString()}\n" +
                "\tdevice=${device?.id}\n" +
                "}"
    }
}

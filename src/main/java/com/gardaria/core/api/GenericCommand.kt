/*
 * Two Keep-annotated extension functions link device commands to device features: one maps a
 * command instance to the feature it reads or sets, and the other tells which features are handled
 * as on/off toggles by default. Neither holds state, so they can be called in any order and from
 * any thread. A feature from getFeatureByCmd can be passed to isToggleDefault to decide whether
 * that command's value is shown or sent as a switch. Commands from the core, BLE and transport
 * packages all go through the same single when expression.
 */
package com.gardaria.core.api

import androidx.annotation.Keep

import com.gardaria.core.api.commands.CmdAmount
import com.gardaria.core.api.commands.CmdBacklight
import com.gardaria.core.api.commands.CmdBattery
import com.gardaria.core.api.commands.CmdBatteryState
import com.gardaria.core.api.commands.CmdBss
import com.gardaria.core.api.commands.CmdChildLock
import com.gardaria.core.api.commands.CmdCleanArea
import com.gardaria.core.api.commands.CmdCleanTime
import com.gardaria.core.api.commands.CmdCurrentHumidity
import com.gardaria.core.api.commands.CmdCurrentPm2
import com.gardaria.core.api.commands.CmdCurrentTemperature
import com.gardaria.core.api.commands.CmdDelayStart
import com.gardaria.core.api.commands.CmdGyroscope
import com.gardaria.core.api.commands.CmdIonization
import com.gardaria.core.api.commands.CmdKeepWarm
import com.gardaria.core.api.commands.CmdMapData
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.api.commands.CmdMultiStep
import com.gardaria.core.api.commands.CmdMultiStepCurrent
import com.gardaria.core.api.commands.CmdNight
import com.gardaria.core.api.commands.CmdPressure
import com.gardaria.core.api.commands.CmdRecipeId
import com.gardaria.core.api.commands.CmdRecipeStep
import com.gardaria.core.api.commands.CmdScheduleRemove
import com.gardaria.core.api.commands.CmdScheduleSet
import com.gardaria.core.api.commands.CmdSmartMode
import com.gardaria.core.api.commands.CmdSpeed
import com.gardaria.core.api.commands.CmdTank
import com.gardaria.core.api.commands.CmdTargetHumidity
import com.gardaria.core.api.commands.CmdTargetTemperature
import com.gardaria.core.api.commands.CmdTargetTime
import com.gardaria.core.api.commands.CmdTimeStart
import com.gardaria.core.api.commands.CmdTotalTime
import com.gardaria.core.api.commands.CmdTurbo
import com.gardaria.core.api.commands.CmdUltraviolet
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.api.commands.CmdWarmStream
import com.gardaria.core.api.commands.CmdWeight
import com.gardaria.core.data.DeviceFeature
import com.gardaria.transport.ble.lifesense.commands.CmdWeightA2Data
import com.gardaria.transport.ble.welland.CmdWellandData
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.commands.DeviceCommand

/**
 * Maps a command to the feature it reads or sets, or null when unmapped. Several commands share
 * one feature (timer, weight, battery, recipe, schedule, multi_step), so a feature cannot be
 * mapped back to one command. The `is` checks run in order and the first match wins, so a subtype
 * must be listed before its supertype. CmdAmount takes its feature from CmdAmount.feature
 * rather than a fixed value.
 */
@Keep
fun DeviceCommand.getFeatureByCmd(): DeviceFeature? {
    // Commands from transport packages (CmdWeightA2Data, CmdWellandData, CmdBatteryLevel) sit
    // beside the core commands, so a weight or battery reading maps to the same feature whichever
    // transport produced it. Any command type not listed falls to else and yields null, so callers
    // must handle a command with no feature. For example, a CmdTotalTime and a CmdTargetTime both
    // yield timer.
    return when (this) {
        is CmdCurrentHumidity -> DeviceFeature.current_humidity
        is CmdCurrentTemperature -> DeviceFeature.current_temperature
        is CmdCurrentPm2 -> DeviceFeature.current_pm2
        is CmdWeight -> DeviceFeature.weight
        is CmdSpeed -> DeviceFeature.speed
        is CmdPressure -> DeviceFeature.pressure
        is CmdAmount -> CmdAmount.feature
        is CmdIonization -> DeviceFeature.ioniser
        is CmdVolume -> DeviceFeature.volume
        is CmdBacklight -> DeviceFeature.backlight
        is CmdChildLock -> DeviceFeature.child_lock
        is CmdWarmStream -> DeviceFeature.stream_warm
        is CmdTurbo -> DeviceFeature.turbo
        is CmdNight -> DeviceFeature.night
        is CmdMode -> DeviceFeature.program
        is CmdTargetHumidity -> DeviceFeature.humidity
        is CmdTargetTemperature -> DeviceFeature.temperature
        is CmdTargetTime -> DeviceFeature.timer
        is CmdTimeStart -> DeviceFeature.timer
        is CmdTotalTime -> DeviceFeature.timer
        is CmdTank -> DeviceFeature.water_tank
        is CmdWeightA2Data -> DeviceFeature.weight
        is CmdWellandData -> DeviceFeature.weight
        is CmdMultiStep -> DeviceFeature.multi_step
        is CmdMultiStepCurrent -> DeviceFeature.multi_step
        is CmdKeepWarm -> DeviceFeature.keep_warm
        is CmdDelayStart -> DeviceFeature.delay_start
        is CmdScheduleSet -> DeviceFeature.schedule
        is CmdScheduleRemove -> DeviceFeature.schedule
        is CmdMapData -> DeviceFeature.map
        is CmdBattery -> DeviceFeature.battery
        is CmdBatteryLevel -> DeviceFeature.battery
        is CmdBatteryState -> DeviceFeature.battery
        is CmdRecipeId -> DeviceFeature.recipe
        is CmdRecipeStep -> DeviceFeature.recipe
        is CmdSmartMode -> DeviceFeature.smart_mode
        is CmdCleanTime -> DeviceFeature.clean_time
        is CmdCleanArea -> DeviceFeature.clean_area
        is CmdBss -> DeviceFeature.bss
        is CmdUltraviolet -> DeviceFeature.ultraviolet
        is CmdGyroscope -> DeviceFeature.gyroscope
        else -> null
    }
}

/**
 * Returns true only for the eleven features listed below and false for every other one. Every
 * listed feature except smart_button is also produced by getFeatureByCmd, through CmdUltraviolet,
 * CmdIonization, CmdTurbo, CmdChildLock, CmdNight, CmdPressure, CmdVolume, CmdKeepWarm,
 * CmdBacklight and CmdWarmStream. No command shown here maps to smart_button.
 */
@Keep
fun DeviceFeature.isToggleDefault(): Boolean {
    // Features with ranged or multi-valued data, such as speed, program, temperature, timer or
    // weight, fall to else and return false. A feature added to DeviceFeature is therefore not a
    // toggle unless it is added to this list.
    return when (this) {
        DeviceFeature.ultraviolet,
        DeviceFeature.ioniser,
        DeviceFeature.turbo,
        DeviceFeature.child_lock,
        DeviceFeature.night,
        DeviceFeature.pressure,
        DeviceFeature.volume,
        DeviceFeature.keep_warm,
        DeviceFeature.backlight,
        DeviceFeature.stream_warm,
        DeviceFeature.smart_button -> true
        else -> false
    }
}

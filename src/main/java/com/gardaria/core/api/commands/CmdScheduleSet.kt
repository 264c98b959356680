package com.gardaria.core.api.commands

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getUsesLocationData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import com.gardaria.core.utils.domain.getMultiUserConfig
import kotlinx.serialization.json.Json

/**
 * ignoreUnknownKeys lets decoding skip fields the model does not declare, and encodeDefaults
 * writes default values too.
 */
private val jsonDecoder = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
}

/**
 * In payloadSize every feature listed here adds exactly one byte.
 */
private val boolFeatures = listOf(
    DeviceFeature.ioniser,
    DeviceFeature.stream_warm,
    DeviceFeature.volume,
    DeviceFeature.backlight,
    DeviceFeature.ultraviolet,
    DeviceFeature.keep_warm,
    DeviceFeature.damper,
    DeviceFeature.smart_mode,
    DeviceFeature.bss,
    DeviceFeature.turbo,
    DeviceFeature.night,
)

// Size in bytes of a schedule payload for the features the device supports
private fun payloadSize(device: Device, extendedHeader: Boolean, allRooms: Boolean): Int {
    // A null feature list counts as empty, leaving only the header plus any room and user blocks.
    val features = device.features ?: emptyList()
    val excludedScheduleFeatures = DeviceUtils.getExcludedScheduleFeatures(device) ?: emptySet()

    // Fixed header of 67 bytes, two more when the extended header is used.
    var size = if (extendedHeader) 69 else 67

    if (features.contains(DeviceFeature.program)) {
        // Program adds one byte per element of the device's default program path.
        size += DeviceUtils.getDefaultProgramPath(device).size
    }
    // A feature counts only when it is supported and not excluded from schedules. Temperature,
    // humidity, amount and weight take 2 bytes, timer takes 4, the rest take 1.
    if (features.contains(DeviceFeature.temperature) && !excludedScheduleFeatures.contains(DeviceFeature.temperature)) {
        size += 2
    }
    if (features.contains(DeviceFeature.speed) && !excludedScheduleFeatures.contains(DeviceFeature.speed)) {
        size++
    }
    if (features.contains(DeviceFeature.humidity) && !excludedScheduleFeatures.contains(DeviceFeature.humidity)) {
        size += 2
    }
    if (features.contains(DeviceFeature.ioniser) && !excludedScheduleFeatures.contains(DeviceFeature.ioniser)) {
        size++
    }
    if (features.contains(DeviceFeature.stream_warm) && !excludedScheduleFeatures.contains(DeviceFeature.stream_warm)) {
        size++
    }
    if (features.contains(DeviceFeature.volume) && !excludedScheduleFeatures.contains(DeviceFeature.volume)) {
        size++
    }
    if (features.contains(DeviceFeature.backlight) && !excludedScheduleFeatures.contains(DeviceFeature.backlight)) {
        size++
    }
    if (features.contains(DeviceFeature.timer) && !excludedScheduleFeatures.contains(DeviceFeature.timer)) {
        size += 4
    }
    if (features.contains(DeviceFeature.ultraviolet) && !excludedScheduleFeatures.contains(DeviceFeature.ultraviolet)) {
        size++
    }
    if (features.contains(DeviceFeature.keep_warm) && !excludedScheduleFeatures.contains(DeviceFeature.keep_warm)) {
        size++
    }
    if (features.contains(DeviceFeature.damper) && !excludedScheduleFeatures.contains(DeviceFeature.damper)) {
        size++
    }
    if (features.contains(DeviceFeature.smart_mode) && !excludedScheduleFeatures.contains(DeviceFeature.smart_mode)) {
        size++
    }
    if (features.contains(DeviceFeature.bss) && !excludedScheduleFeatures.contains(DeviceFeature.bss)) {
        size++
    }
    if (features.contains(DeviceFeature.turbo) && !excludedScheduleFeatures.contains(DeviceFeature.turbo)) {
        size++
    }
    if (features.contains(DeviceFeature.night) && !excludedScheduleFeatures.contains(DeviceFeature.night)) {
        size++
    }
    if (features.contains(DeviceFeature.water_tank) && !excludedScheduleFeatures.contains(DeviceFeature.water_tank)) {
        size++
    }
    if (features.contains(DeviceFeature.amount) && !excludedScheduleFeatures.contains(DeviceFeature.amount)) {
        size += 2
    }
    if (features.contains(DeviceFeature.pressure) && !excludedScheduleFeatures.contains(DeviceFeature.pressure)) {
        size++
    }
    if (features.contains(DeviceFeature.weight) && !excludedScheduleFeatures.contains(DeviceFeature.weight)) {
        size += 2
    }

    // Rooms block: with allRooms, 2 bytes per room, otherwise targetRooms bytes, plus 4. For
    // example, 3 rooms with allRooms gives 6 + 4 = 10.
    if (device.getMapConfig().getUsesLocationData()) {
        val roomsSize = if (allRooms) {
            device.getMapConfig().rooms * 2
        } else {
            device.getMapConfig().targetRooms
        }
        size += roomsSize + 4
    }

    val multiUserConfig = device.getMultiUserConfig()
    // Per-user schedules add 17 bytes. For example, an extended header with temperature and timer
    // gives 69 + 2 + 4 = 75, or 92 with user schedules.
    return if (multiUserConfig != null && multiUserConfig.userSchedule) size + 17 else size
}

/*
 * Converts a device DTO into the domain Device and into a transport DeviceType. String lists and
 * map keys that name features or connectivity are parsed leniently: an entry that fails to parse
 * is dropped instead of failing the whole device. Presets are converted once, then reused both as
 * the presets field and as a lookup table. The lookup gives layout items that name a preset an
 * action before every item is stamped with its group key.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.domain.device.entities.DeviceConnectivity
import com.gardaria.transport.core.models.DeviceType
import java.util.ArrayList

val DeviceDto.asDeviceType: DeviceType
    get() = DeviceType(vendor, type.toShort())

fun DeviceDto.toDomain(): Device {
    val presetsList = presets?.toDomain()
    // With duplicate preset ids, associateBy keeps the last preset, so items referencing that id
    // resolve to it.
    val presetsMap = presetsList?.associateBy { it.id }
    // A missing classType falls back to DeviceClass.Other, so the domain device always has a
    // class.
    return Device(
        id = id,
        vendor = vendor,
        type = type,
        classType = classType ?: DeviceClass.Other,
        name = name,
        image = image,
        altImages = altImages,
        features = features?.mapNotNull {
            try {
                DeviceFeature.valueOf(it)
            } catch (e: Exception) {
                // Any name that is not a DeviceFeature constant, including a wrong-case spelling,
                // is dropped silently; a list of only unknown names becomes an empty list, not
                // null.
                null
            }
        }?.let { ArrayList(it) },
        temperatureUnits = temperatureUnits,
        connectivity = connectivity?.mapNotNull {
            try {
                DeviceConnectivity.fromString(it)
            } catch (e: Exception) {
                // Any exception from fromString drops that entry rather than aborting conversion.
                null
            }
        }?.let { ArrayList(it) },
        limits = limits?.mapNotNull { (key, value) ->
            val feature = try {
                DeviceFeature.valueOf(key)
            } catch (e: Exception) {
                null
            }

            // Limits under unknown feature names are discarded; keys stay unique because each
            // feature comes from a distinct map key.
            if (feature != null) feature to value else null
        }?.associate { it },
        programs = programs?.toDomain(),
        messages = messages,
        params = params?.toDomain(),
        presets = presetsList,
        layout = layout?.mapValues {
            // Preset resolution runs first, then every item in the group gets groupId set to the
            // layout key, replacing whatever groupId the DTO carried.
            it.value.map { item ->
                // Items that reference a preset without an own action get the preset as their action
                if (!presetsMap.isNullOrEmpty() && item.presetId != null && item.action == null) {
                    // A presetId with no matching preset sets action to null.
                    val action = presetsMap[item.presetId]
                    // The action copies the preset's program, values and steps.
                    item.copy(
                        action = action?.let { preset ->
                            DeviceInstruction(
                                program = preset.program,
                                values = preset.values,
                                steps = preset.steps,
                            )
                        }
                    )
                } else {
                    // Items pass unchanged if presets are empty or missing, if they name no
                    // preset, or if they already have an action.
                    item
                }
            }.map { item ->
                item.copy(
                    groupId = it.key
                )
            }
        },
        lastModified = lastModified
    )
}

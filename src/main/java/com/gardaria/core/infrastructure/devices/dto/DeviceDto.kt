/*
 * Describes the JSON shape of a device record decoded with kotlinx.serialization, mapping
 * snake_case keys such as "class", "alt_images" and "last_modified" onto Kotlin properties and
 * reading the class key through DeviceClassSerializer.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.domain.device.entities.DeviceClassSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, vendor and type lack defaults, so an object missing any other key still decodes, with
 * null in that property or 0 for lastModified; programs and presets may also contain null entries.
 */
@Serializable
data class DeviceDto(
    val id: String,
    val vendor: String,
    val type: Int,
    @Serializable(with = DeviceClassSerializer::class)
    @SerialName("class")
    val classType: DeviceClass? = null,
    val name: String? = null,
    val image: NetworkImageSource? = null,
    @SerialName("alt_images")
    val altImages: Map<String, NetworkImageSource>? = null,
    val features: List<String>? = null,
    @SerialName("temperature_units")
    val temperatureUnits: String? = null,
    val connectivity: List<String>? = null,
    val limits: Map<String, Limit>? = null,
    val programs: List<ProgramDto?>? = null,
    val presets: List<PresetDto?>? = null,
    val messages: Map<String, Map<String, String>>? = null,
    val params: DeviceParamsDto? = null,
    val layout: Map<String,List<DeviceLayoutItem>>? = null,
    @SerialName("last_modified")
    val lastModified: Long = 0L,
)

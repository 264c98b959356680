package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.domain.device.entities.DeviceConnectivity
import java.io.Serializable

/**
 * As java.io.Serializable, every property's runtime value must also be serializable, or writing a
 * Device throws NotSerializableException. vendor has no default, so every construction must supply
 * it.
 */
data class Device(

    val id: String = "",
    val vendor: String,
    val type: Int = 0,
    val classType : DeviceClass = DeviceClass.Other,
    val name : String? = null,
    val image: NetworkImageSource? = null,
    val altImages: Map<String, NetworkImageSource>? = null,
    val features: List<DeviceFeature>? = null,
    val temperatureUnits: String? = null,
    val connectivity: List<DeviceConnectivity>? = null,
    val limits: Map<DeviceFeature, Limit>? = null,
    val programs: List<Program>? = null,
    val presets: List<Preset>? = null,
    val messages: Map<String, Map<String, String>>? = null,
    val params: DeviceParams? = null,
    val layout: Map<String, List<DeviceLayoutItem>>? = null,
    val lastModified : Long = 0L
)
    : Serializable

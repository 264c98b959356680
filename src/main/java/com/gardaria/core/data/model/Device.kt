/*
 * Holds a device description as a java.io.Serializable data class, with extension members that
 * read settings from its optional params and fall back to defaults when params or a field is
 * missing. Other extensions turn a Device, a UserDevice or a UserDeviceItem into the
 * transport-layer DeviceType or ObservableDevice. payloadSizeByFeature first looks for a command
 * size in params and otherwise uses a fixed size for each feature.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.domain.device.entities.DeviceConnectivity
import java.io.Serializable
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.FeatureConstraint
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.ObservableDevice

/**
 * Every field except vendor has a default, so a Device can be built from vendor alone.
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

/**
 * These are the candidates when params gives no explicit multi-step list, and their order sets the
 * order of the result.
 */
val defaultMultiStepFeatures = listOf(
    DeviceFeature.timer,
    DeviceFeature.temperature,
    DeviceFeature.speed,
    DeviceFeature.pressure,
)

/**
 * This is false when features is null.
 */
val Device.hasMultisteps: Boolean
    get() = features?.contains(DeviceFeature.multi_step) == true

// Explicit multi-step fields from params, otherwise the default ones the device supports
val Device.multiStepFeatures: List<DeviceFeature>
    get() = params?.multiStepFields ?: run {
        // With null features the result is empty; features [speed, timer] give [timer, speed],
        // following the default list's order.
        val f = features?.toSet() ?: emptySet()
        defaultMultiStepFeatures.filter { it in f }
    }

/**
 * This is false when params or the flag is null.
 */
val Device.isVoiceFeaturesEnabled: Boolean
    get() = params?.bleVoiceService ?: false

val Device.isRealtime: Boolean
    get() = params?.realtime ?: false

val Device.isHidden: Boolean
    get() = params?.hidden ?: false

/**
 * When both hotspotSsid and name are missing, the result is null.
 */
val Device.hotspotSsid: String?
    get() = params?.hotspotSsid ?: name

val Device.featureConstraints: List<FeatureConstraint>?
    get() = params?.featureConstraints

/**
 * The type is narrowed from Int to Short, so values outside the Short range wrap.
 */
fun Device.getAsDeviceType(): DeviceType = DeviceType(vendor, type.toShort())

val UserDevice.asDeviceType: DeviceType
    get() = DeviceType(vendor, type.toShort())

val UserDevice.asObservableDevice: ObservableDevice
    get() = ObservableDevice(
        mac = mac,
        type = type,
        vendor = vendor,
        token = token
    )

val UserDeviceItem.asObservableDevice: ObservableDevice
    get() = ObservableDevice(
        mac = userDevice.mac,
        type = userDevice.type,
        vendor = userDevice.vendor,
        token = userDevice.token
    )

/**
 * @return payload size of the feature's command from params, else the default size when [useDefault] is set
 */
fun Device.payloadSizeByFeature(feature: DeviceFeature, useDefault: Boolean = true): Int? {
    // The size is looked up by the feature's enum name, and only a Double value counts, so 3.0
    // gives 3 while any other type falls through to the defaults.
    val value = params?.commands?.get(feature.name)?.get("size")
    return if (value is Double) {
        value.toInt()
    } else if (useDefault) {
        when (feature) {
            // The size for program comes from DeviceUtils.getProgramsLevel for this device.
            DeviceFeature.program -> DeviceUtils.getProgramsLevel(this)
            DeviceFeature.volume,
            DeviceFeature.backlight,
            DeviceFeature.ioniser,
            DeviceFeature.child_lock,
            DeviceFeature.pressure,
            DeviceFeature.stream_warm,
            DeviceFeature.night -> 1
            DeviceFeature.temperature,
            DeviceFeature.current_temperature,
            DeviceFeature.current_humidity,
            DeviceFeature.humidity -> 2

            // Any feature not listed here gives null, even when useDefault is true.
            DeviceFeature.amount -> 2
            DeviceFeature.timer -> 4
            DeviceFeature.speed -> 1
            else -> null
        }
    } else null
}

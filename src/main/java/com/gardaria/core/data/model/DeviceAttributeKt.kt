/*
 * Extension helpers that resolve display titles and images for attributes and their values from a
 * Device's message and image tables, and sort attributes by whether their values carry state or a
 * default. Values that point at another device by number look it up in allDevices, using a
 * DeviceType built from the current device's vendor.
 */
@file:JvmName("DeviceAttributeKt")

package com.gardaria.core.data.model

import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.transport.core.models.DeviceType

/**
 * Looks up messages under title, or deviceName when title is null; if nothing localizes and
 * deviceType is set, returns that device's name from allDevices, else the number as text, so 12.0
 * gives "12.0".
 */
fun DeviceAttributeValue.getTitleLocalized(device: Device, allDevices: Map<DeviceType, Device> = mapOf()): String? {
    val messages = device.messages?.get(this.title ?: this.deviceName) ?: mapOf()
    val localized = LocaleUtils.getLocalized(messages)

    if (localized != null) {
        return localized
    }

    return if (this.deviceType != null) {
        // The Double is truncated through Int to Short, so 3.7 becomes 3.
        val deviceType = DeviceType(device.vendor, deviceType.toInt().toShort())
        val attrDevice = allDevices[deviceType]

        return attrDevice?.let { DeviceUtils.getDeviceName(attrDevice, null) } ?: this.deviceType.toString()
    } else null
}


fun DeviceAttribute.getTitleLocalized(device: Device): String? {
    val messages = device.messages?.get(this.title) ?: mapOf()
    return LocaleUtils.getLocalized(messages)
}


fun DeviceAttributeValue.getImageLink(
    device: Device,
    allDevices: Map<DeviceType, Device> = mapOf()
): NetworkImageSource? {
    // image wins over deviceType, which wins over deviceName; a deviceName-only value shows the
    // owning device's own image.
    return if (this.image != null) {
        device.altImages?.get(this.image)
    } else if (this.deviceType != null) {
        val deviceType = DeviceType(device.vendor, deviceType.toInt().toShort())
        val attrDevice = allDevices[deviceType]

        return DeviceImageUtils.getDeviceTransparentImage(attrDevice)
    } else if (this.deviceName != null) {
        device.image
    } else null
}


/**
 * State means the value names a device type or has at least one feature reading.
 */
fun DeviceAttributeValue.isStateAttributeValue() = deviceType != null || (values ?: mapOf()).isNotEmpty()

/**
 * Setup before config is needed only when no value is a state value
 * and no value is marked as default.
 * */
fun DeviceAttribute.shouldSetupBeforeConfig(): Boolean {
    return values.all { !it.isStateAttributeValue() } && !getHasDefaultValue()
}

fun DeviceAttribute.isStateAttribute() = values.any { it.isStateAttributeValue() }

@JvmName("hasDefaultValueOf")
fun DeviceAttribute.getHasDefaultValue() = values.any { it.default }

fun DeviceAttribute.isValidValue(value: String) = this.values.any { it.name == value }

/**
 * True when one of the attribute's values is marked default.
 */
val DeviceAttribute.hasDefaultValue: Boolean
    get() = values.any { it.default }

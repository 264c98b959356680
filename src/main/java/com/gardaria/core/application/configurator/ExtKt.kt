/*
 * Each extension looks up one of three images for a device through DeviceImageUtils using the
 * given attributes, then maps it to a URL via getImageUrl(1.0). A null lookup yields null rather
 * than a URL.
 */
package com.gardaria.core.application.configurator

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.utils.DeviceImageUtils

fun Device.getDeviceImage(attrs: Map<String, String>): String? {
    return DeviceImageUtils.getDeviceImage(this, attrs)?.getImageUrl(1.0)
}

fun Device.getDeviceEnableImage(attrs: Map<String, String>): String? {
    return DeviceImageUtils.getDeviceEnableImage(this, attrs)?.getImageUrl(1.0)
}

fun Device.getDevicePairImage(attrs: Map<String, String>): String? {
    return DeviceImageUtils.getDevicePairImage(this, attrs)?.getImageUrl(1.0)
}

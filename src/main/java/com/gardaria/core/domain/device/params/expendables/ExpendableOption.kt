/*
 * Serializable option whose title and image hold keys resolved per Device; every field has a
 * default, so absent fields decode as empty or null.
 */
package com.gardaria.core.domain.device.params.expendables

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.utils.DeviceUtils
import kotlinx.serialization.Serializable

@Serializable
data class ExpendableOption(
    val name: String = "",
    val title: String? = null,
    val image: String? = null,
    val maxValue: Int? = null,
) {
    fun getLocalizedTitle(device: Device): String? {
        return title?.let { DeviceUtils.getDeviceMessageString(device, it) }
    }

    fun getImage(device: Device): NetworkImageSource? {
        // Null when image or the device's altImages is null.
        return image?.let { device.altImages?.get(image) }
    }
}

/*
 * Picks the network image to show for a device at a setup step by chaining lookups through
 * getDeviceAltImage and getDeviceImage. Each public getter passes a fixed alt-image key such as
 * "pair", "manualbg", "reset" or "led"; reset and enable try their own key without fallback and
 * then fall back to the pair image. getDeviceAltImage resolves the key through the device's image
 * attributes and the optional state map, then tries device.altImages under the raw key, and, when
 * withDefault is true, falls back to getDeviceImage. A null device gives null from every getter.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.NetworkImageSource

object DeviceImageUtils {

    @JvmStatic
    fun getDevicePairImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // The single-branch when just returns the "pair" lookup, with state and withDefault passed
        // through unchanged.
        return when {
            else -> getDeviceAltImage(device, "pair", state, withDefault)
        }
    }

    @JvmStatic
    fun getDeviceManualBackground(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        return when {
            else -> getDeviceAltImage(device, "manualbg", state, withDefault)
        }
    }

    @JvmStatic
    fun getDeviceResetImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // The reset lookup runs with withDefault false, so a missing reset image falls through to
        // the pair image; only that second lookup can end at the main device image.
        return when {
            else -> getDeviceAltImage(device, "reset", state, false)
                ?: getDeviceAltImage(device, "pair", state, withDefault)
        }
    }

    @JvmStatic
    fun getDeviceEnableImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // Same two-stage lookup as reset: the enable key alone first, then the pair image with the
        // caller's withDefault.
        return when {
            else -> getDeviceAltImage(device, "enable", state, false)
                ?: getDeviceAltImage(device, "pair", state, withDefault)
        }
    }

    @JvmStatic
    fun getDeviceTransparentImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        return when {
            else -> getDeviceAltImage(device, "transparent", state, withDefault)
        }
    }

    @JvmStatic
    fun getLedTemplateImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        return when {
            else -> getDeviceAltImage(device, "led", state, withDefault)
        }
    }

    @JvmStatic
    fun getEnableLedInstructionImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // Ignores state and withDefault: the pair image is fetched with no state and with the
        // default fallback on, so it can end at device.image.
        return when {
            else -> getDevicePairImage(device)
        }
    }

    @JvmStatic
    fun getDeviceImage(
        device: Device?,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // the first image attribute present in the state selects the value whose image is used
        val name: String? =
            state?.let {
                // Only attributes whose name has a non-null value in state are tried, and the
                // first one wins even when its state value matches none of its listed values; name
                // then stays null.
                DeviceAttributesUtils
                    .getDeviceImageAttributes(device)
                    ?.firstOrNull { attr -> state[attr.name] != null }
                    ?.let { attr ->
                        state[attr.name]?.let { stateValue ->
                            attr.values.firstOrNull { value -> value.name == stateValue }?.image
                        }
                    }
            }
        // The selected value's image name is a key into device.altImages; with no match or no such
        // key the main image is used. Example: state {"color": "red"} and a "color" attribute
        // whose "red" value has image "img_red" returns altImages["img_red"].
        return name?.let { device?.altImages?.get(it) }
            ?: device?.image
    }

    @JvmStatic
    fun getDeviceAltImage(
        device: Device?,
        altImageKey: String,
        state: Map<String, String?>? = null,
        withDefault: Boolean = true,
    ): NetworkImageSource? {
        // A null device returns null even when withDefault is true, since getDeviceImage is never
        // reached.
        if (device == null) {
            return null
        }
        // Only the first image attribute present in the state is read, and its value that equals
        // the state's value supplies the name mapped by altImageKey.
        val altImage: String? =
            state?.let {
                (
                    DeviceAttributesUtils
                        .getDeviceImageAttributes(device)
                        ?.firstOrNull { attr -> state[attr.name] != null }
                )
                    ?.let { attr ->
                        attr.values.firstOrNull { value -> value.name == state[attr.name] }
                    }
                    ?.altImages
                    ?.get(altImageKey)
            }
        // Fallback order: the alt-image name picked by the attribute value for altImageKey, then
        // device.altImages under altImageKey itself, then the default image. Example: key "pair"
        // with no attribute match but altImages["pair"] present returns that entry.
        return (altImage?.let { device.altImages?.get(it) })
            ?: device.altImages?.get(altImageKey)
            ?: if (withDefault) {
                // The default lookup reuses the same state, so it can still pick an
                // attribute-specific main image; it returns null when the device has no image at
                // all.
                getDeviceImage(device, state)
            } else {
                null
            }
    }

}

/**
 * Downloads the device's main image into the image cache and returns the cached file's path, or
 * null when the device has no image or the download fails.
 */
suspend fun Device.getImage(context: android.content.Context): String? =
    image?.let { ImageUtils.cacheNetworkImage(context, it.id, it.original) }

package com.gardaria.core.utils.device

import android.content.Context
import com.gardaria.core.R
import com.gardaria.core.data.model.Device
import com.gardaria.core.utils.LocaleUtils

object DeviceMessages {
    private const val CATEGORY_STEP = "DEVICE_STEP"
    private const val CATEGORY_ERROR = "DEVICE_ERROR"
    private const val CATEGORY_START = "DEVICE_START"
    private const val CATEGORY_READY = "DEVICE_READY"

    /**
     * Maps a category to its key in the device messages map; interpolating a null code gives the
     * key "error.null", and an unknown category gives an empty key.
     */
    fun getKey(category: String, errorCode: Int?): String {
        return when (category) {
            CATEGORY_STEP -> "alert.step"
            CATEGORY_ERROR -> "error.${errorCode}"
            CATEGORY_START -> "alert.start"
            CATEGORY_READY -> "alert.ready"
            else -> ""
        }
    }

    fun getMessage(device: Device?, key: String): Map<String, String>? {
        // Null when the device, its messages map or the key is absent.
        return device?.messages?.get(key)
    }

    /**
     * A null code skips the device lookup and uses the generic error string; otherwise a missing
     * device text falls back to a resource with the code formatted in, so this never returns null.
     */
    fun getErrorCodeText(device: Device?, errorCode: Int?, context: Context): String {
        if (errorCode == null) {
            return context.getString(R.string.device_error)
        }
        val message = getMessage(device, "error.$errorCode")
        return LocaleUtils.getLocalized(message) ?: context.getString(R.string.device_error_code, errorCode)
    }

    /**
     * Retrieves the notification message for a device.
     * If the Device object's messages map has a non-empty entry for the category, its localized value is used.
     * Otherwise it falls back to a default message from resources.
     *
     * @param device The Device object, can be null.
     * @param category One of the predefined message categories (e.g., DEVICE_READY).
     * @param errorCode Optional error code for DEVICE_ERROR messages.
     * @param context Android context to get string resources.
     * @return The localized or fallback message, or null for an unknown category.
     */
    fun getDeviceNotifyMessage(
        device: Device?,
        category: String,
        errorCode: Int?,
        context: Context
    ): String? {
        return when (category) {
            // An absent or empty entry falls back to the bundled resource string.
            CATEGORY_STEP -> {
                val message = getMessage(device, "alert.step")
                if (!message.isNullOrEmpty()) LocaleUtils.getLocalized(message) else context.getString(R.string.device_step)
            }
            CATEGORY_ERROR -> {
                val message = getErrorCodeText(device, errorCode, context)
                message
            }
            CATEGORY_START -> {
                val message = getMessage(device, "alert.start")
                if (!message.isNullOrEmpty()) LocaleUtils.getLocalized(message) else context.getString(R.string.device_start)
            }
            CATEGORY_READY -> {
                val message = getMessage(device, "alert.ready")
                if (!message.isNullOrEmpty()) LocaleUtils.getLocalized(message) else context.getString(R.string.device_ready)
            }
            else -> {
                // Unknown categories give null here, whereas getKey gives an empty key.
                null
            }
        }
    }
}

/*
 * Passes a DeviceLayoutItem as a nullable navigation argument, using the JSON-then-URL-encoded
 * form from encodeValue for both the Bundle and the route. get undoes both layers and then tries
 * two raw-JSON parses before giving null. parseValue handles its text as JSON directly. A null
 * item is stored as a null string and comes back as null. Every failure is logged and swallowed
 * instead of thrown.
 */
package com.ixleto.iot.presentation.navigation.customNavTypes

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavType
import com.gardaria.core.data.model.DeviceLayoutItem
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json

object DeviceLayoutItemNavType : NavType<DeviceLayoutItem?>(isNullableAllowed = true) {
    override val name: String = "device_layout_item"

    private fun encodeValue(item: DeviceLayoutItem?): String {
        val jsonValue = Json.encodeToString(item)
        val urlEncodedValue = URLEncoder.encode(jsonValue, StandardCharsets.UTF_8.toString())
        // Form encoding writes spaces as '+' and real plus signs as %2B, so this swap turns only
        // spaces into %20. For example, "a b" becomes a%20b.
        return urlEncodedValue.replace("+", "%20")
    }

    override fun get(bundle: Bundle, key: String): DeviceLayoutItem? {
        val jsonString = bundle.getString(key) ?: return null
        try {
            // This reverses encodeValue. URLDecoder also maps any '+' to a space.
            val decodedValue = URLDecoder.decode(jsonString, StandardCharsets.UTF_8.toString())
            return Json.decodeFromString<DeviceLayoutItem>(decodedValue)
        } catch (e: Exception) {
            Log.e("DeviceLayoutItemNavType", "Error decoding DeviceLayoutItem from JSON: ${e.message}", e)
            // Пытаемся раскодировать как JSON строку, если предыдущая попытка не удалась
            try {
                Log.d("DeviceLayoutItemNavType", "Attempting to decode as plain JSON string (maybe it wasn't '+' encoded): $jsonString")
                // The second attempt parses the stored text as JSON without URL decoding, after
                // replacing each '+' with %20.
                return Json.decodeFromString<DeviceLayoutItem>(jsonString.replace("+", "%20"))
            } catch (e2: Exception) {
                try {
                    Log.d("DeviceLayoutItemNavType", "Attempting to decode as plain JSON string (original try): $jsonString")
                    return Json.decodeFromString<DeviceLayoutItem>(jsonString)
                } catch (e3: Exception) {
                    Log.e("DeviceLayoutItemNavType", "Failed to decode as plain JSON string: ${e3.message}", e3)
                }
            }
            // Reached only when all three parses fail.
            return null
        }
    }

    override fun parseValue(value: String): DeviceLayoutItem? {
        return try {
            // Decodes as a non-null DeviceLayoutItem, so the text null or bad JSON is caught and
            // gives null.
            Json.decodeFromString<DeviceLayoutItem>(value)
        } catch (e: Exception) {
            Log.e("DeviceLayoutItemNavType", "Error parsing DeviceLayoutItem from string value (already URL-decoded by NavComponent): ${e.message}", e)
            null
        }
    }

    override fun put(bundle: Bundle, key: String, item: DeviceLayoutItem?) {
        if (item == null) {
            bundle.putString(key, null)
            return
        }
        try {
            // If encoding throws, the key is left untouched.
            bundle.putString(key, encodeValue(item))
        } catch (e: Exception) {
            Log.e("DeviceLayoutItemNavType", "Error encoding DeviceLayoutItem to JSON or URL encoding: ${e.message}", e)
        }
    }

    override fun serializeAsValue(item: DeviceLayoutItem?): String {
        try {
            return encodeValue(item)
        } catch (e: Exception) {
            Log.e("DeviceLayoutItemNavType", "Error serializing DeviceLayoutItem to JSON or URL encoding for route: ${e.message}", e)
            return if (item == null) encodeValue(null) else "" // Возвращаем закодированный null или пустую строку
        }
    }
}

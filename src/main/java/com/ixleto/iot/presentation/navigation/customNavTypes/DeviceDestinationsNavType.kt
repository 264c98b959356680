/*
 * Passes a DeviceDestinations value as a nullable navigation argument by writing it as kotlinx
 * JSON and then URL-encoding that text. put and serializeAsValue share encodeValue, so the Bundle
 * and the route carry the same form. get URL-decodes before parsing, while parseValue parses its
 * text as JSON with no URL step. Errors are logged rather than thrown, and reads that fail return
 * null.
 */
package com.ixleto.iot.presentation.navigation.customNavTypes

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavType
import com.ixleto.iot.presentation.core.DeviceDestinations
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json

object DeviceDestinationsNavType : NavType<DeviceDestinations?>(isNullableAllowed = true) {
    override val name: String = "device_destinations"

    private fun encodeValue(destinations: DeviceDestinations?): String {
        val jsonValue = Json.encodeToString(destinations)
        val urlEncodedValue = URLEncoder.encode(jsonValue, StandardCharsets.UTF_8.toString())
        // URLEncoder uses form encoding: a space becomes '+' and a real plus sign becomes %2B, so
        // this swap changes only spaces. For example {"n":"a b"} ends as
        // %7B%22n%22%3A%22a%20b%22%7D.
        return urlEncodedValue.replace("+", "%20")
    }

    override fun get(bundle: Bundle, key: String): DeviceDestinations? {
        val bundleValue = bundle.getString(key) ?: return null

        try {
            // URLDecoder turns both %20 and '+' back into a space, so text written by put returns
            // to its original JSON.
            val decodedValue = URLDecoder.decode(bundleValue, StandardCharsets.UTF_8.toString())
            return Json.decodeFromString<DeviceDestinations>(decodedValue)
        } catch (e: Exception) {
            Log.e("DeviceDestinationsNavType", "Error decoding DeviceDestinations from JSON: ${e.message}", e)
            // Пытаемся раскодировать как JSON строку, если предыдущая попытка не удалась
            // (например, если строка была закодирована по-другому или не закодирована вовсе)
            try {
                Log.d("DeviceDestinationsNavType", "Attempting to decode as plain JSON string (maybe it wasn't '+' encoded): $bundleValue")
                // Second attempt skips URL decoding and parses the stored text as JSON directly,
                // with each '+' swapped for %20 first.
                return Json.decodeFromString<DeviceDestinations>(bundleValue.replace("+", "%20"))
            } catch (e2: Exception) {
                try {
                    Log.d("DeviceDestinationsNavType", "Attempting to decode as plain JSON string (original try): $bundleValue")
                    return Json.decodeFromString<DeviceDestinations>(bundleValue)
                } catch (e3: Exception) {
                    Log.e("DeviceDestinationsNavType", "Failed to decode as plain JSON string: ${e3.message}", e3)
                }
            }
            return null
        }
    }

    override fun parseValue(value: String): DeviceDestinations? {
        try {
            // The JSON is decoded as a non-null DeviceDestinations, so the text null or malformed
            // JSON lands in the catch and yields null.
            return Json.decodeFromString<DeviceDestinations>(value) // value уже URL-декодирован NavComponent'ом
        } catch (e: Exception) {
            Log.e("DeviceDestinationsNavType", "Error parsing DeviceDestinations from string value (already URL-decoded by NavComponent): ${e.message}", e)
            return null
        }
    }

    override fun put(bundle: Bundle, key: String, destinations: DeviceDestinations?) {
        if (destinations == null) {
            bundle.putString(key, null)
            return
        }
        try {
            bundle.putString(key, encodeValue(destinations))
        } catch (e: Exception) {
            Log.e("DeviceDestinationsNavType", "Error encoding DeviceDestinations to JSON or URL encoding: ${e.message}", e)
        }
    }

    override fun serializeAsValue(destinations: DeviceDestinations?): String {
        try {
            return encodeValue(destinations)
        } catch (e: Exception) {
            Log.e("DeviceDestinationsNavType", "Error serializing DeviceDestinations to JSON or URL encoding for route: ${e.message}", e)
            // encodeValue(null) gives the JSON text null, whose plain letters URL encoding leaves
            // unchanged.
            return if (destinations == null) encodeValue(null) else "" // Возвращаем закодированный null или пустую строку
        }
    }
}

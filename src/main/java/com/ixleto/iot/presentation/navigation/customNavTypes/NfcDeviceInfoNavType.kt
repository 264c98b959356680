/*
 * Converts NfcDeviceInfo values to and from navigation arguments as URL-encoded JSON. put and
 * serializeAsValue both build the string through encodeValue, which serializes with the nullable
 * serializer and then URL-encodes the result with spaces written as %20. get reverses that for
 * values read from a Bundle, while parseValue expects JSON that the navigation library has already
 * decoded. Decoding failures in get and parseValue are logged and produce null instead of an
 * exception.
 */
package com.ixleto.iot.presentation.navigation.customNavTypes

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavType
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Nullable values are allowed so a route can carry no device info at all; put and get map that
 * case to a null Bundle string.
 */
object NfcDeviceInfoNavType : NavType<NfcDeviceInfo?>(isNullableAllowed = true) {

    override val name: String
        get() = "nfc_device_info"

    override fun get(bundle: Bundle, key: String): NfcDeviceInfo? {
        val jsonString = bundle.getString(key) // This is a URL-encoded JSON string
        if (jsonString != null) {
            try {
                // First attempt: undo the URL encoding applied by encodeValue, then parse the
                // JSON.
                val decodedJsonString = URLDecoder.decode(jsonString, StandardCharsets.UTF_8.toString())
                return Json.decodeFromString(NfcDeviceInfo.serializer(), decodedJsonString)
            } catch (e: Exception) {
                Log.e("NfcDeviceInfoNavType", "Error decoding DeviceLayoutItem from JSON: ${e.message}", e)
                try {
                    Log.d("NfcDeviceInfoNavType", "Attempting to decode as plain JSON string (maybe it wasn't '+' encoded): $jsonString")
                    // Second attempt parses the stored string itself with each '+' turned into
                    // %20, without URL-decoding it first.
                    return Json.decodeFromString(NfcDeviceInfo.serializer(), jsonString.replace("+", "%20"))
                } catch (e2: Exception) {
                    try {
                        Log.d("NfcDeviceInfoNavType", "Attempting to decode as plain JSON string (original try): $jsonString")
                        // Last attempt parses the stored string unchanged.
                        return Json.decodeFromString(NfcDeviceInfo.serializer(), jsonString)
                    } catch (e3: Exception) {
                        Log.e("NfcDeviceInfoNavType", "Failed to decode as plain JSON string: ${e3.message}", e3)
                    }
                }
            }
        }
        // Reached when the key holds no string, or when all three parse attempts have failed.
        return null
    }

    override fun parseValue(value: String): NfcDeviceInfo? {
        return try {
            Json.decodeFromString(NfcDeviceInfo.serializer(), value)
        } catch (e: Exception) {
            Log.e("NfcDeviceInfoNavType", "Error parsing DeviceLayoutItem from string value (already URL-decoded by NavComponent): ${e.message}", e)
            null
        }
    }

    override fun serializeAsValue(value: NfcDeviceInfo?): String {
        return try {
            encodeValue(value)
        } catch (e: Exception) {
            Log.e("NfcDeviceInfoNavType", "Error serializing DeviceLayoutItem to JSON or URL encoding for route: ${e.message}", e)
            // On failure a null value is encoded again as null, while a non-null value becomes an
            // empty string.
            if (value == null) encodeValue(null) else ""
        }
    }

    override fun put(bundle: Bundle, key: String, value: NfcDeviceInfo?) {
        if (value != null) {
            try {
                bundle.putString(key, encodeValue(value))
            } catch (e: Exception) {
                Log.e("NfcDeviceInfoNavType", "Error encoding DeviceLayoutItem to JSON or URL encoding: ${e.message}", e)
            }
        } else {
            // Stores an explicit null so that get finds no string and returns null.
            bundle.putString(key, null)
        }
    }

    private fun encodeValue(value: NfcDeviceInfo?): String {
        val jsonString = Json.encodeToString(NfcDeviceInfo.serializer().nullable, value)
        // URLEncoder writes spaces as '+', so they are rewritten as %20; for example {"a":"b c"}
        // becomes %7B%22a%22%3A%22b%20c%22%7D.
        return URLEncoder.encode(jsonString, StandardCharsets.UTF_8.toString()).replace("+", "%20")
    }
}

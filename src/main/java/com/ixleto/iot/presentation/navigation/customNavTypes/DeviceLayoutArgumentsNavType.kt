/*
 * Passes a DeviceLayoutArguments value as a nullable navigation argument through two private
 * helpers that mirror each other: JSON then URL encoding going out, URL decoding then JSON coming
 * in. Both helpers use the nullable type, so null travels as the JSON text null and not as a
 * missing string. get and put use the helpers for the Bundle, and serializeAsValue uses the
 * encoder for routes. No method throws; failures are logged and end in null.
 */
package com.ixleto.iot.presentation.navigation.customNavTypes

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavType
import com.gardaria.core.data.model.DeviceLayoutArguments
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json

object DeviceLayoutArgumentsNavType : NavType<DeviceLayoutArguments?>(isNullableAllowed = true) {

    override val name: String = "device_layout_arguments_type"

    @Throws(UnsupportedEncodingException::class)
    private fun encodeValueToString(arguments: DeviceLayoutArguments?): String {
        // With the nullable type parameter, a null argument encodes to the text null, and
        // decodeValueFromString turns it back into null.
        val jsonValue = Json.encodeToString<DeviceLayoutArguments?>(arguments)
        val urlEncodedValue = URLEncoder.encode(jsonValue, StandardCharsets.UTF_8.toString())
        return urlEncodedValue.replace("+", "%20")
    }

    @Throws(UnsupportedEncodingException::class)
    private fun decodeValueFromString(str: String): DeviceLayoutArguments? {
        val urlDecodedValue = URLDecoder.decode(str, StandardCharsets.UTF_8.toString())
        return Json.decodeFromString<DeviceLayoutArguments?>(urlDecodedValue)
    }

    override fun get(bundle: Bundle, key: String): DeviceLayoutArguments? {
        val bundleValue = bundle.getString(key)
        // An absent or empty string skips decoding and reads as null.
        if (bundleValue != null && bundleValue.isNotEmpty()) { // Проверка на isNotEmpty
            try {
                return decodeValueFromString(bundleValue)
            } catch (e: Exception) {
                Log.e("DevLayoutArgsNavType", "Error decoding from Bundle: ${e.message}", e)
                try {
                    Log.d("DevLayoutArgsNavType", "Attempting to decode as plain JSON (from Bundle): $bundleValue")
                    // The fallback parses the stored text as JSON without URL-decoding it first.
                    return Json.decodeFromString<DeviceLayoutArguments?>(bundleValue)
                } catch (e2: Exception) {
                    Log.e("DevLayoutArgsNavType", "Failed to decode as plain JSON (from Bundle): ${e2.message}", e2)
                }
                return null
            }
        }
        return null
    }

    override fun parseValue(value: String): DeviceLayoutArguments? {
        // Empty text, or null in any letter case, returns null before parsing, because the decode
        // below uses the non-null type.
        if (value.isEmpty() || value.equals("null", ignoreCase = true)) { // Явная проверка на строку "null"
            return null
        }
        return try {
            Json.decodeFromString<DeviceLayoutArguments>(value)
        } catch (e: Exception) {
            Log.e("DevLayoutArgsNavType", "Error parsing string value (already URL-decoded): ${e.message}", e)
            null
        }
    }

    override fun put(bundle: Bundle, key: String, arguments: DeviceLayoutArguments?) {
        try {
            // Null is not handled separately here. It is stored as the encoded text null, which
            // get decodes back to null.
            val encodedJson = encodeValueToString(arguments) // Используем вспомогательный метод
            bundle.putString(key, encodedJson)
        } catch (e: Exception) {
            Log.e("DevLayoutArgsNavType", "Error encoding to JSON or URL for Bundle: ${e.message}", e)
            // On failure the key holds a null string, which get reads as null.
            bundle.putString(key, null)
        }
    }

    override fun serializeAsValue(arguments: DeviceLayoutArguments?): String {
        return try {
            encodeValueToString(arguments)
        } catch (e: Exception) {
            Log.e("DevLayoutArgsNavType", "Error serializing for route: ${e.message}", e)
            // Возвращаем "null", закодированный для URL, как это делает Json.encodeToString для null, а затем URL-кодирование
            URLEncoder.encode(Json.encodeToString<DeviceLayoutArguments?>(null), StandardCharsets.UTF_8.toString()).replace("+", "%20")
        }
    }
}

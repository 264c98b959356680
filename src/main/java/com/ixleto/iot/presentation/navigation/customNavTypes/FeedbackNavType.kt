/*
 * Passes a Feedback value as a nullable navigation argument. It is stored in the Bundle and in
 * routes as kotlinx JSON that encodeValue has URL-encoded. get reverses both layers and tries raw
 * JSON twice more before returning null. parseValue reads its text as JSON directly. Nothing here
 * throws to the caller: errors are logged and reads give null.
 */
package com.ixleto.iot.presentation.navigation.customNavTypes

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavType
import com.gardaria.core.data.model.Feedback
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json

// --- Собственный тип для Feedback ---
object FeedbackNavType : NavType<Feedback?>(isNullableAllowed = true) {
    override val name: String = "feedback_type"

    private fun encodeValue(feedback: Feedback?): String {
        val jsonValue = Json.encodeToString(feedback)
        val urlEncodedValue = URLEncoder.encode(jsonValue, StandardCharsets.UTF_8.toString())
        // Form encoding marks spaces with '+' and escapes real plus signs as %2B, so this
        // replacement turns only spaces into %20. For example, "x y" ends as x%20y.
        return urlEncodedValue.replace("+", "%20")
    }

    override fun get(bundle: Bundle, key: String): Feedback? {
        val jsonString = bundle.getString(key) ?: return null
        try {
            // Text stored by put is URL-encoded, so it is decoded before JSON parsing.
            val decodedValue = URLDecoder.decode(jsonString, StandardCharsets.UTF_8.toString())
            return Json.decodeFromString<Feedback>(decodedValue)
        } catch (e: Exception) {
            Log.e("FeedbackNavType", "Error decoding Feedback from JSON: ${e.message}", e)
            // Пытаемся раскодировать как JSON строку, если предыдущая попытка не удалась
            try {
                Log.d("FeedbackNavType", "Attempting to decode as plain JSON string (maybe it wasn't '+' encoded): $jsonString")
                return Json.decodeFromString<Feedback>(jsonString.replace("+", "%20"))
            } catch (e2: Exception) {
                try {
                    Log.d("FeedbackNavType", "Attempting to decode as plain JSON string (original try): $jsonString")
                    // The last attempt parses the stored text as JSON exactly as found.
                    return Json.decodeFromString<Feedback>(jsonString)
                } catch (e3: Exception) {
                    Log.e("FeedbackNavType", "Failed to decode as plain JSON string: ${e3.message}", e3)
                }
            }
            return null
        }
    }

    override fun parseValue(value: String): Feedback? {
        return try {
            // The decode uses the non-null type, so the text null or malformed JSON is caught and
            // returns null.
            Json.decodeFromString<Feedback>(value)
        } catch (e: Exception) {
            Log.e("FeedbackNavType", "Error parsing Feedback from string value (already URL-decoded by NavComponent): ${e.message}", e)
            null
        }
    }

    override fun put(bundle: Bundle, key: String, feedback: Feedback?) {
        if (feedback == null) {
            // An explicit null string makes get return null before any decoding.
            bundle.putString(key, null)
            return
        }
        try {
            bundle.putString(key, encodeValue(feedback))
        } catch (e: Exception) {
            Log.e("FeedbackNavType", "Error encoding Feedback to JSON or URL encoding: ${e.message}", e)
        }
    }

    override fun serializeAsValue(feedback: Feedback?): String {
        return try {
            encodeValue(feedback)
        } catch (e: Exception) {
            Log.e("FeedbackNavType", "Error serializing Feedback to JSON or URL encoding for route: ${e.message}", e)
            // A null value falls back to its encoded JSON text null, and any other value falls
            // back to an empty string.
            if (feedback == null) encodeValue(null) else ""
        }
    }
}

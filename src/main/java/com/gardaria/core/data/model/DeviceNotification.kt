/*
 * Parses a notification payload given as JSON text into a category and an optional user data map,
 * then exposes typed readers for two keys of that map. fromString returns null when the category
 * is missing or when parsing throws one of the two caught exception types.
 */
package com.gardaria.core.data.model

import android.util.Log
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class DeviceNotification(val category: String, val userData: Map<String, Any>?) {
    companion object {
        fun fromString(str: String): DeviceNotification? {
            // Logs the whole raw payload at error level before parsing.
            Log.e(TAG, str)
            return try {
                Json.parseToJsonElement(str).jsonObject.let {
                    // This return null exits fromString itself, not just the let block, when the
                    // category is absent.
                    val category = it["category"]?.jsonPrimitive?.content ?: return null
                    val userData = it["user_data"]?.jsonObject?.getToStringAnyMap()
                    DeviceNotification(category, userData)
                }
            } catch(e: IllegalStateException) {
                Log.e(TAG, "parsing error", e)
                null
            } catch(e: IllegalArgumentException) {
                Log.e(TAG, "parsing error", e)
                null
            }
        }

        /**
         * Inside the companion, enclosingClass resolves to DeviceNotification, so the tag is its
         * simple name.
         */
        private val TAG = this::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    /**
     * Any Number counts and is truncated by toInt, so 3.9 gives 3; a missing key or a non-numeric
     * value gives null.
     */
    val errorCode: Int?
        get() = userData?.get("error_code")?.let { it as? Number }?.toInt()

    /**
     * A value of any type other than String gives null.
     */
    val pushId: String?
        get() = userData?.get("push-id")?.let { it as? String }
}

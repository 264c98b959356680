package com.ixleto.iot.presentation.navigation.customNavTypes

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

/**
 * Stores the map in the Bundle as plain JSON through Gson with no URL-encoding, so get reuses
 * parseValue. A route gets the JSON URL-encoded, as navigation decodes it before parseValue.
 */
class MapNavType<K : Any, V : Any>(
    private val keyClass: KClass<K>,
    private val valueClass: KClass<V>
) : NavType<Map<K, V>?>(isNullableAllowed = true) {

    /**
     * For example "map_String_Int", so each key/value class pair gets its own type name.
     */
    override val name: String = "map_${keyClass.simpleName}_${valueClass.simpleName}"

    override fun get(bundle: Bundle, key: String): Map<K, V>? {
        val jsonString = bundle.getString(key) ?: return null
        return parseValue(jsonString)
    }

    override fun parseValue(value: String): Map<K, V>? {
        return try {
            // This tells Gson the key and value classes. Malformed JSON gives null.
            val type = TypeToken.getParameterized(Map::class.java, keyClass.java, valueClass.java).type
            gson.fromJson(value, type)
        } catch (e: Exception) {
            // Обработка ошибок парсинга
            null
        }
    }

    override fun put(bundle: Bundle, key: String, value: Map<K, V>?) {
        if (value != null) {
            bundle.putString(key, gson.toJson(value))
        } else {
            // Removing the key makes get return null.
            bundle.remove(key)
        }
    }

    override fun serializeAsValue(value: Map<K, V>?): String {
        return Uri.encode(gson.toJson(value))
    }

    private val gson = com.google.gson.Gson()
}

/*
 * Converts between kotlinx JSON trees and plain Kotlin values in both directions. Reading goes
 * through getToAny, which turns objects into maps that drop null values, arrays into lists that
 * keep them, and primitives into String, Double or Boolean. Writing goes through getToJsonElement,
 * which recurses over arrays, lists and maps and falls back to a class serializer for other types.
 * The typed map helpers keep only the entries whose primitive converts to the requested type.
 */
package com.gardaria.core.ext

import com.gardaria.core.utils.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * jsonPrimitive throws if an item is an object or array, while JsonNull items are dropped because
 * contentOrNull is null; for example ["a", null, 3] gives ["a", "3"].
 */
internal fun JsonArray.getToStringList(): List<String> =
    this.mapNotNull { it.jsonPrimitive.contentOrNull }

/**
 * A nested object or array value throws through jsonPrimitive instead of being skipped.
 */
internal fun JsonObject.getToStringStringMap(): Map<String, String> =
    this.mapNotNull { (k, v) ->
        v.jsonPrimitive.contentOrNull?.let {
            k to it
        }
    }.toMap()

internal fun JsonObject.getToStringBooleanMap(): Map<String, Boolean> =
    this.mapNotNull { (k, v) ->
        v.jsonPrimitive.booleanOrNull?.let { v ->
            k to v
        }
    }.toMap()

/**
 * Entries whose content is not a number are dropped; for example {"a":"x","b":2} gives {b=2.0}.
 */
internal fun JsonObject.getToStringDoubleMap(): Map<String, Double> =
    this.mapNotNull { (k, v) ->
        v.jsonPrimitive.doubleOrNull?.let { v ->
            k to v
        }
    }.toMap()

/**
 * Entries whose value is JsonNull are left out because the result type cannot hold null.
 */
internal fun Map<String, JsonElement>.getToStringAnyMap(): Map<String, Any> {
    return this.mapNotNull { entry ->
        entry.value.getToAny()?.let { entry.key to it }
    }.toMap()
}

/**
 * Both a missing key and an explicit JSON null give null here.
 */
internal fun JsonObject.getFilterNull(key: String): JsonElement? =
    get(key)?.takeUnless { it is JsonNull }

/**
 * The key is removed even when its value was JsonNull.
 */
internal fun MutableMap<String, JsonElement>.removeFilterNull(key: String): JsonElement? =
    remove(key)?.takeUnless { it is JsonNull }

fun Map<String, JsonElement>.getFilterNull(key: String): JsonElement? =
    get(key)?.takeUnless { it is JsonNull }

/**
 * Safe decode helper: returns null if decoding fails.
 * Generic/type-safe reified version for Kotlin usage.
 */
inline fun <reified T> Json.safeDecodeFromJsonElement(json: JsonElement): T? = try {
    // SerializationException extends IllegalArgumentException, so decoding failures give null,
    // while any other exception still propagates.
    decodeFromJsonElement<T>(json)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * Unlike the map helpers, null entries stay in place, so indices match the source array.
 */
internal fun JsonArray.getToAnyList(): List<Any?> {
    return this.map {
        it.getToAny()
    }
}

internal fun JsonElement.getToAny(): Any? {
    return when (this) {
        is JsonNull -> null
        is JsonObject -> this.getToStringAnyMap()
        is JsonArray -> this.getToAnyList()
        is JsonPrimitive -> this.getToAny()
        else -> null
    }
}

internal fun JsonPrimitive.getToAny(): Any {
    // Quoted text stays a String even if it looks numeric, unquoted 3 becomes 3.0, and unquoted
    // true becomes Boolean true.
    return if (this.isString) {
        this.content
    } else this.doubleOrNull ?: this.booleanOrNull ?: this.content
}

internal fun JsonObject.getToStringAnyMap(): Map<String, Any> {
    return this.mapNotNull { entry ->
        entry.value.getToAny()?.let { entry.key to it }
    }.toMap()
}

fun Any?.getToJsonElement(): JsonElement {
    return when (this) {
        // JsonElement is tested before the scalar types, so existing JSON passes through
        // unchanged.
        null -> JsonNull
        is JsonElement -> this
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is UUID -> Json.encodeToJsonElement(UUIDSerializer, this)
        is Array<*> -> JsonArray(this.map(Any?::getToJsonElement))
        is List<*> -> JsonArray(this.map(Any?::getToJsonElement))
        is Map<*, *> -> JsonObject(this.map { it.key.toString() to it.value.getToJsonElement() }.toMap())
        else -> {
            // Any class with no serializer available makes this lookup throw.
            Json.encodeToJsonElement(serializer(this::class.java), this)
        }
    }
}

/**
 * Only the values are converted; the keys are kept as given.
 */
fun Map<String, Any?>.getToJsonElementMap(): Map<String, JsonElement> =
    this.mapValues { (_, value) ->
        value.getToJsonElement()
    }

/*
 * Converts kotlinx.serialization JSON trees to plain Kotlin values (String, Double, Boolean, List,
 * Map) and back, recursing through arrays and objects. JSON nulls become Kotlin null in lists but
 * are dropped from maps, while the reverse direction keeps them as JsonNull.
 */
package com.gardaria.transport.core.utils

import androidx.annotation.Keep
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.serializer

/**
 * Lenient parsing accepts unquoted strings, unknown keys are skipped, and non-primitive map keys
 * are allowed.
 */
@Keep
val jsonDecoder = Json {
    allowStructuredMapKeys = true
    ignoreUnknownKeys = true
    isLenient = true
}

@get:Keep
val JsonElement.toAny:Any? get() {
    // JsonNull must be matched before JsonPrimitive because it is a subclass of it.
    return when(this) {
        is JsonNull->{
            null
        }
        is JsonArray->{
            this.toAnyList
        }
        is JsonObject->{
            this.toStringAnyMap
        }
        is JsonPrimitive->{
            this.toAny
        }
    }
}

@get:Keep
val JsonPrimitive.toAny:Any? get() {
    // Quoted values stay strings even when numeric; unquoted numbers always become Double, so 5
    // comes back as 5.0.
    return if(this.isString) {
        this.content
    } else {
        this.doubleOrNull ?: this.booleanOrNull ?: this.content
    }
}

val JsonArray.toAnyList:List<Any?> get() {
    val list = ArrayList<Any?>(this.size)
    for (element in this) {
        list.add(element.toAny)
    }
    return list
}

@get:Keep
val JsonObject.toStringAnyMap:Map<String, Any> get() {
    // Entries whose value is JSON null are dropped, so the key is absent rather than mapped to
    // null.
    return this.mapNotNull {
        it.key to (it.value.toAny?:return@mapNotNull null)
    }.toMap()
}

@get:Keep
val Map<String, JsonElement>.toStringAnyMap:Map<String, Any> get() {
    return this.mapNotNull {
        it.key to (it.value.toAny?:return@mapNotNull null)
    }.toMap()
}

@get:Keep
val Any?.toJsonElement:JsonElement get() {
    // JsonElement is checked before List and Map because JsonArray and JsonObject implement them.
    return when(this) {
        null -> {
            JsonNull
        }
        is JsonElement -> {
            this
        }
        is Number -> {
            JsonPrimitive(this)
        }
        is Boolean -> {
            JsonPrimitive(this)
        }
        is String -> {
            JsonPrimitive(this)
        }
        is Array<*> -> {
            JsonArray(this.map {
                it.toJsonElement
            })
        }
        is List<*> -> {
            JsonArray(this.map {
                it.toJsonElement
            })
        }
        is Map<*, *> -> {
            // Keys go through toString, and keys that are equal after that keep the last value.
            JsonObject(this.toList().map {
                it.first.toString() to it.second.toJsonElement
            }.toMap())
        }
        else -> {
            // Other types need a kotlinx serializer for their runtime class, and they use the
            // default Json, not jsonDecoder.
            Json.encodeToJsonElement(serializer(this::class.java), this)
        }
    }
}

@get:Keep
val Map<String, Any?>.toJsonElementMap:Map<String, JsonElement> get() {
    return this.mapValues {
        it.value.toJsonElement
    }
}

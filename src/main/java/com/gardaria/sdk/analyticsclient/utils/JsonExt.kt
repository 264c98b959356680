/*
 * Converts between kotlinx.serialization JSON trees and plain Kotlin values in both directions,
 * and holds a shared lenient decoder. Encoding goes through Any?.toJsonElement, which recurses
 * into arrays, lists and maps; decoding goes through JsonElement.toAny, which sends primitives,
 * objects and arrays to the helpers below.
 */
package com.gardaria.sdk.analyticsclient.utils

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
 * Accepts relaxed syntax, skips keys that have no matching property, and lets maps with
 * non-primitive keys be read.
 */
@Keep
val jsonDecoder = Json {
  this.isLenient = true
  this.ignoreUnknownKeys = true
  this.allowStructuredMapKeys = true
}

/**
 * A non-string number comes back as a Double, so 3 becomes 3.0; an unquoted true becomes a
 * Boolean; any other unquoted content stays a String.
 */
@get:Keep
val JsonPrimitive.toAny: Any
  get() = if (this.isString) this.content
  else this.doubleOrNull
      ?: this.booleanOrNull ?: this.content

@get:Keep
val Any?.toJsonElement: JsonElement
  get() = if (this == null) JsonNull
  else when (this) {
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is String -> JsonPrimitive(this)
    is Array<*> -> JsonArray(this.map { it.toJsonElement })
    is List<*> -> JsonArray(this.map { it.toJsonElement })
    is Map<*, *> -> JsonObject(this.map { it.key.toString() to it.value.toJsonElement }.toMap())
    else -> Json.encodeToJsonElement(serializer(this::class.java), this)
  }

@get:Keep
val Map<String, Any>.toJsonElementMap: Map<String, JsonElement>
  get() = this.mapValues { it.value.toJsonElement }

@get:Keep
val Map<String, JsonElement>.toStringAnyMap: Map<String, Any>
  get() = this.mapNotNull {
    val value = it.value.toAny
    it.key to (value ?: return@mapNotNull null)
  }.toMap()

@get:Keep
val JsonElement.toAny: Any?
  get() = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> this.toAny
    is JsonObject -> this.toStringAnyMap
    is JsonArray -> this.map { it.toAny }
    else -> null
  }

@get:Keep
val JsonObject.toStringAnyMap: Map<String, Any>
  get() = this.mapNotNull {
    val value = it.value.toAny
    it.key to (value ?: return@mapNotNull null)
  }.toMap()

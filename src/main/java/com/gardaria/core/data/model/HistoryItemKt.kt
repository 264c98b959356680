/*
 * Reads the newest entry time of a DeviceHistory and converts JSON primitives to plain values.
 */
@file:JvmName("HistoryItemKt")

package com.gardaria.core.data.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

fun DeviceHistory.getLastItemTime(): Long? {
    return this.data.lastOrNull()?.timestamp
}

/**
 * Tries Double first, so "3" becomes 3.0, then Boolean; anything else, including JSON null,
 * becomes its content string.
 */
internal fun JsonElement.parseJsonElement(): Any {
    return this.jsonPrimitive.doubleOrNull
        ?: this.jsonPrimitive.booleanOrNull
        ?: this.jsonPrimitive.content
}

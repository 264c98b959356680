@file:JvmName("MqttCommandKt")

package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep

/**
 * Converts an MQTT topic string to an [MqttTopicPath].
 * Uses "/" as the default delimiter.
 */
@Keep
fun String.getAsMqttTopicPath(): MqttTopicPath {
    // For example "diag/rssi" becomes ["diag", "rssi"]; a leading or trailing "/" adds an empty
    // segment.
    return this.split("/").getAsMqttTopicPath()
}

/**
 * Joins the topic path value into a string using "/".
 */
@Keep
fun MqttTopicPath.getJoinedTopic(): String {
    return value.joinToString(separator = "/")
}

/**
 * Extracts the raw byte payload from this [MqttRecord].
 */
@Keep
fun MqttRecord.getValueAsBytes(): ByteArray {
    // Non-byte values are sent as their toString text in UTF-8.
    return when (this.value) {
        is ByteArray -> this.value
        else -> this.value.toString().toByteArray()
    }
}

/**
 * Tries to convert the payload of this [MqttRecord] to a human-readable [String] if possible.
 */
@Keep
fun MqttRecord.getValueToString(): String? {
    val v = this.value
    return when (v) {
        is String -> v
        is ByteArray -> v.toString(Charsets.UTF_8)
        else -> {
            // Types other than String and ByteArray give null, which the command parsers turn into
            // their defaults.
            null
        }
    }
}

/**
 * Converts a [List] of [String] to an [MqttTopicPath].
 */
@Keep
fun List<String>.getAsMqttTopicPath(): MqttTopicPath {
    return MqttTopicPath(value = this)
}

/**
 * Joins the MQTT record's topic path value into a string using "/".
 */
@Keep
fun MqttRecord.getJoinedTopic(): String {
    return this.topic.value.joinToString(separator = "/")
}

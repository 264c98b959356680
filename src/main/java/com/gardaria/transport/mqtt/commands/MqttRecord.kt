/*
 * Holds one MQTT message, plus the element index and array size used when splitting joinable
 * payloads.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep

@Keep
data class MqttRecord(
    val topic: MqttTopicPath,
    val value: Any?,
    val joinableIndex: Int = 0,
    val joinableTotal: Int = 0,
)

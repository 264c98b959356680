/*
 * Holds a topic as a list of segment strings, compared by value as a data class.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep

@Keep
data class MqttTopicPath(
    val value: List<String>,
)

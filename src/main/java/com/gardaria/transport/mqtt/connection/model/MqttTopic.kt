/*
 * Describes one subscription: the topic string, its QoS and the callback for incoming messages.
 * equals and hashCode use all three fields, so the same topic with another QoS or callback is a
 * distinct entry in sets or maps.
 */
package com.gardaria.transport.mqtt.connection.model

import androidx.annotation.Keep

import com.gardaria.transport.mqtt.connection.MqttNewMessageCallback
import com.gardaria.transport.mqtt.connection.MqttQos

@Keep
data class MqttTopic(val topic: String, val qos: MqttQos, val callback: MqttNewMessageCallback) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MqttTopic) return false

        if (topic != other.topic) return false
        if (qos != other.qos) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topic.hashCode()
        result = 31 * result + qos.hashCode()
        // The callback's own hashCode and equals decide whether two entries with the same topic
        // and QoS match.
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "MqttTopic(topic=$topic, qos=$qos, callback=$callback)"
    }
}

/*
 * Holds one outgoing publish request (topic, raw payload bytes, QoS and optional delivery data) as
 * a value type. Because the payload is a ByteArray, equals, hashCode and toString are overridden
 * so messages with the same bytes compare equal, hash alike and print their contents.
 */
package com.gardaria.transport.mqtt.connection.model

import androidx.annotation.Keep

import com.gardaria.transport.mqtt.connection.MqttQos

@Keep
data class MqttQueueMessage(
    val topic: String,
    val message: ByteArray,
    val qos: MqttQos,
    val userData: PublishMessageUserData?
) {

    // Compares the payload by content rather than by array reference
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MqttQueueMessage) return false

        if (topic != other.topic) return false
        if (!message.contentEquals(other.message)) return false
        if (qos != other.qos) return false
        if (userData != other.userData) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        var result = topic.hashCode()
        // contentHashCode matches the contentEquals check in equals, so equal messages always
        // produce the same hash.
        result = 31 * result + message.contentHashCode()
        result = 31 * result + qos.hashCode()
        result = 31 * result + (userData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MqttQueueMessage(topic=$topic, " +
                "message=${message.contentToString()}, " +
                "qos=$qos, " +
                "userData=$userData)"
    }
}

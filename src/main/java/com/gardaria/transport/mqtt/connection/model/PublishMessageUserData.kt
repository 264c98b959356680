/*
 * Pairs an optional delivery callback with an arbitrary caller value that travels with a published
 * message as MqttQueueMessage.userData. Either field may be null, and hashCode maps a null field
 * to 0, so an instance with both fields null hashes to 0.
 */
package com.gardaria.transport.mqtt.connection.model

import androidx.annotation.Keep

import com.gardaria.transport.mqtt.connection.MqttMessageDeliveryCallback

@Keep
data class PublishMessageUserData(
    val userCallback: MqttMessageDeliveryCallback?,
    val userData: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublishMessageUserData) return false

        if (userCallback != other.userCallback) return false
        if (userData != other.userData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userCallback?.hashCode() ?: 0
        result = 31 * result + (userData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PublishMessageUserData(userCallback=$userCallback, userData=$userData)"
    }
}

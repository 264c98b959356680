/*
 * Immutable snapshot pairing a provider's connection state with a latency value.
 */
package com.gardaria.transport.mqtt.discovery

import androidx.annotation.Keep

import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState

@Keep
data class MqttProviderState(
    val connectionState: MqttProviderConnectionState,
    val latency: Long
)

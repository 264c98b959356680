package com.gardaria.core.domain.httptransport

import com.gardaria.transport.mqtt.base.MqttProviderConfig

/**
 * Raw state payloads keyed by their MQTT topic.
 */
data class HttpRawDeviceState(
    val host: MqttProviderConfig,
    val online: Boolean,
    val state: Map<String, ByteArray>,
)

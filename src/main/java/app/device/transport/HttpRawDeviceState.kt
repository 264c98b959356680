package app.device.transport

import com.gardaria.transport.mqtt.base.MqttProviderConfig

/**
 * Keys and values in state are untyped and may be null.
 */
data class HttpRawDeviceState(
    val host: MqttProviderConfig,
    val online: Boolean,
    val state: Map<Any?, Any?>,
)

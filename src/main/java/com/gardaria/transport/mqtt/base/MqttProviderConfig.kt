package com.gardaria.transport.mqtt.base

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One MQTT broker from the scope config: where to connect, the credentials, and the topic prefix
 * under which devices publish.
 */
@Serializable
@Keep
data class MqttProviderConfig(
    val host: String,
    val port: Int,
    val ssl: Boolean,
    val login: String,
    val password: String,
    val baseTopic: String,
) : java.io.Serializable {
    /** Paho server URI, e.g. ssl://broker:8883. */
    @get:Keep
    val hostUrl: String
        get() = "${if (ssl) "ssl" else "tcp"}://$host:$port"
}

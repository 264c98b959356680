/*
 * Serializable vendor description pairing a name and its accepted short type codes with the MQTT
 * provider configs used to reach its devices.
 */
package com.gardaria.transport.mqtt.base

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceVendor
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class MqttVendor(
    override val name: String,
    override val validTypes: Set<Short>,
    val mqttConfigs: List<MqttProviderConfig>
): DeviceVendor

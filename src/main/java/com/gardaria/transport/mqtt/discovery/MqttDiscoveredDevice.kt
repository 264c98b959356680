/*
 * Represents a device found through MQTT discovery, implementing DiscoveredDevice with defaults:
 * baseType and originalType fall back to type, and providerConfig falls back to a shared
 * placeholder. Most overridden members only delegate to the interface defaults so they can carry
 * @Keep. Only transport is fixed, to MqttTransport. providerKey joins the config's baseTopic with
 * the MAC in hex.
 */
package com.gardaria.transport.mqtt.discovery

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import com.gardaria.transport.mqtt.base.MqttTransport

@Keep
data class MqttDiscoveredDevice(
    override val macAddress: MacAddress,
    override val vendor: DeviceVendor,
    override val type: Short,
    override val baseType: Short = type,
    override val name: String? = null,
    override val deviceFirmware: DeviceFirmware? = null,
    val providerConfig: MqttProviderConfig = emptyConfig,
    val originalType: Short = type
) : DiscoveredDevice {

    @Keep
    override fun createConnection(token: DeviceToken): DeviceConnection {
        return super.createConnection(token)
    }

    @get:Keep
    override val allowsPersistentConnection: Boolean
        get() = super.allowsPersistentConnection

    @get:Keep
    override val baseTransport: DeviceTransport
        get() = super.baseTransport

    @get:Keep
    override val connection: DeviceConnection?
        get() = super.connection

    @get:Keep
    override val priority: Double
        get() = super.priority

    @get:Keep
    override val transport: DeviceTransport
        get() = MqttTransport

    @get:Keep
    val providerKey: String
        get() = providerConfig.baseTopic + macAddress.asHex

    companion object {
        /**
         * Placeholder shared by every instance built without a providerConfig; 1883 is the
         * standard MQTT port number.
         */
        private val emptyConfig = MqttProviderConfig("", 1883, false, "", "", "")
    }

}

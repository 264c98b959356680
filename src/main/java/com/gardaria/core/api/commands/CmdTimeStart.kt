/*
 * Holds a timer start time as a Long and carries it over MQTT and BLE. Outgoing MQTT records carry
 * the value as decimal text, and BLE sends whatever payload the base command holds. Incoming MQTT
 * text goes through fromMqttPayload, which first looks up the sender's device configuration;
 * incoming BLE bytes go through the ByteArray constructor. Both parser factories print any
 * decoding exception and return null instead of throwing.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.appConfig
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueToString
import java.util.UUID

public class CmdTimeStart(value: Long) : GenericCommand<Long>(value), MqttCommand, BleCommand {

    constructor() : this(0L)

    /**
     * Starts from 0 and then hands the raw bytes to setPayload; bleParser builds its commands this
     * way.
     */
    constructor(bytes: ByteArray) : this(0L) {
        setPayload(bytes)
    }

    /**
     * A value of 1700 is sent as the four ASCII bytes of "1700".
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(
            topic,
            value.toString().toByteArray()
        )

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toString(): String {
        return "CmdTimeStart {\n\ttimeStart=$value\n}"
    }

    public companion object {

        public val TOPIC: MqttTopicPath = MqttTopicPath(listOf("time_start"))

        public val uuid: UUID = UUID(-2777609498290941470L, -7019414172579620250L)

        public fun fromMqttPayload(record: MqttRecord, device: DiscoveredDevice): CmdTimeStart {
            // getValue throws when the device type has no entry in devicesMap, and through
            // mqttParser that ends as a null result. From here on the local name hides the
            // parameter.
            val device = appConfig.devicesMap.getValue(device.getAsDeviceType())
            // A device with a static timer always reports a zero start time
            val skip = device.params?.staticTimer == true
            return CmdTimeStart(
                value = if (skip) 0 else try {
                    record.getValueToString()?.toLong() ?: 0
                } catch (e: NumberFormatException) {
                    0
                }
            )
        }

        public fun now(): CmdTimeStart = CmdTimeStart(System.currentTimeMillis())

        public fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdTimeStart> =
            MqttCommandParser(CmdTimeStart::class.java, path ?: TOPIC) { b, d ->
                try {
                    fromMqttPayload(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        public fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTimeStart> =
            BleCommandParser(CmdTimeStart::class.java, uuid ?: Companion.uuid) { b, _ ->
                try {
                    CmdTimeStart(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}

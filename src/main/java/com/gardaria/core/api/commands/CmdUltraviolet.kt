/*
 * Carries a one-byte ultraviolet setting and converts it to and from BLE, UDP and MQTT forms. BLE
 * and UDP send and parse the raw payload kept by GenericCommand. MQTT uses UTF-8 text whose shape
 * depends on the device model's ultraviolet limit. The companion's parser factories default to the
 * command byte, its derived UUID and the ultraviolet topic.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Limit
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdUltraviolet : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0)

    constructor(value: Byte) : super(value)

    constructor(enabled: Boolean) : super(if (enabled) 1 else 0)

    /**
     * Starts at 0, then setPayload takes the value from the received bytes; the BLE and UDP
     * parsers build commands through this constructor.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toString() = "CmdUltraviolet {\n\tenabled=$value\n" + "}"

    override fun toMqttPayload(commandTopic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // getValue throws if the device type has no model in the config map, so the MQTT path
        // needs a known device type.
        val deviceModel = appConfig.devicesMap.getValue(device.getAsDeviceType())
        // A null limit counts as no range. With a range the byte is sent unsigned, e.g. -56 as
        // "200"; otherwise only 1 gives "true", and any other value, e.g. 2, gives "false".
        val limit: Limit? = DeviceUtils.getFeatureLimits(deviceModel, DeviceFeature.ultraviolet)
        // Range-capable devices take the raw level, others a boolean flag
        return MqttRecord(
            commandTopic,
            if (limit != null && limit.isRange()) {
                "${value.toInt() and 0xFF}".toByteArray(StandardCharsets.UTF_8)
            } else {
                "${value.toInt() == 1}".toByteArray(StandardCharsets.UTF_8)
            }
        )
    }

    companion object {
        const val CMD = 0x21.toByte()

        val TOPIC = MqttTopicPath(listOf("ultraviolet"))

        /**
         * Derived from CMD, so the default BLE key follows the UDP command byte.
         */
        val uuid = getCmdToUUID(CMD)

        /**
         * Levels above 127 round-trip with toMqttPayload: "200" reads as unsigned and is stored as
         * -56, while "-5" fails that read and becomes -5.
         */
        fun fromMqttPayload(record: MqttRecord): CmdUltraviolet {
            val value: Byte = try {
                val rawValue = String(record.getValueAsBytes(), Charsets.UTF_8)
                // Text is read as an unsigned byte, then as a signed byte; "false" or junk ends up
                // as 0.
                if (rawValue == "true") 1 else rawValue.toUByteOrNull()?.toByte() ?: rawValue.toByteOrNull() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            return CmdUltraviolet(value)
        }

        /**
         * Each factory takes an optional key and falls back to the companion default; a failing
         * conversion is printed and yields null instead of throwing.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdUltraviolet> = BleCommandParser(
            CmdUltraviolet::class.java,
            uuid ?: this.uuid
        ) { b, _ ->
            try {
                CmdUltraviolet(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdUltraviolet> = MqttCommandParser(
            CmdUltraviolet::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdUltraviolet> = UdpCommandParser(
            CmdUltraviolet::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdUltraviolet(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }
}

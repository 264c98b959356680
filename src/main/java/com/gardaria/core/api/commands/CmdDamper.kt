/*
 * Sends and receives the damper setting as one Byte held in `GenericCommand`, over UDP, BLE and
 * MQTT. UDP and BLE move the raw payload bytes, while MQTT sends text whose form depends on
 * whether the device's damper limit is a range. The companion holds the default command byte, uuid
 * and topic and builds one parser per transport. Each parser turns a failed decode into null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.getAppConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

class CmdDamper(
    value: Byte = 0
) : GenericCommand<Byte>(value), UdpCommand, MqttCommand, BleCommand {
    /**
     * true maps to 1 and false to 0, matching the MQTT on/off text.
     */
    constructor(value: Boolean) : this(if (value) 1.toByte() else 0.toByte())

    /**
     * Starts from the default 0, then lets `setPayload` fill the value from raw bytes. The BLE and
     * UDP parsers use this constructor.
     */
    constructor(
        bytes: ByteArray,
    ) : this() {
        setPayload(bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The device's config is looked up by its type to learn whether the damper takes a range
        // or only on/off.
        val d = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
        val limit = DeviceUtils.getFeatureLimits(d, DeviceFeature.damper)

        // A range sends the unsigned decimal, so byte -56 goes out as "200". Otherwise only the
        // value 1 sends "true", and any other value, such as 2, sends "false".
        val data = if (limit?.isRange() ?: false) {
            value.toUByte().toString()
        } else {
            (value == 1.toByte()).toString()
        }

        return MqttRecord(
            topic = topic,
            value = data.toByteArray()
        )
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdDamper {\n\tvalue=$value\n}"
    }

    companion object {
        /**
         * These are the default keys: the UDP parser matches 0x26, the BLE parser matches the uuid
         * derived from it, and the MQTT parser matches the topic "damper".
         */
        const val CMD: Byte = 0x26

        val uuid = getCmdToUUID(CMD)

        val TOPIC: MqttTopicPath = MqttTopicPath(listOf("damper"))

        /**
         * ble
         */

        private fun parseBleOrNull(
            payload: ByteArray,
            from: DiscoveredDevice,
        ): CmdDamper? {
            return try {
                CmdDamper(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A uuid passed in replaces the default, so the same decoding can serve another
         * characteristic.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdDamper> =
            BleCommandParser(
                CmdDamper::class.java,
                uuid ?: Companion.uuid
            ) { payload, from -> parseBleOrNull(payload, from) }

        /**
         * mqtt
         */
        fun fromMqttPayload(record: MqttRecord): CmdDamper {
            var parsedValue: Byte
            try {
                val str = String(record.getValueAsBytes())

                // "false" and any text that is not a number in -128..255 decode as 0. Unsigned
                // text such as "200" maps back to the same byte the send path encoded.
                if (str == "true") {
                    parsedValue = 1
                } else {
                    // "-5" parses directly as a signed byte. "200" fails that and falls back to
                    // UByte, giving -56. "300" fails both and gives 0.
                    parsedValue = str.toByteOrNull() ?: str.toUByteOrNull()?.toByte() ?: 0
                }
            } catch (ex: NumberFormatException) {
                parsedValue = 0
            }

            return CmdDamper(parsedValue)
        }

        private fun parseMqttOrNull(
            message: MqttRecord,
            from: DiscoveredDevice
        ): CmdDamper? {
            // `fromMqttPayload` already maps bad text to 0, so null here comes only from
            // exceptions outside number parsing.
            return try {
                fromMqttPayload(message)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A topic passed in replaces "damper", so the same text decoding can serve another topic.
         */
        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdDamper> =
            MqttCommandParser(
                CmdDamper::class.java,
                topic ?: TOPIC
            ) { message, from -> parseMqttOrNull(message, from) }

        /**
         * udp
         */

        private fun parseUdpOrNull(
            payload: ByteArray,
            from: DiscoveredDevice
        ): CmdDamper? {
            return try {
                CmdDamper(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A cmd passed in replaces 0x26, so the same byte decoding can serve another command byte.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdDamper> =
            UdpCommandParser(
                CmdDamper::class.java,
                cmd ?: CMD
            ) { payload, from -> parseUdpOrNull(payload, from) }
    }

}

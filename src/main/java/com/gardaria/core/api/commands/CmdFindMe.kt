/*
 * Carries a single find-me byte over UDP, BLE and MQTT, where 1 means on and 0 means off. UDP and
 * BLE pass the inherited payload bytes through unchanged, while MQTT uses the text true or false.
 * The companion parser factories build instances from incoming data and turn any exception into a
 * printed stack trace and a null result.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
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

class CmdFindMe(value: Byte) : GenericCommand<Byte>(value), UdpCommand, MqttCommand, BleCommand {
    constructor() : this(0.toByte())
    /**
     * Maps true to 1 and false to 0, the same values that toMqttPayload tests.
     */
    constructor(state: Boolean) : this(if (state) 1.toByte() else 0.toByte())
    /**
     * Starts at 0 and then hands the raw bytes to setPayload.
     */
    constructor(bytes: ByteArray) : this(0.toByte()) {
        setPayload(bytes)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Only the exact byte 1 is sent as true. 0 and every other value, such as 2, are sent as
     * false.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, (value == 1.toByte()).toString().toByteArray())

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    companion object {
        const val CMD: Byte = 0x45
        val TOPIC = MqttTopicPath(listOf("find_me"))
        val uuid: UUID = CMD.getCmdToUUID()

        fun fromMqttPayload(record: MqttRecord): CmdFindMe {
            val byteValue = try {
                val value = String(record.getValueAsBytes())
                    // true gives 1, and a decimal string in -128..127 gives that byte. false, an
                    // out-of-range number such as 300, or any other text falls back to 0, because
                    // toByteOrNull returns null instead of throwing.
                    if (value == "true") 1.toByte()
                    else value.toByteOrNull() ?: 0.toByte()
            } catch (e: NumberFormatException) {
                    0.toByte()
            }
            return CmdFindMe(byteValue)
        }

        /**
         * The device argument is ignored, and the instance is built through the byte-array
         * constructor. cmd replaces the default CMD.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdFindMe> =
            UdpCommandParser(CmdFindMe::class.java, cmd ?: CMD) { b, _ ->
                try {
                    CmdFindMe(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdFindMe> =
            MqttCommandParser(CmdFindMe::class.java, path ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Same construction as the UDP parser. uuid replaces the one derived from CMD.
         */
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdFindMe> =
            BleCommandParser(CmdFindMe::class.java, uuid ?: this.uuid) { b, _ ->
                try {
                    CmdFindMe(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}

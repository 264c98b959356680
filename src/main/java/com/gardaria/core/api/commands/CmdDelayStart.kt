/*
 * Holds a delay-start value as an Int and converts it to and from the four transports it
 * implements. MQTT carries the value as decimal UTF-8 text, which toMqttPayload writes and
 * fromMqttPayload reads back. The UDP, Evo and BLE paths send and receive the inherited payload
 * bytes. Each companion factory builds a parser keyed by CMD, by the UUID derived from it, or by
 * TOPIC, unless the caller passes its own key. Every parser turns an exception while decoding into
 * a null result.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.commands.EvoCommand
import com.gardaria.transport.evo.commands.EvoCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdDelayStart : GenericCommand<Int>, EvoCommand, MqttCommand, UdpCommand, BleCommand {

    constructor() : super(0)
    constructor(value: Int) : super(value)
    /**
     * Starts from 0 and lets setPayload take the value from the raw bytes. The UDP, Evo and BLE
     * parsers all build commands through this constructor.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }


    companion object {
        val TOPIC = MqttTopicPath(listOf("delay_start"))
        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdDelayStart> =
            MqttCommandParser(CmdDelayStart::class.java, topic ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * The same byte keys the Evo and UDP parsers and is the source of the BLE uuid, so
         * changing it changes all three.
         */
        const val CMD = 0x0D.toByte()
        fun evoParser(cmd: Byte? = null): EvoCommandParser<CmdDelayStart> =
            EvoCommandParser(CmdDelayStart::class.java, cmd ?: CMD) { b, _ ->
                try {
                    CmdDelayStart(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        /**
         * Derived once from CMD when the companion is initialized. bleParser falls back to it when
         * no UUID is passed.
         */
        val uuid = CMD.getCmdToUUID()
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdDelayStart> =
            BleCommandParser(CmdDelayStart::class.java, uuid ?: CmdDelayStart.uuid) { b, _ ->
                try {
                    CmdDelayStart(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        fun udpParser(port: Byte? = null): UdpCommandParser<CmdDelayStart> =
            UdpCommandParser(CmdDelayStart::class.java, port ?: CMD) { b, _ ->
                try {
                    CmdDelayStart(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


        /**
         * "30" gives 30. Text that is not a decimal Int, such as "5s" or an empty value, gives 0
         * instead of throwing, so a malformed record still yields a command.
         */
        fun fromMqttPayload(record: MqttRecord): CmdDelayStart = CmdDelayStart(String(record.getValueAsBytes(), Charsets.UTF_8).toIntOrNull() ?: 0)
    }

    override fun toString() = "CmdDelayStart {\n\tdelayTime=$value\n}"

    /**
     * Writes the value as decimal text, the form fromMqttPayload reads, so 30 round-trips as "30".
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, value.toString().toByteArray(StandardCharsets.UTF_8))
    /**
     * The binary transports share the inherited payload, the same form the ByteArray constructor
     * accepts.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload
    override fun toEvoPayload(device: DiscoveredDevice): ByteArray = payload
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload
}

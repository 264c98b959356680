/*
 * Carries a one-byte tank value. UDP and BLE send the payload of the generic command base and
 * receive incoming bytes through setPayload. MQTT carries the value as decimal text. The parsers
 * return null after printing the stack trace when construction fails.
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

class CmdTank(value: Byte = 0) :
    GenericCommand<Byte>(value), UdpCommand, MqttCommand, BleCommand {

    /**
     * Starts from 0 and lets the base class take the value from the raw bytes.
     */
    constructor(bytes: ByteArray) : this(0) {
        setPayload(bytes)
    }

    companion object {
        const val CMD: Byte = 0x1f

        val TOPIC = MqttTopicPath(listOf("tank"))

        val uuid = getCmdToUUID(CMD)

        fun fromMqttPayload(record: MqttRecord): CmdTank {
            var b: Byte = 0
            try {
                // The text is parsed as an Int and narrowed to a byte, so "200" becomes -56 and
                // "300" keeps only its low 8 bits, which is 44. Non-numeric text leaves 0.
                b = String(record.getValueAsBytes(), Charsets.UTF_8).toInt().toByte()
            } catch (e: NumberFormatException) {
                // not a number: keep 0
            }
            return CmdTank(b)
        }

        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdTank> =
            UdpCommandParser(CmdTank::class.java, cmd ?: CMD) { b, _ ->
                try {
                    // b is the received byte array, so the ByteArray constructor is the one used.
                    CmdTank(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdTank> =
            MqttCommandParser(CmdTank::class.java, path ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTank> =
            BleCommandParser(CmdTank::class.java, uuid ?: this.uuid) { b, _ ->
                try {
                    CmdTank(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }



    override fun toString(): String {
        return "CmdTank {\n" +
                "\ttank=$value" +
                "\n}"
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =

        MqttRecord(
            topic,
            value.toInt().and(0xff).toString().toByteArray()
        )

    override fun toUdpPayload(device: DiscoveredDevice) = payload

    override fun toBlePayload(device: DiscoveredDevice) = payload
}

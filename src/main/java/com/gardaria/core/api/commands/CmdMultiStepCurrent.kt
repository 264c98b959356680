/*
 * Carries the index of the current step as a single-byte GenericCommand value. BLE, Evo and UDP
 * send the raw payload bytes and build the command back from them through setPayload. MQTT sends
 * the value as the decimal text of its unsigned byte and parses that text on receipt. Each parser
 * returns null when construction throws.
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

import java.util.UUID

class CmdMultiStepCurrent : GenericCommand<Byte>,
    EvoCommand, UdpCommand, BleCommand, MqttCommand {

    companion object {
        const val CMD: Byte = 21
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("step_current"))

        /**
         * Text that is not an integer gives step 0. An out-of-range number wraps through toByte,
         * so "300" becomes 44. "200" becomes -56, which toMqttPayload sends back as "200".
         */
        fun fromMqttPayload(record: MqttRecord): CmdMultiStepCurrent {
            val currentStep: Byte = try {
                String(record.getValueAsBytes()).toInt().toByte()
            } catch (e: NumberFormatException) {
                0
            }
            return CmdMultiStepCurrent(currentStep)
        }

        /**
         * The device argument is ignored, because the bytes alone define the command.
         */
        fun bleParser(uuid: UUID? = null) =
            BleCommandParser(
                CmdMultiStepCurrent::class.java,
                uuid ?: CmdMultiStepCurrent.uuid
            ) { b, _ ->
                try {
                    CmdMultiStepCurrent(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun evoParser(cmd: Byte? = null) = EvoCommandParser(
            CmdMultiStepCurrent::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdMultiStepCurrent(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdMultiStepCurrent::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdMultiStepCurrent(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdMultiStepCurrent::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    constructor() : super(0)
    /**
     * Starts at 0 and lets setPayload decode the bytes. Any exception it raises is caught by the
     * parsers, which then yield null.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }
    constructor(step: Byte) : super(step)

    override fun toBlePayload(device: DiscoveredDevice) = payload
    override fun toEvoPayload(device: DiscoveredDevice) = payload
    override fun toUdpPayload(device: DiscoveredDevice) = payload
    /**
     * The unsigned form keeps steps 128 to 255 positive in the text, for example a byte of -1 is
     * sent as "255".
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(
            topic = topic,
            value = value.toUByte().toString().toByteArray()
        )

    override fun toString() = "CmdMultiStepCurrent {\n\tstep=$value\n}"
}

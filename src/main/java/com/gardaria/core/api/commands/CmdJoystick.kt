/*
 * Represents a joystick direction as two signed axis bytes and converts it for UDP, BLE and MQTT.
 * UDP and BLE share the same two-byte payload, which fromBytes reads back. MQTT sends a text pair,
 * and its parser ignores the record contents.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

// --------------------------------------------------
// Joystick: (-1,0,1)
// --------------------------------------------------
data class CmdJoystick(val x: Byte, val y: Byte) : UdpCommand, MqttCommand, BleCommand {
    companion object {
        const val CMD: Byte = 0x08
        val TOPIC = MqttTopicPath(listOf("joystick"))
        /**
         * BLE characteristic id derived from the command byte, used by bleParser when no uuid is
         * passed.
         */
        val uuid = getCmdToUUID(CMD)

        /**
         * Any payload that is not exactly two bytes long, such as three bytes or an empty array,
         * decodes as a stopped joystick rather than failing.
         */
        fun fromBytes(bytes: ByteArray): CmdJoystick =
            if (bytes.size == 2) CmdJoystick(bytes[0], bytes[1]) else CmdJoystick(0, 0)

        /**
         * Presets use y for forward and backward and x for left and right, with 1 and -1 as the
         * only non-zero values.
         */
        fun stop() = CmdJoystick(0, 0)
        fun forward() = CmdJoystick(0, 1)
        fun backward() = CmdJoystick(0, -1)
        fun left() = CmdJoystick(-1, 0)
        fun right() = CmdJoystick(1, 0)

        /**
         * A caller-supplied command byte overrides CMD. If decoding throws, the lambda returns
         * null instead of a command, and bleParser below does the same.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdJoystick::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdJoystick::class.java,
            uuid ?: CmdJoystick.uuid
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // MQTT records are not decoded; every record yields a stopped joystick
        fun mqttParser(
            topic:
            MqttTopicPath? = null
        ) = MqttCommandParser(
            CmdJoystick::class.java,
            topic ?: TOPIC
        ) { _, _ -> CmdJoystick(0, 0) }
    }

    override val payload: ByteArray
        get() = byteArrayOf(x, y)

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // For example, x=1 and y=-1 give the text 127;-127, and x=0 and y=1 give 0;127.
        return MqttRecord(
            topic,
            "${pointMqttValue(x)};${pointMqttValue(y)}".toByteArray(Charsets.UTF_8)
        )
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    // Maps a -1/0/1 axis value onto the MQTT scale
    private fun pointMqttValue(point: Byte): String {
        // Only exactly 1 and -1 map to full scale, so any other value, such as 5, is sent as 0.
        return when (point) {
            1.toByte() -> "127"
            (-1).toByte() -> "-127"
            else -> "0"
        }
    }
}

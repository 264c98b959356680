/*
 * Carries a list of (x, y) short points as one command that goes out unchanged over UDP, BLE and
 * MQTT, and is read back by parsers built in the companion. The payload getter encodes the points
 * and fromBytes decodes them, and both use the same little-endian layout of 4 bytes per point, so
 * a payload parses back to an equal object. Each parser registers under the UDP command byte, the
 * BLE UUID derived from it or the MQTT topic, unless the caller passes another key.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdVirtualWall(
    val points: List<Pair<Short, Short>>
) : UdpCommand, MqttCommand, BleCommand {

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, payload)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    /**
     * The payload is rebuilt and logged on every read, so each to*Payload call gets a new array.
     * For points [(1, -2)] the bytes are 01 00 FE FF, and an empty list gives an empty array.
     */
    override val payload: ByteArray get() {
        // Each point is written as two little-endian shorts (x, y)
        val buffer = ByteBuffer.wrap(ByteArray(points.size * 4))
            .order(ByteOrder.LITTLE_ENDIAN)
        for ((x, y) in points) {
            buffer.putShort(x.toShort())
            buffer.putShort(y.toShort())
        }
        val bytes = buffer.array()
        Log.v(
            TAG,
            "$this bytes ${
                bytes.asUByteArray().asSequence()
                    .joinToString("") { it.toString(16).padStart(2, '0') }
            }, points=$points\""
        )
        return bytes
    }

    companion object {
        const val CMD: Byte = 0x46

        private val TAG = CmdVirtualWall::class.java.simpleName

        val TOPIC = MqttTopicPath(listOf("virtual_wall"))
        val uuid = CMD.getCmdToUUID()

        /**
         * One point is read for every 4 bytes. If the length is not a multiple of 4, the last read
         * runs past the end and throws BufferUnderflowException, which the parser lambdas below
         * catch and turn into null.
         */
        fun fromBytes(bytes: ByteArray): CmdVirtualWall {
            val buffer = ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
            val points = mutableListOf<Pair<Short, Short>>()
            for (i in bytes.indices step 4) {
                val x = buffer.short
                val y = buffer.short
                points.add(x to y)
            }
            return CmdVirtualWall(points)
        }

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdVirtualWall::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromBytes(b.getValueAsBytes())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdVirtualWall::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Here this.uuid means the companion field, because the parameter of the same name shadows
         * it.
         */
        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdVirtualWall::class.java,
            uuid ?: this.uuid
        ) { b, _ ->
            try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}

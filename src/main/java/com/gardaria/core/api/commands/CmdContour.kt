/*
 * Carries a contour as a list of (x, y) points and packs it into and out of one byte layout shared
 * by UDP, MQTT and BLE: four bytes per point, two little-endian 16-bit values. The payload getter
 * encodes and fromBytes decodes, and all three parser factories route received bytes through
 * fromBytes, returning null when it throws. Both directions write a debug log line with the hex
 * bytes and the points.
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

data class CmdContour(val points: List<Pair<Number, Number>> = emptyList()) : UdpCommand, MqttCommand, BleCommand {

    /**
     * Rebuilt on every read, so each access, toString included, encodes again and writes a debug
     * log line; an empty list gives an empty array.
     */
    override val payload: ByteArray
        get() {
        val bytes = ByteArray(points.size * 4)
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        for (point in points) {
            // Coordinates are narrowed to Short, so the point (1, 2) becomes the bytes 01 00 02
            // 00.
            val x = point.first.toShort()
            val y = point.second.toShort()
            buffer.putShort(x)
            buffer.putShort(y)
        }
        val bytesStr = bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        Log.d("Contour","bytesSize=${bytes.size} parsedPoints size=${points.size}, bytes $bytesStr, points=$points")
        return bytes
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    /**
     * Unlike the decimal text sent by the clean-time and current-user commands, MQTT here carries
     * the same binary bytes as UDP and BLE.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, payload)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }
    override fun toString(): String {
        return "CmdContour(points=$points, bytes=${payload.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})"
    }

    companion object {

        const val CMD: Byte = 0x44
        val uuid: UUID = getCmdToUUID(CMD)

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(CmdContour::class.java, cmd ?: CMD) {
                payload: ByteArray, discoveredDevice ->
            try {
                CmdContour.fromBytes(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }}
        val TOPIC = MqttTopicPath(listOf("contour"))

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(CmdContour::class.java, topic ?: TOPIC) {
                record: MqttRecord, discoveredDevice -> try { fromBytes(record.getValueAsBytes()) }
            catch (e: Exception) { e.printStackTrace(); null }}

        fun bleParser(uuid: UUID? = null) = BleCommandParser(CmdContour::class.java,
            uuid ?: CmdContour.uuid) {
                payload: ByteArray, discoveredDevice ->
            try {
                CmdContour.fromBytes(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun fromBytes(bytes: ByteArray): CmdContour {
            // A length that is not a whole number of points yields an empty contour rather than an
            // error, so a 6-byte input gives no points.
            if (bytes.size % 4 != 0) {
                return CmdContour()
            }

            val buffer = ByteBuffer.wrap(bytes)
            buffer.order(ByteOrder.LITTLE_ENDIAN)

            val parsedPoints = mutableListOf<Pair<Number, Number>>()

            var index = 0
            // index only counts the four bytes consumed per iteration while the buffer's own
            // position does the reading, so the bytes 0a 00 ff ff decode to the point (10, -1)
            // with Short values.
            while (index < bytes.size) {
                val x = buffer.short
                val y = buffer.short
                parsedPoints.add(x to y)
                index += 4
            }

            // a single (0, 0) point stands for an empty contour
            val points = if (parsedPoints.size == 1 && parsedPoints
                    .last().first.toShort() == 0.toShort() && parsedPoints.last().second.toShort() == 0.toShort()) emptyList<Pair<Number, Number>>() else parsedPoints
            val bytesStr = bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
            // The log shows parsedPoints, so a lone (0, 0) still appears here even though the
            // returned contour is empty.
            Log.d("Contour","bytesSize=${bytes.size} parsedPoints size=${parsedPoints.size}, bytes $bytesStr, points=$parsedPoints")
            return CmdContour(points)
        }
    }
}

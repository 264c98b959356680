/*
 * Turns inbound map laser bytes into a CmdMapLaser holding one MapLaserChunk, received through a
 * UDP command byte, a BLE characteristic or an MQTT topic. The UDP and BLE parsers decode through
 * fromBytes, which splits off a two-byte header. The MQTT parser goes through fromMqttPayload,
 * which keeps the whole payload as data. Each parser's create lambda turns any decoding exception
 * into a printed stack trace and a null result. Outbound payloads are empty on all three
 * transports.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.ext.getCmdToUUID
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

data class CmdMapLaser(
    val laserChunk: MapLaserChunk
) : UdpCommand, BleCommand, MqttCommand{

    /**
     * All three serialisers send zero bytes, so the chunk content is never written out by this
     * command.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = byteArrayOf()
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord = MqttRecord(topic, byteArrayOf())

    override val payload: MapLaserChunk get() = laserChunk

    companion object {
        const val CMD: Byte = 72
        val TOPIC = MqttTopicPath(listOf("map_image"))
        /**
         * The default BLE characteristic UUID is derived from CMD, so changing CMD also changes
         * the characteristic the BLE parser listens on.
         */
        val uuid = CMD.getCmdToUUID()

        fun fromMqttPayload(record: MqttRecord) = record.getValueAsBytes().let {
            require(it.size > 2){
                "invalid payload ${it.joinToString("") { value -> value.toUByte().toString(16).padStart(2, '0') }}"
            }
            // No header is stripped here: a 5-byte payload yields a chunk with chunksSize 1,
            // chunkId 1 and all 5 bytes as its data.
            CmdMapLaser(
                MapLaserChunk(
                    chunksSize = 1,
                    chunkId = 1,
                    data = it.asList()
                )
            )
        }

        // Layout: byte 0 is the laser type, byte 1 the data size, the rest is the data.
        fun fromBytes(bytes: ByteArray): CmdMapLaser {
            // At least three bytes are required, so the data range is never empty; shorter input
            // throws IllegalArgumentException, which the parsers turn into null.
            require(bytes.size > 2){
                "invalid payload ${bytes.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }}"
            }
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Byte 0 goes to chunkId and byte 1 to chunksSize, both read as signed bytes, so 0xFF
            // becomes -1; for bytes 03 02 AA BB the chunk is chunkId 3, chunksSize 2, data [AA,
            // BB].
            val laserChunk = MapLaserChunk(
                chunksSize = bytes[1].toInt(),
                chunkId = bytes[0].toInt(),
                data = buffer.array().copyOfRange(2, bytes.size).asList()
            )
            return CmdMapLaser(laserChunk)
        }

        fun udpParser(cmd: Byte? = null)
                = UdpCommandParser(
            commandType = CmdMapLaser::class.java,
            cmd = cmd ?: CMD,
            create = { payload: ByteArray, device: DiscoveredDevice ->
                try {
                    fromBytes(payload)
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            commandType = CmdMapLaser::class.java,
            topic = topic ?: TOPIC,
            create = { payload: MqttRecord, device: DiscoveredDevice ->
                try {
                    fromMqttPayload(payload)
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            commandType = CmdMapLaser::class.java,
            characteristic = uuid?: this.uuid,
            create = { payload: ByteArray, device: DiscoveredDevice ->
                try {
                    fromBytes(payload)
                } catch ( e : Exception ) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }
}

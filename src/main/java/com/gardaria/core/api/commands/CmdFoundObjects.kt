/*
 * Decodes a list of found objects that arrives either as UDP command 0x53 or on the MQTT topic
 * "temp_obj". Both parsers end in fromBytes, so the two transports share one binary layout. The
 * payload is cut into records of FoundObject.SIZE bytes, and each record is read in a fixed field
 * order into a FoundObject. Both encoders return empty payloads. A decoding exception is printed
 * and the parser yields null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.FoundObject
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.ext.getUByteShort
import com.gardaria.core.ext.getUShortInt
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

data class CmdFoundObjects(
    override val payload: List<FoundObject>
) : UdpCommand, MqttCommand {

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return byteArrayOf()
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, byteArrayOf())
    }

    /**
     * This replaces the data class default with the payload list on its own indented line.
     */
    override fun toString(): String {
        return "CmdFoundObjects {\n\tvalue=$payload\n}"
    }

    companion object {
        const val CMD = 0x53.toByte()
        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("temp_obj"))

        /**
         * The MQTT value is passed unchanged to the same byte decoder that the UDP path uses.
         */
        fun fromMqttPayload(record: MqttRecord): CmdFoundObjects {
            return fromBytes(record.getValueAsBytes())
        }

        fun fromBytes(bs: ByteArray?): CmdFoundObjects {
            // A null or empty value yields an empty list rather than an error.
            if (bs == null || bs.isEmpty()) return CmdFoundObjects(listOf())

            // each object occupies a 16-byte little-endian record
            val count = bs.size / FoundObject.SIZE

            // The count is floored, so a trailing partial record is dropped. If SIZE is 16, for
            // example, 40 bytes give 2 objects and the last 8 bytes are ignored.
            val foundObjects = ArrayList<FoundObject>().apply {
                repeat(count) { position ->
                    val buffer = ByteBuffer.wrap(bs.copyOfRange(position*FoundObject.SIZE, (position*FoundObject.SIZE)+FoundObject.SIZE)).order(ByteOrder.LITTLE_ENDIAN)

                    val uid = buffer.getUShortInt()
                    val type = buffer.getUByteShort()

                    var sid = buffer.getUShortInt()

                    // x and y are read as signed shorts and may be negative. The other fields go
                    // through the unsigned helpers.
                    var x = buffer.short
                    var y = buffer.short

                    var w = buffer.getUShortInt()
                    var h = buffer.getUShortInt()

                    var sch = buffer.getUShortInt()

                    var br = buffer.getUByteShort()

                    add(FoundObject(uid, type, sid, x, y, w, h, sch, br))
                }
            }

            return CmdFoundObjects(foundObjects)
        }

        fun udpParser(
            command: Byte? = null
        ) = UdpCommandParser(
            CmdFoundObjects::class.java,
            command ?: CMD,
            { b, _ ->
                try {
                    // The discovered device is ignored because decoding depends only on the bytes.
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            },
        )

        fun mqttParser(
            path: MqttTopicPath? = null
        ) = MqttCommandParser(
            commandType = CmdFoundObjects::class.java,
            topic = path ?: TOPIC,
            create = { b, _ ->
                try {
                    // Errors here, including a failed value read, are printed and reported as
                    // null.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            },
        )
    }
}

/*
 * Encodes and decodes a location-delete command (0x4E) identified only by a map id. UDP and BLE
 * carry the id as a 4-byte little-endian integer built by toBytes, while MQTT appends it to the
 * topic path and sends an empty body. fromBytes turns incoming bytes back into a LocationData
 * marked deleted. The companion's parser factories hand that decoder to each transport's parser,
 * keyed by the default command byte, characteristic UUID or topic unless the caller passes
 * another.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getAsMqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/*
    Cmd 0x4E
 */

        data class CmdLocationDel(
            val data: LocationData
        ) : UdpCommand, MqttCommand, BleCommand {

            /**
             * The payload value is the map id as a Long; the bytes actually sent come from
             * toBytes.
             */
            override val payload: Long
                get() = data.mapId

            private fun toBytes(): ByteArray {
                val buffer = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)

                // toInt keeps only the low 32 bits of the Long, so the id travels as an unsigned
                // 32-bit pattern.
                val id = data.mapId.toInt()
                buffer.putInt(id)

                return buffer.array()
            }

            override fun toBlePayload(device: DiscoveredDevice) = toBytes()
            override fun toUdpPayload(device: DiscoveredDevice) = toBytes()

            override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
                // the map id is appended to the topic path
                val path = topic.value.toMutableList()
                // With TOPIC as input and map id 7, the path segments become map_location then 7.
                path.add(data.mapId.toString())
                return MqttRecord(path.getAsMqttTopicPath(), byteArrayOf())
            }

            companion object {
                const val CMD: Byte = 0x4E
                val TOPIC = MqttTopicPath(listOf("map_location"))
                val uuid = CMD.getCmdToUUID()

                fun fromBytes(bytes: ByteArray): CmdLocationDel {
                    val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

                    // Reading an int needs at least four bytes, and a shorter array throws
                    // BufferUnderflowException. The transport wrappers turn that exception into
                    // null. Any bytes after the first four are ignored.
                    val mapIdRaw = buffer.int
                    // Masking widens the signed int as unsigned, so bytes FF FF FF FF give
                    // 4294967295 rather than -1.
                    val mapId = mapIdRaw.toLong() and 0xFFFFFFFFL

                    // Only the id is on the wire, so rooms and angle get empty and zero values,
                    // and deleted is set true.
                    val payload = LocationData(
                        mapId = mapId,
                        listLocationRooms = emptyList(),
                        deleted = true,
                        angle = 0
                    )

                    return CmdLocationDel(
                        data = payload
                    )
                }

                /**
                 * Malformed frames are printed and mapped to null, so they yield no command
                 * instead of failing the parser; the device argument is unused.
                 */
                private fun fromBleBytes(b: ByteArray, device: DiscoveredDevice): CmdLocationDel? = try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                private fun fromUdpBytes(b: ByteArray, device: DiscoveredDevice): CmdLocationDel? = try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                private fun fromMqttRecord(record: MqttRecord, device: DiscoveredDevice): CmdLocationDel? = null

                /**
                 * Each factory binds this class, its transport's key and the matching decoder; an
                 * argument replaces only the default key.
                 */
                fun bleParser(
                    uuid: UUID? = null
                ) = BleCommandParser(
                    commandType = CmdLocationDel::class.java,
                    characteristic = uuid ?: Companion.uuid,
                    create = Companion::fromBleBytes
                )

                fun udpParser(
                    cmd: Byte? = null
                ) = UdpCommandParser(
                    commandType = CmdLocationDel::class.java,
                    cmd = cmd ?: CMD,
                    create = Companion::fromUdpBytes
                )

                fun mqttParser(
                    topic: MqttTopicPath ? = null,
                ) = MqttCommandParser(
                    commandType = CmdLocationDel::class.java,
                    topic = topic ?: TOPIC,
                    create = Companion::fromMqttRecord
                )
            }
        }

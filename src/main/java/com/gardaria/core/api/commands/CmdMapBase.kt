/*
 * Decodes the map base position (0x5A) reported over UDP, BLE or MQTT into a MapBaseData. All
 * three transports feed the same fromBytes, and MQTT uses the record's value bytes. A frame of
 * exactly six bytes yields x, y and angle, and every other length yields MapBaseData.DELETED.
 * Every outbound form carries an empty payload. The parser factories wire the private decoders to
 * each transport under the default command byte, UUID or topic.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.MapBaseData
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

/*
    Cmd 0x5A
 */

    data class CmdMapBase(
        val mapBaseData: MapBaseData
    ) : UdpCommand, MqttCommand, BleCommand {

        /**
         * payload exposes the decoded model, not bytes; none of the wire encodings below read it.
         */
        override val payload: MapBaseData
            get() = mapBaseData

        /**
         * BLE, MQTT and UDP all send an empty body for this command.
         */
        override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()
        override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) = MqttRecord(topic, byteArrayOf())
        override fun toUdpPayload(device: DiscoveredDevice) = byteArrayOf()

        companion object {
            const val CMD: Byte = 0x5A
            val TOPIC = MqttTopicPath(listOf("map_base"))
            val uuid = CMD.getCmdToUUID()

            fun fromBytes(bytes: ByteArray): CmdMapBase {
                // any payload other than 6 bytes means the base was deleted
                if(bytes.size != 6) {
                    // Thanks to this check, an empty or truncated frame never underflows the
                    // buffer; four bytes, for example, simply become DELETED.
                    return CmdMapBase(MapBaseData.DELETED)
                } else {
                    // Reads three signed little-endian 16-bit values in the order x, y, angle.
                    // Named arguments are evaluated in the order written, so reordering them
                    // changes which bytes land in which field.
                    val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
                    // angle is stored offset by 90. Bytes 01 00 0A 00 64 00 give x 1, y 10, angle 10.
                    return CmdMapBase(
                        MapBaseData(
                            x = b.getShort(),
                            y = b.getShort(),
                            angle = b.getShort() - 90,
                            deleted = false
                        )
                    )
                }
            }

            // fromBytes checks the length before reading, so these wrappers mostly guard failures
            // raised outside it; any exception is printed and gives null.
            private fun fromBleBytes(b: ByteArray, device: DiscoveredDevice): CmdMapBase? = try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            private fun fromUdpBytes(b: ByteArray, device: DiscoveredDevice): CmdMapBase? = try {
                fromBytes(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // The MQTT body is taken as the same six raw bytes used on BLE and UDP, not as text.
            private fun fromMqttRecord(b: MqttRecord, device: DiscoveredDevice): CmdMapBase? = try {
                fromBytes(b.getValueAsBytes())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // Each factory pairs this class with its transport's default key and decoder; passing
            // an argument replaces only that key.
            fun bleParser(
                uuid: UUID? = null
            ) = BleCommandParser(
                commandType = CmdMapBase::class.java,
                characteristic = uuid ?: Companion.uuid,
                create = Companion::fromBleBytes
            )

            fun udpParser(
                cmd: Byte? = null
            ) = UdpCommandParser(
                commandType = CmdMapBase::class.java,
                cmd = cmd ?: CMD,
                create = Companion::fromUdpBytes
            )

            fun mqttParser(
                topic: MqttTopicPath ? = null,
            ) = MqttCommandParser(
                commandType = CmdMapBase::class.java,
                topic = topic ?: TOPIC,
                create = Companion::fromMqttRecord
            )
        }
    }

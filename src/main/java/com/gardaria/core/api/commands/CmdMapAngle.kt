/*
 * Carries a map rotation angle (0x47) over UDP, BLE and MQTT. UDP and BLE send the angle as the
 * 2-byte little-endian value from payload, while MQTT sends it as decimal text. Binary frames
 * decode through fromBytes and text through fromMqttPayload, and both reduce the result modulo
 * 360. The private wrappers turn any decoding exception into null before the parser factories hand
 * them to each transport's parser.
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
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/*
    Cmd 0x47
 */
        data class CmdMapAngle(
            val angle: Int = 0
        ) : UdpCommand, MqttCommand, BleCommand {

            override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

            override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
                // For example, angle 90 is sent as the UTF-8 text 90, which fromMqttPayload parses
                // back.
                val wsValue = angle.toString().toByteArray(Charsets.UTF_8)
                return MqttRecord(topic, wsValue)
            }

            override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

            override val payload: ByteArray
                get() {
                    // toShort keeps the low 16 bits of the angle, so angle 90 becomes bytes 5A 00.
                    val shortValue = angle.toShort()

                    val bb = ByteBuffer.allocate(2)
                        .order(ByteOrder.LITTLE_ENDIAN)

                    bb.putShort(shortValue)
                    return bb.array()
                }

            companion object {
                const val CMD: Byte = 0x47
                val TOPIC = MqttTopicPath(listOf("map_angle"))
                val uuid = CMD.getCmdToUUID()

                fun fromBytes(bytes: ByteArray): CmdMapAngle {
                    // Only 2-byte frames get past this check. Any other length throws
                    // IllegalArgumentException with the bytes in hex, which the BLE and UDP
                    // wrappers print and turn into null.
                    require(bytes.size == 2) {
                        "invalid payload (${bytes.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})"
                    }

                    val normalized = when (bytes.size) {
                        1 -> ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).get().toUByte().toDouble()
                        // The two bytes are read as unsigned. For example, bytes C2 01 give 450.
                        2 -> ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toDouble()
                        4 -> ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toDouble()
                        8 -> ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).long.toULong().toDouble()
                        else -> null
                    }?.toInt() ?: 0

                    // The unsigned read can exceed 359, so the modulo folds it into 0..359: 450
                    // becomes 90 and 360 becomes 0.
                    return CmdMapAngle(normalized % 360)
                }

                fun fromMqttPayload(record: MqttRecord): CmdMapAngle {
                    // The body must be a plain decimal integer, or toInt throws
                    // NumberFormatException. Kotlin's % keeps the sign, so text 400 gives 40 and
                    // -30 stays -30.
                    val v = String(record.getValueAsBytes(), Charsets.UTF_8).toInt() % 360
                    return CmdMapAngle(v)
                }

                private fun fromBleBytes(b: ByteArray, device: DiscoveredDevice): CmdMapAngle? = try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                private fun fromUdpBytes(b: ByteArray, device: DiscoveredDevice): CmdMapAngle? = try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                /**
                 * Like the binary wrappers, a failed parse is printed and yields null, so a bad
                 * message produces no command.
                 */
                private fun fromMqttRecord(b: MqttRecord, device: DiscoveredDevice): CmdMapAngle? = try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                /**
                 * Each factory binds this class, a default key and a decoder; passing an argument
                 * replaces only the key.
                 */
                fun bleParser(
                    uuid: UUID? = null
                ) = BleCommandParser(
                    commandType = CmdMapAngle::class.java,
                    characteristic = uuid ?: Companion.uuid,
                    create = Companion::fromBleBytes
                )

                fun udpParser(
                    cmd: Byte? = null
                ) = UdpCommandParser(
                    commandType = CmdMapAngle::class.java,
                    cmd = cmd ?: CMD,
                    create = Companion::fromUdpBytes
                )

                fun mqttParser(
                    topic: MqttTopicPath ? = null,
                ) = MqttCommandParser(
                    commandType = CmdMapAngle::class.java,
                    topic = topic ?: TOPIC,
                    create = Companion::fromMqttRecord
                )
            }
        }

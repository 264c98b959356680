/*
 * Carries a 16-byte target identifier that can be built from a UUID string and sent over UDP, BLE
 * and MQTT, but is never parsed from incoming data, since every parser returns null. The binary
 * transports send the raw bytes and MQTT sends them as hex text. Equality, hashing and toString
 * all work on the array contents rather than the array reference.
 */
@file:OptIn(ExperimentalUnsignedTypes::class)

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
import java.nio.ByteBuffer
import java.util.UUID

data class CmdTargetId(
    override val payload: ByteArray = ByteArray(16),
) : UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x90.toByte()

        // Incoming target ids are not parsed on any transport.
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdTargetId> =
            UdpCommandParser(CmdTargetId::class.java, cmd ?: CMD) { _, _ -> null }

        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdTargetId> =
            MqttCommandParser(CmdTargetId::class.java, topic ?: TOPIC) { _, _ -> null }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTargetId> =
            BleCommandParser(CmdTargetId::class.java, uuid ?: this.uuid) { _, _ -> null }

        val TOPIC = MqttTopicPath(listOf("notify_target"))

        val uuid: UUID = getCmdToUUID(CMD)

        /**
         * Returns an instance holding the default zero-filled 16-byte payload.
         */
        fun empty() = CmdTargetId()

        fun fromUuidString(uuidString: String): CmdTargetId {
            // A malformed string makes UUID.fromString throw IllegalArgumentException, which is
            // not caught here.
            val uuid = UUID.fromString(uuidString)
            // Writes the most significant 64 bits and then the least, big-endian by ByteBuffer
            // default, so the 16 bytes follow the UUID's textual order.
            val byteArray = ByteBuffer.wrap(ByteArray(16)).apply {
                putLong(uuid.mostSignificantBits)
                putLong(uuid.leastSignificantBits)
            }.array()
            return CmdTargetId(
                payload = byteArray
            )
        }
    }

    /**
     * The generated data-class equals would compare the ByteArray by reference; this override and
     * hashCode use content, so two ids with the same bytes are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdTargetId) return false
        return payload.contentEquals(other.payload)
    }

    override fun hashCode(): Int {
        return payload.contentHashCode()
    }

    override fun toUdpPayload(device: DiscoveredDevice) = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toString(): String {
        val hex = payload.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        return "CmdTargetId {\n\tvalue=$hex\n}"
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // the payload is sent as two lowercase hex digits per byte
        val valueAsString = payload.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        return MqttRecord(topic, valueAsString.toByteArray(Charsets.UTF_8))
    }

}

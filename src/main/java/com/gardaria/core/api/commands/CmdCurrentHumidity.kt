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
import java.util.UUID

/**
 * Command for representing a current humidity.
 *
 * @property humidity The current humidity.
 * @constructor Constructs a new [CmdCurrentHumidity] instance with the specified humidity.
 */
data class CmdCurrentHumidity(
    val humidity: Double
) : UdpCommand, MqttCommand, BleCommand {

    /**
     * Returns the command payload as a byte array.
     */
    override val payload: ByteArray
        get() {
            // Splits the reading into two bytes: the whole part, then the hundredths, both
            // truncated. Example: 45.5 gives entier 45 and decimal 50, so the bytes are [45, 50].
            // toByte keeps only the low 8 bits of each.
            val entier = humidity.toInt()
            val decimal = ((humidity - entier) * 100).toInt()
            return byteArrayOf(entier.toByte(), decimal.toByte())
        }

    /**
     * Returns a string representation of the command.
     */
    override fun toString(): String =
        "CmdCurrentHumidity {\n" +
                "\thumidity=${humidity}\n" +
                "}"

    /**
     * Returns the payload as a byte array for UDP communication.
     *
     * @return Byte array payload.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Returns the payload as an MQTT record.
     *
     * @param topic The MQTT topic path.
     * @return MQTT record containing the payload.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Sent as decimal text from Double.toString, e.g. "45.5". toByteArray encodes UTF-8, the
        // same charset fromMqttPayload decodes with.
        return MqttRecord(topic = topic, value = humidity.toString().toByteArray())
    }

    /**
     * BLE and UDP carry the same two-byte payload.
     */
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Companion object for utility functions related to [CmdCurrentHumidity].
     */
    companion object {
        val TOPIC = MqttTopicPath(listOf("sensor", "humidity"))
        const val CMD: Byte = 0x13
        val uuid: UUID = getCmdToUUID(CMD)
        /**
         * Minimum payload size that fromBytes accepts.
         */
        const val DEFAULT_LENGTH = 2

        /**
         * Creates a [CmdCurrentHumidity] instance from a byte array payload.
         *
         * @param bytes The payload as a byte array.
         * @return The created [CmdCurrentHumidity] instance.
         * @throws Exception If the payload length is not valid.
         */
        fun fromBytes(bytes: ByteArray): CmdCurrentHumidity {
            // Bytes past the first two are ignored. Shorter input throws, and the parsers turn
            // that into null.
            if (bytes.size >= DEFAULT_LENGTH) {
                // Masking with 0xFF reads both bytes as unsigned, so the result lies between 0.0
                // and 257.55. Example: [45, 50] gives 45 + 0.5 = 45.5.
                val entier = bytes[0].toInt().and(0xFF)
                val decimal = bytes[1].toInt().and(0xFF)
                val temp = entier + (decimal / 100.0)
                return CmdCurrentHumidity(temp)
            } else {
                throw Exception("not payload")
            }
        }

        /**
         * Creates a [CmdCurrentHumidity] instance from an MQTT record.
         *
         * @param record The MQTT record.
         * @return The created [CmdCurrentHumidity] instance.
         */
        fun fromMqttPayload(record: MqttRecord): CmdCurrentHumidity {
            val value = record.getValueAsBytes()
            var currentHumidity = 0.0
            try {
                // Text that is not a number leaves 0.0, so a malformed message gives a zero
                // reading instead of a failure.
                currentHumidity = value.toString(Charsets.UTF_8).toDouble()
            } catch (_: NumberFormatException) {

            }
            return CmdCurrentHumidity(currentHumidity)
        }

        /**
         * Creates a command parser for UDP communication.
         *
         * @param cmd The command byte (default is [CMD]).
         * @return [UdpCommandParser] instance for parsing UDP commands.
         */
        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdCurrentHumidity::class.java, cmd ?: CMD) { b, _ ->
                try {
                    // Any exception is printed, and the lambda returns null instead of a command.
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * Creates a command parser for MQTT communication.
         *
         * @param topic The MQTT topic path (default is [TOPIC]).
         * @return [MqttCommandParser] instance for parsing MQTT commands.
         */
        fun mqttParser(topic: MqttTopicPath? = null) =
            MqttCommandParser(CmdCurrentHumidity::class.java, topic ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * The uuid parameter shadows the companion property, so the default has to be qualified
         * with the class name.
         */
        fun bleParser(uuid: UUID? = null) =
            BleCommandParser(CmdCurrentHumidity::class.java, uuid ?: CmdCurrentHumidity.uuid) { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}

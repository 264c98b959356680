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
 * Command for representing a current temperature.
 *
 * @property temperature The current temperature.
 * @constructor Constructs a new [CmdCurrentTemperature] instance with the specified temperature.
 */
data class CmdCurrentTemperature(
    val temperature: Double
) : UdpCommand, MqttCommand, BleCommand {

    /**
     * Returns the command payload as a byte array.
     */
    override val payload: ByteArray
        get() {
            // Splits the reading into two bytes: the whole part, then the hundredths, both
            // truncated. Example: 21.25 gives entier 21 and decimal 25, so the bytes are [21, 25].
            // toByte keeps only the low 8 bits of each.
            val entier = temperature.toInt()
            val decimal = ((temperature - entier) * 100).toInt()
            return byteArrayOf(entier.toByte(), decimal.toByte())
        }

    /**
     * Returns a string representation of the command.
     */
    override fun toString(): String =
        "CmdCurrentTemperature {\n" +
                "\ttemperature=${temperature}\n" +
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
        // Sent as decimal text from Double.toString, e.g. "21.25". toByteArray encodes UTF-8, the
        // charset fromMqttPayload decodes with.
        return MqttRecord(topic = topic, value = temperature.toString().toByteArray())
    }

    /**
     * BLE and UDP carry the same two-byte payload.
     */
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Companion object for utility functions related to [CmdCurrentTemperature].
     */
    companion object {
        val TOPIC = MqttTopicPath(listOf("sensor", "temperature"))
        const val CMD: Byte = 0x14
        val uuid: UUID = getCmdToUUID(CMD)
        /**
         * Minimum payload size that fromBytes accepts.
         */
        const val DEFAULT_LENGTH = 2

        /**
         * Creates a [CmdCurrentTemperature] instance from a byte array payload.
         *
         * @param bytes The payload as a byte array.
         * @return The created [CmdCurrentTemperature] instance.
         * @throws Exception If the payload length is not valid.
         */
        fun fromBytes(bytes: ByteArray): CmdCurrentTemperature {
            // Bytes past the first two are ignored. Shorter input throws, and the parsers turn
            // that into null.
            if (bytes.size >= DEFAULT_LENGTH) {
                // Masking with 0xFF reads both bytes as unsigned, so the result lies between 0.0
                // and 257.55. Example: [21, 25] gives 21 + 0.25 = 21.25.
                val entier = bytes[0].toInt().and(0xFF)
                val decimal = bytes[1].toInt().and(0xFF)
                val temp = entier + (decimal / 100.0)
                return CmdCurrentTemperature(temp)
            } else {
                throw Exception("not payload")
            }
        }

        /**
         * Creates a [CmdCurrentTemperature] instance from an MQTT record.
         *
         * @param record The MQTT record.
         * @return The created [CmdCurrentTemperature] instance.
         */
        fun fromMqttPayload(record: MqttRecord): CmdCurrentTemperature {
            val value = record.getValueAsBytes()
            var currentTemperature = 0.0
            try {
                // Text that is not a number leaves 0.0, so a malformed message gives a zero
                // reading instead of a failure.
                currentTemperature = value.toString(Charsets.UTF_8).toDouble()
            } catch (_: NumberFormatException) {

            }
            return CmdCurrentTemperature(currentTemperature)
        }

        /**
         * Creates a command parser for UDP communication.
         *
         * @param cmd The command byte (default is [CMD]).
         * @return [UdpCommandParser] instance for parsing UDP commands.
         */
        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdCurrentTemperature::class.java, cmd ?: CMD) { b, _ ->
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
            MqttCommandParser(CmdCurrentTemperature::class.java, topic ?: TOPIC) { b, _ ->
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
            BleCommandParser(CmdCurrentTemperature::class.java, uuid ?: CmdCurrentTemperature.uuid) { b, _ ->
                try {
                    fromBytes(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}

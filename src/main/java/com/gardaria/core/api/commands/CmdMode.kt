/*
 * Carries a device mode as one byte per program level and converts it between raw bytes for BLE
 * and UDP and text for MQTT. The level comes from the device model found in the app config for the
 * discovered device's type, and it defaults to 1 when the type is not found. Both fromBytes and
 * fromMqttPayload require exactly level values, and the parse wrappers turn any failure into null.
 * On MQTT a single level is sent as one unsigned decimal number, and several levels are sent as a
 * JSON array.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.getAppConfig
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.Arrays
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class CmdMode(
    val mode: ByteArray
) : BleCommand, UdpCommand, MqttCommand {

    /**
     * Equality and hashing compare array contents, because the data-class defaults would compare
     * the array by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdMode) return false
        if (!Arrays.equals(mode, other.mode)) return false
        return true
    }

    override fun hashCode(): Int = Arrays.hashCode(mode)

    override fun toBlePayload(device: DiscoveredDevice) = payload

    override fun toUdpPayload(device: DiscoveredDevice) = payload

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val deviceModel = getAppConfig().devicesMap[device.getAsDeviceType()]
        // A device type missing from the config falls back to level 1, which selects the
        // single-number MQTT format.
        val level = deviceModel?.let { DeviceUtils.getProgramsLevel(it) } ?: 1

        // Multi-level modes are sent as a JSON array of unsigned values.
        if (level > 1) {
            // Bytes are widened as unsigned, so bytes FF 02 are encoded as "[255,2]" rather than
            // "[-1,2]".
            val pld = getJsonDecoder().encodeToString(mode.map { it.toUByte().toInt() })
                .toByteArray(Charsets.UTF_8)
            return MqttRecord(path, pld)
        }

        // Only the first byte is sent, and an empty mode array is sent as "0".
        val pld = mode.firstOrNull()?.toUByte()?.toInt()?.toString()
            ?: "0"

        return MqttRecord(path, pld)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun toString(): String {
        // Example: bytes 0A FF print as mode=0aff.
        return "CmdMode {\n\tmode=${mode.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }}\n}"
    }


    override val payload: ByteArray
        get() = mode

    companion object {
        const val CMD: Byte = 1.toByte()

        val TOPIC = MqttTopicPath(listOf("mode"))
        val uuid = CMD.getCmdToUUID()

        private fun parseUdp(b: ByteArray, d: DiscoveredDevice): CmdMode? {
            return try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseMqtt(record: MqttRecord, d: DiscoveredDevice): CmdMode? {
            return try {
                fromMqttPayload(record, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseBle(b: ByteArray, d: DiscoveredDevice): CmdMode? {
            return try {
                fromBytes(b, d)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdMode {
            val device = discDevice.getAsDeviceType().let { getAppConfig().devicesMap[it] }
            val level = device?.let { DeviceUtils.getProgramsLevel(it) } ?: 1

            // Raw payloads are not padded or trimmed, so the byte count must equal the device's
            // level exactly. For example, a level-2 device rejects a 1-byte payload.
            require(bytes.size == level) {
                "mode level should me $level value=${bytes.size}"
            }

            return CmdMode(bytes)
        }

        fun fromMqttPayload(record: MqttRecord, discDevice: DiscoveredDevice): CmdMode {
            val device = discDevice.getAsDeviceType().let { getAppConfig().devicesMap[it] }
            val level = device?.let { DeviceUtils.getProgramsLevel(it) } ?: 1

            val modes = if (level > 1) {
                // Values are parsed as doubles and truncated through Int to Byte, so 255.0 becomes
                // byte -1 and 2.7 becomes 2.
                Json.decodeFromString<List<Double>>(String(record.getValueAsBytes(), Charsets.UTF_8))
                    .map { it.toInt().toByte() }
                    .toByteArray()
            } else {
                // Parsed as an unsigned value (0..255) or a signed Byte (-128..127), so non-numeric
                // text or other values throw, and the parser returns null.
                byteArrayOf(String(record.getValueAsBytes(), Charsets.UTF_8).let { it.toUByteOrNull()?.toByte() ?: it.toByte() })
            }

            // This also rejects a JSON array whose length differs from the level.
            require(modes.size == level) {
                "mode level should me $level value=${modes.size}"
            }

            return CmdMode(modes)
        }

        /**
         * The MQTT parser listens on the "mode" topic unless another path is given. The UDP and
         * BLE parsers default to command byte 1 and its derived UUID.
         */
        fun mqttParser(topicPath: MqttTopicPath? = null) = MqttCommandParser(
            CmdMode::class.java,
            topicPath ?: TOPIC
        ) { record, d ->
            parseMqtt(record, d)
        }

        fun udpParser(cmdNo: Byte? = null) = UdpCommandParser(
            CmdMode::class.java,
            cmdNo ?: CMD
        ) { b, d ->
             parseUdp(b, d)
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdMode::class.java,
            uuid ?: Companion.uuid
        ) { b, d ->
            parseBle(b, d)
        }
    }
}

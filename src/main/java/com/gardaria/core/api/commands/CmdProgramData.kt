/*
 * Encodes and decodes a program-data command made of mode bytes followed by a device-specific list
 * of fixed-size fields, for UDP, BLE and MQTT. The field layout comes from
 * DeviceUtils.getProgramData, using the device looked up in appConfig.devicesMap, so encoding and
 * decoding both depend on that configuration. UDP and BLE payloads are the mode bytes followed by
 * little-endian field bytes. MQTT carries the mode as decimal topic segments and the fields as a
 * hex string. The companion parsers catch decoding exceptions, print them and return null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.data.model.ProgramDataValues
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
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
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdProgramData(
    val mode: ByteArray,
    val programDataValues: ProgramDataValues
) : UdpCommand, MqttCommand, BleCommand {

    override val payload: ProgramDataValues
        get() = programDataValues

    /**
     * Writes fields in layout order and returns an empty array if the device type is not
     * configured. Sizes 1, 2 and 4 take the numeric value truncated to an integer, size 8 writes
     * the double itself, and any other size copies raw bytes.
     */
    private fun toBytes(device: DiscoveredDevice): ByteArray {
        val device = appConfig.devicesMap[device.getAsDeviceType()] as Device?
            ?: return byteArrayOf()
        var sum = 0
        val programData = DeviceUtils.getProgramData(device, mode) ?: emptyList()
        // Capacity is the total of the field sizes, so the buffer is filled exactly; for example,
        // fields of size 1, 2 and 4 give 7 bytes.
        programData.forEach { item -> sum += item.size }
        val bb: ByteBuffer = ByteBuffer.allocate(sum)
            .order(ByteOrder.LITTLE_ENDIAN)

        programData.forEach { item: ProgramDataField ->
            val v = (programDataValues.getAsDouble(item.name) ?: 0.0)
            when (item.size) {
                1 -> bb.put(v.toInt().toByte())
                2 -> bb.putShort(v.toInt().toShort())
                4 -> bb.putInt(v.toInt())
                8 -> bb.putDouble(v)
                else -> {
                    // The stored array is written unchanged, so its length must equal item.size to
                    // keep later fields at their offsets.
                    val b = (programDataValues[item.name] as ByteArray?)
                        ?: ByteArray(item.size)
                    bb.put(b)
                }
            }
        }
        return bb.array()
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        // The mode goes first because fromPayload splits off exactly getProgramsLevel bytes as the
        // mode before reading fields.
        return mode + toBytes(device)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return mode + toBytes(device)
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // mode bytes are appended to the topic as unsigned decimal segments
        val resultTopic = MqttTopicPath((topic.value.dropLastWhile { it == "#" }
                + mode.map { it.toUByte().toString() }).toMutableList())
        // Each byte becomes two lowercase hex characters, so 0x0A and 0xFF become the text "0aff".
        return MqttRecord(
            resultTopic, toBytes(device)
                .joinToString(separator = "") { eachByte ->
                    "%02x".format(eachByte)
                }
                .toByteArray()
        )
    }

    override fun toString(): String {
        val mapAsString = "values=" + programDataValues.entries.map { value ->
            value.key to (value.value as ByteArray)
                .joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }
        }
        return "CmdProgramData(mode=" + mode
            .joinToString(separator = "") { eachByte ->
                "%02x".format(eachByte)
            } + ", " + mapAsString + ")"
    }

    /**
     * Mode is compared by content, because the data-class default compares arrays by reference;
     * hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdProgramData) return false

        if (!mode.contentEquals(other.mode)) return false
        if (programDataValues != other.programDataValues) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mode.contentHashCode()
        result = 31 * result + programDataValues.hashCode()
        return result
    }

    companion object {

        /**
         * Command byte for UDP parsing, also turned into the BLE characteristic UUID below.
         */
        const val CMD: Byte = 0x42.toByte()

        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("program_data", "#"))

        private fun fromPayload(
            bytes: ByteArray,
            device: DiscoveredDevice
        ): CmdProgramData {
            // Mode length defaults to 1 for an unknown device, but the dev!! below then throws,
            // and the parser wrappers turn that into null.
            val dev = appConfig.devicesMap[device.getAsDeviceType()] as Device?
            val mode_size = if (dev != null) DeviceUtils.getProgramsLevel(dev) else 1
            val mode = bytes.copyOfRange(0, mode_size)
            val values = bytes.copyOfRange(mode_size, bytes.size)
            return fromBytes(mode, values, dev!!)
        }

        fun fromMqttPayload(record: MqttRecord, discDevice: DiscoveredDevice): CmdProgramData {
            val dev = appConfig.devicesMap[discDevice.getAsDeviceType()] as Device?

            val mode_size = if (dev != null) DeviceUtils.getProgramsLevel(dev) else 1

            // The record value is ASCII hex text, two characters per byte.
            val hex = String(record.getValueAsBytes(), Charsets.UTF_8)
            check(hex.length % 2 == 0) { "Must have an even length" }
            val values = hex.chunked(2)
                .map { value -> Integer.parseInt(value, 16).toByte() }.toByteArray()

            // Only numeric topic segments count as mode bytes, so "program_data" is skipped. A
            // segment such as "200" becomes byte -56, which is the original byte again.
            val mode = (record.topic.value.map { it.toIntOrNull()?.toByte() })
                .filterNotNull().toByteArray()
            if (mode.size != mode_size) {
                throw java.lang.IllegalArgumentException("mode size should be $mode_size value=(${mode.size})")
            }

            return fromBytes(mode, values, dev!!)
        }

        fun fromBytes(
            mode: ByteArray,
            payload: ByteArray,
            device: Device
        ): CmdProgramData {

            // Reads item.size bytes per field in layout order. A payload that is too short throws
            // BufferUnderflowException, and trailing extra bytes are ignored.
            val programData = (DeviceUtils.getProgramData(device, mode) ?: emptyList())
            val bb = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            val map: MutableMap<String, ByteArray> = HashMap()

            programData.forEach { item ->
                val b = ByteArray(item.size)
                bb.get(b)
                map[item.name] = b
            }
            // Values are kept as raw byte arrays keyed by field name, which is the form toString
            // expects.
            val values = ProgramDataValues().apply {
                putAll(map)
            }

            return CmdProgramData(mode, values)
        }

        /**
         * A given cmd replaces CMD. Any decoding exception is printed and gives null instead of a
         * command.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdProgramData::class.java,
            cmd ?: CMD, create = { b, d ->
                try {
                    fromPayload(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun bleParser(uuid_: UUID? = null) = BleCommandParser(
            CmdProgramData::class.java,
            uuid_ ?: uuid, create = { b, d ->
                try {
                    fromPayload(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        fun mqttParser(path_: MqttTopicPath? = null) = MqttCommandParser(
            CmdProgramData::class.java,
            path_ ?: TOPIC, create = { b, d ->
                try {
                    fromMqttPayload(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }
}

/*
 * Encodes and decodes a per-user program record made of a user id, a program mode of one or more
 * bytes, and named field values whose names and byte sizes come from the device's configuration.
 * BLE and UDP send one little-endian byte array with the user id and mode ahead of the fields.
 * MQTT moves the user id and mode into the topic and sends only the field bytes. The companion
 * builds a parser for each transport; each path ends in fromBytes and turns any exception into a
 * null result. Decoded values are kept as raw byte arrays keyed by field name.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.ProgramDataValues
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.getAppConfig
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

data class CmdUserProgramData(
    val userId: Int,
    val program: ByteArray,
    val programDataValues: ProgramDataValues,
) : UdpCommand, MqttCommand, BleCommand {

    override val payload: CmdUserProgramData? get() {
        return this
    }

    // With pre set, the user id and program mode bytes are written before the field values.
    private fun toBytes(device: DiscoveredDevice, pre: Boolean): ByteArray {
        // A device type missing from the config yields an empty array instead of an exception. A
        // null field list is treated as empty, leaving only the header.
        val deviceConfig = getAppConfig().devicesMap[device.getAsDeviceType()] ?: return byteArrayOf()
        val fields = DeviceUtils.getUserProgramDataFields(deviceConfig, program) ?: emptyList()
        val bufferSize = fields.sumOf { it.size }
        // The header is one user id byte plus programs-level mode bytes, and it is dropped
        // entirely when pre is false. With a programs level of 2 and fields of sizes 1 and 2, the
        // result is 3 + 3 = 6 bytes with pre and 3 without.
        val headerSize = DeviceUtils.getProgramsLevel(deviceConfig).let { if (pre) it + 1 else 0 }
        val buffer = ByteBuffer.allocate(bufferSize + headerSize).order(ByteOrder.LITTLE_ENDIAN)
        if (pre) {
            buffer.put(userId.toByte())
            buffer.put(program)
        }
        fields.forEach {
            // A field with no stored value is encoded as zero.
            val fieldValue =
                programDataValues.getAsDouble(it.name) ?: 0.00
            // Sizes 1, 2 and 4 truncate the double to an integer and then narrow it, so 300.7 in a
            // 2-byte field becomes 300, written little-endian as 2C 01. Size 8 keeps the full
            // double.
            when (it.size) {
                1 -> buffer.put(fieldValue.toInt().toByte())
                2 -> buffer.putShort(fieldValue.toInt().toShort())
                4 -> buffer.putInt(fieldValue.toInt())
                8 -> buffer.putDouble(fieldValue)
                else -> {
                    // Any other size writes the stored raw bytes, or zeros of the field size when
                    // none are stored.
                    val byteArray = programDataValues[it.name] as ByteArray?
                        ?: ByteArray(it.size)
                    buffer.put(byteArray)
                }
            }
        }
        return buffer.array()
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device, true)
    }

    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        // Each mode byte is read unsigned and written in decimal, so 0xFF becomes "255".
        val mode = program.map { i -> (i.toInt() and 0xFF).toString() }
        val path = mutableListOf<String>()
        // A "+" segment becomes the user id and "#" expands to one segment per mode byte. For user
        // 3 and mode [01, FF], the default topic becomes user_program_data/3/1/255.
        topic.value.forEach {
            when (it) {
                "+" -> path.add(userId.toString())
                "#" -> path.addAll(mode)
                else -> path.add(it)
            }
        }
        // The value carries only the field bytes because the header is already in the topic.
        return MqttRecord(
            topic = MqttTopicPath(path),
            value = toBytes(device, false)
        )
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device, true)
    }

    companion object {
        const val CMD = 0x55.toByte()
        val TOPIC = MqttTopicPath(mutableListOf("user_program_data", "+", "#"))

        val uuid: UUID = getCmdToUUID(CMD)

        /**
         * Exceptions from malformed or short payloads are printed and turned into null, which is
         * what the parser callback returns.
         */
        private fun ByteArray.parseSafely(device: DiscoveredDevice): CmdUserProgramData? {
            return try {
                fromPayload(this, device)
            } catch (err: Exception) {
                err.printStackTrace()
                null
            }
        }

        // The user id and the program mode come from the topic, the field values from the hex payload.
        private fun MqttRecord.parseSafely(
            tp: MqttTopicPath?,
            device: DiscoveredDevice
        ): CmdUserProgramData? {
            return try {
                // Positions come from the parser's topic template, or from TOPIC when none was
                // given. A non-numeric user segment falls back to 0.
                val userIdIndex = (tp ?: TOPIC).value.indexOf("+")
                val userId = topic.value[userIdIndex].toIntOrNull() ?: 0
                val deviceConfig = getAppConfig().devicesMap[device.getAsDeviceType()]
                val modeLevel =
                    deviceConfig?.let { DeviceUtils.getProgramsLevel(it) } ?: 1
                val modeTopicIndex = (tp ?: TOPIC).value.indexOf("#")
                // Takes modeLevel segments starting at the "#" position. Non-numeric segments are
                // dropped, so the require below rejects them.
                val mode = topic
                    .value
                    .subList(modeTopicIndex, modeTopicIndex + modeLevel)
                    .mapNotNull {
                        it.toIntOrNull()?.toByte()
                    }.toByteArray()

                require(mode.size == modeLevel) { "mode size should be ${modeLevel} value=(${mode.size})" }
                // The payload is hex text with two characters per byte, e.g. "0aff" gives [0x0A,
                // 0xFF].
                val programHex = getValueAsBytes()
                    .toString(Charsets.UTF_8)
                check(programHex.length % 2 == 0) { "Must have an even length" }
                val hexBytes = programHex.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
                val programData = ByteArray(programHex.length / 2) { hexBytes.next() }
                // A device with no config gets through the defaults above and then fails here; the
                // catch turns that into null.
                return fromBytes(mode, userId, programData, deviceConfig!!)
            } catch (err: Exception) {
                err.printStackTrace()
                null
            }
        }

        fun fromBytes(
            mode: ByteArray,
            userId: Int,
            payload: ByteArray,
            device: Device
        ): CmdUserProgramData {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val fields =
                DeviceUtils.getUserProgramDataFields(device, mode) ?: emptyList()
            // Fields are read in configured order, each taking exactly its size in bytes. A
            // payload shorter than the sum throws BufferUnderflowException, and extra trailing
            // bytes are ignored.
            val fieldValues = fields.fold(HashMap<String, ByteArray>()) { acc, i ->
                val array = ByteArray(i.size)
                buffer.get(array)
                // If a field name repeats, the later bytes replace the earlier ones.
                acc[i.name] = array
                acc
            }
            return CmdUserProgramData(
                userId,
                mode,
                ProgramDataValues(fieldValues)
            )
        }

        // Payload layout: user id byte, program mode bytes, then the field values.
        private fun fromPayload(payload: ByteArray, device: DiscoveredDevice): CmdUserProgramData {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            // Masking reads the user id unsigned, so 0xFF gives 255.
            val userId = buffer.get().toInt() and 0xFF
            val deviceConfig = getAppConfig().devicesMap[device.getAsDeviceType()]
            val modeLevel = deviceConfig?.let { DeviceUtils.getProgramsLevel(it) } ?: 1
            val mode = ByteArray(modeLevel).also { buffer.get(it) }
            // Everything after the header goes to fromBytes. A payload shorter than the header
            // gives a negative size and throws.
            val programValues = ByteArray(payload.size - 1 - modeLevel).also { buffer.get(it) }
            return fromBytes(mode, userId, programValues, deviceConfig!!)
        }

        /**
         * pp replaces the default command byte, in the same way as the UUID and topic overrides
         * below.
         */
        fun udpParser(pp: Byte? = null) =
            UdpCommandParser(CmdUserProgramData::class.java, pp ?: CMD) { b, d -> b.parseSafely(d) }

        fun bleParser(pp: UUID? = null) =
            BleCommandParser(CmdUserProgramData::class.java, pp ?: uuid) { b, d -> b.parseSafely(d) }

        /**
         * The caller's tp, even when null, is passed on so that topic positions are looked up in
         * the same template the parser matches.
         */
        fun mqttParser(tp: MqttTopicPath? = null) =
            MqttCommandParser(
                CmdUserProgramData::class.java,
                tp ?: TOPIC
            ) { record, d -> record.parseSafely(tp, d) }
    }

    /**
     * Written by hand because a data class compares ByteArray properties by reference; here
     * program is compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CmdUserProgramData) return false
        if (userId != other.userId) return false
        if (!program.contentEquals(other.program)) return false
        if (programDataValues != other.programDataValues) return false
        return true
    }

    /**
     * Uses contentHashCode so arrays with equal content hash the same, matching equals.
     */
    override fun hashCode(): Int {
        var result = program.contentHashCode()
        result = 31 * result + programDataValues.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    /**
     * Prints the mode and each value as lowercase two-digit hex, so mode [01, FF] shows as 01ff.
     */
    override fun toString(): String {
        return "CmdUserProgramData(" +
                "mode=${
                    program.joinToString("", transform = {
                        it.toUByte().toString(16).padStart(2, '0')
                    })
                }, " +
                "userId=${userId}, " +
                "values=${
                    programDataValues.map {
                        Pair(
                            it.key,
                            (it.value as ByteArray).joinToString("", transform = { b ->
                                b.toUByte().toString(16).padStart(2, '0')
                            })
                        )
                    }
                }" +
                ")"
    }
}

/*
 * Models a diagnostic log command that travels in both directions over UDP, MQTT and BLE. Going
 * out, payload packs the enabled, channels, level and types fields into four bytes, and each
 * transport sends them unchanged. Coming in, each of the three parsers passes its raw bytes to
 * fromBytes, which fills only resultType, time and data. logItem then turns such a record into a
 * DeviceLog. equals, hashCode and toString are written by hand because data is an array.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.debug.DeviceLog
import com.gardaria.core.utils.debug.DeviceLogType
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

/**
 * The first four fields only feed payload, and the last three are set only by fromBytes, so an
 * outgoing command keeps them at their defaults.
 */
data class CmdInternalLogs(
    val enabled: Boolean = false,
    val channels: Byte = 0x00.toByte(),
    val level: LogLevel = LogLevel.None,
    val types: Byte = 0x00.toByte(),

    val resultType: Byte = 0x00.toByte(),
    val time: Long = 0L,
    val data: ByteArray = ByteArray(0),
) : UdpCommand, MqttCommand, BleCommand {
    companion object {
        /**
         * The command byte from which uuid is derived for BLE, and which udpParser uses unless it
         * is given another.
         */
        const val CMD = 0xF0.toByte()
        val uuid = getCmdToUUID(CMD)

        val TOPIC = MqttTopicPath(listOf("diag", "logs"))

        /**
         * These are the resultType values that logItem checks; resStr is not tested there and
         * falls into the text branch like any other value.
         */
        const val resUartTx = 0x01.toByte()
        const val resUartRx = 0x02.toByte()

        const val resStr = 0x04.toByte()


        fun configure(
            enabled: Boolean,
            channels: Byte,
            level: LogLevel,
            types: Byte,
        ): CmdInternalLogs {
            return CmdInternalLogs(
                enabled,
                channels,
                level,
                types,
            )
        }

        /**
         * Byte 0 is resultType, bytes 1..4 are a device timestamp, and the rest is data. Input
         * shorter than five bytes yields a default, empty instance rather than an error. For
         * example, 7 input bytes give a 2-byte data array copied from offset 5.
         */
        fun fromBytes(bytes: ByteArray): CmdInternalLogs {
            if (bytes.size < 5) return CmdInternalLogs()

            // The little-endian order has no effect here, since only a single byte and a raw array
            // are read.
            val bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

            val resultType = bb.get()

            val timeTmp = ByteArray(4)

            // The device timestamp bytes are skipped; the local receive time is used instead.
            bb.get(timeTmp)

            val time = System.currentTimeMillis()
            val data = ByteArray(bytes.size - 5)

            System.arraycopy(bytes, 5, data, 0, bytes.size - 5)


            return CmdInternalLogs(
                resultType = resultType,
                time = time,
                data = data,
            )
        }

        /**
         * Each parser falls back to this class's own characteristic, topic or command byte when
         * none is passed, and turns any exception from decoding into a printed stack trace and a
         * null result.
         */
        fun bleParser(uuid: UUID? = null) =
            BleCommandParser<CmdInternalLogs>(
                commandType = CmdInternalLogs::class.java,
                characteristic = uuid ?: CmdInternalLogs.uuid,
                create = { bytes, _ ->
                    try {
                        CmdInternalLogs.fromBytes(bytes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
            )

        fun mqttParser(path: MqttTopicPath? = null) =
            MqttCommandParser<CmdInternalLogs>(
                commandType = CmdInternalLogs::class.java,
                topic = path ?: TOPIC,
                create = { data, _ ->
                    try {
                        // The MQTT record's value is decoded with the same byte layout as on the
                        // BLE and UDP paths.
                        CmdInternalLogs.fromBytes(data.getValueAsBytes())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
            )

        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser<CmdInternalLogs>(
                commandType = CmdInternalLogs::class.java,
                cmd = cmd ?: CMD,
                create = { bytes, _ ->
                    try {
                        fromBytes(bytes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
            )
    }

    /**
     * Rx and Tx frames are rendered as lowercase hex with two digits per byte, so the bytes 0x0A,
     * 0xFF become "0aff". Every other resultType, including 0 and resStr, is decoded as UTF-8
     * text.
     */
    val logItem: DeviceLog
        get() {
            val type: DeviceLogType
            val data: String

            if (resultType == resUartRx) {
                type = DeviceLogType.InternalRx
                data = this.data.asUByteArray().joinToString("") {
                    it.toString(
                        16
                    ).padStart(2, '0')
                }
            } else if (resultType == resUartTx) {
                type = DeviceLogType.InternalTx
                data = this.data.asUByteArray().joinToString("") {
                    it.toString(
                        16
                    ).padStart(2, '0')
                }

            } else {
                type = DeviceLogType.InternalString
                data = String(this.data, Charsets.UTF_8)
            }
            return DeviceLog(type, time, data)
        }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, payload)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    /**
     * The bytes go out as enabled (1 or 0), level ordinal, channels, types, which differs from the
     * constructor's parameter order. Reordering the LogLevel constants would change the level byte
     * that is sent. resultType, time and data are never sent.
     */
    override val payload: ByteArray get() {
        return byteArrayOf(
            if (this.enabled) 1 else 0,
            this.level.ordinal.toByte(),
            this.channels,
            this.types
        )
    }

    // Arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdInternalLogs) return false
        if (enabled != other.enabled) return false
        if (channels != other.channels) return false
        if (level != other.level) return false
        if (types != other.types) return false
        if (resultType != other.resultType) return false
        if (time != other.time) return false
        if (!data.contentEquals(other.data)) return false
        return true
    }

    /**
     * Uses the same fields as equals, with contentHashCode for data so that arrays with equal
     * contents give equal hashes; the Byte fields are added as their signed int values.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + channels
        result = 31 * result + level.hashCode()
        result = 31 * result + types
        result = 31 * result + resultType
        result = 31 * result + time.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Uses the same hex rendering as logItem, so an empty data array prints as an empty
        // string.
        val strData = data.asUByteArray().joinToString("") {
            it.toString(
                16
            ).padStart(2, '0')
        }
        return "CmdInternalLogs(enabled=$enabled, channels=$channels, levels=$level, types=$types, resultType=$resultType, time=$time, data=" + strData + ")"
    }
}

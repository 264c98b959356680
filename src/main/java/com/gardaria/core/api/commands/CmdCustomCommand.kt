/*
 * Carries a device feature's custom settings as a fixed binary record that can be sent or received
 * over UDP, BLE or MQTT. The ordered `fields` list defines the layout: `toBytes` writes each
 * field's value little-endian in that order, and `fromBytes` reads them back in the same order, so
 * both sides must use the same list. UDP and BLE carry the raw bytes, while MQTT wraps them as a
 * lowercase hex string that `parseMqttOrNull` turns back into bytes. `fromDeviceState` builds an
 * outgoing command from the current state, and `parsers` returns one inbound parser per transport,
 * all bound to the same cmd, uuid, topic and fields.
 */
package com.gardaria.core.api.commands

import androidx.annotation.Keep
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ProgramDataField
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.ble.commands.IndexedBleCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.IndexedUdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import java.util.UUID

/**
 * `values` is keyed by field name, and a field missing from it is encoded as 0.0. `uuid` defaults
 * to the one derived from `cmd`, which the BLE parser matches on.
 */
data class CmdCustomCommand(
    val feature: DeviceFeature,
    val cmd: Byte = 0x00,
    val topic: MqttTopicPath,
    val uuid: UUID = getCmdToUUID(cmd),
    val fields: List<ProgramDataField>,
    val values: Map<String, Double> // field name to value
) : IndexedUdpCommand, MqttCommand, IndexedBleCommand {

    private fun toBytes(): ByteArray {
        // The buffer is sized from all field sizes, so fields sized 1, 2 and 4 give a 7-byte
        // record.
        val size = fields.sumOf { it.size }
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

        fields.forEach { field ->
            val value = values[field.name] ?: 0.0
            when (field.size) {
                // Only the low byte is kept, so 300.0 becomes 300 and is written as 0x2C.
                1 -> buffer.put(value.toInt().toByte())
                2 -> buffer.putShort(value.toInt().toShort())
                4 -> {
                    val intValue = value.toInt()
                    // The separate little-endian buffer lays out the same four bytes that `putInt`
                    // on the main buffer would.
                    val byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    byteBuffer.putInt(intValue)
                    buffer.put(byteBuffer.array())
                }
                // Eight-byte fields keep the full double and are written as its IEEE 754 bits.
                8 -> buffer.putDouble(value)
            }
        }

        return buffer.array()
    }

    /**
     * UDP routing uses the command byte as the index, and BLE uses the uuid as the characteristic.
     */
    override val index: Byte
        get() = cmd
    override val characteristic: UUID
        get() = uuid
    @get:Keep
    override val service: UUID?
        get() = super<IndexedBleCommand>.service
    override val payload: Map<String, Double>
        get() = values

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes()
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes()
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        // payload is sent as a lowercase hex string
        val hex = toBytes().asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
        // The command's own topic is used, not the `topic` argument. Bytes 0x0A and 0xFF give the
        // text "0aff".
        return MqttRecord(
            topic = this.topic,
            value = hex.toByteArray()
        )
    }

    override fun toString(): String {
        // Leaves out `fields` and `uuid`, so two commands with different layouts can print the
        // same.
        return "CmdCustomCommand(feature=$feature, CMD=$cmd, TOPIC='$topic', values=$values)"
    }

    companion object {
        private fun parseUdpOrNull(
            feature: DeviceFeature,
            cmd: Byte,
            topic: MqttTopicPath,
            uuid: UUID,
            fields: List<ProgramDataField>,
            payload: ByteArray,
            from: DiscoveredDevice
        ): CmdCustomCommand? {
            // Any failure, including a payload shorter than the fields need (a buffer underflow),
            // is printed and turned into null, so the parser skips the message.
            return try {
                fromBytes(payload, feature, cmd, topic, uuid, fields)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseBleOrNull(
            feature: DeviceFeature,
            cmd: Byte,
            topic: MqttTopicPath,
            uuid: UUID,
            fields: List<ProgramDataField>,
            payload: ByteArray,
            from: DiscoveredDevice
        ): CmdCustomCommand? {
            return try {
                fromBytes(payload, feature, cmd, topic, uuid, fields)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun parseMqttOrNull(
            feature: DeviceFeature,
            cmd: Byte,
            topic: MqttTopicPath,
            uuid: UUID,
            fields: List<ProgramDataField>,
            message: MqttRecord,
            from: DiscoveredDevice
        ): CmdCustomCommand? {
            return try {
                // The MQTT value is hex text. An odd length fails the check and a non-hex pair
                // fails `toInt`, and both end in null below.
                val hex = String(message.getValueAsBytes())
                check(hex.length % 2 == 0) { "Must have an even length" }
                // "0aff" splits into "0a" and "ff", giving bytes 10 and -1.
                val bytes = hex.chunked(2)
                    .map { it.toInt(16).toByte() }
                    .toByteArray()
                fromBytes(bytes, feature, cmd, topic, uuid, fields)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun fromBytes(
            payload: ByteArray,
            feature: DeviceFeature,
            cmd: Byte,
            topic: MqttTopicPath,
            uuid: UUID,
            fields: List<ProgramDataField>
        ): CmdCustomCommand {
            // Fields are read in list order, each from the next bytes. Bytes left after the last
            // field are ignored.
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val values = HashMap<String, Double>()

            fields.forEach { field ->
                when (field.size) {
                    // Single bytes are read unsigned, so 0xFF gives 255, while 2- and 4-byte
                    // fields keep their sign, so 0xFFFF gives -1.
                    1 -> values[field.name] = (buffer.get().toInt() and 0xFF).toDouble()
                    2 -> values[field.name] = buffer.short.toDouble()
                    4 -> values[field.name] = buffer.int.toDouble()
                    8 -> values[field.name] = buffer.double
                }
            }

            return CmdCustomCommand(
                feature = feature,
                cmd = cmd,
                topic = topic,
                uuid = uuid,
                fields = fields,
                values = values
            )
        }
        fun fromDeviceState(
            actualState: DeviceState,
            device: Device,
            feature: DeviceFeature,
        ): CmdCustomCommand? {
            // Returns null when the device has no custom fields for this feature.
            val fields = DeviceUtils.getCustomCommandFields(device, feature) ?: return null
            val values = HashMap<String, Double>()

            // State keys have the form "feature.field". A missing entry, or one that is not a
            // Double, takes the field's limit default.
            fields.forEach { field ->
                val value = actualState["${feature.name}.${field.name}"] as? Double
                    ?: field.limit.defaultValue // default value
                values[field.name] = value
            }

            // Returns null if the feature has no command byte or the device has no topic for it.
            // `uuid` then comes from the default derived from `cmd`.
            return CmdCustomCommand(
                feature = feature,
                cmd = feature.featureCmd ?: return null,
                topic = device.featureTopic(feature) ?: return null,
                fields = fields,
                values = values
            )
        }
        fun parsers(
            cmd: Byte,
            topic: MqttTopicPath,
            uuid: UUID = getCmdToUUID(cmd),
            feature: DeviceFeature,
            fields: List<ProgramDataField>
        ): List<DeviceCommandParser> {
            // Each parser matches on its own key (cmd for UDP, uuid for BLE, topic for MQTT) but
            // decodes with the same fields, so all three give the same values for the same bytes.
            return listOf(
                UdpCommandParser(CmdCustomCommand::class.java, cmd) { payload, from ->
                    parseUdpOrNull(feature, cmd, topic, uuid, fields, payload, from)
                },
                BleCommandParser(CmdCustomCommand::class.java, uuid) { payload, from ->
                    parseBleOrNull(feature, cmd, topic, uuid, fields, payload, from)
                },
                MqttCommandParser(CmdCustomCommand::class.java, topic) { message, from ->
                    parseMqttOrNull(feature, cmd, topic, uuid, fields, message, from)
                }
            )
        }
    }
}

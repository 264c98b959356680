/*
 * Holds a single warm-stream byte in GenericCommand and converts it for each transport. UDP and
 * BLE pass the payload bytes through untouched, while MQTT encodes the value as text chosen by the
 * device model's stream_warm feature limits. The model is found in appConfig by the discovered
 * device's type, so toMqttPayload needs that type to be registered there. The companion's parsers
 * decode each transport back into a CmdWarmStream and return null instead of throwing when
 * decoding fails.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdWarmStream : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0)

    constructor(payload: ByteArray) : super(0) {
        setPayload(payload)
    }

    /**
     * Maps the flag to 1 or 0, which matches what the non-range MQTT path tests for.
     */
    constructor(value: Boolean) : super(if (value) 1 else 0)

    constructor(value: Byte) : super(value)

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The model's description is looked up in the app config by the device's type.
        val coreDevice: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val limit = DeviceUtils.getFeatureLimits(coreDevice, DeviceFeature.stream_warm)
        // Range devices get the unsigned level, others a boolean flag
        val b = if (limit != null && limit.isRange()) {
            this.value.toUByte().toString().toByteArray(StandardCharsets.UTF_8)
        } else {
            (value == 1.toByte()).toString().toByteArray(StandardCharsets.UTF_8)
        }
        return MqttRecord(topic, b)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdWarmStream {\n\tenabled=$value\n}"
    }

    companion object {
        const val CMD: Byte = 0x19
        const val DEFAULT_LENGTH: Int = 1

        val TOPIC = MqttTopicPath(listOf("warm_stream"))
        val uuid = CMD.getCmdToUUID()

        /**
         * Reverses the MQTT text: "true" gives 1 and numbers in -128..255 are kept, 128..255 as the
         * matching signed byte. Anything else, including "false", gives 0.
         */
        fun fromMqttPayload(record: MqttRecord): CmdWarmStream {
            val value: Byte = try {
                val payload = record.getValueAsBytes().toString(Charsets.UTF_8)
                // Worked case: "200" fails toByteOrNull, passes toUByteOrNull and becomes the byte
                // -56, which toMqttPayload turns back into "200".
                if (payload == "true") 1 else payload.toByteOrNull() ?: payload.toUByteOrNull()?.toByte() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            return CmdWarmStream(value)
        }

        fun mqttParser(path: MqttTopicPath? = null) = MqttCommandParser(
            CmdWarmStream::class.java,
            path ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdWarmStream::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdWarmStream(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdWarmStream::class.java,
            uuid ?: this.uuid
        ) { b, _ ->
            try {
                // Raw bytes go to the payload constructor, which hands them to setPayload on a
                // command that starts at 0.
                CmdWarmStream(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}

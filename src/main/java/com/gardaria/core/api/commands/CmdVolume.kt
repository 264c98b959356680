/*
 * Wraps a one-byte volume value held by GenericCommand and maps it to and from UDP, BLE and MQTT.
 * UDP and BLE send and accept the raw payload bytes. MQTT sends text whose form depends on whether
 * the device model's volume feature is a range: range models get a decimal level, and other models
 * get "true" or "false". fromMqttPayload accepts both forms, so a record produced by toMqttPayload
 * reads back to the value that was sent, except for non-range values other than 0 and 1.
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

class CmdVolume : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0)

    constructor(payload: ByteArray) : super(0) {
        setPayload(payload)
    }

    /**
     * true becomes 1 and false becomes 0, the only two values that the non-range MQTT form can
     * carry.
     */
    constructor(value: Boolean) : super(if (value) 1 else 0)

    constructor(value: Byte) : super(value)

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The model's description is looked up in the app config by the device's type.
        val coreDevice: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val limit = DeviceUtils.getFeatureLimits(coreDevice, DeviceFeature.volume)
        // Range devices get the unsigned level, others a boolean flag
        return if (limit != null && limit.isRange()) {
            // The byte is sent unsigned, so a stored -56 goes out as "200".
            MqttRecord(topic, this.value.toUByte().toString().toByteArray(StandardCharsets.UTF_8))
        } else {
            // Only a value of exactly 1 maps to "true". A value of 0, 2 or any other byte is sent
            // as "false".
            MqttRecord(topic, (value == 1.toByte()).toString().toByteArray(StandardCharsets.UTF_8))
        }
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        // The field is labelled enabled whether the value is a flag or a level.
        return "CmdVolume {\n\tenabled=$value\n}"
    }

    companion object {
        const val CMD: Byte = 9.toByte()
        const val DEFAULT_LENGTH: Int = 1

        val TOPIC = MqttTopicPath(listOf("volume"))
        val uuid = CMD.getCmdToUUID()

        /**
         * "true" gives 1, a decimal in -128..127 is kept as is and one in 128..255, such as "200",
         * is read as unsigned. "false", empty text and other numbers all give 0.
         */
        fun fromMqttPayload(record: MqttRecord): CmdVolume {
            val value: Byte = try {
                val payload = record.getValueAsBytes().toString(Charsets.UTF_8)
                if (payload == "true") 1 else payload.toByteOrNull() ?: payload.toUByteOrNull()?.toByte() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            return CmdVolume(value)
        }

        fun mqttParser(path: MqttTopicPath? = null) = MqttCommandParser(
            CmdVolume::class.java,
            path ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Raw datagram bytes go straight to the payload constructor, and setPayload in
         * GenericCommand decides how they become the value.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdVolume::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdVolume(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdVolume::class.java,
            uuid ?: this.uuid
        ) { b, _ ->
            try {
                CmdVolume(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}

/*
 * Carries the smart mode as one byte held by GenericCommand. UDP and BLE send the stored payload
 * as is. MQTT sends text: the number 0..255 when the device's smart_mode limits form a range,
 * otherwise "true" for 1 and "false" for any other value. Incoming UDP and BLE bytes go through
 * the ByteArray constructor and MQTT text through fromMqttPayload, and any failure becomes null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Limit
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
import java.util.UUID

class CmdSmartMode : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {
    constructor() : super(0x00.toByte())
    constructor(value: Byte) : super(value)
    /**
     * true is stored as 0x01 and false as 0x00, the values the MQTT text form tests.
     */
    constructor(value: Boolean) : super(if (value) 0x01.toByte() else 0x00.toByte())
    /**
     * Starts from 0x00 and then lets setPayload take the value from the received bytes.
     */
    constructor(bytes: ByteArray) : super(0x00.toByte()) {
        setPayload(bytes)
    }

    override fun toUdpPayload(
        device: DiscoveredDevice // no required on udp transport
    ): ByteArray {
        // The device is ignored; the payload bytes are sent unchanged.
        return payload
    }

    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        // The model's description is looked up in the app config by the device's type.
        val featureLimits: Limit? = DeviceUtils.getFeatureLimits(appConfig.devicesMap.getValue(device.getAsDeviceType()), DeviceFeature.smart_mode)
        // Range output needs limits to exist and report a range; a device with no smart_mode
        // limits gets the boolean form.
        val isRange = featureLimits != null && featureLimits.isRange()

        // In range form the byte is printed unsigned, so 0xC8 gives "200"; in boolean form 2 gives
        // "false", since only exactly 1 is true.
        return MqttRecord(
            topic,
            if (isRange) "${value.toInt() and 0xFF}".toByteArray() else "${value == 0x01.toByte()}".toByteArray(),
        )
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdSmartMode {\n\tvalue=$value\n}"
    }

    companion object {
        const val CMD: Byte = 0x28

        val uuid = CMD.getCmdToUUID()
        val TOPIC = MqttTopicPath(listOf("smart_mode"))

        /**
         * Matches on CMD unless another command byte is passed; construction errors yield null.
         */
        fun udpParser(
            value: Byte? = null,
        ) = UdpCommandParser(CmdSmartMode::class.java, value ?: CMD) { data, _ ->
            try {
                CmdSmartMode(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Matches the smart_mode topic by default and decodes through fromMqttPayload.
         */
        fun mqttParser(
            value: MqttTopicPath? = null,
        ) = MqttCommandParser(CmdSmartMode::class.java, value ?: TOPIC) { payload, _ ->
            try {
                fromMqttPayload(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(
            serviceUUID: UUID? = null,
        ) = BleCommandParser(CmdSmartMode::class.java, serviceUUID ?: uuid) { data, _ ->
            try {
                CmdSmartMode(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * "true" maps to 1. Other text is taken as a decimal byte when it fits -128..255,
         * so "false" or junk become 0.
         */
        fun fromMqttPayload(record: MqttRecord): CmdSmartMode = CmdSmartMode(
            try {
                val value = record
                    .getValueAsBytes()
                    .toString(Charsets.UTF_8)
                if (value == "true") 0x01.toByte()
                else value.toIntOrNull()?.takeIf { it in -128..255 }?.toByte() ?: 0x00.toByte()
            } catch (e: NumberFormatException) {
                0x00.toByte()
            }
        )
    }
}

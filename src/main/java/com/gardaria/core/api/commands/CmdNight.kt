/*
 * Carries one byte for the night setting and moves it over UDP, MQTT and BLE. UDP and BLE send the
 * inherited payload bytes as they are. MQTT uses text instead: outgoing records depend on the
 * target device's night feature limits, and incoming text goes through fromMqttPayload. Each
 * companion parser builds a CmdNight from its transport's data. If building throws, the parser
 * prints the stack trace and returns null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.getAppConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

import java.util.UUID

class CmdNight : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0.toByte())

    constructor(value: Byte) : super(value)

    /**
     * true is stored as 1 and false as 0, which are the values toMqttPayload compares against.
     */
    constructor(enabled: Boolean) : super(if (enabled) 1.toByte() else 0.toByte())

    constructor(bytes: ByteArray) : super(0.toByte()) {
        setPayload(bytes)
    }


    companion object {
        const val DEFAULT_LENGTH = 1
        const val CMD = 50.toByte()

        val uuid = CMD.getCmdToUUID()
        /**
         * The default topic for mqttParser, made of a single path segment.
         */
        val TOPIC = MqttTopicPath(listOf("night"))


        fun fromMqttPayload(record: MqttRecord): CmdNight {
            val power: Byte = try {
                val value = record.getValueAsBytes().toString(Charsets.UTF_8)
                // Accepts "true" or a decimal number. "false", empty text or anything outside
                // -128..255, such as "300", becomes 0.
                if (value == "true") 1 else value.toIntOrNull()?.takeIf { it in -128..255 }?.toByte() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            // A value such as "200" passes the range check and is stored as the signed byte -56;
            // toMqttPayload masks it back to 200.
            return CmdNight(power)
        }

        fun udpParser(
            cmdId: Byte? = null
        ) = UdpCommandParser(
            CmdNight::class.java,
            cmdId ?: CMD
        ) { b, _ ->
            try {
                CmdNight(b)
            } catch (e: Exception) {
                // Any exception is printed and turned into null, so a bad frame never escapes the
                // parser as an exception.
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(
            nullableTopic: MqttTopicPath? = null
        ) = MqttCommandParser(
            CmdNight::class.java,
            nullableTopic ?: TOPIC
        ) { b, _ ->
            try {
                CmdNight.fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(cmdId: UUID? = null) = BleCommandParser(
            CmdNight::class.java,
            cmdId ?: uuid
        ) { b, _ ->
            try {
                CmdNight(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The device type must map to a Device in the app config; a missing entry or another type
        // makes this cast throw.
        val device = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
        // Range-limited devices take the raw level, the others a boolean
        val bytes = if (DeviceUtils.getFeatureLimits(device, DeviceFeature.night)?.isRange() == true) {
            (value.toInt() and 0xff).toString().toByteArray()
        } else {
            (value == 1.toByte()).toString().toByteArray()
        }

        // Example: value 1 gives "1" for a range device and "true" otherwise. Value 2 gives "2" or
        // "false", since only exactly 1 counts as true.
        return MqttRecord(path, bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        // Prints the raw signed byte, so a level of 200 shows as -56.
        return "CmdNight {\n\tenabled=$value\n}"
    }
}

/*
 * Carries one backlight byte between the app and a device over UDP, BLE and MQTT. UDP and BLE hand
 * over the stored payload unchanged, and the companion's BLE and UDP parsers rebuild a command
 * from raw bytes through the ByteArray constructor. For MQTT output, the device model's backlight
 * limits in the app config decide between a numeric level and true/false text, and fromMqttPayload
 * reads either form back. Every parser catches decoding exceptions, prints them and yields null.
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
import java.util.UUID

class CmdBacklight : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {

    constructor() : super(0)

    /**
     * true is stored as 1 and false as 0, which matches the on/off test in toMqttPayload.
     */
    constructor(boolean: Boolean) : super(if (boolean) 1 else 0)

    constructor(byte: Byte) : super(byte)

    /**
     * Starts from 0 and then passes the received bytes to setPayload; the BLE and UDP parsers
     * build commands this way.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        var valueAsMqttByteArray: ByteArray? = null
        // The model's description is looked up in the app config by the device's type.
        val deviceL: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        // A null limits result counts as not ranged, so a model without a backlight limit gets the
        // on/off form.
        val limitInRange = DeviceUtils
            .getFeatureLimits(deviceL, DeviceFeature.backlight)
            ?.isRange() == true
        // A ranged backlight is sent as its unsigned level, otherwise as an on/off flag
        valueAsMqttByteArray = if (limitInRange) {
            // Sent as unsigned decimal text, so a stored byte of -56 goes out as "200".
            value.toUByte().toString().toByteArray(Charsets.UTF_8)
        } else {
            // Only exactly 1 counts as on; any other value, such as 2, is sent as "false".
            val enabled = value == 1.toByte()
            enabled.toString().toByteArray(Charsets.UTF_8)
        }
        return MqttRecord(topic, valueAsMqttByteArray)
    }
    companion object {
        const val CMD: Byte = 0x1C
        const val DEFAULT_LENGTH = 1

        /**
         * Derived from CMD and used as the default BLE characteristic in bleParser.
         */
        val uuid = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("backlight"))

        /**
         * A UUID passed here replaces the default characteristic.
         */
        fun bleParser(
            forUUID: UUID? = null
        ) = BleCommandParser(
            characteristic = forUUID ?: uuid,
            commandType = CmdBacklight::class.java
        ) { data, _ ->
            try {
                CmdBacklight(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(forCommand: Byte? = null) = UdpCommandParser(
            cmd = forCommand ?: CMD,
            commandType = CmdBacklight::class.java
        ) { data, _ ->
            try {
                CmdBacklight(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Values from 128 to 255 are read as unsigned first, so "200" becomes byte -56. "-5" fails
         * that step and is read as signed -5.
         */
        fun fromMqttPayload(record: MqttRecord): CmdBacklight {

            val payloadByteArray = record.getValueAsBytes()

            val payloadString = payloadByteArray.toString(Charsets.UTF_8)

            // "true" gives 1. "false", empty text and numbers outside -128..255, such as "300",
            // all fall back to 0, since toUByteOrNull and toByteOrNull return null for them.
            val backlightLevelByte: Byte = try {
                if (payloadString == "true") {
                    1.toUByte().toByte()
                } else {
                    payloadString.toUByteOrNull()?.toByte()
                        ?: payloadString.toByteOrNull() ?: 0.toUByte().toByte()
                }

            } catch (e: NumberFormatException) {
                0.toUByte().toByte()
            }

            return CmdBacklight(backlightLevelByte)
        }

        /**
         * Listens on the "backlight" topic unless another path is given, and hands decoding to
         * fromMqttPayload.
         */
        fun mqttParser(
            topic: MqttTopicPath? = null
        ) = MqttCommandParser(
            topic = topic ?: TOPIC,
            commandType = CmdBacklight::class.java,
        ) { data, _ ->
            try {
                fromMqttPayload(data)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Prints the signed byte, so a level of 200 shows as enabled=-56.
     */
    override fun toString(): String {
        return "CmdBacklight {\n" +
            "\tenabled=" + this.value + "\n" +
            "}"
    }
}

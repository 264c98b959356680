/*
 * Carries a target temperature as a Double and converts it to and from UDP and BLE byte payloads
 * and MQTT records. Both parsing and encoding look up the device's config in appConfig by the
 * discovered device's type. When that config gives a payload size for the feature, the generic
 * codec in GenericCommandUtils does the work; otherwise a fixed two-byte form of integer part and
 * hundredths is used. The companion builds one parser per transport, keyed by CMD, TOPIC or the
 * UUID derived from CMD, and each parser turns any exception into a null result.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.api.isToggleDefault
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

data class CmdTargetTemperature(val value: Double) :
    UdpCommand, MqttCommand, BleCommand {
    override val payload: Double = value

    companion object {
        const val CMD: Byte = 0x02
        val TOPIC = MqttTopicPath(listOf("temperature"))
        const val DEFAULT_LENGTH = 2

        val feature = DeviceFeature.temperature

        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdTargetTemperature {
            // getValue throws NoSuchElementException when the device type has no entry in
            // devicesMap; the parser wrappers catch it and return null.
            val device = appConfig.devicesMap.getValue(discDevice.getAsDeviceType())

            val payloadSize = device.payloadSizeByFeature(feature, false)

            payloadSize?.let {
                val payloadFloat = GenericCommandUtils.valueFromBytes(bytes, payloadSize)

                // A configured size takes precedence over the two-byte form, and if the generic
                // decoder yields null the temperature becomes 0.0.
                return CmdTargetTemperature(payloadFloat ?: 0.0)
            }

            require(bytes.size == DEFAULT_LENGTH) { "invalid payload (${bytes.toUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})" }
            val high = bytes[0].toInt() and 0xFF
            // Both bytes are read unsigned, so the integer part runs from 0 to 255 and the low
            // byte counts hundredths: bytes 0x15 and 0x32 give 21 + 50 / 100 = 21.5.
            val low = (bytes[1].toInt() and 0xFF) / 100.0

            return CmdTargetTemperature(high + low)
        }

        fun fromMqttPayload(record: MqttRecord) =
            CmdTargetTemperature(GenericCommandUtils.valueFromRecord(record))

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdTargetTemperature::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Errors are printed and swallowed, so a malformed payload yields no command
                // rather than an exception, here and in the two parsers below.
                null
            }
        }

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdTargetTemperature::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        val uuid = CMD.getCmdToUUID()

        fun bleParser(characteristicUuid: UUID? = null) = BleCommandParser(
            CmdTargetTemperature::class.java,
            characteristicUuid ?: uuid
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }

    fun toBytes(device: DiscoveredDevice): ByteArray {
        val appDevice = appConfig.devicesMap.getValue(device.getAsDeviceType())
        // The feature comes from getFeatureByCmd rather than the companion's feature, and when
        // none is found encoding fails with IllegalArgumentException.
        val feature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        val payloadSize = appDevice.payloadSizeByFeature(feature, false)

        if (payloadSize != null) {
            return GenericCommandUtils.valueToBytes(this.value, payloadSize)
        }

        // No payload size configured: integer part and hundredths
        val high = value.toInt()
        // This truncates rather than rounds: 21.5 gives high 21 and low (0.5 * 100).toInt() = 50,
        // so bytes 21 and 50, which fromBytes reads back as 21.5; digits past the hundredths are
        // dropped.
        val low = ((value - high) * 100).toInt().toByte()

        return byteArrayOf(high.toByte(), low)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val appDevice = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val feature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        // The feature's limits from the device config go into the MQTT record together with the
        // feature's toggle default.
        val limits = DeviceUtils.getFeatureLimits(appDevice, feature)

        return GenericCommandUtils.valueToMqttRecord(this.value, path, limits, feature.isToggleDefault())
    }
}

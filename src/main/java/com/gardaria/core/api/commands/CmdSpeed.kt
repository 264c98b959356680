/*
 * Carries one speed value as a Double and converts it to and from the byte, MQTT and BLE forms the
 * transports use. Byte encodings take their width from the target device model's payload size for
 * the speed feature. MQTT encoding uses that feature's limits and toggle default instead. The
 * companion builds one parser per transport, and each parser wraps its decode call so that a
 * failing payload yields null after the stack trace is printed.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.api.isToggleDefault
import com.gardaria.core.appConfig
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

data class CmdSpeed(val value: Double) :
    UdpCommand, MqttCommand, BleCommand {

    /**
     * payload exposes the same Double that the transports encode.
     */
    override val payload: Double = value

    companion object {
        const val CMD: Byte = 0xf

        // byte
        const val DEFAULT_LENGTH = 1

        val TOPIC = MqttTopicPath(listOf("speed"))

        /**
         * Looks up the device model by the discovered device's type, so an unknown type fails here
         * and the parsers turn that failure into null. The byte width comes from the model rather
         * than from bytes.size.
         */
        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdSpeed {
            val device = appConfig.devicesMap.getValue(discDevice.getAsDeviceType())
            val featureSize = device
                .payloadSizeByFeature(feature)

            // A null decoded value becomes 0.0 rather than a failure.
            return GenericCommandUtils
                .valueFromBytes(bytes, featureSize)
                .let { CmdSpeed(it ?: 0.0) }
        }


        fun fromMqttPayload(
            record: MqttRecord
        ): CmdSpeed = CmdSpeed(GenericCommandUtils.valueFromRecord(record))


        val uuid = getCmdToUUID(CMD)

        val feature = DeviceFeature.speed

        /**
         * Passing a cmd, path or uuid overrides the default identifier for devices that use a
         * different one, and the same decode runs either way.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdSpeed> =
            UdpCommandParser(CmdSpeed::class.java, cmd ?: CMD) { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdSpeed> =
            MqttCommandParser(CmdSpeed::class.java, path ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdSpeed> =
            BleCommandParser(CmdSpeed::class.java, uuid ?: this.uuid) { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

    override fun toBlePayload(device: DiscoveredDevice) = this.toBytes(device)
    override fun toUdpPayload(device: DiscoveredDevice) = this.toBytes(device)

    fun toBytes(device: DiscoveredDevice): ByteArray {

        val deviceModel = appConfig.devicesMap.getValue(device.getAsDeviceType())
        // getFeatureByCmd is resolved from this command, and a null result stops encoding with
        // IllegalArgumentException.
        val cmdFeature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        val featureSize = deviceModel
            .payloadSizeByFeature(cmdFeature) ?: DEFAULT_LENGTH

        return GenericCommandUtils.valueToBytes(value, featureSize)
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val deviceModel = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val cmdFeature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        // The model's limits go into the MQTT record together with whether the feature toggles by
        // default.
        val limit = DeviceUtils.getFeatureLimits(deviceModel, cmdFeature)

        return GenericCommandUtils.valueToMqttRecord(
            value, topic, limit,
            cmdFeature.isToggleDefault()
        )
    }
}

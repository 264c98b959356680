/*
 * Models a pressure reading as one double and converts it to and from UDP, BLE and MQTT payloads.
 * Incoming UDP and BLE bytes both go through fromBytes, which takes the value width from the app
 * config entry for the sender's device type. The parsers differ only in their key: a command byte,
 * a UUID or a topic. Outgoing UDP and BLE bytes both come from toBytes, while MQTT records also
 * carry feature limits from DeviceUtils. Each parser catches decode exceptions, prints them and
 * returns null from its create lambda.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.getAppConfig
import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.api.isToggleDefault
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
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

data class CmdPressure(
    val value: Double
) : UdpCommand, MqttCommand, BleCommand {
    override val payload: Double
        get() = value

    companion object {
        const val CMD: Byte = 0x11
        val TOPIC = MqttTopicPath(listOf("pressure"))
        val uuid = getCmdToUUID(CMD) // generate UUID from CMD ID
        val feature: DeviceFeature = DeviceFeature.pressure
        const val DEFAULT_LENGTH = 1

        fun fromMqttPayload(record: MqttRecord): CmdPressure = CmdPressure(
            value = GenericCommandUtils.valueFromRecord(record)
        )

        /**
         * A null topicPath falls back to TOPIC, so the same decoder can be registered under
         * another topic.
         */
        fun mqttParser(topicPath: MqttTopicPath? = null) =
            MqttCommandParser(CmdPressure::class.java,
                topicPath ?: TOPIC,
                create = { record, _ ->
                    try {
                        CmdPressure.fromMqttPayload(record)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            )

        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdPressure {
            // The cast throws if the devices map has no entry for this type or the entry is not a
            // Device. The parser lambdas catch this and return null.
            val deviceConfig = getAppConfig().devicesMap[discDevice.getAsDeviceType()] as Device
            val valueLength = deviceConfig.payloadSizeByFeature(feature)
            // If decoding gives null, the reading becomes 0.0 instead of failing.
            return CmdPressure(
                value = GenericCommandUtils.valueFromBytes(bytes, valueLength) ?: 0.0
            )
        }

        /**
         * A null cmd falls back to CMD (0x11), so the parser can listen on another command byte
         * with the same decoding.
         */
        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdPressure::class.java,
                cmd ?: CMD,
                create = { bytes, device ->
                    try {
                        CmdPressure.fromBytes(bytes, device)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            )

        /**
         * A null uuid1 falls back to the UUID derived from CMD.
         */
        fun bleParser(uuid1: UUID? = null) =
            BleCommandParser(CmdPressure::class.java,
                uuid1 ?: uuid,
                create = { bytes, device ->
                    try {
                        CmdPressure.fromBytes(bytes, device)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            )
    }

    fun toBytes(device: DiscoveredDevice): ByteArray {
        val deviceConfig = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
        // The feature comes from getFeatureByCmd here, while fromBytes uses the companion's fixed
        // feature. With no feature this throws before any bytes are built.
        val devFeature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        val payloadSize = deviceConfig.payloadSizeByFeature(devFeature)
        // If the device config gives no payload size, the value is written in one byte.
        return GenericCommandUtils.valueToBytes(value, payloadSize ?: 1)
    }

    /**
     * UDP and BLE both delegate to toBytes, so they send identical bytes for the same device.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toMqttPayload(topicPath: MqttTopicPath, localDevice: DiscoveredDevice): MqttRecord {
        val device = getAppConfig().devicesMap[localDevice.getAsDeviceType()] as Device
        val devFeature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        // The device's configured limits for the feature, plus its toggle-default flag, are passed
        // into the MQTT record along with the raw value.
        val limits = DeviceUtils.getFeatureLimits(device, devFeature)
        return GenericCommandUtils.valueToMqttRecord(value, topicPath, limits, devFeature.isToggleDefault())
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }
}

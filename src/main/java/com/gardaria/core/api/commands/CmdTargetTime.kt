/*
 * Carries a timer target as a Double, plus an optional start moment, and converts it for the Evo,
 * UDP, BLE and MQTT transports. Evo, UDP and BLE bytes go through fromBytes and toBytes, which
 * take the timer feature's payload size from the device's config in appConfig and pass the work to
 * GenericCommandUtils. Only fromBytes fills timeStart, and MQTT records carry the target alone.
 * The companion builds one parser per transport, each turning any exception into a null result.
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
import com.gardaria.transport.evo.commands.EvoCommand
import com.gardaria.transport.evo.commands.EvoCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

/**
 * timeStart is a data class property, so it takes part in equals and hashCode, and two parses of
 * the same bytes at different moments can compare unequal.
 */
data class CmdTargetTime(val targetTime: Double, val timeStart: Long? = null) :
    EvoCommand, UdpCommand, MqttCommand, BleCommand {
    override val payload: Double = targetTime

    companion object {
        const val CMD: Byte = 0x03
        val TOPIC = MqttTopicPath(listOf("time"))
        const val DEFAULT_LENGTH = 4

        val feature = DeviceFeature.timer

        fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdTargetTime {
            val device = appConfig.devicesMap.getValue(discDevice.getAsDeviceType())
            // The size goes to the decoder as returned, even when the config gives none; unlike
            // toBytes, no default of 4 is applied here.
            val payloadSize = device.payloadSizeByFeature(feature)

            val payload = GenericCommandUtils.valueFromBytes(bytes, payloadSize)
            // Devices flagged staticTimer get a start moment of 0. For all others, including a
            // null params or a null flag since the check is == true, the start is the wall-clock
            // time in milliseconds at which the payload was parsed.
            val timerStartMoment = if (device.params?.staticTimer == true) {
                0L
            } else {
                System.currentTimeMillis()
            }

            return CmdTargetTime(payload ?: 0.0, timerStartMoment)
        }

        fun fromMqttPayload(record: MqttRecord): CmdTargetTime {
            // timeStart stays null for MQTT input.
            return CmdTargetTime(GenericCommandUtils.valueFromRecord(record))
        }

        fun evoParser(cmd: Byte? = null) = EvoCommandParser(
            CmdTargetTime::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Errors are printed and swallowed, so a bad Evo payload yields null; the UDP,
                // MQTT and BLE parsers below do the same.
                null
            }
        }

        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdTargetTime::class.java,
            cmd ?: CMD
        ) { b, d ->
            try {
                fromBytes(b, d)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
            CmdTargetTime::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        /**
         * Derived from CMD once, when the companion is initialised, and used as the default BLE
         * characteristic.
         */
        val uuid = CMD.getCmdToUUID()

        fun bleParser(characteristicUuid: UUID? = null) = BleCommandParser(
            CmdTargetTime::class.java,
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
        val feature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        // With no configured size the target is encoded in 4 bytes; timeStart is never written.
        val payloadSize = appDevice.payloadSizeByFeature(feature) ?: 4

        return GenericCommandUtils.valueToBytes(this.targetTime, payloadSize)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toEvoPayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return toBytes(device)
    }

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        val appDevice = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val feature = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
        val limits = DeviceUtils.getFeatureLimits(appDevice, feature)

        // Only the target reaches the MQTT record, together with the feature's limits and toggle
        // default.
        return GenericCommandUtils.valueToMqttRecord(this.targetTime, path, limits, feature.isToggleDefault())
    }
}

/*
 * Carries a numeric amount setting that is encoded per device model for BLE, UDP and MQTT.
 * Outgoing BLE and UDP bytes and incoming bytes both find the device's config entry by its device
 * type to get the payload size for the feature, while MQTT output also applies that feature's
 * limits and toggle default. Incoming bytes are decoded against the amount feature, and the parser
 * factories catch any failure, print it and return null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.api.GenericCommandUtils
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.api.isToggleDefault
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.payloadSizeByFeature
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.getAppConfig
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

data class CmdAmount(val value: Double) : UdpCommand, MqttCommand, BleCommand {
	override val payload: Double = value

	override fun toBlePayload(device: DiscoveredDevice): ByteArray {
		return toBytes(device)
	}

	fun toBytes(device: DiscoveredDevice): ByteArray {
		// The cast throws if the device type has no entry in devicesMap; nothing here catches it,
		// so callers of toBlePayload and toUdpPayload receive the exception.
		val fDevice = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
		// The feature comes from getFeatureByCmd on this command; a missing feature throws, and a
		// missing size for it falls back to DEFAULT_LENGTH of 2.
		var size =
			fDevice.payloadSizeByFeature(
				getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")
			)
				?: DEFAULT_LENGTH
		return GenericCommandUtils.valueToBytes(value, size)
	}

	override fun toMqttPayload(topicPath: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
		val fDevice = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
		val featureByCmd = getFeatureByCmd() ?: throw IllegalArgumentException("no feature for cmd")

		return GenericCommandUtils.valueToMqttRecord(
			value,
			topicPath,
			DeviceUtils.getFeatureLimits(fDevice, featureByCmd),
			featureByCmd.isToggleDefault()
		)
	}

	override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
		return toBytes(device)
	}

	companion object {
		val feature: DeviceFeature = DeviceFeature.amount

		const val CMD: Byte = 0x0B
		val uuid: UUID = getCmdToUUID(CMD)

		const val DEFAULT_LENGTH = 2
		val TOPIC = MqttTopicPath(listOf("amount"))

		fun bleParser(offset: UUID? = null): BleCommandParser<CmdAmount> = BleCommandParser(
			CmdAmount::class.java, offset ?: uuid
		) { value, device ->
			try {
				return@BleCommandParser fromBytes(value, device)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return@BleCommandParser null
		}

		fun fromBytes(bytes: ByteArray, discDevice: DiscoveredDevice): CmdAmount {
			val fDevice = getAppConfig().devicesMap[discDevice.getAsDeviceType()] as Device
			val bitLen =
				fDevice.payloadSizeByFeature(feature)
			return CmdAmount(
				GenericCommandUtils.valueFromBytes(bytes, bitLen)
					?: 0.0
			)
		}

		fun fromMqttPayload(record: MqttRecord): CmdAmount {
			// MQTT decoding needs no device config, unlike the byte path.
			return CmdAmount(GenericCommandUtils.valueFromRecord(record))
		}

		fun mqttParser(offset: MqttTopicPath? = null): MqttCommandParser<CmdAmount> =
			MqttCommandParser(CmdAmount::class.java, offset ?: TOPIC) { value: MqttRecord, _: DiscoveredDevice ->
				try {
					return@MqttCommandParser fromMqttPayload(value)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@MqttCommandParser null
			}

		fun udpParser(offset: Byte? = null): UdpCommandParser<CmdAmount> =
			UdpCommandParser(CmdAmount::class.java, offset ?: CMD) { value, device ->
				try {
					return@UdpCommandParser fromBytes(value, device)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@UdpCommandParser null
			}
	}
}

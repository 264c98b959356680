/*
 * Models an on/off access-control flag as a one-byte command that is sent and parsed over BLE, UDP
 * and MQTT. BLE and UDP carry the raw payload bytes, while MQTT carries the text true or false.
 * Each parser factory takes an optional override for its UUID, command byte or topic and otherwise
 * uses the companion defaults.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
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
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdAccessControl : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {
	constructor() : super(0)
	constructor(enabled: Boolean) : super(if (enabled) 1 else 0)
	constructor(enabled: Byte) : super(enabled)
	/**
	 * Starts from 0, then lets setPayload fill in the value from the received bytes.
	 */
	constructor(bytes: ByteArray) : super(0) {
		setPayload(bytes)
	}

	override fun toBlePayload(device: DiscoveredDevice): ByteArray {
		return payload
	}

	override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
		// Only a value of exactly 1 is sent as true; any other byte, such as 5, is sent as false.
		return MqttRecord(
			topic, "${value == 1.toByte()}".toByteArray(StandardCharsets.UTF_8)
		)
	}

	override fun toString(): String {
		return "CmdAccessControl {\n\tenabled=$value\n}"
	}

	override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
		return payload
	}

	companion object {
		/**
		 * The BLE UUID is derived from the same command byte that UDP uses.
		 */
		val uuid = getCmdToUUID(CmdAccessControl.CMD)
		val TOPIC = MqttTopicPath(listOf("acl_enable"))
		const val CMD: Byte = 0x85.toByte()

		fun fromMqttPayload(record: MqttRecord): CmdAccessControl {
			val v: Byte = try {
				val str = String(record.getValueAsBytes())
				// "true" gives 1, a numeric string such as "5" gives 5, and anything else,
				// including "false" or out-of-range text like "300", gives 0.
				if (str == "true") 1 else str.toByteOrNull() ?: 0
			} catch (e: NumberFormatException) {
				0
			}
			return CmdAccessControl(v)
		}

		fun bleParser(offset: UUID? = null): BleCommandParser<CmdAccessControl> =
			BleCommandParser(CmdAccessControl::class.java, offset ?: uuid) { value, _ ->
				try {
					return@BleCommandParser CmdAccessControl(value)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@BleCommandParser null
			}

		fun udpParser(offset: Byte? = null): UdpCommandParser<CmdAccessControl> =
			UdpCommandParser(CmdAccessControl::class.java, offset ?: CMD) { value, _ ->
				try {
					return@UdpCommandParser CmdAccessControl(value)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@UdpCommandParser null
			}

		fun mqttParser(offset: MqttTopicPath? = null): MqttCommandParser<CmdAccessControl> =
			MqttCommandParser(CmdAccessControl::class.java, offset ?: TOPIC) { value: MqttRecord, _: DiscoveredDevice ->
				try {
					return@MqttCommandParser fromMqttPayload(value)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@MqttCommandParser null
			}
	}
}

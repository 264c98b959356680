/*
 * Sends a list of map target points as a flat little-endian array of 16-bit pairs, the same bytes
 * for UDP, BLE and MQTT whatever the device. Its parser factories only register the command under
 * its id, characteristic and topic, and build no command from incoming data.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class CmdMapTarget(val points: List<Pair<Short, Short>>) : UdpCommand, MqttCommand,
	BleCommand {

	/**
	 * Rebuilt on each access at 4 bytes per point, first value then second; the points (1, 2) and
	 * (3, 4) give the 8 bytes 01 00 02 00 03 00 04 00, and an empty list gives an empty array.
	 */
	override val payload: ByteArray
		get() {
			val buffer = ByteBuffer.wrap(ByteArray(points.size * 4)).order(ByteOrder.LITTLE_ENDIAN)
			points.forEach {
				buffer.putShort(it.first)
				buffer.putShort(it.second)
			}
			return buffer.array()
		}

	override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload
	override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

	override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
		return MqttRecord(topic, payload)
	}

	companion object {
		const val CMD: Byte = 'C'.code.toByte()
		val uuid = getCmdToUUID(CMD)
		val TOPIC = MqttTopicPath(listOf("map_target"))

		// Incoming map target messages are not parsed
		fun udpParser(cmd: Byte? = null) = UdpCommandParser(
			commandType = CmdMapTarget::class.java, cmd = cmd ?: CMD, create = { _, _ -> null }
		)

		/**
		 * Defaults to the UUID derived from CMD, just as the MQTT parser defaults to the
		 * map_target topic.
		 */
		fun bleParser(uuid: UUID? = null) = BleCommandParser(
			commandType = CmdMapTarget::class.java, characteristic = uuid ?: this.uuid, create = { _, _ -> null }
		)

		fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(
			commandType = CmdMapTarget::class.java, topic = topic ?: TOPIC, create = { _, _ -> null }
		)
	}
}

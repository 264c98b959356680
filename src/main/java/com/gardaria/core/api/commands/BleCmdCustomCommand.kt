/*
 * Decodes a weight and resistance reading from a BLE characteristic whose byte layout comes from
 * the device's configured bleFormat for that UUID. The parser finds the device config, takes the
 * field list for the UUID and walks it, reading each named field at a running offset. Any
 * exception during lookup or parsing is printed and yields null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.WeightUnit
import com.gardaria.core.getAppConfig
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

data class BleCmdCustomCommand(override val payload: DeviceState) : BleCommand {
	/**
	 * Returns an empty array, so writing this command sends no data.
	 */
	override fun toBlePayload(device: DiscoveredDevice): ByteArray {
		return byteArrayOf()
	}

	companion object {

		fun bleParser(uuid: UUID): BleCommandParser<BleCmdCustomCommand> {
			return BleCommandParser(
				BleCmdCustomCommand::class.java, uuid
			) { value, discDevice ->
				try {
					val device = getAppConfig().devicesMap[discDevice.getAsDeviceType()] as Device?
					val cmd = device?.params?.bleFormat?.get(uuid) ?: listOf()
					return@BleCommandParser parseCustomCommand(cmd, value)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				return@BleCommandParser null
			}
		}

		// Each field is read as a little-endian 16-bit value scaled by 10
		private fun parseCustomCommand(cmd: List<CustomField>, value: ByteArray): BleCmdCustomCommand? {
			val targetUnit = WeightUnit.kg
			val weightData = UserWeight()
			weightData.date = System.currentTimeMillis()
			var offset = 0
			for (i in cmd) {
				// Fields with a null or non-positive length are skipped without moving the offset;
				// lengths are in bits, so 16 becomes 2 bytes.
				if (i.length != null && i.length?.toInt() ?: 0 > 0) {
					val l = i.length!!.toInt() / 8
					if (i.field == "weight") {
						val arr = ByteArray(l)
						if (value.size < offset + l) {
							return null
						}
						System.arraycopy(value, offset, arr, 0, 2)
						val byteBuffer = ByteBuffer.wrap(arr).order(ByteOrder.LITTLE_ENDIAN)
						// For bytes 0x34 0x12 the short is 4660, giving 466.0 before it is passed
						// to WeightUnit.convert with kg and g.
						weightData.weight = WeightUnit.convert(byteBuffer.short / 10.0, targetUnit, WeightUnit.g)
					} else if (i.field == "resistance") {
						val arr = ByteArray(l)
						if (value.size < offset + l) {
							return null
						}
						System.arraycopy(value, offset, arr, 0, 2)
						val byteBuffer = ByteBuffer.wrap(arr).order(ByteOrder.LITTLE_ENDIAN)
						weightData.resistance = byteBuffer.short / 10.0
					}
					// Fields with any other name still advance the offset by their length, so
					// later fields stay aligned.
					offset += l
				}
			}
			// Only a reading with a positive weight is returned, stored under the key UserWeight.
			if (weightData.weight > 0) {
				val deviceState = DeviceState()
				deviceState["UserWeight"] = weightData
				return BleCmdCustomCommand(deviceState)
			}
			return null
		}
	}
}

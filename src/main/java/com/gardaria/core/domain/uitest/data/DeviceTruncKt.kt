/*
 * Converts between user devices and DeviceTrunc records, hex-encoding byte tokens one way and
 * decoding them the other.
 */
@file:JvmName("DeviceTruncKt")

package com.gardaria.core.domain.uitest.data

import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.UserDeviceItem

fun List<DeviceTrunc>.toUserDevices() = this.map { device ->
	UserDevice(
		mac = device.mac,
		title =device.name,
		token = device.token.hexToByteArray(),
		type = device.type,
		vendor = device.vendor
	)
}

fun List<UserDeviceItem>.toDevicesTrunc() = this.map { device ->
	DeviceTrunc(
		mac = device.userDevice.mac,
		token = device.userDevice.token
			.asUByteArray()
			.joinToString("") { eachByte ->
				eachByte.toString(16).padStart(2, '0')
			},
		vendor = device.device.vendor,
		type = device.device.type,
		name = device.userDevice.title ?: device.device.name ?: ""
	)
}

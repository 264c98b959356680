package com.gardaria.transport.core.models

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class DeviceConnectivity {
	wifi,            // регулярное подключение к сети WiFi по BSSID и паролю узла доступа WiFi
	wifiConfig,      // настройка устройства по WiFi (к точке доступа устройства)
	ble,             // регулярное подключение по BLE и паролю к узлу
	bleConfig,       // настройка устройства по BLE
	hotspot,         // устройство — точка доступа WiFi (имеет свой BSSID)
	zigbee,          // дочерняя нода ZigBee
	/**
	 * This entry is serialized as "zigbee-host". The others use their own names, so renaming an
	 * entry changes its serialized value.
	 */
	@SerialName("zigbee-host")
	zigbeeHost,      // хост ZigBee
	nfc
}

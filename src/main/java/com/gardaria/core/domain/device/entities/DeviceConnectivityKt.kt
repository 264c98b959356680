/*
 * Derives capability flags from Device.connectivity, and a null list makes every flag false.
 * canControl needs Ble or Wifi, while canConfig also accepts BleConfig or Hotspot. A device with
 * only BleConfig can be configured but not controlled, and Zigbee counts toward neither flag.
 */
@file:JvmName("DeviceConnectivityKt")

package com.gardaria.core.domain.device.entities

import com.gardaria.core.data.model.Device

val Device.hasConnectivityBleConfig: Boolean
    get() = connectivity?.contains(DeviceConnectivity.BleConfig) == true

val Device.hasConnectivityBle: Boolean
    get() = connectivity?.contains(DeviceConnectivity.Ble) == true

val Device.hasConnectivityWifi: Boolean
    get() = connectivity?.contains(DeviceConnectivity.Wifi) == true

val Device.hasConnectivityHotspot: Boolean
    get() = connectivity?.contains(DeviceConnectivity.Hotspot) == true

val Device.canControl: Boolean
    get() = hasConnectivityBle || hasConnectivityWifi

val Device.canConfig: Boolean
    get() = hasConnectivityBleConfig || hasConnectivityBle || hasConnectivityWifi || hasConnectivityHotspot

/*
 * Finds a UserDevice's device by its DeviceType in the current snapshot only, without refreshing;
 * returns null when no entry matches.
 */
@file:JvmName("DevicesRepositoryKt")

package com.gardaria.core.domain.devices

import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.asDeviceType

fun DevicesRepository.getDeviceByUserDevice(userDevice: UserDevice): Device? =
  getCurrentDevices().get(userDevice.asDeviceType)

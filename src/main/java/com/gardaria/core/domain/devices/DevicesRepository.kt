package com.gardaria.core.domain.devices

import Id.DbFlow

import com.gardaria.core.data.model.Device
import com.gardaria.transport.core.models.DeviceType

interface DevicesRepository {
  fun watchDevicesChanges(): DbFlow

  /**
   * Keyed by DeviceType, so it holds at most one Device per type.
   */
  fun getCurrentDevices(): Map<DeviceType, Device>

  suspend fun refreshDevices(forced: Boolean = false)
}

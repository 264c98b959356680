/*
 * Gives devices keyed by DeviceType three ways: a stream of changes, a synchronous snapshot, and a
 * suspending refresh that returns either a failure or the map.
 */
package com.gardaria.core.domain.devices

import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.flow.Flow
import com.gardaria.transport.core.models.DeviceType

interface DevicesRepository {
  fun watchDevicesChanges(): Flow<Map<DeviceType, Device>>

  fun getCurrentDevices(): Map<DeviceType, Device>

  suspend fun refreshDevices(isCached: Boolean = false): Either<DevicesFailure, Map<DeviceType, Device>>
}

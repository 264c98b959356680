/*
 * Calls initConnection while holding the mutex, unless the connection has already reached CLOSED,
 * in which case nothing happens.
 */
package com.gardaria.transport.ble.connection

import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.sync.withLock

private suspend fun BleConnection.initConnectionIfNotClosedLocked() {
  mutex.withLock {
    if (connectionState == DeviceConnectionState.CLOSED) return

    initConnection()
  }
}

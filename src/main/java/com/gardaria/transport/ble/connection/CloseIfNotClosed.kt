/*
 * Closes the connection while holding its mutex, unless the state is already CLOSED, so repeated
 * calls close only once.
 */
package com.gardaria.transport.ble.connection

import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.sync.withLock

private suspend fun BleConnection.closeIfNotClosedLocked() {
  mutex.withLock {
    if (connectionState == DeviceConnectionState.CLOSED) return

    close()
  }
}

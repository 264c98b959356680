/*
 * Runs handleOperationCompletedSynced while holding queueMutex, suspending until the lock is free.
 */
package com.gardaria.transport.ble.connection

import kotlinx.coroutines.sync.withLock

internal suspend fun BleConnection.handleOperationCompletedLocked() {
  queueMutex.withLock { handleOperationCompletedSynced() }
}

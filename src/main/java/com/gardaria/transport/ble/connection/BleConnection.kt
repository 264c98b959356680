package com.gardaria.transport.ble.connection

import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

@Suppress("TooManyFunctions")
class BleConnection {
    // region Stop ListenBond StateChanges
    private fun stopListenBondStateChanges() {
        // Runs on scope under mutex, so it cannot interleave with other mutex-guarded connection
        // work such as mtuIssueReconnect.
        scope.launch {
            mutex.withLock {
                // A closed connection skips unregistering and keeps the receiver reference.
                if (connectionState == DeviceConnectionState.CLOSED) return@launch

                broadcastReceiver?.let {
                    appContext.unregisterReceiver(it)
                }

                // Cleared so a later call does not unregister the same receiver twice, which
                // Android rejects with IllegalArgumentException.
                broadcastReceiver = null
            }
        }
    }
    // endregion Stop ListenBond StateChanges

    // region NextOperation
    private fun nextOperation() {
        scope.launch { queueMutex.withLock { nextOperationSync() } }
    }

    /**
     * Only one operation runs at a time: while inProcessOperation is true, queued operations stay
     * in operationQueue.
     */
    private suspend fun nextOperationSync() {
        if (inProcessOperation)
            return

        requestedOperation = operationQueue.poll() ?: return
        // The timestamp marks when the operation left the queue, before processing starts.
        requestedOperation?.timestamp = Clock.System.now()
        inProcessOperation = true

        operationQueue.forEach {
            Log.d(TAG, it.stringFormat())
        }

        requestedOperation?.processOperation(this)
    }
    // endregion NextOperation

    fun mtuIssueReconnect() {
        scope.launch {
            mutex.withLock {
                // Waits 1500 ms while holding the lock, then reconnects
                runBlocking { delay(1500) }
                connectDevice()
            }
        }
    }
}

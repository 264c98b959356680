/*
 * Abstract base that tracks a firmware update's state and chunk size, notifies optional listeners
 * on each change, and leaves cancel, sendReset and syncConnection to subclasses. startFlash clears
 * any reconnect timeout, reports uploading at zero progress, then calls sendReset.
 * startReconnectingTimeout posts one delayed check on the main looper, which hops to managerScope
 * and calls cancel if the update is still reconnecting or connecting.
 */
package com.gardaria.transport.firmware.core


import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.Keep

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

@Keep
abstract class FirmwareUpdater {

    @Keep
    private val job = SupervisorJob()

    /**
     * Runs on a new single-thread executor, so coroutines launched here run one at a time; the
     * SupervisorJob keeps a failed child from cancelling the others.
     */
    @Keep
    val managerScope: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher() + job)

    @Keep
    var onStateUpdated: ((FirmwareState) -> Unit)? = null

    @Keep
    var firmwareStateActual: FirmwareState = FirmwareState.checking
        internal set

    @Keep
    var onChunkSizeUpdated: ((Int) -> Unit)? = null

    @Keep
    var fwChunkSize: Int = DEFAULT_CHUNK_SIZE
        internal set

    var handler: Handler? = null

    @Keep
    abstract fun cancel()

    @Keep
    fun cancelDelayedContinue() {
        Log.d(TAG, "cancelDelayedContinue")
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    @Keep
    abstract fun sendReset()

    @Keep
    abstract fun syncConnection()

    @Keep
    private var reconnectingTimeoutHandler: Handler? = null

    @Keep
    fun cancelReconnectingTimeout() {
        Log.d(TAG, "cancelReconnectingTimeout()")
        reconnectingTimeoutHandler?.removeCallbacksAndMessages(null)
        reconnectingTimeoutHandler = null
    }

    @Keep
    var uploadState: State? = null

    @Keep
    var progress: Progress = Progress()

    @Keep
    var isCanceled: Boolean = false

    @Keep
    fun startFlash() {
        Log.d(TAG, "startFlash()")
        cancelReconnectingTimeout()
        updateFirmwareState(FirmwareState.uploading(progress = 0.0F))
        sendReset()
    }

    @Keep
    internal fun updateFirmwareState(state: FirmwareState) {
        // The state is stored before the listener runs, so a callback that reads
        // firmwareStateActual sees the new value.
        firmwareStateActual = state
        onStateUpdated?.invoke(firmwareStateActual)
    }

    @Keep
    internal fun updateChunkSize(size: Int) {
        fwChunkSize = size
        onChunkSizeUpdated?.invoke(size)
    }

    /**
     * The default delay is RECONNECTING_TIMEOUT, 90000 ms (90 s), and nothing is posted once
     * isCanceled is set.
     */
    @Keep
    fun startReconnectingTimeout(timeout: Long = RECONNECTING_TIMEOUT) {
        Log.d(TAG, "Reconnecting: startReconnectingTimeout()")
        if (isCanceled) return

        // Only one timeout runs at a time; later calls are ignored until cancelReconnectingTimeout
        // clears the handler.
        if (reconnectingTimeoutHandler != null) {
            Log.d(TAG, "Reconnecting: timeout already started")
            return
        }

        Handler(Looper.getMainLooper()).also { reconnectingTimeoutHandler = it }.postDelayed(
            {
                managerScope.launch {
                    Log.d(TAG, "Reconnecting: timeouted")
                    // Stop the update when the device is still not connected after the timeout
                    when (firmwareStateActual.status) {
                        // The status is read when the timeout fires, so an update that has moved
                        // on, such as to UPLOADING, keeps running.
                        FirmwareStatus.RECONNECTING, FirmwareStatus.CONNECTING -> cancel()
                        else -> Unit
                    }
                }
            },
            timeout
        )
    }

    companion object {
        private val TAG = this::class.java.enclosingClass?.simpleName ?: "TAG"

        @Keep
        const val AHEAD_CHUNKS: Int = 2

        @Keep
        const val DEFAULT_MAX_CONTINUE: Int = 5

        @Keep
        const val DEFAULT_CHUNK_SIZE: Int = 1024

        @Keep
        const val SLOW_CHUNK_SIZE: Int = 128

        @Keep
        const val RECONNECTING_TIMEOUT: Long = 90000

        @Keep
        const val CONNECTING_TIMEOUT: Long = 20000
    }


}

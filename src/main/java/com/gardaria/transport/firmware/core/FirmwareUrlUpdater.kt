/*
 * Drives a firmware update where the device is sent a url and its size rather than image bytes,
 * then reports progress from the offsets the device sends back. Construction runs start, which
 * gets a connection from TransportManager and attaches the one shared connection callback;
 * updateConnection then calls startFlash once that connection is READY. Device replies reach
 * connectionCallback as CmdFirmwareUpdate commands, and handleFirmwareResponse moves uploadState
 * from RST through WRT to DNE while turning offsets into a percent. When a connection closes or
 * reappears, the handlers arm a timeout, resend the reset, or continue the upload. Most state
 * changes run in coroutines launched on managerScope, and each step checks isCanceled and the
 * current status before acting.
 */
package com.gardaria.transport.firmware.core

import android.os.Looper
import android.os.NetworkOnMainThreadException
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.FirmwareStatusCode
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The same slotId, which may be null, goes to reset, continueUpload and done. url is sent together
 * with its length, and size is the total against which device offsets are measured.
 */
@Keep
class FirmwareUrlUpdater(
    private val device: ObservableDevice,
    private val slotId: Byte? = null,
    private val url: String,
    private val size: Int,
    onStateUpdated: ((firmwareState: FirmwareState) -> Unit)? = null,
    onChunkSizeUpdated: ((chunkSize: Int) -> Unit)? = null,
) : FirmwareUpdater() {

    /**
     * sendReset decrements this before checking it, so starting from 5 at most four resets are
     * sent, and the fifth call ends in FAILED_TO_UPLOAD.
     */
    @Keep
    private var startTries = 5

    /**
     * Holds the offset from the latest Ok reply. A Done reply leaves it unchanged, so the WRT
     * branch reuses the last offset.
     */
    @Keep
    private var len: Long = 0

    @Keep
    private val connectionCallback = object : DeviceConnectionCallback {
        @Keep
        override fun onConnectionClosed(
            deviceConnection: DeviceConnection,
            error: DeviceConnectionError
        ) {
            // Each handler launches on managerScope instead of running on the thread that called
            // it.
            managerScope.launch {
                // The same callback object is attached to every replacement connection, so events
                // from a connection that updateConnection or syncConnection has already swapped
                // out are dropped here.
                if (deviceConnection != this@FirmwareUrlUpdater.deviceConnection) {
                    return@launch
                }

                // A close during HSH or RST arms no timeout; a close at any other stage, including
                // null, starts the reconnecting timeout.
                if (uploadState == State.HSH || uploadState == State.RST) {
                    Log.v(TAG, "Reconnect while HANDSHAKE or RESET")
                } else {
                    Log.v(TAG, "Reconnect while not HANDSHAKE or RESET - startUploadTimeout")
                    startReconnectingTimeout()
                }

                Log.v(TAG, "onConnectionClosed() state = $uploadState")
            }
        }

        @Keep
        override fun onCommandReceived(
            deviceConnection: DeviceConnection,
            command: DeviceCommand
        ) {
            // Only firmware-update commands are handled; every other command type is ignored.
            if (command is CmdFirmwareUpdate) {
                managerScope.launch {
                    Log.d(TAG, "Command: ${command.status}")

                    when (command.status) {
                        FirmwareStatusCode.Done,
                        FirmwareStatusCode.Ok,
                        -> {
                            // Ok and Done only advance the update while it is UPLOADING or
                            // RECONNECTING, so late replies after completion or failure change
                            // nothing.
                            when (firmwareStateActual.status) {
                                FirmwareStatus.UPLOADING,
                                FirmwareStatus.RECONNECTING,
                                -> {
                                    // An Ok carries the offset that the device has reached, which
                                    // is the completed count.
                                    if (command.status == FirmwareStatusCode.Ok) len = command.offset.toLong()
                                    handleFirmwareResponse()
                                }

                                else -> Unit
                            }
                        }

                        else -> {
                            Log.d(TAG, "Command: ${command.status} does not have a handler")
                        }
                    }
                }
            }
        }

        @Keep
        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            managerScope.launch {
                if (deviceConnection != this@FirmwareUrlUpdater.deviceConnection) {
                    return@launch
                }

                // On reconnect, HSH resends the reset at once. A null uploadState, as after
                // disconnectSynced, only refreshes the connection. Any other stage tries to
                // continue after a pause, and may fall back to a reset.
                if (uploadState == State.HSH) {
                    Log.v(TAG, "Reconnect while HANDSHAKE - sendReset()")
                    sendReset()
                } else if (uploadState == null) {
                    Log.v(TAG, "Sync connection after reconnect")
                    syncConnection()
                } else {
                    Log.v(TAG, "Reconnect while not HANDSHAKE")
                    sendContinueWithDelay()
                }

                Log.d(TAG, "onDeviceConnected() stage = $uploadState")
            }
        }

        @Keep
        override fun onAuthRequired(connection: DeviceConnection) {
            super.onAuthRequired(connection)
        }

        @Keep
        override fun onFirmwareReceived(connection: DeviceConnection, firmware: DeviceFirmware) {
            super.onFirmwareReceived(connection, firmware)
        }
    }

    /**
     * Runs on every device found by TransportManager; only a match on this device's mac, compared
     * as hex text, triggers a connection refresh.
     */
    @Keep
    private val onDeviceFound = OnDeviceFound {
        if (device.mac == it.macAddress.asHex) {
            syncConnection()
        }
    }

    @Keep
    var deviceConnection: DeviceConnection? = null
        private set

    /**
     * Counts continues sent on reconnect. Once it reaches maxContinueCount, sendContinueWithDelay
     * sends resets instead, and nothing in this class lowers it again.
     */
    @Keep
    private var continueCount = 0

    @Keep
    private var maxContinueCount = 5

    /**
     * The callbacks are stored before start so that the first state update can reach them.
     */
    init {
        this.onStateUpdated = onStateUpdated
        this.onChunkSizeUpdated = onChunkSizeUpdated

        Log.d(TAG, "Init firmware with ${size.toFloat()} size")
        start()
    }

    @Keep
    private fun sendContinue() {
        managerScope.launch {
            // Does nothing if no connection is held when the coroutine runs.
            deviceConnection?.continueUpload(slotId)
        }
    }

    @Keep
    private fun start() {
        managerScope.launch {
            if (isCanceled) {
                return@launch
            }

            // Registered here and removed only in disconnectSynced, so a cancel or completion is
            // needed to stop scan-driven refreshes.
            TransportManager.addOnDeviceFound(onDeviceFound)
            // The progress total is the size of the image at url.
            progress.totalUnitCount = size.toFloat()

            val deviceToken = DeviceToken(device.token)
            val connection = TransportManager.getFirmwareConnection(device.mac, deviceToken).also {
                it?.addConnectionCallback(connectionCallback)
            }
            // Getting no connection at all fails the update right away, before any timeout is
            // armed.
            if (connection == null) {
                updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
                return@launch
            }

            // A fresh connection still in INIT is initialised before it is stored and checked.
            if (connection.connectionState == DeviceConnectionState.INIT) {
                connection.init()
            }

            deviceConnection = connection
            // The update is connecting, with its timeout armed first; a ready connection starts
            // the flash.
            startReconnectingTimeout(CONNECTING_TIMEOUT)
            updateFirmwareState(FirmwareState.connecting)
            // Status is now CONNECTING, so startFlash runs only if the connection is already
            // READY; otherwise the armed timeout keeps running.
            updateConnection()
        }
    }

    @Keep
    override fun cancel() {
        // The timeout is cancelled on the calling thread, before the launched part runs. The
        // isCanceled guard turns any later cancel into a no-op, and the update always ends in a
        // LOST_CONNECTION error.
        cancelReconnectingTimeout()
        managerScope.launch {
            if (isCanceled) {
                return@launch
            }

            isCanceled = true
            disconnectSynced()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
    }

    @Keep
    fun disconnectSynced() {
        // Tears down in order: timeout, scan listener, uploadState, connection callback, then the
        // status-specific step, and finally the stored connection.
        cancelReconnectingTimeout()
        TransportManager.removeOnDeviceFound(onDeviceFound)

        Log.d(TAG, "disconnect()")
        uploadState = null

        deviceConnection?.removeConnectionCallback(connectionCallback)

        when (firmwareStateActual.status) {
            FirmwareStatus.NO_UPDATES -> {
                // Do nothing
            }

            // The connection is closed only after COMPLETED; for other statuses it is detached and
            // dropped without being closed.
            FirmwareStatus.COMPLETED -> {
                deviceConnection?.close()
            }

            else -> {
                updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
            }
        }

        deviceConnection = null
    }

    @Keep
    fun updateConnection() {
        // Callers must run this off the main looper's thread, or it throws before doing anything.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        if (isCanceled) {
            Log.d(TAG, "isCanceled")
            return
        }

        // FAILED and COMPLETED are final here: neither the connection nor the state is touched
        // after them.
        val canAssignNewState = firmwareStateActual.status != FirmwareStatus.FAILED &&
                firmwareStateActual.status != FirmwareStatus.COMPLETED
        if (!canAssignNewState) {
            return
        }

        Log.d(
            TAG,
            "updateConnection() currentState=${firmwareStateActual.status} uploadState=${uploadState?.name}",
        )

        val currentDeviceConnection = deviceConnection
        // Keeps the current connection unless it is missing or CLOSED. A closed one is detached
        // and closed before TransportManager is asked for a new one, which gets the callback and
        // is initialised if it is in INIT.
        val connection = if (currentDeviceConnection == null ||
            currentDeviceConnection.connectionState == DeviceConnectionState.CLOSED
        ) {
            currentDeviceConnection?.also {
                it.removeConnectionCallback(connectionCallback)
                it.close()
            }
            TransportManager.getFirmwareConnection(device.mac, DeviceToken(device.token))
                .also {
                    it?.addConnectionCallback(connectionCallback)
                    if (it?.connectionState == DeviceConnectionState.INIT) {
                        it.init()
                    }
                }
        } else {
            currentDeviceConnection
        }
        deviceConnection = connection

        Log.d(TAG, "connection state = ${connection?.connectionState?.name}")

        // RECONNECTING with a READY connection continues the upload, and CONNECTING with a READY
        // connection starts the flash. Any other status outside the listed ones, such as
        // UPLOADING, fails with LOST_CONNECTION when the connection is not READY.
        when (firmwareStateActual.status) {
            FirmwareStatus.COMPLETED,
            FirmwareStatus.DOWNLOADING,
            FirmwareStatus.FAILED,
            -> {
                // Do nothing
            }

            FirmwareStatus.RECONNECTING -> {
                if (connection?.connectionState != DeviceConnectionState.READY) {
                    return
                }

                sendContinue()
            }

            FirmwareStatus.CONNECTING -> {
                if (connection?.connectionState != DeviceConnectionState.READY) {
                    return
                }

                startFlash()
            }

            else -> {
                if (connection?.connectionState != DeviceConnectionState.READY) {
                    Log.d(TAG, "connect() : connection not in READY state")

                    cancelReconnectingTimeout()
                    updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
                }
            }
        }
    }

    @Keep
    private fun handleFirmwareResponse() {
        Log.d(TAG, "handleFirmwareResponse: ${uploadState?.name}")

        // HSH and null ignore replies, RST moves on to the upload, and WRT turns len into a
        // percent.
        when (uploadState) {
            State.HSH -> Unit

            State.RST -> {
                startUpdate()
            }

            State.WRT -> {
                progress.completedUnitCount = len.toFloat()
                // For example, size 200000 and offset 50000 give 25%. An offset of 250000 is
                // clamped to 100, and a zero total or a zero offset gives 0 instead of dividing.
                val percent = (
                    if (progress.totalUnitCount == 0f || progress.completedUnitCount == 0f) {
                        0f
                    } else {
                        progress.completedUnitCount / progress.totalUnitCount * 100
                    }
                ).coerceIn(0f, 100f)
                // At 100% the stage becomes DNE and done is sent, so the next Ok or Done reply
                // goes to the DNE branch.
                if (percent == 100f) {
                    uploadState = State.DNE
                    deviceConnection?.also {
                        it.done(slotId)
                    }
                }

                Log.d(TAG, "Percent = $percent%")

                // Each progress reply cancels the reconnecting timeout.
                cancelReconnectingTimeout()
                updateFirmwareState(FirmwareState.uploading(percent))

                Log.d(
                    TAG,
                    "CompletedUnitCount: " + progress.completedUnitCount + " of " + progress.totalUnitCount,
                )
            }

            // Reports done first and then tears down, so disconnectSynced sees the new status when
            // choosing whether to close.
            State.DNE -> {
                cancelReconnectingTimeout()
                updateFirmwareState(FirmwareState.done)
                disconnectSynced()
            }

            null -> Unit
        }
    }

    @Keep
    override fun syncConnection() {
        Log.v(TAG, "syncConnection()")

        managerScope.launch {
            if (isCanceled) {
                Log.v(TAG, "SKIPPED - syncConnection() - isCanceled")
                return@launch
            }

            val canAssignNewState = firmwareStateActual.status != FirmwareStatus.FAILED &&
                    firmwareStateActual.status != FirmwareStatus.COMPLETED
            if (!canAssignNewState) {
                Log.v(
                    TAG,
                    "SKIPPED - syncConnection() - firmwareState not accepts new state. " +
                            "Actual status is ${firmwareStateActual.status}",
                )

                return@launch
            }

            deviceConnection?.also {
                val connection =
                    if (it.connectionState == DeviceConnectionState.CLOSED) {
                        it.also { it ->
                            it.removeConnectionCallback(connectionCallback)
                            it.close()
                        }
                        // If TransportManager returns null, deviceConnection becomes null, and the
                        // check below logs it.
                        TransportManager.getFirmwareConnection(
                            device.mac,
                            DeviceToken(device.token),
                        )?.also {
                            it.addConnectionCallback(connectionCallback)
                        }
                    } else {
                        it
                    }
                if (connection?.connectionState == DeviceConnectionState.INIT) {
                    connection.init()
                }

                deviceConnection = connection
                Log.v(TAG, "connection = $connection")

                if (connection?.connectionState == DeviceConnectionState.READY) {
                    Log.v(TAG, "update state to READY")
                } else {
                    Log.v(
                        TAG,
                        "SKIPPED - syncConnection() - connection is not ready. " +
                                "Connection state is ${connection?.connectionState}",
                    )
                }
            }

            if (deviceConnection == null) {
                Log.v(
                    TAG,
                    "SKIPPED - syncConnection() - connection is null",
                )
            }
        }
    }

    @Keep
    fun startUpdate() {
        uploadState = State.WRT
        updateFirmwareState(FirmwareState.uploading(0f))
    }

    @Keep
    override fun sendReset() {
        Log.d(TAG, "sendReset()")

        if (--startTries <= 0) {
            cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
            return
        }

        uploadState = State.RST
        // Only a READY connection gets the reset, which carries the url's character count and the
        // url itself. startUpdate follows at once, without waiting for a reply, so uploadState
        // stays RST only when the reset was not sent.
        deviceConnection?.takeIf { it.connectionState == DeviceConnectionState.READY }
            ?.let { connection ->
                connection.reset(slotId, url.length, url)
                startUpdate()
            }
            ?: run {
                Log.e(TAG, "sendReset() - lost connection")
                cancelReconnectingTimeout()
                updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
            }
    }


    @Keep
    suspend fun sendResetWithDelay() {
        if (isCanceled) {
            return
        }

        // A fixed 1250 ms pause before the reset; isCanceled is checked once, before the wait.
        delay(1250L)
        sendReset()
    }

    @Keep
    suspend fun sendContinueWithDelay() {
        if (isCanceled) {
            return
        }

        // With maxContinueCount at 5, the first five non-HSH reconnects each send a continue and
        // the sixth sends a reset. A stage of RST always resets.
        if (uploadState == State.RST || continueCount >= maxContinueCount) {
            sendResetWithDelay()
        } else {
            continueCount++
            delay(1250L)
            sendContinue()
        }
    }


    companion object {
        /**
         * javaClass here is the companion's class, so enclosingClass gives FirmwareUrlUpdater and
         * the tag is its simple name, with "TAG" if that lookup returns null.
         */
        @JvmField
        val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
}

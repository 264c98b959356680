/*
 * Uploads a firmware image to one device over a transport connection, using uploadState (RST, WRT,
 * HSH, DNE) on top of the base updater's FirmwareStatus. The constructor calls start, which
 * listens for the device, arms the connecting timeout and opens or reuses a connection in
 * updateConnection. Once READY, CONNECTING leads to startFlash and RECONNECTING to a delayed
 * sendReset. Each Ok reply goes through handleFirmwareResponse: the RST reply starts the upload,
 * WRT replies pull more chunks through sendNext, then hash (only without slotId) and done follow.
 * Connection loss and non-Ok replies end the run.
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
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.FirmwareStatusCode
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

@Keep
class FirmwareConnectionUpdater(
    private val device: ObservableDevice,
    private val firmwareFile: ByteArray,
    val slotId: Byte? = null,
    onStateUpdated: ((firmwareState: FirmwareState) -> Unit)? = null,
    onChunkSizeUpdated: ((chunkSize: Int) -> Unit)? = null
) : FirmwareUpdater() {

    /**
     * Image to upload, set once in init; sendReset announces its size and startUpdate hashes and
     * copies it.
     */
    @Keep
    private var entdata: ByteArray
    @Keep
    private val onDeviceFound: OnDeviceFound = OnDeviceFound {
        // Discovery events for other devices are ignored; a match only triggers a connection
        // re-check. Registered in start and removed in disconnectSynced.
        if (device.mac == it.macAddress.asHex) syncConnection()
    }
    @Keep
    private val connectionCallback: DeviceConnectionCallback = object : DeviceConnectionCallback {
        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            managerScope.launch {
                Log.v(TAG, "onConnectionOpen()")
                // Connection events arriving after FAILED or COMPLETED are dropped, so a finished
                // run is never restarted.
                val state = firmwareStateActual

                if ((state.status != FirmwareStatus.FAILED) && (state.status != FirmwareStatus.COMPLETED)) {
                    if (deviceConnection.connectionState == DeviceConnectionState.READY) {
                        when (state.status) {
                            // Same dispatch as the READY branch of updateConnection, so whichever
                            // sees READY first moves the run on.
                            FirmwareStatus.CONNECTING -> startFlash()
                            FirmwareStatus.RECONNECTING -> sendContinue()
                            else -> Log.d(TAG, "ignore onConnectionOpen")
                        }
                    }
                }
            }
        }

        override fun onConnectionClosed(deviceConnection: DeviceConnection, error: DeviceConnectionError) {
            managerScope.launch {
                Log.v(TAG, "onConnectionLost()")
                val state = firmwareStateActual

                if ((state.status != FirmwareStatus.FAILED) && (state.status != FirmwareStatus.COMPLETED)) {
                    // The reconnecting timeout is cancelled first so it cannot report a second
                    // error after this one.
                    cancelReconnectingTimeout()
                    updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
                }
            }
        }

        override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
            // Only CmdFirmwareUpdate replies drive the upload; every other command is ignored
            // here.
            if (command !is CmdFirmwareUpdate) return
            managerScope.launch {
                when (command.status) {
                    // PeerChanged triggers a delayed retry through sendContinueWithDelay. Ok is
                    // handled only while UPLOADING or RECONNECTING; any other status code cancels
                    // the whole update.
                    FirmwareStatusCode.PeerChanged -> sendContinueWithDelay()
                    FirmwareStatusCode.Ok -> when (firmwareStateActual.status) {
                        FirmwareStatus.UPLOADING, FirmwareStatus.RECONNECTING -> {
                            // While uploading, each Ok in WRT accounts for one chunk sent (as in handleUploadCommand).
                            if (firmwareStateActual.status == FirmwareStatus.UPLOADING && uploadState == State.WRT) sendCount -= 1
                            handleFirmwareResponse()
                        }
                        else -> {}
                    }
                    else -> cancel()
                }
            }
        }
    }


    // MARK: - Declarations
    @Keep
    var deviceConnection: DeviceConnection? = null
        /**
         * Written only by updateConnection and disconnectSynced; every send checks that it is
         * READY before using it.
         */
        private set

    @Keep
    var lastVersionPath: String? = null
    /**
     * Offset in data of the next byte sendNext considers. Example: after a 256-byte first chunk it
     * is 256.
     */
    @Keep
    var mOff = 0
    @Keep
    private var md5: ByteArray? = null
    /**
     * Length of the last chunk written; handleFirmwareResponse adds it as progress once no other
     * write is still in flight.
     */
    @Keep
    private var len: Long = 0
    /**
     * Writes sent minus WRT Ok replies received, that is, the number of chunks still in flight.
     */
    @Keep
    var sendCount = 0
    @Keep
    private var data: ByteArray? = null
    /**
     * Number of chunks sendNext writes at once when nothing is in flight; otherwise it sends one
     * chunk per Ok, keeping the pipeline full.
     */
    @Keep
    var aheadChunks = 2
    @Keep
    private var maxContinueCount = 5
    /**
     * Counts delayed continues from sendContinueWithDelay; no shown code resets it, so once it
     * reaches maxContinueCount each PeerChanged takes the shorter reset path.
     */
    @Keep
    var continueCount = 0
    /**
     * Decremented by each sendReset. Starting at 5, the first four calls send a reset and the
     * fifth fails the update with FAILED_TO_UPLOAD.
     */
    @Keep
    private var startTries = 5
    companion object {
        /**
         * In the companion object, javaClass is the companion class, so enclosingClass yields the
         * name of the outer updater class.
         */
        @JvmField
        val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
    //------------------------------------------------------------------------------
    init {
        this.entdata = this.firmwareFile
        // Callbacks are set before start so the first CONNECTING state update already reaches
        // them.
        this.onStateUpdated = onStateUpdated
        this.onChunkSizeUpdated = onChunkSizeUpdated
        this.start()
    }
    //------------------------------------------------------------------------------
    @Keep
    private fun handleFirmwareResponse() {
        Log.d(TAG, "handleFirmwareResponse: ${uploadState?.name}")

        when (this.uploadState) {
            // The Ok for the reset means the device accepted the image size, so the data copy and
            // digest are prepared and the first chunk goes out.
            State.RST -> this.startUpdate()
            State.WRT -> {
                // An Ok acknowledges the oldest chunk in flight: a whole chunk while later ones are
                // still in flight, else the last one written (len, which may be short). Skipped
                // 0xFF bytes are not added to the progress.
                this.progress.completedUnitCount += if (this.sendCount > 0) this.fwChunkSize.toLong() else this.len
                // Example: 512 of 1000 bytes completed gives 51.2%. Because skipped bytes are
                // never counted, the last value can stay below 100.
                val percent = (if (progress.totalUnitCount == 0f) 0f else progress.completedUnitCount/progress.totalUnitCount*100).coerceIn(0f, 100f)

                Log.d(TAG, "Percent = $percent%")
                this.cancelReconnectingTimeout()
                updateFirmwareState(FirmwareState.uploading(percent))
                Log.d(TAG, "Wrote: ${ this.mOff.toString(16) } / completedUnitCount: ${ this.progress.completedUnitCount } of ${ this.progress.totalUnitCount }")
                sendNext()
            }
            // The hash was accepted; sendNext moves on to DNE and sends done.
            State.HSH -> sendNext()
            State.DNE -> {
                this.cancelReconnectingTimeout()
                // The run is finished, so the connection and discovery listener are released right
                // away.
                updateFirmwareState(FirmwareState.done)
                disconnectSynced()
            }
            null -> {}
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    private fun sendCommand(command: Function0<Unit>) {
        // Every write and hash goes through this gate, so a dropped connection becomes
        // LOST_CONNECTION instead of a silent no-op.
        if (this.deviceConnection?.connectionState == DeviceConnectionState.READY) {
            command()
        } else {
            Log.e(TAG, "sendCommand() - lost connection")
            this.cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    fun sendContinue() {
        // Despite its name, this only schedules sendReset after a 1250 ms delay, restarting the
        // upload from the reset step.
        managerScope.launch {
            this@FirmwareConnectionUpdater.sendResetWithDelay()
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    suspend fun sendContinueWithDelay() {
        if (isCanceled) return

        // In RST, or once the retry budget is spent, the reset is scheduled after one delay.
        // Otherwise the count rises and a second delay comes before sendContinue's own, about 2500
        // ms in all.
        if ((uploadState == State.RST) || (continueCount >= maxContinueCount))
            sendResetWithDelay()
        else {
            continueCount += 1
            delay(1250L)
            this.sendContinue()
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    private fun sendDone() {
        Log.d(TAG, "sendDone()")
        // Set here as well as by callers, so the next Ok reply is treated as the done
        // acknowledgement.
        this.uploadState = State.DNE
        val connection = this.deviceConnection

        if (connection?.connectionState == DeviceConnectionState.READY) {
            connection.done(slotId)

        } else {
            Log.e(TAG, "sendDone() - lost connection")
            this.cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    private fun sendNext() {
        when (this.uploadState) {
            State.RST -> {
                val data1 = data ?: return
                // The first chunk always starts at offset 0 and is never checked for 0xFF runs. An
                // image shorter than fwChunkSize is sent as one short chunk.
                val chunk = Arrays.copyOf(data1, Math.min(data1.size, fwChunkSize))
                this.uploadState = State.WRT
                this.mOff = chunk.size
                len = chunk.size.toLong()
                // Progress restarts from zero on every reset, so a retried upload reports its
                // percentage from the beginning again.
                progress.totalUnitCount = data1.size.toFloat()
                progress.completedUnitCount = 0f
                this.cancelReconnectingTimeout()
                updateFirmwareState(FirmwareState.uploading(0f))

                Log.d(TAG, "State.WRT")
                sendCommand {
                    this.deviceConnection?.let {
                        it.write(this.slotId, 0, chunk)
                    }
                }
                sendCount += 1
            }
            State.WRT -> {
                val data2 = data ?: return
                // Right after the first Ok nothing is in flight, so aheadChunks chunks are sent at
                // once; each later Ok refills one slot.
                val chunkCount = if (sendCount == 0) this.aheadChunks else 1

                for (i in 0 until chunkCount) {
                    var off = 0
                    // Counts the run of 0xFF bytes starting at mOff; the run is skipped only in
                    // whole chunks.
                    while (this.mOff + off < data2.size && data2[this.mOff + off].toInt() == 0xFF) {
                        off += 1
                    }
                    // Example with fwChunkSize 256: a run of 600 becomes 512 (600 - 88). A run of
                    // 200 is below one chunk, so it is written as normal data.
                    if (off < fwChunkSize)
                        off = 0
                    else                                                // else aligns offset
                        off -= off % fwChunkSize
                    if ((data2.size - mOff - off == 0) && (off > 0)) { // nothing would be left to write
                        // Example: 1024 bytes, mOff 512 and 512 skippable bytes would leave
                        // nothing to send, so off drops to 256 and the last chunk, bytes 768 to
                        // 1023, is still written.
                        off -= fwChunkSize         // use offset for prev chunk
                    }
                    // checks and prepares the next package for sending
                    val nextLen = Math.min(data2.size - mOff - off, fwChunkSize)
                    val chunk2 = ByteArray(nextLen).apply { System.arraycopy(data2, this@FirmwareConnectionUpdater.mOff + off, this, 0, nextLen)}

                    // With writes still in flight this only returns; a later Ok reaches this point
                    // again with sendCount at zero and moves on.
                    if (nextLen == 0) { // all data written

                        val md5 = md5 ?: return
                        Log.d(TAG, "sendCount ${sendCount}")

                        if (sendCount == 0) {
                            Log.d(TAG, "send State.HSH")
                            // With a slot the hash step is skipped and done is sent at once;
                            // without one the MD5 of the whole image is sent first.
                            if (slotId != null) {
                                this.uploadState = State.DNE

                                sendDone()
                            }
                            else {
                                this.uploadState = State.HSH

                                sendCommand {
                                    this.deviceConnection?.let {
                                        it.hash(null, md5, 0, data2.size)
                                    }
                                }
                            }
                        }

                        return
                    }
                    this.uploadState = State.WRT

                    sendCommand {
                        this.deviceConnection?.let {
                            it.write(this.slotId, this.mOff + off, chunk2)
                        }
                    }
                    sendCount += 1

                    Log.d(TAG, "send State.WRT")
                    // Skipped bytes are passed over along with the chunk, so mOff always points
                    // just past the last written byte.
                    this.mOff += off + nextLen
                    this.len = nextLen.toLong()
                }
            }
            State.HSH -> {
                // Reached on the Ok for the hash, so hashing is always followed by done.
                this@FirmwareConnectionUpdater.uploadState = State.DNE

                Log.d(TAG, "send State.DNE")
                sendDone()

                return
            }
            State.DNE -> {}
            null -> {}
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    suspend fun sendResetWithDelay() {
        if (isCanceled) return
        // Waits 1250 ms before each reset; the isCanceled check comes before the delay, so cancel
        // only stops calls that have not yet passed it.
        delay(1250L)
        this.sendReset()
    }
    //---------------------------------------------------------------------------
    @Keep
    private fun start() {
        managerScope.launch {
            if (isCanceled) return@launch
            TransportManager.addOnDeviceFound(onDeviceFound)
            Log.d(TAG, "connect()")
            // Each attempt starts fresh, with the connecting timeout armed before the state becomes CONNECTING.
            uploadState = null
            lastVersionPath = null
            startReconnectingTimeout(CONNECTING_TIMEOUT)
            updateFirmwareState(FirmwareState.connecting)
            this@FirmwareConnectionUpdater.updateConnection()
        }
    }
    //---------------------------------------------------------------------------
    @Keep
    private fun startUpdate() {
        // sendCount and mOff are reset so a repeated reset restarts the write pipeline from offset
        // 0.
        sendCount = 0
        mOff = 0
        val entdata = this.entdata
        val length = entdata.size
        val copy = ByteArray(length)
        System.arraycopy(entdata, 0, copy, 0, entdata.size)
        try {
            // The digest covers entdata, while later writes read the copy; both have the same
            // bytes.
            val digest = MessageDigest.getInstance("md5")
            md5 = digest.digest(entdata)
        } catch (e: NoSuchAlgorithmException) {
            Log.wtf(TAG, "no md5 algorithm", e)
            return
        }
        var i = 0
        while (i < length) {
            i += fwChunkSize
        }
        data = copy
        sendNext()
    }
    //---------------------------------------------------------------------------
    @Keep
    fun updateConnection() {
        // Callers go through managerScope.launch, so this precondition depends on that scope not
        // running on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        if (this.isCanceled) {
            Log.d(TAG, "isCanceled")
            return
        }

        if ((this.firmwareStateActual.status == FirmwareStatus.FAILED) || (this.firmwareStateActual.status == FirmwareStatus.COMPLETED)) {
            return
        }

        Log.d(TAG, "updateConnection() currentState=${this.firmwareStateActual.status} uploadState=${uploadState?.name}")

        var connection = this.deviceConnection

        // A live connection is reused. The callback is removed before closing a stale one, so its
        // close event cannot report LOST_CONNECTION.
        if ((connection == null) || (connection.connectionState == DeviceConnectionState.CLOSED)) {
            connection?.removeConnectionCallback(this.connectionCallback)
            connection?.close()
            val token = DeviceToken(device.token)
            connection = TransportManager.getFirmwareConnection(device.mac, token)
            connection?.addConnectionCallback(connectionCallback)

            // Only a connection still in INIT is started here; one in any other non-READY state is
            // left to report READY through onDeviceConnected.
            if (connection?.connectionState == DeviceConnectionState.INIT) {
                connection.init()
            }
        }
        this.deviceConnection = connection
        Log.d(TAG, "connection state=${connection?.connectionState?.name}")
        // While connecting, reconnecting or downloading, a connection that is not yet READY is
        // simply awaited. In any other status, such as UPLOADING, it counts as lost.
        if (connection?.connectionState != DeviceConnectionState.READY) {
            when(this.firmwareStateActual.status) {
                FirmwareStatus.COMPLETED -> {
                }
                FirmwareStatus.FAILED -> {
                }
                FirmwareStatus.CONNECTING -> {
                }
                FirmwareStatus.RECONNECTING -> {
                }
                FirmwareStatus.DOWNLOADING -> {

                }
                else -> {
                    Log.d(TAG, "connect() : connection not in READY state")
                    this.cancelReconnectingTimeout()
                    updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
                    return
                }
            }
        } else {
            when(this.firmwareStateActual.status) {
                FirmwareStatus.CONNECTING -> startFlash()
                FirmwareStatus.RECONNECTING -> sendContinue()
                else -> {
                }
            }
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    override fun sendReset() {
        if (isCanceled) return
        Log.d(TAG, "sendReset()")
        // Each call uses one attempt, even when the connection later turns out not to be READY.
        this.startTries -= 1

        if (this.startTries <= 0) {
            this.cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
            return
        }
        this.uploadState = State.RST
        val connection = this.deviceConnection

        if (connection?.connectionState == DeviceConnectionState.READY) {
            Log.d(TAG, "sendReset() - send slotId=${slotId} length=${entdata.size}")
            // Passes only the slot and the image size; the device's Ok reply brings
            // handleFirmwareResponse into the RST case.
            connection.reset(slotId, entdata.size, null)
        } else {
            Log.e(TAG, "sendReset() - lost connection")
            this.cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
    }
    //------------------------------------------------------------------------------
    @Keep
    fun disconnectSynced() {
        this.cancelReconnectingTimeout()
        TransportManager.removeOnDeviceFound(this.onDeviceFound)
        Log.d(TAG, "disconnect()")
        uploadState = null
        deviceConnection?.removeConnectionCallback(this.connectionCallback)
        // The connection is closed only after COMPLETED. NO_UPDATES ends quietly, and any other
        // status, including a cancelled run, is reported as LOST_CONNECTION.
        when(this.firmwareStateActual.status) {
            FirmwareStatus.COMPLETED -> {
                deviceConnection?.close()
            }
            FirmwareStatus.NO_UPDATES -> {
            }
            else -> {
                // report the lost connection to clients
                updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
            }
        }
        deviceConnection = null
    }
    //------------------------------------------------------------------------------
    @Keep
    override fun cancel() {
        // Set before the disconnect is scheduled, so retries and reconnects already queued see it
        // and stop.
        this.isCanceled = true
        this.cancelReconnectingTimeout()
        managerScope.launch { this@FirmwareConnectionUpdater.disconnectSynced() }
    }
    //------------------------------------------------------------------------------
    @Keep
    override fun syncConnection() {
        Log.v(TAG, "syncConnection()")
        // Runs the connection check in a coroutine, because updateConnection throws on the main
        // thread.
        managerScope.launch { this@FirmwareConnectionUpdater.updateConnection() }
    }

}

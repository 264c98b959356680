/*
 * Manages one Bluetooth LE GATT link. connectDevice opens the client, and GattClient drives MTU
 * negotiation, service discovery and then the subclass's initControlService. A 10-second timer
 * closes the link if no state callback arrives. Reads, writes and subscriptions are queued as
 * GattOperation objects and run one at a time, with each completion callback starting the next.
 * Outgoing commands are encoded by the transport's BLE parsers, and incoming values are decoded
 * back and passed to every registered DeviceConnectionCallback. Firmware updates take a separate
 * path: framed chunks are written to the OTA service in batches paced by the device's sequence
 * notifications.
 */
package com.gardaria.transport.ble.connection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.Keep
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleProtocol
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.ble.base.BleVendor
import com.gardaria.transport.ble.base.getBluetoothAdapter
import com.gardaria.transport.ble.commands.BleCommandParserBase
import com.gardaria.transport.ble.commands.IndexedBleCommand
import com.gardaria.transport.ble.connection.gatt.GattCallback
import com.gardaria.transport.ble.connection.gatt.GattOperation
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.ConfigConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connection.WifiStatusCallback
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.FirmwareRequestCode
import com.gardaria.transport.core.models.FirmwareStatusCode
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.toHexString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Subclasses supply initControlService, which runs once services are discovered. The lock object
 * guards connect, disconnect and the GATT callback handlers, while operationsQueue is drained on
 * its own coroutine scope.
 */
@SuppressLint("MissingPermission")
@Keep
abstract class BleConnection(context: Context, device: DiscoveredDevice, token: DeviceToken) : ConfigConnection {

    companion object {

        @Keep
        fun newInstance(context: Context, device: DiscoveredDevice, token: DeviceToken): BleConnection {
            // Picks the subclass from the vendor's BLE protocol. Syncleo and Custom share the
            // non-bondable Syncleo connection, and only SyncleoBondable passes true. The casts
            // throw ClassCastException if the vendor is not a BleVendor or the device is not a
            // BleDiscoveredDevice.
            return when ((device.vendor as BleVendor).bleType) {
                BleProtocol.Lifesense -> {
                    LifesenseBleConnection(context, device as BleDiscoveredDevice, token)
                }
                BleProtocol.Welland -> {
                    WellandBleConnection(context, device as BleDiscoveredDevice, token)
                }
                BleProtocol.Syncleo,
                BleProtocol.Custom -> {
                    SyncleoBleConnection(context, device as BleDiscoveredDevice, token, false)
                }
                BleProtocol.SyncleoBondable -> {
                    SyncleoBleConnection(context, device as BleDiscoveredDevice, token,true)
                }
            }
        }

        /**
         * Delay in milliseconds before handleConnectionTimeout runs after each connectDevice.
         */
        private const val CONNECTION_TIMEOUT = 10_000L
        /**
         * MTU requested after connecting. 23 is the default before negotiation, and 133 is the
         * status Android reports for a generic GATT error.
         */
        const val REQUEST_MTU = 512
        const val INVALID_MTU = 23
        const val GATT_INTERNAL_ERROR = 133
        /**
         * Shared by every connection in the process. Once mtuIssueReconnect sets it false, later
         * connections skip requestMtu and go straight to service discovery.
         */
        private var changeMtu = true

        @SuppressLint("MissingPermission")
        @Keep
        class GattClient(connection: BleConnection) : BluetoothGattCallback() {
            /**
             * Held weakly so the callback object the system keeps does not keep the connection
             * reachable. Each handler does nothing once the reference is cleared.
             */
            private val connection: WeakReference<BleConnection> = WeakReference(connection)

            /**
             * Counts retries after status-133 disconnects. handleStateConnected sets it to 3, so
             * once a link has come up the retry branch no longer fires for this client.
             */
            private var reconnectAttempts = 0

            private fun logDebug(message: String) {
                Log.d(TAG, message)
            }

            /**
             * On the first connect, MTU negotiation comes first and onMtuChanged then starts
             * service discovery. If requestMtu cannot be issued, or MTU changes are disabled,
             * discovery starts at once. When services are already known, the link is marked usable
             * immediately, which lets the operation queue run.
             */
            private fun handleStateConnected(
                gatt: BluetoothGatt,
                connection: BleConnection
            ) {
                logDebug("newState = STATE_CONNECTED")
                reconnectAttempts = 3

                if (!connection.isDiscoveredServices) {
                    if (changeMtu) {
                        Log.d(TAG, "Change MTU")
                        if (!gatt.requestMtu(REQUEST_MTU)) {
                            gatt.discoverServices()
                        }
                    } else {
                        Log.d(TAG, "Do not change MTU")
                        gatt.discoverServices()
                    }
                } else {
                    connection.isConnected = true
                }
            }

            @Keep
            override fun onConnectionStateChange(
                gatt: BluetoothGatt,
                status: Int,
                newState: Int
            ) {
                super.onConnectionStateChange(gatt, status, newState)
                val connection = connection.get()
                if (connection != null && connection.connectionState != DeviceConnectionState.CLOSED) {

                    // Any state callback counts as a response, so handleConnectionTimeout will no
                    // longer close the connection.
                    connection.isReceivedResponse = true
                    Log.d(TAG, "onConnectionStateChange status=$status newState=$newState")
                    Log.d(TAG, "onConnectionStateChange  BluetoothDevice.BOND=${gatt.device.bondState}")
                    when (status) {
                        BluetoothGatt.GATT_SUCCESS -> logDebug("status = GATT_SUCCESS")
                        BluetoothGatt.GATT_READ_NOT_PERMITTED -> logDebug("status = GATT_READ_NOT_PERMITTED")
                        BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> logDebug("status = GATT_WRITE_NOT_PERMITTED")
                        BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> logDebug("status = GATT_INSUFFICIENT_AUTHENTICATION")
                        BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> logDebug("status = GATT_REQUEST_NOT_SUPPORTED")
                        BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> logDebug("status = GATT_INSUFFICIENT_ENCRYPTION")
                        BluetoothGatt.GATT_INVALID_OFFSET -> logDebug("status = GATT_INVALID_OFFSET")
                        BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> logDebug("status = GATT_INVALID_ATTRIBUTE_LENGTH")
                        BluetoothGatt.GATT_CONNECTION_CONGESTED -> logDebug("status = GATT_CONNECTION_CONGESTED")
                        BluetoothGatt.GATT_FAILURE -> logDebug("status = GATT_FAILURE")
                        else -> {
                            Log.d(TAG, "status = unknown: $status")
                        }
                    }

                    // A status-133 disconnect is retried by reconnecting while the counter is
                    // below 3, i.e. up to three times, before falling through to the error path.
                    if (newState == BluetoothProfile.STATE_DISCONNECTED && status == GATT_INTERNAL_ERROR) {
                        logDebug("status 133")
                        if (reconnectAttempts < 3) {
                            connection.reconnectDevice()
                            reconnectAttempts++
                            return
                        }
                    }

                    // Any other failure: if pairing was in progress, listeners are told
                    // authentication is required and the connection stays open; otherwise it is
                    // closed.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Log.d(TAG, "status != BluetoothGatt.GATT_SUCCESS - connection error")
                        val isPairingSaved = connection.isPairing
                        connection.isPairing = false

                        if (isPairingSaved) {
                            connection.isConnected = false
                            // Listeners are iterated over a copy, so they may add or remove
                            // themselves while being notified.
                            synchronized(connection.connectionCallbacks) {
                                ArrayList(connection.connectionCallbacks)
                            }.forEach {
                                it.onAuthRequired(connection)
                            }
                        } else {
                            connection.close()
                        }
                        return
                    }

                    // On success only CONNECTED and DISCONNECTED matter; other states such as
                    // CONNECTING are ignored.
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            handleStateConnected(gatt, connection)
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            Log.d(TAG, "newState = STATE_DISCONNECTED")
                            connection.close()
                        }
                    }
                }
            }

            @Keep
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                super.onServicesDiscovered(gatt, status)
                val connection = connection.get()
                if (connection != null && connection.connectionState != DeviceConnectionState.CLOSED) {

                    Log.d(TAG, "onServicesDiscovered")
                    connection.isDiscoveredServices = true
                    // Marking the link connected here is what lets nextOperationSync start running
                    // queued GATT operations.
                    connection.isConnected = true

                    when (status) {
                        BluetoothGatt.GATT_SUCCESS -> logDebug("status = GATT_SUCCESS")
                        BluetoothGatt.GATT_READ_NOT_PERMITTED -> logDebug("status = GATT_READ_NOT_PERMITTED")
                        BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> logDebug("status = GATT_WRITE_NOT_PERMITTED")
                        BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> logDebug("status = GATT_INSUFFICIENT_AUTHENTICATION")
                        BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> logDebug("status = GATT_REQUEST_NOT_SUPPORTED")
                        BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> logDebug("status = GATT_INSUFFICIENT_ENCRYPTION")
                        BluetoothGatt.GATT_INVALID_OFFSET -> logDebug("status = GATT_INVALID_OFFSET")
                        BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> logDebug("status = GATT_INVALID_ATTRIBUTE_LENGTH")
                        BluetoothGatt.GATT_CONNECTION_CONGESTED -> logDebug("status = GATT_CONNECTION_CONGESTED")
                        BluetoothGatt.GATT_FAILURE -> logDebug("status = GATT_FAILURE")
                        else -> {
                            Log.d(TAG, "status = unknown: $status")
                        }
                    }

                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        Log.d(TAG, "onServicesDiscovered: error status - close connection")
                        val isPairingSaved = connection.isPairing
                        connection.isPairing = false

                        if (isPairingSaved) {
                            connection.isConnected = false
                            synchronized(connection.connectionCallbacks) {
                                ArrayList(connection.connectionCallbacks)
                            }.forEach {
                                it.onAuthRequired(connection)
                            }
                            return
                        } else {
                            connection.close()
                            return
                        }

                    } else {
                        Log.d(TAG, "onServicesDiscovered: successful - init service")
                        // Hands over to the subclass, whose setup runs only after a successful
                        // discovery.
                        connection.initControlService()
                    }
                }
            }

            @Keep
            override fun onCharacteristicChanged(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                value: ByteArray
            ) {
                super.onCharacteristicChanged(gatt, characteristic, value)
                // Used on API 33 and later, where the value is passed separately; forwarded
                // unchanged to handleOnCharacteristicChanged.
                connection.get()?.handleOnCharacteristicChanged(gatt, characteristic, value)
            }

            @Deprecated("Deprecated in Java")
            @Keep
            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                super.onCharacteristicChanged(gatt, characteristic)
                // Below API 33 the value is taken from the characteristic itself. The SDK check
                // keeps this overload from forwarding a second time on newer systems.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    connection.get()?.handleOnCharacteristicChanged(
                        gatt, characteristic, characteristic.value
                    )
                }
            }

            @Keep
            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                value: ByteArray,
                status: Int
            ) {
                super.onCharacteristicRead(gatt, characteristic, value, status)
                // Forwards the read result, including its status, to handleOnCharacteristicRead.
                connection.get()?.handleOnCharacteristicRead(
                    gatt,
                    characteristic,
                    value,
                    status
                )
            }

            @Deprecated("Deprecated in Java")
            @Keep
            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicRead(gatt, characteristic, status)
                // Same API 33 split as the notification overloads: older systems carry the value
                // on the characteristic.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    connection.get()?.handleOnCharacteristicRead(
                        gatt,
                        characteristic,
                        characteristic.value,
                        status
                    )
                }
            }

            @Keep
            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                super.onMtuChanged(gatt, mtu, status)
                // The reported MTU is stored whatever the status, and it feeds the firmware packet
                // sizing in handleBtlImageData. Discovery starts here only on the first pass,
                // because handleStateConnected deferred it to this callback.
                connection.get()?.apply {
                    if (connectionState != DeviceConnectionState.CLOSED) {
                        Log.d(TAG, "New MTU is $mtu")
                        this.mtu = mtu
                        if (!isDiscoveredServices) {
                            Log.d(TAG, "Discover services")
                            gatt.discoverServices()
                        }
                    }
                }
            }

            @Keep
            override fun onDescriptorWrite(
                gatt: BluetoothGatt,
                descriptor: BluetoothGattDescriptor,
                status: Int
            ) {
                super.onDescriptorWrite(gatt, descriptor, status)
                // Descriptor writes come from notification subscriptions and only release the
                // operation queue.
                connection.get()?.handleOnDescriptorWrite(
                    gatt,
                    descriptor,
                    status
                )
            }

            @Keep
            override fun onCharacteristicWrite(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                super.onCharacteristicWrite(gatt, characteristic, status)
                // Write completions run one-shot write callbacks and advance firmware packets and
                // the queue.
                connection.get()?.handleOnCharacteristicWrite(
                    gatt,
                    characteristic,
                    status
                )
            }
        }

        /**
         * Resolves to the enclosing class's simple name, BleConnection, falling back to "TAG" if
         * there is none.
         */
        val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

    }

    @Keep
    class TimeoutTask(connection: BleConnection) : TimerTask() {
        private val connection: WeakReference<BleConnection> = WeakReference(connection)

        @Keep
        override fun run() {
            connection.get()?.handleConnectionTimeout()
        }

    }

    /**
     * Cast afresh from the current device on each access; throws if the vendor is not a BleVendor.
     */
    val vendor: BleVendor
        @Keep get() = device.vendor as BleVendor

    override val transport: DeviceTransport
        get() = BleTransport

    /**
     * Built on first use from the transport's parsers for this device, keeping only BLE ones. Both
     * send and parseReceivedCharacteristic match against this list.
     */
    private val parsers: List<BleCommandParserBase> by lazy {
        transport.commandParsers(device).filterIsInstance<BleCommandParserBase>()
    }

    /**
     * Replaced by updateDevice, by connectDevice when it resolves a BluetoothDevice, and by the
     * firmware read callback, which copies in the parsed firmware.
     */
    final override var device: BleDiscoveredDevice = device as BleDiscoveredDevice
        private set

    @Keep
    abstract fun initControlService()
    /**
     * Used for reconnects and receiver cleanup. SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal val mutex = Mutex()

    @Keep
    private var timeoutTask: TimeoutTask? = null
    @Keep
    private var timeoutTimer: Timer? = null

    /**
     * Separate scope for the operation queue. queueMutex makes sure only one coroutine at a time
     * inspects currentOperation and polls operationsQueue.
     */
    @Keep
    private val queueScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    @Keep
    private val queueMutex = Mutex()

    /**
     * Decides whether GATT errors lead to onAuthRequired or to close, and which error
     * handleAuthFailed reports.
     */
    @Keep
    internal var isPairing = false

    /**
     * Gate for nextOperationSync: operations stay queued until services are discovered, or until a
     * reconnect finds them already known.
     */
    @Keep
    internal var isConnected = false
    /**
     * The default 23-byte MTU until onMtuChanged reports the negotiated value.
     */
    @Keep
    internal var mtu = INVALID_MTU

    /**
     * Set by any connection-state callback and cleared on each connect and disconnect;
     * handleConnectionTimeout checks it.
     */
    @Keep
    internal var isReceivedResponse = false
        private set
    /**
     * Reset by every disconnectDevice. When true, handleStateConnected skips MTU negotiation and
     * discovery.
     */
    @Keep
    internal var isDiscoveredServices = false

    @Keep
    override var deviceToken: DeviceToken = token

    /**
     * Registered listeners notified of commands, firmware, auth requests and closing.
     * closeIfNoClients checks whether it is empty.
     */
    @Keep
    val connectionCallbacks = CopyOnWriteArraySet<DeviceConnectionCallback>()

    @Keep
    override fun removeFromTransport() {
        super<ConfigConnection>.removeFromTransport()
    }

    /**
     * Only Reset and Write are carried over BLE; every other request answers at once with an
     * UnknownError status.
     */
    @Keep
    private fun handleSendCmdFirmwareUpdate(cmd: CmdFirmwareUpdate) {
        Log.d(TAG, "handleSendCmdFirmwareUpdate cmd=$cmd")
        when (cmd.request) {
            FirmwareRequestCode.Reset -> handleFwReset(cmd.length)
            FirmwareRequestCode.UrlConfig -> receiveCmdFwError()
            FirmwareRequestCode.ContinueUpdate -> receiveCmdFwError()
            FirmwareRequestCode.Write -> handleFwWrite(cmd.offset, cmd.data)
            FirmwareRequestCode.Hash -> receiveCmdFwError()
            FirmwareRequestCode.Done -> receiveCmdFwError()
        }
    }

    /**
     * Starts an update by reading the bootloader image characteristic. Its callback then checks
     * for space and sends the new-image header. The read starts when send calls nextOperation
     * after its loop.
     */
    @Keep
    private fun handleFwReset(fwSize: Int) {
        Log.d(TAG, "handleFwReset fwSize=$fwSize")
        operationsQueue.add(
            GattOperation.readOperation(
                OTA.OTA_SERVICE,
                OTA.CHARACTERISTIC_BTL_IMAGE
            )
        )
        // Exceptions from the handler are printed and dropped, so a failure there sends no status
        // to listeners.
        readCallbacks[OTA.CHARACTERISTIC_BTL_IMAGE] = object : GattCallback {
            override fun onData(characteristic: BluetoothGattCharacteristic, value: ByteArray?, status: Int) {
                try {
                    handleBtlImageData(fwSize, value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Keep
    private fun receiveCmdFwError() {
        onCommandsReceived(
            listOf(CmdFirmwareUpdate(status = FirmwareStatusCode.UnknownError))
        )
    }

    /**
     * The first 8 bytes hold two big-endian ints, base and top, bounding the space for the image.
     * A null or shorter read is an error.
     */
    @Keep
    private fun handleBtlImageData(fwSize: Int, btlImageData: ByteArray?) {
        if (connectionState == DeviceConnectionState.CLOSED) return
        if (btlImageData == null || btlImageData.size < 8) {
            Log.e(TAG, "invalid read")
            receiveCmdFwError()
            return
        }
        val (base, top) = ByteBuffer.wrap(btlImageData).order(ByteOrder.BIG_ENDIAN).let {
            Pair(it.int, it.int)
        }
        Log.d(TAG, "base=$base top=$top")
        // The span must be strictly larger than the image: base 0 and top 1000 rejects a 1000-byte
        // image.
        if (top - base <= fwSize) {
            Log.e(TAG, "invalid size")
            receiveCmdFwError()
            return
        }
        // Largest power of two that fits into (mtu - 4), capped at 128
        val maxPacketSize = min(128, 2.0.pow(floor(log2(mtu - 4.0))).toInt())
        // Worked values: MTU 23 gives log2(19) ≈ 4.25, so 16-byte chunks and min(8, max(4, 8)) = 8
        // per batch. MTU 512 gives 256, capped to 128, and a batch of 4. The 4 bytes reserved
        // match the checksum, flag and index bytes that handleFwWrite adds to each chunk.
        val maxPacketCount = min(8, max(4, 128 / maxPacketSize))
        // Header for the new image: one batch-count byte, then the image size and base as
        // little-endian ints, 9 bytes in all.
        val data = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
            .put(maxPacketCount.toByte())
            .putInt(fwSize)
            .putInt(base)
            .array()
        Log.d(TAG, "mtu=$mtu chunkSize=$maxPacketSize batchSize=$maxPacketCount")
        operationsQueue.add(
            GattOperation.writeOperation(
                OTA.OTA_SERVICE,
                OTA.CHARACTERISTIC_NEW_IMAGE,
                data,
                true
            )
        )
        // Once the header write completes, the chunk parameters are stored and sequence
        // notifications are subscribed.
        writeCallbacks[OTA.CHARACTERISTIC_NEW_IMAGE] = object : GattCallback {
            override fun onData(characteristic: BluetoothGattCharacteristic, value: ByteArray?, status: Int) {
                prepareWriteData(fwSize, maxPacketSize, maxPacketCount)
            }
        }

    }

    /**
     * chunkCount rounds up: a 1000-byte image in 16-byte chunks gives (1000 + 15) / 16 = 63
     * chunks. currentOffset goes back to 0, which handleTuSequenceChanged reads as the start of a
     * transfer.
     */
    @Keep
    private fun prepareWriteData(fwSize: Int, chunkSize: Int, batchSize: Int) {
        val chunkCount = (fwSize + chunkSize - 1) / chunkSize
        this.chunkSize = chunkSize
        this.batchSize = batchSize
        this.fwSize = fwSize
        this.chunkCount = chunkCount
        currentOffset = 0
        subscribeTuSequence()
        nextOperation()
    }

    /**
     * Each notification carries the device's next expected chunk index as an unsigned
     * little-endian 32-bit value, converted to a byte offset by multiplying by chunkSize.
     */
    @Keep
    private fun handleTuSequenceChanged(data: ByteArray) {
        Log.d(TAG, "handleTuSequenceChanged data=${data.toHexString}")
        if (data.size != 4) {
            Log.e(TAG, "handleTuSequenceChanged invalid data length")
            receiveCmdFwError()
            return
        }
        val seq = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toLong()
        val seqOffset = seq * chunkSize

        Log.d(TAG, "handleTuSequenceChanged seq=$seq seqOffset=$seqOffset")

        // Before any data is written, the device must report sequence 0. The reply tells the
        // caller to send chunkSize × batchSize bytes per command (e.g. 16 × 8 = 128), one chunk
        // ahead.
        if (currentOffset == 0) {
            if (seq > 0) {
                Log.e(TAG, "handleTuSequenceChanged invalid initial seq")
                receiveCmdFwError()
                return
            }

            val connectionChunkSize = chunkSize * batchSize
            Log.d(TAG, "connectionChunkSize=$connectionChunkSize")

            onCommandsReceived(
                listOf(
                    CmdFirmwareUpdate(
                        status = FirmwareStatusCode.Ok,
                        chunkSize = connectionChunkSize,
                        aheadChunks = 1
                    )
                )
            )
            return
        }
        // Reaching chunkCount means every chunk was accepted, so Done is reported regardless of
        // currentOffset.
        if (chunkCount.toLong() == seq) {
            Log.d(TAG, "handleTuSequenceChanged DONE")

            onCommandsReceived(
                listOf(
                    CmdFirmwareUpdate(
                        status = FirmwareStatusCode.Done
                    )
                )
            )
            return
        }
        // Otherwise the device must have accepted exactly what handleFwWrite sent: after 128 bytes
        // in 16-byte chunks it should report 8, giving offset 128.
        if (currentOffset.toLong() != seqOffset) {
            Log.e(TAG, "handleTuSequenceChanged currentOffset != seqOffset")
            receiveCmdFwError()
            return
        }
        Log.d(TAG, "handleTuSequenceChanged NEXT")
        onCommandsReceived(
            listOf(
                CmdFirmwareUpdate(
                    status = FirmwareStatusCode.Ok
                )
            )
        )
    }

    @Keep
    private var fwSize = 0

    @Keep
    private var chunkSize = 16

    @Keep
    private var batchSize = 8

    @Keep
    private var chunkCount = 0

    @Keep
    private var currentOffset = 0

    /**
     * Packets of the current batch waiting to be written; each completed write on the content
     * characteristic takes the next one.
     */
    @Keep
    private var sendFwQueue = ConcurrentLinkedQueue<ByteArray>()

    /**
     * Splits the batch into chunkSize pieces, zero-padding the last one. Each piece is framed as
     * chunkSize + 4 bytes: XOR checksum, chunk, end-of-batch flag, and a little-endian 16-bit
     * chunk index.
     */
    @Keep
    private fun handleFwWrite(offset: Int, fwData: ByteArray) {
        val chunks = fwData.asSequence()
            .chunked(chunkSize)
        Log.d(TAG, """
            handleFwWrite 
            offset=$offset 
            data=${fwData.size} 
            currentOffset=$currentOffset
            chunkCount=$chunkCount
            batchSize=$batchSize
            chunkSize=$chunkSize
            fwSize=$fwSize
        """.trimIndent())
        val blocks = mutableListOf<ByteArray>()
        var nextOffset = offset

        for (chunk in chunks){
            // The index follows from the running byte offset: offset 128 with 16-byte chunks gives
            // index 8.
            val chunkIndex = ceil(nextOffset.toDouble() / chunkSize).toInt()

            val blk = chunk.toByteArray().let{
                val diff = chunkSize - it.size
                if (diff > 0){
                    val diffArr =  ByteArray(diff)
                    it + diffArr
                }
                else {
                    it
                }
            }
            Log.d(TAG, "sendChunk chunkIndex=$chunkIndex size=${chunk.size} blk=${blk.size}")
            val data = ByteBuffer.allocate(this@BleConnection.chunkSize + 4).order(ByteOrder.LITTLE_ENDIAN)
                .put(0.toByte())
                .put(blk)
            // The flag is 1 on the last chunk of each batch or of the image. With batches of 8,
            // indices 7, 15, 23 and chunkCount − 1 get it.
            if (chunkIndex % batchSize != batchSize - 1 && chunkIndex != chunkCount - 1) {
                Log.d(TAG, "NOT last chunk in batch")
                data.put(0.toByte())
            } else {
                Log.d(TAG, "last chunk in batch")
                 data.put(1.toByte())
            }
            data.putShort(chunkIndex.toShort())
            // The checksum is the XOR of the whole packet, computed while byte 0 is still zero and
            // then written into it.
            data.put(0,(data.array()).getCrc())

            blocks.add(data.array())

            nextOffset += chunk.size
        }
        Log.d(TAG, "sendChunk nextOffset=$nextOffset")
        // Any packets left from a previous batch are discarded before the new ones are queued.
        sendFwQueue.clear()
        sendFwQueue.addAll(blocks)
        // Advanced before any write completes, so the next sequence notification is compared
        // against the end of this batch.
        currentOffset = nextOffset
        sendNextFwChunk()
    }

    /**
     * Queues one packet only. The next is queued from handleOnCharacteristicWrite when this one
     * completes, so packets go out strictly in order.
     */
    @Keep
    private fun sendNextFwChunk() {
        if (sendFwQueue.isEmpty()) return
        val data = sendFwQueue.poll() ?: return
        operationsQueue.add(
            GattOperation.writeOperation(
                OTA.OTA_SERVICE,
                OTA.CHARACTERISTIC_TU_CONTENT,
                data,
                false
            )
        )
        nextOperation()
    }

    /**
     * Moves INIT → CONNECTING in init and to CLOSED in close, and handleAuthFailed passes through
     * AUTH_REQUIRED. Many entry points return early once it is CLOSED.
     */
    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT

    @Keep
    val appContext: Context = context.applicationContext

    /**
     * Monitor for connect, disconnect, the GATT callback handlers, Wi-Fi reads, battery
     * subscription and the timeout handler.
     */
    @Keep
    val lock = Object()

    /**
     * Closing happens once; later calls see CLOSED and do nothing. Bond listening is stopped
     * before the state changes, because stopListenBondStateChanges returns early once CLOSED. Then
     * the GATT link is torn down, the connection leaves BleTransport, and listeners get the error.
     */
    @Keep
    fun close(error: DeviceConnectionError) {
        assertCurrentThreadNotMain()
        if (connectionState != DeviceConnectionState.CLOSED) {
            stopListenBondStateChanges()
            Log.d(TAG, "close")
            deviceFirmware = null
            connectionState = DeviceConnectionState.CLOSED
            disconnectDevice()
            BleTransport.removeConnection(this)
            synchronized(connectionCallbacks) {
                ArrayList(connectionCallbacks)
            }.forEach { connectionCallback ->
                connectionCallback.onConnectionClosed(this, error)
            }
        }
    }

    /**
     * Plain close reports DeviceConnectionError.Closed.
     */
    @Keep
    override fun close(): Unit = close(DeviceConnectionError.Closed)

    /**
     * When the current device has no BluetoothDevice, one is created from its MAC through the
     * adapter and the passed device is ignored. Otherwise the passed device replaces the current
     * one, while bluetoothDevice keeps the previous handle.
     */
    @Keep
    open fun updateDevice(discoveredDevice: BleDiscoveredDevice) {
        bluetoothDevice = this.device.bluetoothDevice
        if (bluetoothDevice == null) {
            val bleDevice = bluetoothAdapter?.getRemoteDevice(this.device.macAddress.asMac)
            bluetoothDevice = bleDevice
            this.device = this.device.copy(bluetoothDevice = bleDevice)
        } else {
            this.device = discoveredDevice
        }
    }

    /**
     * Runs only from INIT, so repeated calls do nothing; it must be called off the main thread.
     */
    @Keep
    override fun init() {
        if (connectionState != DeviceConnectionState.INIT) {
            return
        }
        assertCurrentThreadNotMain()
        deviceFirmware = null
        connectionState = DeviceConnectionState.CONNECTING

        initConnection()
    }

    /**
     * Called by the garbage collector; closes a connection that was dropped without close.
     */
    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        if (connectionState != DeviceConnectionState.CLOSED) {
            close()
        }
    }

    private var bluetoothAdapter: BluetoothAdapter? = appContext.getBluetoothAdapter()
    @Keep
    private var bluetoothDevice: BluetoothDevice? = null
    @Keep
    internal var gattClient: GattClient? = null

    @Keep
    var gatt: BluetoothGatt? = null

    /**
     * One-shot handlers keyed by characteristic UUID, removed and run when the matching read or
     * write completes, and all cleared by disconnectDevice. A second registration for the same
     * UUID replaces the first.
     */
    val readCallbacks = ConcurrentHashMap<UUID, GattCallback>()
    val writeCallbacks = ConcurrentHashMap<UUID, GattCallback>()

    /**
     * Pending GATT operations. disconnectDevice leaves them in place, so they stay queued across
     * disconnects.
     */
    @Keep
    var operationsQueue = ConcurrentLinkedQueue<GattOperation>()

    /**
     * The operation awaiting its completion callback; while it is non-null the queue is blocked.
     * disconnectDevice clears it, so a callback lost with the old link cannot hold the queue.
     */
    @Keep
    private var currentOperation: GattOperation? = null
        @Keep
        set(value) {
            field = value
        }

    /**
     * The GattClient is created once here and reused by every connectDevice call, so its retry
     * counter persists across reconnects.
     */
    @Keep
    fun initConnection() {
        updateDevice(device)

        Log.d(
            TAG, "init mac=${device.macAddress.asMac} bleMac=${
                device.bluetoothDevice?.address
            } token=$deviceToken ${device}"
        )

        gattClient = GattClient(this)

        connectDevice()
    }

    /**
     * Always tears down the previous GATT first, then resets per-link state, including the MTU
     * back to 23. autoConnect false requests a direct LE connection, and the timeout is re-armed
     * for each attempt.
     */
    @Keep
    open fun connectDevice() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            Log.d(TAG, "connectDevice")

            disconnectDevice()

            // A close between the teardown and this check stops the reconnect.
            if (connectionState == DeviceConnectionState.CLOSED) return

            isPairing = false
            isConnected = false
            isReceivedResponse = false
            isDiscoveredServices = false
            mtu = INVALID_MTU

            if (bluetoothDevice == null) {
                val bleDevice = bluetoothAdapter?.getRemoteDevice(device.macAddress.asMac)
                bluetoothDevice = bleDevice
                device = device.copy(bluetoothDevice = bleDevice)
            }
            gatt = bluetoothDevice?.connectGatt(
                appContext,
                false,
                gattClient,
                BluetoothDevice.TRANSPORT_LE
            )
            initConnectionTimeout()
        }
    }

    /**
     * Pending one-shot callbacks and the in-flight operation are dropped, but queued operations
     * are kept. Both disconnect and close are called on the GATT; errors there are only logged.
     */
    @Keep
    open fun disconnectDevice() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            isPairing = false
            isConnected = false
            isReceivedResponse = false
            isDiscoveredServices = false
            readCallbacks.clear()
            writeCallbacks.clear()
            currentOperation = null
            cancelConnectionTimeout()
            gatt?.apply {
                try {
                    disconnect()
                    close()
                } catch (e: Exception) {
                    Log.e(TAG, "error while closing gatt", e)
                }
            }
            gatt = null
        }
    }

    // GATT operations are executed one at a time from operationsQueue, serialized by queueMutex

    @Keep
    fun nextOperation() = queueScope.launch {
        // Returns the launched Job at once, so callers holding lock do not wait for the operation
        // to start.
        queueMutex.withLock {
            nextOperationSync()
        }
    }

    /**
     * Clearing currentOperation before nextOperationSync is what lets the next queued operation
     * start.
     */
    @Keep
    private suspend fun handleOperationCompletedSynced() {
        Log.w(TAG, "handleOperationCompleted")
        currentOperation = null
        nextOperationSync()
    }

    /**
     * Runs asynchronously under queueMutex, so the GATT handler that calls it returns before the
     * next operation starts.
     */
    @Keep
    private fun handleOperationCompleted() = queueScope.launch {
        queueMutex.withLock {
            handleOperationCompletedSynced()
        }
    }

    /**
     * Starts at most one operation. Nothing happens while one is in flight, the queue is empty, or
     * the link is not yet usable; in the last case operations wait for a later call.
     */
    private suspend fun nextOperationSync() {
        if (currentOperation != null) {
            Log.d(
                TAG,
                "tried to sync, but currentOperation was not null, $currentOperation"
            )
            return
        }
        if (operationsQueue.size == 0) {
            // All GATT operations are complete, lets wrap up the process.
            Log.d(
                TAG,
                "Queue empty, sync loop stopped."
            )
            currentOperation = null
            return
        }
        if (isConnected) {
            val operation = operationsQueue.poll()
            currentOperation = operation
            if (operation == null) return
            gatt?.apply {
                this@BleConnection.executeOperation(this, operation)
            }
        }
    }

    /**
     * Answers from the discovered services; false before discovery or without a GATT.
     */
    @Keep
    open fun hasWifiService(): Boolean {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            return gatt?.getService(Wifi.WIFI_SERVICE) != null
        }
    }

    /**
     * Queues three reads that run in order: BSSID, status, SSID. Results arrive through
     * handleOnCharacteristicRead and the parsers.
     */
    @Keep
    open fun readWifiStatus() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            operationsQueue.add(
                GattOperation.readOperation(
                    Wifi.WIFI_SERVICE,
                    Wifi.CHARACTERISTIC_BSSID
                )
            )
            operationsQueue.add(
                GattOperation.readOperation(
                    Wifi.WIFI_SERVICE,
                    Wifi.CHARACTERISTIC_STATUS
                )
            )
            operationsQueue.add(
                GattOperation.readOperation(
                    Wifi.WIFI_SERVICE,
                    Wifi.CHARACTERISTIC_SSID
                )
            )
            nextOperation()
        }
    }

    /**
     * Queues a single read of the scan data and starts the queue; the list arrives through the
     * parsers.
     */
    @Keep
    open fun getWifiList() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            operationsQueue.add(
                GattOperation.readOperation(
                    Wifi.WIFI_SERVICE,
                    Wifi.CHARACTERISTIC_SCAN_DATA
                )
            )
            nextOperation()
        }
    }

    /**
     * Returns quietly if the service, the characteristic or its read property is missing. The read
     * is only queued; it runs the next time something calls nextOperation.
     */
    @Keep
    fun readFirmwareVersion() {
        if (connectionState == DeviceConnectionState.CLOSED) return
        gatt?.apply {
            Log.d(TAG, "Syncleo readFirmwareVersion")
            val service = getService(DeviceInfo.DEVICE_INFO_SERVICE) ?: return
            val characteristic =
                service.getCharacteristic(DeviceInfo.CHARACTERISTIC_FW_VERSION) ?: return
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0) {
                operationsQueue.add(
                    GattOperation.readOperation(
                        DeviceInfo.DEVICE_INFO_SERVICE,
                        characteristic.uuid
                    )
                )
                val callback = object : GattCallback {
                    override fun onData(
                        characteristic: BluetoothGattCharacteristic,
                        value: ByteArray?,
                        status: Int
                    ) {
                        val data = value ?: return
                        Log.d(
                            TAG,
                            "readFirmwareVersion callback data=${data.toHexString}"
                        )
                        // The value is decoded with the platform default charset and not trimmed.
                        // The device copy always gets the firmware, but setDeviceFirmware and its
                        // listeners run only while none is set yet.
                        val firmware = DeviceFirmware.fromString(String(data))
                        this@BleConnection.device =
                            this@BleConnection.device.copy(
                                deviceFirmware = firmware
                            )
                        if (deviceFirmware == null) {
                            setDeviceFirmware(firmware)
                        }
                    }
                }
                readCallbacks[characteristic.uuid] = callback
            }
        }
    }

    /**
     * Refuses to run anything but currentOperation. When execute fails, or the operation expects
     * no completion callback, the queue advances at once; otherwise it waits for the read, write
     * or descriptor-write handler.
     */
    @Keep
    private fun executeOperation(gatt: BluetoothGatt, operation: GattOperation) {
        if (operation !== currentOperation) {
            Log.e(
                TAG,
                "executeOperation: operation !== currentOperation operation=$operation currentOperation=${currentOperation}"
            )
            return
        }

        Log.w(TAG, "executeOperation: $gatt operation=$operation")

        if (!operation.execute(gatt)) {
            Log.e(TAG, "failed to execute gatt operation: $gatt")
            handleOperationCompleted()
        } else {
            val hasCallback = operation.hasAvailableCompletionCallback()
            Log.w(TAG, "success gatt operation: $gatt hasCallback=$hasCallback")
            if (!operation.hasAvailableCompletionCallback()) {
                handleOperationCompleted()
            }
        }
    }

    @Keep
    open fun configureWifi(cmdWifiConfiguration: CmdWifiConfiguration) {
    }

    /**
     * Notifications on characteristics that are also readable are normally turned into a queued
     * read, so the value is processed through handleOnCharacteristicRead. Other notifications are
     * parsed directly.
     */
    @Keep
    fun handleOnCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            Log.d(
                TAG,
                "[CHANGED] Characteristic ${characteristic.uuid} was changed on device: ${bluetoothDevice?.address}"
            )

            val serviceUuid = characteristic.service.uuid
            val characteristicUuid = characteristic.uuid

            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0 &&
                characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
            ) {
                // During a firmware transfer the notified value is parsed directly, rather than
                // waiting behind the queued chunk writes.
                if (!sendFwQueue.isEmpty()) {
                    parseReceivedCharacteristic(
                        characteristic,
                        value
                    )
                    return
                }
                operationsQueue.add(
                    GattOperation.readOperation(
                        serviceUuid,
                        characteristicUuid
                    )
                )
                nextOperation()
                return
            }

            parseReceivedCharacteristic(
                characteristic,
                value
            )
        }
    }

    @Keep
    fun handleOnCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            Log.d(
                TAG,
                "[READ] Characteristic ${characteristic.uuid} from device: " +
                        "${bluetoothDevice?.address} status=$status"
            )
            // A status-133 read while MTU negotiation is still enabled and the MTU is still 23
            // switches negotiation off for the process and reconnects. The pending operation is
            // not completed here.
            if (status == GATT_INTERNAL_ERROR && changeMtu && mtu <= INVALID_MTU) {
                mtuIssueReconnect()
                return
            }
            // The one-shot callback runs before the general parser, and both see the same value.
            val callback = readCallbacks.remove(characteristic.uuid)
            callback?.onData(characteristic, value, status)
            parseReceivedCharacteristic(characteristic, value)
            handleOperationCompleted()
        }
    }

    @Keep
    open fun handleOnCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            Log.d(
                TAG,
                "[WRITE] Characteristic ${characteristic.uuid} written to on device: " +
                        "${bluetoothDevice?.address} status=$status"
            )
            // The write callback gets a null value. Firmware content writes then queue the next
            // packet before the queue advances.
            val writeCallback = writeCallbacks.remove(characteristic.uuid)
            writeCallback?.onData(characteristic, null, status)
            if (characteristic.service.uuid == OTA.OTA_SERVICE && characteristic.uuid == OTA.CHARACTERISTIC_TU_CONTENT) {
                sendNextFwChunk()
            }
            handleOperationCompleted()
        }
    }

    @Keep
    fun handleOnDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            Log.d(TAG, "handleOnDescriptorWrite ${descriptor.uuid} status=$status")
            handleOperationCompleted()
        }
    }

    //region SUBSCRIBE

    @Keep
    fun subscribeBatteryLevel() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            if (connectionState == DeviceConnectionState.CLOSED) return
            val bluetoothGatt = gatt ?: return
            Log.d(TAG, "Syncleo subscribeBatteryLevel")
            val service =
                bluetoothGatt.getService(Battery.BATTERY_SERVICE) ?: return
            val characteristic = service.getCharacteristic(Battery.CHARACTERISTIC_BATTERY_LEVEL)
                ?: return
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                for (descriptor in characteristic.descriptors) {
                    Log.d(
                        TAG,
                        "SUBSCRIBE NOTIFY Characteristic UUID:${characteristic.uuid} descriptor=${descriptor.uuid}"
                    )
                    operationsQueue.add(
                        GattOperation.setNotificationOperation(
                            Battery.BATTERY_SERVICE,
                            characteristic.uuid,
                            descriptor.uuid,
                            true
                        )
                    )
                }
            }
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0
            ) {
                operationsQueue.add(
                    GattOperation.readOperation(
                        Battery.BATTERY_SERVICE,
                        characteristic.uuid
                    )
                )
            }
            nextOperation()
        }
    }

    @Keep
    fun subscribeFirmwareVersion() {
        assertCurrentThreadNotMain()
        synchronized(lock) {
            Log.d(TAG, "Syncleo subscribeFirmwareVersion")
            readFirmwareVersion()
        }
    }

    /**
     * Enables notifications on the OTA sequence characteristic; the first notification, with
     * sequence 0, tells the caller the chunk size to use.
     */
    @Keep
    fun subscribeTuSequence() {
        if (connectionState == DeviceConnectionState.CLOSED) return
        val bluetoothGatt = gatt ?: return

        val service = bluetoothGatt.getService(OTA.OTA_SERVICE) ?: return
        val characteristic = service.getCharacteristic(OTA.CHARACTERISTIC_TU_SEQUENCE)
            ?: return

        if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            for (descriptor in characteristic.descriptors) {
                Log.d(
                    TAG,
                    "SUBSCRIBE NOTIFY Characteristic UUID:${characteristic.uuid} descriptor=${descriptor.uuid}"
                )
                operationsQueue.add(
                    GattOperation.setNotificationOperation(
                        OTA.OTA_SERVICE,
                        characteristic.uuid,
                        descriptor.uuid,
                        true
                    )
                )
            }
        }

        nextOperation()
    }

    //endregion

    override fun updateDevice(device: DiscoveredDevice?) {
        // Null and devices from other transports are ignored.
        if (device !is BleDiscoveredDevice) return
        updateDevice(device)
    }

    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.add(connectionCallback)
    }

    @Keep
    override fun removeAllConnectionCallbacks() {
        connectionCallbacks.clear()
    }

    @Keep
    override fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.remove(connectionCallback)
    }

    /**
     * Firmware commands go to the OTA path. Other commands use the first parser whose commandType
     * is exactly the command's class, so subclasses do not match. Encoding errors are printed and
     * that command is skipped, commands with no parser are dropped silently, and the queue is
     * started once after all are added.
     */
    @Keep
    open fun send(commands: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) return
        commands.forEach { cmd ->
            if (cmd is CmdFirmwareUpdate) {
                handleSendCmdFirmwareUpdate(cmd)
                return@forEach
            }
            parsers.firstOrNull { cmd::class.java == it.commandType }?.let {
                Log.d(TAG, "send=$cmd")
                var data: ByteArray? = null
                try {
                    data = it.encode(cmd, device)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (data == null) {
                    return@forEach
                }
                // An indexed command names its own target; otherwise the parser's target is used,
                // and a null service falls back to the vendor's control service.
                val (service, characteristic) = when (cmd) {
                    is IndexedBleCommand -> {
                        Pair(cmd.service, cmd.characteristic)
                    }
                    else -> Pair(it.service, it.characteristic)
                }
                operationsQueue.add(
                    GattOperation.writeOperation(
                        service ?: vendor.controlService,
                        characteristic, data, true
                    )
                )
            }
        }
        nextOperation()
    }

    @Keep
    override fun exitConfigMode() {
    }

    @Keep
    override fun resetConfig() {
    }

    @Keep
    override fun checkCanConfigWifi(): Boolean {
        return false
    }

    @Keep
    override fun sendConfig(
        accessPoint: AccessPoint,
        password: String,
        server: String?
    ) {
    }

    /**
     * The returned task does nothing until the caller runs it, and then calls send on the running
     * thread.
     */
    @Keep
    override fun sendFuture(commands: List<DeviceCommand>): FutureTask<Void> {
        return FutureTask<Void> {
            send(commands)
            null
        }
    }

    @Keep
    override fun requestWifiList(onDone: () -> Unit) {
    }

    @Keep
    override fun requestNetworkInfo(onDone: () -> Unit) {
    }

    @Keep
    override fun removeWifiStatusCallbacks() {
    }

    @Keep
    override fun addWifiStatusCallback(callback: WifiStatusCallback) {
    }

    @Keep
    override fun removeWifiStatusCallback(callback: WifiStatusCallback) {
    }

    override val mode: DeviceConnectionMode
        @Keep get() = DeviceConnectionMode.Control

    /**
     * Runs the reconnect on scope rather than on the calling thread.
     */
    @Keep
    fun initBondableConnection() {
        assertCurrentThreadNotMain()
        scope.launch {
            reconnectDevice()
        }
    }

    /**
     * connectDevice tears down the old GATT itself; the explicit disconnect here runs only when
     * the link was up.
     */
    @Keep
    internal fun reconnectDevice() {
        Log.d(TAG, "reconnectDevice")
        if (isConnected) {
            disconnectDevice()
        }
        connectDevice()
    }

    /**
     * Clears changeMtu for every connection in the process, then reconnects on scope, so the new
     * link goes straight to service discovery.
     */
    @Keep
    internal open fun mtuIssueReconnect() {
        changeMtu = false
        if (isConnected) {
            disconnectDevice()
        }
        scope.launch {
            connectDevice()
        }
    }

    /**
     * Only queues the read; nothing starts the queue here.
     */
    @Keep
    fun readBatteryLevel() {
        if (connectionState == DeviceConnectionState.CLOSED) return
        gatt?.apply {
            Log.d(TAG, "Syncleo readBatteryLevel")
            val service =
                getService(Battery.BATTERY_SERVICE) ?: return
            val characteristic = service.getCharacteristic(Battery.CHARACTERISTIC_BATTERY_LEVEL)
                ?: return
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ != 0
            ) {
                operationsQueue.add(
                    GattOperation.readOperation(
                        Battery.BATTERY_SERVICE,
                        characteristic.uuid
                    )
                )
            }
        }
    }

    /**
     * Registers at most one receiver. BOND_NONE unregisters it and BOND_BONDED reconnects.
     */
    @Keep
    private fun listenToBondStateChanges() {
        if (connectionState == DeviceConnectionState.CLOSED) return


        if (broadcastReceiver != null) return

        Log.e(TAG, "listenToBondStateChanges")

        val receiver = object : BroadcastReceiver() {
            @Keep
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    val prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                    Log.e(TAG, "onReceive: state=$state prevState=$prevState ${BluetoothDevice.BOND_NONE}")
                    when (state) {
                        BluetoothDevice.BOND_NONE -> {
                            stopListenBondStateChanges()
                        }

                        BluetoothDevice.BOND_BONDED -> {
                            initBondableConnection()
                        }
                    }
                }
            }
        }
        broadcastReceiver = receiver
        appContext.registerReceiver(
            receiver,
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        )
    }

    /**
     * Unregisters on scope; an IllegalArgumentException for an unregistered receiver is logged. It
     * returns before doing anything once CLOSED, which is why close calls it first.
     */
    @Keep
    private fun stopListenBondStateChanges() {
        if (connectionState == DeviceConnectionState.CLOSED) return
        Log.d(TAG, "stopListenBondStateChanges")
        scope.launch {
            val receiver = broadcastReceiver
            if (receiver != null) {
                try {
                    appContext.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    Log.e(TAG, "receiver not registered")
                }
            }
            broadcastReceiver = null
        }
    }

    /**
     * Uses a fresh Timer per attempt; the previous one is cancelled first, so only one timeout is
     * pending.
     */
    @Keep
    private fun initConnectionTimeout() {
        cancelConnectionTimeout()
        val newTimer = Timer()
        val task = TimeoutTask(this)
        timeoutTask = task
        timeoutTimer = newTimer
        newTimer.schedule(
            task, CONNECTION_TIMEOUT
        )
    }

    /**
     * Timer.cancel ends the timer's thread, and purge drops its cancelled tasks.
     */
    @Keep
    private fun cancelConnectionTimeout() {
        timeoutTask?.cancel()

        timeoutTimer?.apply {
            cancel()
            purge()
        }
        timeoutTimer = null
    }

    /**
     * Closes only if no connection-state callback has arrived since the last connect. A link that
     * reported any state, even an error, is left to the GATT callbacks.
     */
    @Keep
    private fun handleConnectionTimeout() {
        synchronized(lock) {
            if (!isReceivedResponse) {
                Log.d(TAG, "handleConnectionTimeout")
                close()
            }
        }
    }

    /**
     * AUTH_REQUIRED is not CLOSED, so close still runs. The error is PairingFailed if pairing was
     * in progress, else InvalidToken.
     */
    @Keep
    internal fun handleAuthFailed() {
        connectionState = DeviceConnectionState.AUTH_REQUIRED
        close(
            if (isPairing) DeviceConnectionError.PairingFailed
            else DeviceConnectionError.InvalidToken
        )
    }

    @Keep
    override fun pair(userInput: String?) {
        assertCurrentThreadNotMain()
    }

    @Keep
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Reset to null by init and close; setDeviceFirmware sets it and notifies listeners.
     */
    @Keep
    final override var deviceFirmware: DeviceFirmware? = null
        private set

    /**
     * Each listener receives every command in order before the next listener is called.
     */
    @Keep
    fun onCommandsReceived(receivedCmd: List<DeviceCommand>) {
        synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }.forEach { connectionCallback ->
            receivedCmd.forEach { cmd ->
                connectionCallback.onCommandReceived(this, cmd)
            }
        }
    }

    @Keep
    fun setDeviceFirmware(firmware: DeviceFirmware?) {
        deviceFirmware = firmware

        Log.d(TAG, "ble connection setDeviceFirmware=$firmware")
        if (firmware != null) {
            synchronized(connectionCallbacks) {
                ArrayList(connectionCallbacks)
            }.forEach { connectionCallback ->
                connectionCallback.onFirmwareReceived(this, firmware)
            }
        }
    }

    /**
     * Closes only when no listeners are registered.
     */
    @Keep
    override fun closeIfNoClients() {
        if (connectionCallbacks.isEmpty()) {
            close()
        }
    }

    /**
     * OTA sequence values go to the firmware handler. Everything else is decoded by the BLE
     * parsers, and nothing is sent when decoding yields null.
     */
    @Keep
    open fun parseReceivedCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        Log.d(
            TAG,
            "parse received char=${characteristic.uuid} value=${value.toHexString}"
        )
        val serviceUuid = characteristic.service.uuid
        val characteristicUuid = characteristic.uuid
        if (serviceUuid == OTA.OTA_SERVICE && characteristicUuid == OTA.CHARACTERISTIC_TU_SEQUENCE) {
            handleTuSequenceChanged(value)
            return
        }

        val cmd = BleCommandParserBase.decodeCommands(
            parsers, device, serviceUuid, characteristicUuid, value
        )
        if (cmd != null)
            onCommandsReceived(cmd)
    }

    @Keep
    override fun pair() {
        super<ConfigConnection>.pair()
    }

    override val pairInput: Boolean
        @Keep get() = super<ConfigConnection>.pairInput
}

/**
 * XOR of all bytes: for [0x01, 0x02, 0x03], 0x01 ^ 0x02 = 0x03, then ^ 0x03 = 0x00. An empty array
 * gives 0.
 */
@Keep
internal fun ByteArray.getCrc(): Byte {
    var crc = 0
    for (datum in this) {
        crc = crc xor datum.toInt()
    }
    return crc.toByte()
}

/**
 * Unknown values come back as "ERROR: " followed by the number, e.g. -1 gives "ERROR: -1".
 */
@Keep
internal fun Int.toBondStateDescription(): String = when (this) {
    BluetoothDevice.BOND_BONDED -> "BONDED"
    BluetoothDevice.BOND_BONDING -> "BONDING"
    BluetoothDevice.BOND_NONE -> "NOT BONDED"
    else -> "ERROR: $this"
}

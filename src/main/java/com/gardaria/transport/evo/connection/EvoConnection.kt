/*
 * Keeps a TCP socket session with an Evo device: init() opens the socket, one handler thread
 * writes queued command frames and another reads and decodes incoming frames, until close().
 * Outgoing DeviceCommands are encoded by the Evo parsers into byte frames and put on sendQueue,
 * which the send thread drains one frame at a time, queuing a ping whenever the queue runs empty.
 * Incoming bytes are split by their leading length byte, checked against a trailing XOR byte, and
 * mode payloads are decoded back into commands for every registered callback. The first valid
 * frame sets the state to READY and requests status; ten seconds without a valid frame, end of
 * stream or a read or write error leads to close(). Socket and thread setup and teardown share one
 * lock on the class object, and both threads reach the connection only through weak references.
 */
package com.gardaria.transport.evo.connection

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.evo.base.EvoTransport
import com.gardaria.transport.evo.commands.CmdEvoGetStatus
import com.gardaria.transport.evo.commands.CmdEvoMode
import com.gardaria.transport.evo.commands.CmdEvoPing
import com.gardaria.transport.evo.commands.EvoCommandParserBase
import com.gardaria.transport.evo.discovery.EvoDiscoveredDevice
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask
import kotlin.experimental.xor

/**
 * The constructor casts the device to EvoDiscoveredDevice, so passing any other DiscoveredDevice
 * type throws ClassCastException when the object is built.
 */
@Keep
class EvoConnection(device: DiscoveredDevice, token: DeviceToken) : DeviceConnection {
    
    companion object {
        private val TAG = EvoConnection::class.java.simpleName
        /**
         * Delay in milliseconds before the next frame when a batch contains only pings.
         */
        private const val TIME_PING = 5000
        /**
         * Gap in milliseconds between consecutive frames while real commands are queued.
         */
        private const val MIN_SEND_DELAY: Long = 50
        /**
         * If no valid frame arrives within this many milliseconds, the send thread closes the
         * connection.
         */
        private const val TIME_LOST_CONNECTION = 10000
        /**
         * Connect timeout in milliseconds passed to Socket.connect.
         */
        private const val SOCKET_TIMEOUT = 2500
        /**
         * Pause in milliseconds before each read is posted on the receive thread.
         */
        private const val RECEIVE_DELAY: Long = 50

        // The last byte of a frame is the XOR of all preceding bytes
        @Keep
        private fun isValid(data: ByteArray, len: Int): Boolean {
            // A non-positive length holds no frame and no checksum byte.
            if (len <= 0) {
                return false
            }
            var lastByte: Byte = 0
            // The loop folds bytes 0 to len-2. For example, frame 03 01 02 gives 03 xor 01 = 02,
            // which matches the last byte, so the frame is valid.
            for (i in 0 until len - 1) {
                lastByte = if (i == 0) {
                    data[0]
                } else {
                    (lastByte xor data[i]).toByte()
                }
            }
            // With len 1 the loop does not run, so a one-byte frame is valid only when that byte
            // is zero.
            return lastByte == data[len - 1]
        }

        // Splits a buffer holding several frames, each prefixed with its length byte
        @Keep
        private fun packReceivedData(data: ByteArray, len: Int): List<ByteArray> {
            Log.d(TAG, "packReceivedData len=$len data=${
                data.joinToString(
                    separator = "",
                    prefix = "",
                    postfix = ""
                ) { it.toUByte().toString(16).padStart(2, '0') }
            }"
            )
            val packData = mutableListOf<ByteArray>()
            var index = 0
            // The first byte, read as unsigned, is the frame's total length including itself. For
            // example, data 02 AA 03 BB CC with len 5 yields 02 AA, then recurses on 03 BB CC and
            // yields that frame too.
            val packLen = data[index].toUByte().toInt()
            // A length of zero, or one that runs past the read count or the array, produces an
            // empty list.
            if (packLen > 0 && packLen <= len && packLen <= data.size) {
                val pack = data.copyOfRange(index, index + packLen)
                packData.add(pack)
                index += packLen
                val left = len - index
                if (left != 0) {
                    val remainingData = data.copyOfRange(index, index + left)
                    // The rest is parsed only if its declared length fits in what was read; a
                    // trailing partial frame is dropped, not kept for the next read.
                    if (left >= remainingData[0].toUByte().toInt()) {
                        packData.addAll(packReceivedData(remainingData, left))
                    }
                }
            }
            return packData
        }
    }
    
    private val peer: InetSocketAddress = InetSocketAddress((device as EvoDiscoveredDevice).inetSocketAddresses, TIME_PING)
    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT
        private set
    override val deviceToken: DeviceToken = token
    override var deviceFirmware: DeviceFirmware? = null
        private set
    private var socket: Socket? = null
    private val connectionCallbacks: CopyOnWriteArraySet<DeviceConnectionCallback> = CopyOnWriteArraySet()
    override val device: EvoDiscoveredDevice = device as EvoDiscoveredDevice
    private var output: OutputStream? = null
    private var input: InputStream? = null
    /**
     * Volatile because the receive and send threads and the connect and teardown code all touch
     * these timestamps.
     */
    @Volatile
    private var lastSendFrame: Long = 0
    @Volatile
    private var lastReceivedFrame: Long = 0
    /**
     * Last mode decoded from the device; send() passes it to the encoder, and it stays null until
     * a mode payload arrives.
     */
    private var currentEvoMode: CmdEvoMode? = null
    /**
     * Filled and emptied within one receiveNextFrame call on the receive thread.
     */
    private var pendingReceivedData = mutableListOf<ByteArray>()
    /**
     * Concurrent queue because send() appends from caller threads while the send thread polls.
     */
    private var sendQueue = ConcurrentLinkedQueue<ByteArray>()
    private var receiveThread: ReceiveThread? = null
    private var sendThread: FrameThread? = null
    /**
     * Built on first use from the transport's parsers, keeping only the Evo parser type.
     */
    private val parsers by lazy { transport.commandParsers(device).filterIsInstance<EvoCommandParserBase>() }
    
    @Keep
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }
    
    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.add(connectionCallback)
    }
    
    @Keep
    override fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.remove(connectionCallback)
    }
    
    @Keep
    override fun removeAllConnectionCallbacks() {
        connectionCallbacks.clear()
    }
    
    @get:Keep
    override val transport: DeviceTransport
        get() = EvoTransport
    
    @Keep
    override fun init() {
        // Connecting blocks on the socket for up to SOCKET_TIMEOUT, so the main thread is refused.
        assertCurrentThreadNotMain()
        connectionState = DeviceConnectionState.CONNECTING
        Log.d(TAG, "init token=$deviceToken device=$device")
        connectDevice()
    }
    
    @Keep
    override fun close() {
        assertCurrentThreadNotMain()
        // Repeat calls do nothing once the state is CLOSED.
        if (connectionState != DeviceConnectionState.CLOSED) {
            Log.d(TAG, "close")
            deviceFirmware = null
            // CLOSED is set before teardown, so both thread loops stop on their state checks. A
            // close() that they trigger while the socket is being closed returns at once.
            connectionState = DeviceConnectionState.CLOSED
            disconnectDevice()
            EvoTransport.removeConnection(this)
            val connectionCallbacks: List<DeviceConnectionCallback>
            // Callbacks are notified from a copy, so a callback that adds or removes itself does
            // not change this loop.
            synchronized(this.connectionCallbacks) { connectionCallbacks = ArrayList(this.connectionCallbacks) }
            for (callback in connectionCallbacks) {
                callback.onConnectionClosed(this, DeviceConnectionError.Closed)
            }
        }
    }

    @Keep
    override fun closeIfNoClients() {
        if (connectionCallbacks.isEmpty()) {
            close()
        }
    }

    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        if (connectionState != DeviceConnectionState.CLOSED) {
            close()
        }
    }

    @Keep
    private fun connectDevice() {
        // The lock is the class object, shared by all EvoConnection instances. It is reentrant, so
        // close() in the catch block can take it again inside disconnectDevice.
        synchronized(EvoConnection::class.java) {
            Log.d(TAG, "connectDevice")
            // The old socket is only logged here; the steps below close and replace it.
            if (socket != null) {
                Log.e(TAG, "connection already opened")
            }
            try {
                output?.close()
                output = null
                input?.close()
                input = null
                socket?.let {
                    if (!it.isClosed) {
                        it.close()
                    }
                    socket = null
                }
                // Frames queued for an earlier socket are discarded.
                sendQueue.clear()
                socket = Socket()
                Log.d(TAG, "init socket addr=$peer")
                // Blocks for up to SOCKET_TIMEOUT milliseconds and throws IOException on failure
                // or timeout.
                socket?.connect(peer, SOCKET_TIMEOUT)
                output = socket?.getOutputStream()
                input = socket?.getInputStream()
                lastSendFrame = 0
                // Starting the watchdog at connect time gives the device TIME_LOST_CONNECTION
                // milliseconds to send its first valid frame.
                lastReceivedFrame = System.currentTimeMillis()
                // Streams are assigned before the threads start because both threads read them
                // from the connection.
                prepareReceiveThread()
                prepareSendThread()
            } catch (e: IOException) {
                Log.e(TAG, "failed to connect socket", e)
                // A failed connect goes straight to CLOSED and notifies callbacks with Closed.
                close()
            }
        }
    }

    @Keep
    private fun disconnectDevice() {
        synchronized(EvoConnection::class.java) {
            Log.d(TAG, "disconnectDevice")
            // The threads are cancelled before the streams are closed. A read that then fails
            // calls close(), which returns because the state is already CLOSED.
            interruptReceiveThread()
            interruptSendThread()
            try {
                output?.close()
                output = null
                input?.close()
                input = null
                socket?.let {
                    if (!it.isClosed) {
                        it.close()
                    }
                    socket = null
                }
                sendQueue.clear()
                lastSendFrame = 0
                // Zero means no frame has been received.
                lastReceivedFrame = 0
            } catch (e: IOException) {
                Log.e(TAG, "failed to close socket", e)
            }
        }
    }

    @Keep
    private fun handleReceivedData(data: ByteArray, len: Int) {
        // Frames that were read before close() are ignored.
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        if (isValid(data, len)) {
            // Every valid frame resets the lost-connection timer, whether or not it carries a
            // payload.
            lastReceivedFrame = System.currentTimeMillis()
            // Only the first valid frame after connect sets READY. The status request runs inline
            // on the receive thread; it only queues a frame and reschedules the send thread.
            if (connectionState != DeviceConnectionState.READY) {
                connectionState = DeviceConnectionState.READY
                sendFuture(
                    listOf(
                        CmdEvoGetStatus()
                    )
                ).run()
                Log.d(TAG, "onConnected")
                val connectionCallbacks: List<DeviceConnectionCallback>
                synchronized(this.connectionCallbacks) { connectionCallbacks = ArrayList(this.connectionCallbacks) }
                for (callback in connectionCallbacks) {
                    callback.onDeviceConnected(this)
                }
            }
            // Payload without the 9-byte header and the trailing checksum byte
            val bufLen = len - 10
            // For example, len 14 gives bufLen 4, copying bytes 9 to 12 while byte 13 is the
            // checksum. A frame of 10 bytes or fewer stops here.
            if (bufLen <= 0 || len > data.size) {
                Log.d(TAG, "received frame without payload len=$len")
                return
            }
            val buffer = ByteArray(bufLen)
            System.arraycopy(data, 9, buffer, 0, bufLen)
            // Only mode payloads are decoded; other payloads have only refreshed the timer above.
            if (CmdEvoMode.Companion.isEvoModeCmd(buffer[0])) {
                try {
                    // If parsing throws, the assignment does not happen and the previous mode is
                    // kept.
                    currentEvoMode = CmdEvoMode.Companion.fromEvoPayload(buffer)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                val evoCommands = EvoCommandParserBase.Companion.decodeCommands(parsers, device, currentEvoMode ?: return)
                if (evoCommands.isNotEmpty()) {
                    Log.d(TAG, "receivedCmd=$evoCommands")
                    val connectionCallbacks: List<DeviceConnectionCallback>
                    synchronized(this.connectionCallbacks) { connectionCallbacks = ArrayList(this.connectionCallbacks) }
                    for (callback in connectionCallbacks) {
                        // Each callback receives every decoded command before the next callback is
                        // called.
                        for (command in evoCommands) {
                            callback.onCommandReceived(this, command)
                        }
                    }
                }
            }
        } else {
            // Frames that fail the checksum are only logged and do not refresh the lost-connection
            // timer.
            Log.d(TAG, "received not valid data len=$len data=${
                data.joinToString(
                    separator = "",
                    prefix = "",
                    postfix = ""
                ) { it.toUByte().toString(16).padStart(2, '0') }
            }"
            )
        }
    }

    @Keep
    class ReceiveThread(connection: EvoConnection) : HandlerThread("EvoReceiveThread-$connection") {
        /**
         * A weak reference, so this thread does not keep the connection reachable.
         */
        private val connection: WeakReference<EvoConnection> = WeakReference(connection)
        private var threadHandler: Handler? = null

        @Keep
        fun prepare() {
            start()
            // getLooper() waits until the started thread has prepared its looper, so the Handler
            // can be built right after start().
            threadHandler = Handler(getLooper())
            scheduleNextReceiveDelayed(RECEIVE_DELAY)
        }

        @Keep
        fun cancel() {
            // Stops the looper and interrupts the thread, then drops pending reads so none runs
            // after cancel.
            quitSafely()
            interrupt()
            threadHandler?.removeCallbacksAndMessages(null)
            threadHandler = null
        }

        @Keep
        fun cancelPost() {
            threadHandler?.removeCallbacksAndMessages(null)
        }

        @Keep
        fun scheduleNextReceiveDelayed(delay: Long) {
            // Removing earlier posts keeps at most one read pending.
            cancelPost()
            threadHandler?.postDelayed({ receiveNextFrame() }, delay)
        }

        @Keep
        private fun receiveNextFrame() {
            val connection = connection.get() ?: return
            if (connection.connectionState == DeviceConnectionState.CLOSED) {
                return
            }
            val dataIs = connection.input ?: run {
                // A missing input stream means the connection has been torn down, so it is closed.
                connection.close()
                return
            }
            try {
                // One read may return several frames, exactly one, or only part of a frame.
                val buffer = ByteArray(512)
                val read: Int = dataIs.read(buffer)
                val tmpConnection = this.connection.get() ?: return
                if (read == -1) {
                    Log.d(TAG, "Receive Thread read.input() == -1")
                    tmpConnection.close()
                    return
                }
                val dataLength = buffer[0].toUByte().toInt()
                // For example, read 20 with a first byte of 14 means more bytes follow the first
                // frame, so the buffer is split and each frame handled in order.
                if (read > dataLength) {
                    tmpConnection.pendingReceivedData.addAll(packReceivedData(buffer, read))
                    if (tmpConnection.pendingReceivedData.size > 0) {
                        for (part in tmpConnection.pendingReceivedData) {
                            tmpConnection.handleReceivedData(part, part.size)
                        }
                        tmpConnection.pendingReceivedData.clear()
                    }
                } else if (read == dataLength) {
                    // An exact match handles the buffer with len equal to the read count. A read
                    // shorter than the declared length matches neither branch and its bytes are
                    // not kept.
                    tmpConnection.handleReceivedData(buffer, read)
                }

                // The next read is posted only after a successful read; the close paths above
                // return without posting.
                scheduleNextReceiveDelayed(RECEIVE_DELAY)
            } catch (e: IOException) {
                // Any read error closes the connection.
                Log.e(TAG, "Read data error", e)
                this.connection.get()?.close()
            }
         }
    }

    @Keep
    private fun interruptReceiveThread() {
        synchronized(EvoConnection::class.java) {
            if (receiveThread != null) {
                Log.d(TAG, "Interrupt frame thread")
                receiveThread?.cancel()
                receiveThread = null
            }
        }
    }

    @Keep
    private fun interruptSendThread() {
        synchronized(EvoConnection::class.java) {
            if (sendThread != null) {
                Log.d(TAG, "Interrupt send thread")
                sendThread?.cancel()
            }
            // Cleared even when no thread existed, so prepareSendThread always starts from null.
            sendThread = null
        }
    }

    @Keep
    private fun prepareReceiveThread() {
        synchronized(EvoConnection::class.java) {
            interruptReceiveThread()
            Log.d(TAG, "Prepare frame thread")
            // Any previous receive thread is cancelled first, so only one reads the socket.
            receiveThread = ReceiveThread(this).also { it.prepare() }
        }
    }

    @Keep
    private fun prepareSendThread() {
        synchronized(EvoConnection::class.java) {
            interruptSendThread()
            Log.d(TAG, "Prepare send thread")
            sendThread = FrameThread(this).also { it.prepare() }
            // The first send attempt runs after MIN_SEND_DELAY. With an empty queue it queues a
            // ping.
            scheduleNextFrame(MIN_SEND_DELAY)
        }
    }

    @Keep
    private fun scheduleNextFrame(delayMs: Long) {
        synchronized(EvoConnection::class.java) {
            sendThread?.let {
                // Nothing is scheduled once closed, so the send thread stops posting.
                if (connectionState == DeviceConnectionState.CLOSED) {
                    return
                }
                it.scheduleNextFrameDelayed(delayMs)
            }
        }
    }

    @Keep
    class FrameThread(connection: EvoConnection) : HandlerThread("UdpThread-$connection") {
        private val connection: WeakReference<EvoConnection> = WeakReference(connection)
        private var threadHandler: Handler? = null
        
        @Keep
        fun prepare() {
            start()
            // Unlike the receive thread, nothing is posted here; prepareSendThread schedules the
            // first frame.
            threadHandler = Handler(getLooper())
        }

        @Keep
        fun cancel() {
            quitSafely()
            interrupt()
            threadHandler?.removeCallbacksAndMessages(null)
            threadHandler = null
        }

        @Keep
        fun cancelPost() {
            threadHandler?.removeCallbacksAndMessages(null)
        }

        @Keep
        fun scheduleNextFrameDelayed(delay: Long) {
            cancelPost()
            threadHandler?.postDelayed({ sendNextFrame() }, delay)
        }

        @Keep
        private fun sendNextFrame() {
            val now = System.currentTimeMillis()
            val connection = this.connection.get() ?: return
            if (connection.connectionState != DeviceConnectionState.CLOSED) {
                // For example, if the last valid frame arrived at t, a send attempt after t +
                // 10000 ms closes the connection.
                if (now > (connection.lastReceivedFrame + TIME_LOST_CONNECTION)) {
                    Log.e(TAG, "lost connection")
                    connection.close()
                    return
                }
                val output = connection.output ?: run {
                    Log.e(TAG, "output == null")
                    connection.close()
                    return
                }
                val nextPacket = connection.sendQueue.poll()
                if (nextPacket == null) {
                    // An empty queue queues a ping. send() posts it after TIME_PING, so while idle
                    // a ping goes out about every five seconds.
                    connection.sendFuture(listOf(CmdEvoPing())).run()
                    return
                }

                try {
                    // Writes one encoded frame per post and flushes it at once.
                    output.write(nextPacket)
                    output.flush()
                } catch (ioe: IOException) {
                    Log.e(TAG, "failed to flush output", ioe)
                    // A write error closes the connection unless it is already closed.
                    if (this.connection.get()?.connectionState != DeviceConnectionState.CLOSED) {
                        this.connection.get()?.close()
                    }
                    return
                }

                val tmpConnection = this.connection.get() ?: return
                if (tmpConnection.connectionState != DeviceConnectionState.CLOSED) {
                    // Set only after a successful write.
                    tmpConnection.lastSendFrame = System.currentTimeMillis()
                    // An emptied queue queues the next ping; otherwise the next frame is posted
                    // after MIN_SEND_DELAY.
                    if (tmpConnection.sendQueue.isEmpty()) {
                        tmpConnection.sendFuture(
                            listOf(CmdEvoPing())
                        ).run()
                    } else {
                        tmpConnection.scheduleNextFrame(MIN_SEND_DELAY)
                    }
                }
            }
        }
    }

    @Keep
    private fun send(commands: List<DeviceCommand>) {
        // This runs on whatever thread runs the FutureTask, which must not be the main thread.
        assertCurrentThreadNotMain()
        if (connectionState != DeviceConnectionState.CLOSED) {
            // Commands are encoded with the last mode received from the device, which is null
            // before any mode payload.
            val evoCommands = EvoCommandParserBase.Companion.encodeCommands(parsers, device, commands, currentEvoMode)
            if (evoCommands.isNotEmpty()) {
                // A batch of pings only waits the ping interval before the next frame
                var isPing = true
                // isPing stays true only when every encoded command is a CmdEvoPing.
                for (command in evoCommands) {
                    if (command !is CmdEvoPing) {
                        isPing = false
                    }
                    // Each command becomes its own byte frame, queued in order.
                    sendQueue.add(command.toEvoPayload(device))
                }
                val nextDelay = if (isPing) {
                    TIME_PING.toLong()
                } else {
                    MIN_SEND_DELAY
                }
                // This replaces any pending post, so a real command queued during a ping wait goes
                // out after MIN_SEND_DELAY.
                scheduleNextFrame(nextDelay)
            }
        }
    }

    @Keep
    override fun sendFuture(commands: List<DeviceCommand>): FutureTask<Void?> {
        // The task is returned unstarted. Nothing is sent until a caller runs it, as this class
        // does with run().
        return FutureTask(Callable<Void?> {
            send(commands)
            null
        })
    }
}

/*
 * Keeps a sequenced, acknowledged command channel to one device over UDP, optionally encrypted
 * with keys derived from an elliptic-curve exchange. Outgoing commands are encoded by the device's
 * UDP parsers in send(), numbered with seqOut and added to frameQueue. A FrameThread looper then
 * sends the whole queue as a window and sends it again every TIME_RESEND ms until handleAck
 * removes the acknowledged frames; when the try limit is hit it moves to another address or
 * closes. Incoming datagrams reach Callback, which passes only those from the current peer to
 * handleFrame for length checking, decryption and dispatch to handleCmd, handleAck or handleNak.
 * The queue, the sequence counters and the frame thread are shared by the socket callback, the
 * looper and callers, and ackLock guards them; a connection starts with init(), reaches READY
 * through the handshake, and ends in close().
 */
package com.gardaria.transport.udp.connection

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.ConfigConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connection.WifiStatusCallback
import com.gardaria.transport.core.connectivity.socket.SocketCallback
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.crypto.EllipticCurveCoder
import com.gardaria.transport.udp.base.UdpProtocol
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.commands.CmdHandshake
import com.gardaria.transport.udp.commands.CmdPing
import com.gardaria.transport.udp.commands.CmdTimeSync
import com.gardaria.transport.udp.commands.UdpCommandParserBase
import com.gardaria.transport.udp.cross.CmdCrossConfig
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import java.lang.ref.WeakReference
import java.net.Inet6Address
import java.net.InetSocketAddress
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.and

/**
 * The init block runs setDevice on the constructor's device, so addresses, peer, protocol and (for
 * encrypted protocols) session keys are ready before init() is called; if every address is
 * excluded, the constructor itself closes the connection.
 */
@Keep
class UdpConnection(device: UdpDiscoveredDevice, token: DeviceToken) : ConfigConnection {

    /**
     * Holds the connection only weakly, so a callback still registered with WifiSocket does not
     * keep a dropped connection reachable.
     */
    @Keep
    class Callback(connection: UdpConnection) : SocketCallback {

        private val connection = WeakReference(connection)

        @Keep
        override fun onReceive(buf: ByteArray, address: InetSocketAddress) {

            val connection = this.connection.get() ?: return
            Log.d(TAG, "onReceive from $address")

            // Datagrams from any other address, for example a peer abandoned by cycleAddress, are
            // silently ignored.
            if (connection.peer == address) {
                connection.handleFrame(buf)
            }
        }
    }

    /**
     * Owns the looper on which sendNextFrame runs; it is also held weakly, so a pending post does
     * not pin the connection.
     */
    @Keep
    class FrameThread(connection: UdpConnection) : HandlerThread("UdpThread-$connection") {
        private val connection = WeakReference(connection)

        /**
         * Runs under ackLock and is the only place queued frames are transmitted. Every branch
         * that has a head frame sends the whole queue as one window: acksToReceive becomes the
         * queue size and ackStart the head's seq, which is what handleAck measures
         * acknowledgements against. It then reschedules itself TIME_RESEND ms later, so it keeps
         * retransmitting until acks empty the queue. With an empty queue it queues a keepalive
         * ping when READY, or a fresh handshake while CONNECTING. The nested send() calls take
         * ackLock again, which works because JVM monitors are reentrant.
         */
        @Keep
        private fun sendNextFrame() {
            val connection = connection.get() ?: return
            synchronized(connection.ackLock) {
                if (connection.connectionState == DeviceConnectionState.CLOSED) return

                val frame = connection.frameQueue.peek()
                if (frame != null) {
                    // A lasttry of 0 is set only by send(), so it marks a head frame that has not
                    // gone out yet.
                    if (frame.lasttry == 0L) {
                        connection.acksToReceive = connection.frameQueue.size
                        connection.ackStart = frame.head.seq
                        connection.frameQueue.forEach {
                            it.tries++
                            it.lasttry = System.currentTimeMillis()
                            connection.sendFrame(it)
                        }
                        connection.scheduleNextFrame(TIME_RESEND.toLong())
                    } else {
                        if (System.currentTimeMillis() >= frame.lasttry + TIME_RESEND) {
                            // READY connections allow MAX_TRIES_EXTENDED once a firmware update
                            // was sent or in Config mode, otherwise MAX_TRIES; before READY the
                            // limit depends on whether other addresses remain. At TIME_RESEND 300
                            // ms, 15 tries cover about 4.5 s and 60 tries about 18 s.
                            val maxTries = if (connection.connectionState == DeviceConnectionState.READY)
                                if (connection.isExtendedResendEnabled || connection.mode == DeviceConnectionMode.Config)
                                    MAX_TRIES_EXTENDED
                                else
                                    MAX_TRIES
                            else
                                if (connection.addresses.size > 1)
                                    MAX_TRIES_HANDSHAKE_MULTI_ADDRESSES
                                else
                                    MAX_TRIES
                            // tries counts transmissions of the head frame, because each window
                            // send increments every queued frame.
                            if (frame.tries < maxTries) {
                                Log.d(TAG, "RESEND")

                                connection.acksToReceive = connection.frameQueue.size
                                connection.ackStart = frame.head.seq
                                connection.frameQueue.forEach {
                                    it.tries++
                                    it.lasttry = System.currentTimeMillis()
                                    connection.sendFrame(it)
                                }
                                connection.scheduleNextFrame(TIME_RESEND.toLong())
                            } else {
                                Log.d(TAG, "MAX_TRIES reached")

                                // Stability is tracked per device, keyed by the MAC address in
                                // hex, the same key handleAck uses to raise it.
                                UdpTransport.decreaseStability(connection.device.macAddress.asHex)

                                // Only a connection that never reached READY moves to another
                                // address; a READY connection that stops answering is closed.
                                if (connection.connectionState != DeviceConnectionState.READY && connection.addresses.size > 1) {
                                    Log.d(TAG, "TRY ANOTHER ADDRESS")
                                    connection.cycleAddress()
                                } else {
                                    Log.d(TAG, "LOST CONNECTION")
                                    connection.close()
                                    // close() has already cancelled this thread, so nothing may be
                                    // scheduled after it.
                                    return
                                }
                            }
                        } else {
                            // Reached when a send is scheduled early, such as SEND_MIN_DELAY after
                            // a completed window, a NAK or newly queued commands: the queue is
                            // sent at once and tries still increase.
                            connection.acksToReceive = connection.frameQueue.size
                            connection.ackStart = frame.head.seq
                            connection.frameQueue.forEach {
                                it.lasttry = System.currentTimeMillis()
                                it.tries++
                                connection.sendFrame(it)
                            }
                            connection.scheduleNextFrame(TIME_RESEND.toLong())
                        }
                    }
                } else {
                    Log.d(TAG, "ITEM == NULL")
                    // Idle keepalive: the ping is queued with delay TIME_PING, and after its ack
                    // empties the queue this branch runs again, so pings go out about every second
                    // plus round trip.
                    if (connection.connectionState == DeviceConnectionState.READY) {
                        connection.sendFuture(listOf(CmdPing())).run()
                    } else if (connection.connectionState == DeviceConnectionState.CONNECTING) {
                        connection.seqIn = 0
                        connection.seqOut = -1
                        connection.sendFuture(listOf(CmdHandshake(connection.getHandShakeToken()))).run()
                    }
                }
            }
        }

        /**
         * Created in prepare() once the looper exists and cleared by cancel(), after which
         * scheduling calls do nothing.
         */
        private var threadHandler: Handler? = null

        /**
         * quitSafely lets messages that are already due run, and the final removal drops any that
         * are still pending.
         */
        @Keep
        fun cancel() {
            quitSafely()
            interrupt()
            threadHandler?.removeCallbacksAndMessages(null)
            threadHandler = null
        }

        /**
         * Dropping pending posts here keeps at most one sendNextFrame queued at a time.
         */
        @Keep
        fun cancelPost() {
            threadHandler?.removeCallbacksAndMessages(null)
        }

        /**
         * Must run once before any scheduling; HandlerThread.getLooper blocks until the started
         * thread has created its looper.
         */
        @Keep
        fun prepare() {
            start()
            threadHandler = Handler(looper)
        }

        /**
         * The latest call wins: a 50 ms schedule after an ack replaces a pending 300 ms resend,
         * and the reverse is also true.
         */
        @Keep
        fun scheduleNextFrameDelayed(delay: Long) {
            cancelPost()
            threadHandler?.postDelayed({ sendNextFrame() }, delay)
        }
    }

    /**
     * Resolved on first use from the transport for the device current at that moment, keeping only
     * UDP parsers; send() and handleCmd both match commands against this list.
     */
    private val parsers: List<UdpCommandParserBase> by lazy {
        transport.commandParsers(device)
            .filterIsInstance<UdpCommandParserBase>()
    }

    /**
     * Frames of the last transmitted window still awaiting acknowledgement; set by sendNextFrame,
     * reduced by handleAck, zeroed by handleNak.
     */
    @Volatile
    private var acksToReceive = 0
    /**
     * Set by send() when a CmdFirmwareUpdate is queued; nothing in this class clears it, so the
     * longer try limit stays for the rest of the connection.
     */
    private var isExtendedResendEnabled: Boolean = false

    override var deviceFirmware: DeviceFirmware? = null
        private set

    override var deviceToken: DeviceToken = token
        private set

    /**
     * Dispatch always iterates a copied list, so callbacks may register or remove callbacks while
     * being notified.
     */
    private val connectionCallbacks = CopyOnWriteArraySet<DeviceConnectionCallback>()

    /**
     * Set to the shared WifiSocket in connectDevice and cleared in disconnectDevice; while it is
     * null, frame sending drops everything silently.
     */
    private var socket: WifiSocket? = null

    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT
        private set
    /**
     * Replaced by setDevice with the fresher discovery entry each time a handshake is queued.
     */
    private var currentDevice: UdpDiscoveredDevice = device

    /**
     * Copied from the device by setDevice; at or above UdpProtocol.Encrypted.code, incoming frames
     * are decrypted and the handshake takes its encrypted form.
     */
    private var protocol: Int = 0

    /**
     * Frames in seq order awaiting acknowledgement; the head is the oldest unacknowledged frame
     * and defines the window start.
     */
    private val frameQueue = ConcurrentLinkedQueue<FrameItem>()

    /**
     * Further NAKs to absorb, each only delaying the next send by 1 s, before another NAK can drop
     * a frame.
     */
    private var naksLeft: Int = 0

    private var frameThread: FrameThread? = null

    private val socketCallback = Callback(this)

    /**
     * Seq of the first frame in the current window, moved forward by handleAck as frames are
     * removed.
     */
    @Volatile
    private var ackStart: Byte = -1

    /**
     * Last seq assigned to an outgoing command; -1 makes the first one 0.
     */
    @Volatile
    private var seqOut: Byte = -1

    /**
     * Seq the next incoming command must carry to be processed.
     */
    @Volatile
    private var seqIn: Byte = 0

    /**
     * Guards frameQueue, the sequence counters, acksToReceive and the frame thread's creation and
     * cancellation.
     */
    private val ackLock = Any()

    override var mode: DeviceConnectionMode = DeviceConnectionMode.Control
        private set

    /**
     * Filled by exchangeKeys: the first 16 bytes of the SHA-256 digest go to encryptionInKey and
     * the last 16 to encryptionOutKey. Each frame rotates both arrays to get its own AES key and
     * IV.
     */
    private val encryptionInKey = ByteArray(16)
    private val encryptionOutKey = ByteArray(16)

    /**
     * The phone's public key is placed in the encrypted handshake so the device can derive the
     * same shared secret.
     */
    private var phonePublicKey: ByteArray? = null
    private var sharedKey256: ByteArray? = null

    /**
     * Candidate addresses from the device minus failedAddresses; setDevice rebuilds it and
     * cycleAddress shrinks it.
     */
    private var addresses = ArrayList<InetSocketAddress>()
    /**
     * Current target for outgoing frames and the only address whose datagrams Callback accepts.
     */
    private var peer: InetSocketAddress? = null
    /**
     * Updated on connect, on acks that remove frames and on in-order commands.
     */
    private var lastFrame: Long = 0
    /**
     * Kept across setDevice calls, so an address that exhausted its tries is not chosen again for
     * this connection.
     */
    private val failedAddresses = HashSet<InetSocketAddress>()

    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        Log.d(TAG, "addConnectionCallback $connectionCallback")
        connectionCallbacks.add(connectionCallback)
    }

    @Keep
    override fun addWifiStatusCallback(callback: WifiStatusCallback) {
        TODO("Not yet implemented")
    }

    @Keep
    override fun checkCanConfigWifi(): Boolean {
        return true
    }

    /**
     * Returns at once when already CLOSED, so callbacks hear about the closing only once. The
     * state is set to CLOSED before disconnectDevice, so sendNextFrame, handleAck and handleNak
     * bail out on their next check.
     */
    @Keep
    private fun close(error: DeviceConnectionError) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }

        Log.d(TAG, "close")

        deviceFirmware = null
        mode = DeviceConnectionMode.Control
        // An empty list makes onCrossDevicesChanged report every known cross device as removed.
        onCrossDevicesChanged(ArrayList())

        connectionState = DeviceConnectionState.CLOSED
        disconnectDevice()
        UdpTransport.removeConnection(this)
        // The snapshot lets a callback remove itself inside onConnectionClosed without disturbing
        // the iteration.
        val temp = synchronized(connectionCallbacks) {
            ArrayList<DeviceConnectionCallback>(
                connectionCallbacks
            )
        }
        temp.forEach {
            it.onConnectionClosed(this, error)
        }
    }

    @Keep
    override fun close() {
        close(DeviceConnectionError.Closed)
    }

    @Keep
    override fun closeIfNoClients() {
        if (connectionCallbacks.isEmpty()) {
            close()
        }
    }

    /**
     * Marks the current peer failed, drops it and reconnects to the next address, closing if none
     * remain. Example: addresses [A, B] with peer A become failed {A}, addresses [B], peer B. The
     * handshake that connectDevice queues goes through send(), whose setDevice call may recompute
     * addresses and peer from discovery data, still excluding failedAddresses.
     */
    @Keep
    private fun cycleAddress() {
        assertCurrentThreadNotMain()
        peer?.let {
            failedAddresses.add(it)
            addresses.remove(it)
        }
        val address = addresses.firstOrNull()
        if (address == null) {
            close()
            return
        }
        peer = address

        disconnectDevice()
        connectDevice()
    }

    /**
     * Order matters: old state is torn down, a fresh frame thread exists before the handshake
     * schedules on it, and the socket callback is registered under the device's MAC in hex. The
     * handshake's FutureTask runs on the calling thread.
     */
    @Keep
    private fun connectDevice() {
        Log.d(TAG, "connectDevice")
        disconnectDevice()
        prepareFrameThread()
        lastFrame = System.currentTimeMillis()
        socket = WifiSocket
        WifiSocket.addCallback(
            device.macAddress.asHex,
            socketCallback
        )
        sendFuture(
            listOf(
                CmdHandshake(getHandShakeToken())
            )
        ).run()
    }

    /**
     * Under ackLock so no window send runs halfway through. Resetting the counters and clearing
     * the queue drops every unacknowledged frame and restarts numbering for the next handshake.
     */
    @Keep
    private fun disconnectDevice() {
        synchronized(ackLock) {
            interruptFrameThread()
            WifiSocket.removeCallback(device.macAddress.asHex)
            socket = null
            seqIn = 0
            seqOut = -1
            frameQueue.clear()
        }
    }

    @Keep
    override fun exitConfigMode() {
        TODO("Not yet implemented")
    }

    /**
     * Returns currentDevice, which setDevice may replace during a handshake.
     */
    override val device: UdpDiscoveredDevice
        get() = currentDevice

    @get:Keep
    override val pairInput: Boolean
        get() = super.pairInput

    @get:Keep
    override val transport: DeviceTransport
        get() = UdpTransport

    /**
     * Closes a connection that was never closed explicitly; the close runs on whatever thread the
     * runtime uses for finalization.
     */
    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        if (connectionState != DeviceConnectionState.CLOSED) {
            close()
        }
    }

    /**
     * Must run off the main thread. With an invalid token it stops at AUTH_REQUIRED and reports
     * onAuthRequired without touching the network, leaving the next step to pair(); otherwise it
     * starts the handshake.
     */
    @Keep
    override fun init() {
        assertCurrentThreadNotMain()
        connectionState = DeviceConnectionState.CONNECTING

        Log.d(TAG, "init $device token=$deviceToken")
        if (!deviceToken.isValid) {
            connectionState = DeviceConnectionState.AUTH_REQUIRED
            val temp = synchronized(connectionCallbacks) {
                ArrayList<DeviceConnectionCallback>(
                    connectionCallbacks
                )
            }
            temp.forEach {
                it.onAuthRequired(this)
            }
            return
        }
        connectDevice()
    }

    /**
     * Known cross devices keyed by MAC address in hex, diffed by onCrossDevicesChanged.
     */
    private val discoveredDevices = ConcurrentHashMap<String, CrossDiscoveredDevice>()

    /**
     * Diffs the given list against the known devices by MAC in hex: unseen MACs are added, missing
     * ones removed, and existing entries keep their stored object. Example: known {A, B}, incoming
     * [B, C] gives added [C], removed [A] and map {B, C}. The transport is notified outside the
     * lock and only when something changed.
     */
    @Keep
    fun onCrossDevicesChanged(
        crossDiscoveredDevices: List<CrossDiscoveredDevice>
    ) {
        assertCurrentThreadNotMain()
        val added = ArrayList<CrossDiscoveredDevice>()
        val removed = ArrayList<CrossDiscoveredDevice>()

        synchronized(discoveredDevices) {
            val oldDevices = HashMap(discoveredDevices)
            val mac = HashSet<String>()
            crossDiscoveredDevices.forEach { device ->
                val currentDevice = oldDevices[device.macAddress.asHex]
                mac.add(device.macAddress.asHex)
                if (currentDevice == null) {
                    added.add(device)
                    discoveredDevices[device.macAddress.asHex] = device
                }
            }

            oldDevices.forEach { (key, device) ->
                if (!mac.contains(key)) {
                    removed.add(device)
                    discoveredDevices.remove(key)
                }
            }
        }

        if (added.isNotEmpty() || removed.isNotEmpty()) {
            UdpTransport.onCrossDevicesChanged(removed, added)
        }
    }

    /**
     * Does nothing when no frame thread exists or the connection is CLOSED, so late acks or sends
     * cannot revive a closed connection.
     */
    @Keep
    private fun scheduleNextFrame(delay: Long) {
        synchronized(ackLock) {
            val thread = frameThread
            if (thread != null && connectionState != DeviceConnectionState.CLOSED)
                thread.scheduleNextFrameDelayed(delay)
            else
                return
        }

    }

    /**
     * Clears the stored token and reconnects only from AUTH_REQUIRED and only once; since the
     * state stays AUTH_REQUIRED, getHandShakeToken sends an empty token.
     */
    @Keep
    override fun pair() {
        assertCurrentThreadNotMain()

        deviceToken = DeviceToken.empty()
        if (connectionState == DeviceConnectionState.AUTH_REQUIRED && !isPairing) {
            isPairing = true
            connectDevice()
        }
    }

    @Keep
    override fun removeAllConnectionCallbacks() {
        Log.d(TAG, "removeAllConnectionCallback")
        connectionCallbacks.clear()
    }

    @Keep
    override fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        Log.d(TAG, "removeConnectionCallback $connectionCallback")
        connectionCallbacks.remove(connectionCallback)
    }

    @Keep
    override fun removeWifiStatusCallback(callback: WifiStatusCallback) {
        TODO("Not yet implemented")
    }

    @Keep
    override fun removeWifiStatusCallbacks() {
        TODO("Not yet implemented")
    }

    @Keep
    override fun requestNetworkInfo(onDone: () -> Unit) {
        TODO("Not yet implemented")
    }

    @Keep
    override fun requestWifiList(onDone: () -> Unit) {
        TODO("Not yet implemented")
    }

    /**
     * Encodes and queues the commands under ackLock, then schedules one send for the batch. The
     * delay stays TIME_PING unless a non-ping command is queued, in which case it becomes
     * SEND_MIN_DELAY. Commands with no matching parser, or whose encoding fails, are skipped
     * without using a seq number. On a crypto failure the whole call returns, so later commands in
     * the list are not queued and nothing is scheduled.
     */
    @Keep
    private fun send(commands: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        if (connectionState == DeviceConnectionState.CLOSED)
            return


        var delay = TIME_PING
        synchronized(ackLock) {
            for (command in commands) {
                if (command is CmdFirmwareUpdate) {
                    isExtendedResendEnabled = true
                }

                // Parsers are matched by the command's exact class, so a subclass does not match
                // its parent's parser.
                val parser = parsers
                    .firstOrNull { command.javaClass == it.commandType }
                    ?: continue

                // Cross config goes out only on a READY connection with an encrypted protocol that
                // is not in Config mode.
                if (command is CmdCrossConfig && (connectionState != DeviceConnectionState.READY || protocol < UdpProtocol.Encrypted.code || mode == DeviceConnectionMode.Config))
                    continue

                if (command !is CmdPing) {
                    delay = SEND_MIN_DELAY
                }

                Log.d(TAG, "send=$command")
                run {
                    // Before each handshake the device is refreshed from the transport's discovery
                    // list by MAC, which may change protocol, keys, addresses and peer, or close
                    // the connection if every address has failed.
                    if (command is CmdHandshake) {
                        val device = device

                        for (currentDevice in ArrayList(transport.discoveredDevices)) {
                            if (currentDevice.macAddress == device.macAddress) {
                                setDevice(currentDevice)
                                break
                            }
                        }
                    }
                }
                // Uses protocol as just refreshed by setDevice.
                val frame = if (protocol >= UdpProtocol.Encrypted.code && command is CmdHandshake) {

                    Log.d(TAG, "encode CmdHandshake")
                    try {
                        val key = phonePublicKey
                        val payload = getHandShakeToken().token

                        // The token is encrypted with encryptionOutKey as key and encryptionInKey
                        // as IV, without padding and without the per-seq rotation used for other
                        // frames.
                        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
                        val key_spec = SecretKeySpec(encryptionOutKey, "AES")
                        val iv_param = IvParameterSpec(encryptionInKey)
                        cipher.init(Cipher.ENCRYPT_MODE, key_spec, iv_param)
                        val encBytes =
                            cipher.doFinal(payload)

                        // Handshake body: a zero byte, the phone public key, then the encrypted
                        // token.
                        val commandBytes = ByteArray(1 + key!!.size + encBytes.size)
                        commandBytes[0] = 0
                        System.arraycopy(key, 0, commandBytes, 1, key.size)
                        System.arraycopy(encBytes, 0, commandBytes, 1 + key.size, encBytes.size)

                        seqOut = nextSeq(seqOut)
                        val frameHead =
                            FrameHead(
                                FrameType.FRAME_CMD,
                                commandBytes.size.toShort(),
                                seqOut
                            )
                        // withEncrypt false keeps sendFrame from encrypting this already encrypted
                        // body a second time.
                        FrameItem(frameHead, commandBytes, false)
                    } catch (e: Exception) {
                        // Only the listed crypto exceptions are absorbed; anything else propagates
                        // to the caller.
                        if (e is InvalidAlgorithmParameterException
                            || e is InvalidKeyException
                            || e is NoSuchAlgorithmException
                            || e is NoSuchPaddingException
                            || e is BadPaddingException
                            || e is IllegalBlockSizeException
                        ) {
                            Log.d(TAG, "failed to encrypt handshake", e)
                            return
                        }
                        throw e
                    }
                } else {
                    // COMMAND
                    val payloadBytes = try {
                        parser.encode(command, device)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } ?: continue

                    // seqOut wraps at 8 bits through nextSeq: 127 is followed by -128 and -1 by 0.
                    seqOut = nextSeq(seqOut)
                    val frameHead =
                        FrameHead(FrameType.FRAME_CMD, payloadBytes.size.toShort(), seqOut)
                    FrameItem(frameHead, payloadBytes, true)
                }
                // lasttry 0 is the marker sendNextFrame uses for a frame that has not been sent
                // yet.
                frame.tries = 0
                frame.lasttry = 0
                Log.d(TAG, "Added to queue: $frame")
                frameQueue.add(frame)
            }

            // Because scheduling replaces any pending post, a command queued while a 300 ms resend
            // is waiting makes the whole queue go out after 50 ms.
            scheduleNextFrame(delay.toLong())
        }
    }

    @Keep
    override fun removeFromTransport() {
        super.removeFromTransport()
    }

    @Keep
    override fun resetConfig() {
        TODO("Not yet implemented")
    }

    @Keep
    override fun sendConfig(
        accessPoint: AccessPoint,
        password: String,
        validateAP: String?
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Wraps send() without running it; whoever calls run() executes send on its own thread, which
     * must not be the main thread.
     */
    @Keep
    override fun sendFuture(
        commands: List<DeviceCommand>
    ): FutureTask<Void> {
        val future =
            FutureTask<Void> { send(commands); null }
        return future
    }

    @Keep
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }

    /**
     * Empty while AUTH_REQUIRED so pairing handshakes carry no token; otherwise the stored token.
     */
    @Keep
    private fun getHandShakeToken(): DeviceToken {
        return if (connectionState == DeviceConnectionState.AUTH_REQUIRED)
            DeviceToken.empty()
        else deviceToken
    }

    /**
     * Treats an ACK as cumulative: it counts frames from the queue head that seqInRange places
     * between ackStart and the acked seq, stops at the first one outside, and removes that many.
     * Example: ackStart 5, acksToReceive 3 (frames 5, 6, 7), ACK 6 removes 5 and 6, leaving
     * acksToReceive 1 and ackStart 7. When the whole window is acknowledged, the next send is
     * moved up to SEND_MIN_DELAY.
     */
    @Keep
    private fun handleAck(seq: Byte) {
        synchronized(ackLock) {
            if (connectionState == DeviceConnectionState.CLOSED) return

            Log.d(
                TAG,
                "handleAck=$seq queueSize=${frameQueue.size} ackStart=$ackStart acksToReceive=$acksToReceive"
            )
            try {
                var removeCount = 0
                for (queuedItem in frameQueue) {
                    val inRange = seqInRange(queuedItem.head.seq, seq, ackStart, acksToReceive)
                    Log.d(TAG, "queuedItem=${queuedItem.head.seq} inRange=$inRange")
                    if (inRange) {
                        removeCount++
                    } else {
                        break
                    }
                }
                Log.d(TAG, "remove items=$removeCount")
                (0 until removeCount).forEach {
                    frameQueue.poll()?.let { frame ->
                        when {
                            // A frame acked after one send raises stability and one that needed
                            // more than two lowers it; two sends change nothing.
                            frame.tries == 1 -> UdpTransport.increaseStability(device.macAddress.asHex)
                            frame.tries > 2 -> UdpTransport.decreaseStability(device.macAddress.asHex)
                        }
                    }
                }
                // Clamping keeps a surplus ack from pushing the counter negative.
                acksToReceive -= removeCount
                if (acksToReceive < 0) {
                    Log.wtf(TAG, "handleAck - acksToReceive < 0 ($acksToReceive)")
                    acksToReceive = 0
                }

                // ackStart follows the new head; with an empty queue it keeps the last value until
                // the next window sets it.
                val frame = frameQueue.peek()
                if (frame != null) ackStart = frame.head.seq

                if (removeCount > 0)
                    lastFrame = System.currentTimeMillis()

                if (acksToReceive == 0)
                    scheduleNextFrame(SEND_MIN_DELAY.toLong())
            } catch (e: IndexOutOfBoundsException) {
                Log.wtf(TAG, "handle ack error", e)
            }
        }
    }

    /**
     * Sets AUTH_REQUIRED before close(), which then moves the state to CLOSED; the error says
     * whether a pairing attempt or a stored token was rejected.
     */
    @Keep
    private fun handleAuthFailed() {
        connectionState = DeviceConnectionState.AUTH_REQUIRED
        close(
            if (isPairing)
                DeviceConnectionError.PairingFailed
            else
                DeviceConnectionError.InvalidToken
        )
    }

    /**
     * Processes a command only when its seq equals seqIn, so commands are handled in order and
     * each at most once. A valid handshake makes the connection READY, stores firmware, token and
     * mode, notifies callbacks and queues a time sync, plus a status request in Control mode. An
     * invalid one closes the connection as an auth failure.
     */
    @Keep
    private fun handleCmd(seq: Byte, cmd: Byte, payload: ByteArray) {
        Log.d(
            TAG,
            "handleCmd seq=$seq cmd=$cmd payload=${
                payload.joinToString("") {
                    it.toInt().and(0xFF).toString(16).padStart(2, '0')
                }
            }"
        )
        if (seq == seqIn) {
            lastFrame = System.currentTimeMillis()
            val commands = UdpCommandParserBase.decodeCommands(parsers, device, cmd, payload)
            val command = commands?.firstOrNull()

            if (command is CmdPing) {
                Log.d(TAG, "handle CmdPing")
                // A ping with a payload returns before the ack, so seqIn does not advance for it.
                if (payload.isNotEmpty()) {
                    return
                }
            } else if (command is CmdHandshake) {
                Log.d(TAG, "received handshake $command")
                if (!command.token.isValid) {
                    handleAuthFailed()
                } else {
                    deviceFirmware = command.firmware
                    connectionState = DeviceConnectionState.READY
                    isPairing = false
                    deviceToken = command.token
                    Log.d(TAG, "onConnected")
                    mode = command.mode

                    val temp = synchronized(connectionCallbacks) {
                        ArrayList<DeviceConnectionCallback>(
                            connectionCallbacks
                        )
                    }
                    temp.forEach { callback ->
                        callback.onDeviceConnected(this)
                        callback.onFirmwareReceived(this, command.firmware)
                    }

                    val futureCommands = ArrayList<DeviceCommand>()
                    futureCommands.add(CmdTimeSync.fromSystemTime())
                    if (mode == DeviceConnectionMode.Control) {
                        futureCommands.add(CmdDiagnostics.requestStatus())
                    }
                    sendFuture(futureCommands).run()
                }
            } else if (!commands.isNullOrEmpty()) {
                val temp = synchronized(connectionCallbacks) {
                    ArrayList<DeviceConnectionCallback>(
                        connectionCallbacks.toList()
                    )
                }
                Log.d(TAG, "receivedCmd temp size=${temp.size}")
                temp.forEach {
                    commands.forEach { command ->
                        if (command is CmdCrossConfig) {
                            command.crossDevices?.let { devices ->
                                onCrossDevicesChanged(devices)
                                // This update sits inside the per-callback loop, so it runs once
                                // per registered callback and not at all when none are registered;
                                // the cross config command itself is never forwarded.
                                return@forEach
                            }
                        }
                        it.onCommandReceived(this, command)
                    }
                }
            }

            // Only an in-order command is acknowledged and advances seqIn.
            sendAck(seq.toInt())
            seqIn = nextSeq(seqIn)
        } else {
            Log.d(TAG, "seq($seq) != seqIn($seqIn)")
            // A repeat of the last processed command is acknowledged again but not processed; any
            // other out-of-order seq is dropped without a reply.
            if (nextSeq(seq) == seqIn) {
                Log.d(TAG, "CMD DUP: seq=${seq}")
                sendAck(seq.toInt())
                return
            }

        }
    }

    /**
     * Frames start with a 4-byte head, and the head's length must account for exactly the
     * remaining bytes: a 10-byte datagram needs length 6, otherwise it is dropped. The catch also
     * takes any exception thrown further down by decryption or command handling, so a bad frame
     * never reaches the socket callback.
     */
    @Keep
    private fun handleFrame(data: ByteArray) {
        Log.d(TAG, "handleFrame ${
            data.joinToString("") {
                it.toInt().and(0xFF).toString(16).padStart(2, '0')
            }
        }")

        try {
            val head = FrameHead(data)
            // the frame head takes the first 4 bytes
            if (head.length + 4 != data.size) return
            val payload = ByteArray(head.length.toInt())
            System.arraycopy(
                data,
                4,
                payload,
                0,
                head.length.toInt()
            )

            handleFrame(head, payload)
        } catch (t: Throwable) {
            Log.w(TAG, "handleFrame: failed to create head", t)
            return
        }
    }

    /**
     * For encrypted protocols, each frame gets its own AES key and IV by rotating the session
     * arrays. The low nibble of seq rotates encryptionInKey left into key, and the high nibble
     * rotates encryptionOutKey into iv. Example: seq 0x23 gives key = In[3..15] + In[0..2] and iv
     * = Out[2..15] + Out[0..1]. The plaintext must begin with the seq byte; otherwise the frame is
     * dropped. That byte is then stripped.
     */
    @Keep
    private fun handleFrame(head: FrameHead, payload: ByteArray) {
        var decrypted = payload

        val seq = head.seq
        if (protocol >= UdpProtocol.Encrypted.code) {

            val ivShift = (seq and 0xf).toByte()
            // The Int conversion keeps negative seqs in range: -1 becomes 0xFFFFFFFF, masked and
            // shifted to 15.
            val keyShift = seq.toInt().and(0xf shl 4).ushr(4) and 0xf

            var key = ByteArray(encryptionInKey.size)
            run {
                System.arraycopy(
                    encryptionInKey,
                    ivShift.toInt(),
                    key,
                    0,
                    encryptionInKey.size - ivShift
                )
                System.arraycopy(encryptionInKey, 0, key, encryptionInKey.size - ivShift, ivShift.toInt())
            }

            val iv = ByteArray(encryptionOutKey.size)
            run {
                System.arraycopy(
                    encryptionOutKey,
                    keyShift,
                    iv,
                    0,
                    encryptionOutKey.size - keyShift
                )
                System.arraycopy(encryptionOutKey, 0, iv, encryptionOutKey.size - keyShift, keyShift)
            }

            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val key_spec = SecretKeySpec(key, "AES")
                val iv_param = IvParameterSpec(iv)
                cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_param)

                val decryptedUpdated = cipher.update(payload)
                val decryptedFinal = cipher.doFinal()

                decrypted = decryptedUpdated + decryptedFinal
                Log.d(
                    TAG, "handleFrame: [${
                        payload.joinToString("") {
                            it.toInt().and(0xFF).toString(16).padStart(2, '0')
                        }
                    }]=>(${seq}):(${
                        decrypted.joinToString("") {
                            it.toInt().and(0xFF).toString(16).padStart(2, '0')
                        }
                    })"
                )

                // check if seq is decrypted seq
                if (decrypted.isEmpty() || decrypted[0] != seq) {
                    // A seq mismatch usually means the frame was decrypted with the wrong rotation
                    // or session keys, so it is discarded.
                    Log.d(TAG, "handleFrame: decrypted seq mismatch $seq")
                    return
                }
                // remove first byte what is seq
                val subDecrypted = ByteArray(decrypted.size - 1)
                System.arraycopy(decrypted, 1, subDecrypted, 0, subDecrypted.size)
                decrypted = subDecrypted
            } catch (e: Exception) {

                if (e is InvalidAlgorithmParameterException
                    || e is InvalidKeyException
                    || e is NoSuchAlgorithmException
                    || e is NoSuchPaddingException
                    || e is BadPaddingException
                    || e is IllegalBlockSizeException
                ) {
                    // Crypto failures only log and drop the frame, with seq 0 reported as the
                    // handshake; other exceptions go up to the byte-level handleFrame.
                    when (seq) {
                        0.toByte() -> {
                            // failed to decrypt handshake
                            Log.d(TAG, "handleFrame: failed to decrypt handshake", e)
                        }
                        else -> {
                            Log.d(TAG, "handleFrame: failed to decrypt frame", e)
                        }
                    }
                    return
                }

                throw e
            }
        }

        when (head.type) {
            FrameType.FRAME_CMD -> {
                // A command body is the command byte followed by its payload; an empty body makes
                // this index throw, and the caller's catch drops it.
                val cmd = decrypted[0]
                val cmdPayload = ByteArray(decrypted.size - 1)
                System.arraycopy(decrypted, 1, cmdPayload, 0, cmdPayload.size)
                handleCmd(head.seq, cmd, cmdPayload)
            }
            // ACK and NAK frames carry their information only in the head's seq.
            FrameType.FRAME_ACK -> {
                handleAck(head.seq)
            }
            FrameType.FRAME_NAK -> {
                handleNak(head.seq)
            }
            else -> {
            }
        }
    }

    /**
     * Set by pair() and cleared by a successful handshake; it selects the error reported by
     * handleAuthFailed.
     */
    private var isPairing: Boolean = false

    /**
     * If NAKs are still being absorbed, it only retries after 1 s. Otherwise a NAK matching the
     * head frame drops that frame and renumbers every later frame one lower, so the sequence stays
     * continuous, and steps seqOut back. Example: queue 10, 11, 12 with the head sent 3 times; NAK
     * 10 leaves frames numbered 10, 11, seqOut 11, and naksLeft 2. Renumbering works because frame
     * encryption happens at each transmission using the current seq.
     */
    @Keep
    private fun handleNak(seq: Byte) {
        synchronized(ackLock) {
            if (connectionState == DeviceConnectionState.CLOSED) return

            Log.d(
                TAG,
                "handleNak=$seq queueSize=${frameQueue.size} ackStart=$ackStart acksToReceive=$acksToReceive naksLeft=$naksLeft"
            )
            if (naksLeft > 0) {
                naksLeft--
                scheduleNextFrame(1000L)
                return
            }
            val frame = frameQueue.peek()
            if (frame == null) {
                Log.d(TAG, "handlenak - first item is null")
                return
            }
            if (frame.head.seq != seq) {
                Log.d(TAG, "handlenak - first item seq is different ${frame.head.seq}")
                return
            }
            // The next tries - 1 NAKs only delay, rather than each dropping a further frame.
            naksLeft = frame.tries - 1
            frameQueue.poll()
            frameQueue.forEach {
                it.head.seq = prevSeq(it.head.seq)
            }
            seqOut = prevSeq(seqOut)
            // A zero count makes the next window send start fresh from the new head.
            acksToReceive = 0
            scheduleNextFrame(SEND_MIN_DELAY.toLong())
        }
    }

    @Keep
    private fun interruptFrameThread() {
        synchronized(ackLock) {
            frameThread?.let { thread ->
                Log.d(TAG, "Interrupt frame thread")
                thread.cancel()
                frameThread = null
            }
        }
    }

    init {
        setDevice(device)
    }

    /**
     * Adds one with 8-bit wraparound on the signed byte: 127 gives -128 and -1 gives 0.
     */
    @Keep
    private fun nextSeq(seq: Byte) = ((seq + 1) and 0xFF).toByte()

    /**
     * Cancels any previous thread first, so only one looper ever sends frames for this connection.
     */
    @Keep
    private fun prepareFrameThread() {
        synchronized(ackLock) {
            interruptFrameThread()
            Log.d(TAG, "Prepare frame thread")
            frameThread = FrameThread(this).apply {
                prepare()
            }
        }
    }

    /**
     * Subtracts one with 8-bit wraparound: 0 gives -1 and -128 gives 127.
     */
    @Keep
    private fun prevSeq(seq: Byte) = ((seq - 1) and 0xFF).toByte()

    /**
     * Acks are sent at once with an empty body, never queued or retried; under encryption the body
     * becomes the encrypted seq byte alone.
     */
    @Keep
    private fun sendAck(id: Int) {
        Log.d(TAG, "sendAck=$id")
        send(
            FrameHead(FrameType.FRAME_ACK, 0, id.toByte()),
            ByteArray(0),
            device.protocol >= UdpProtocol.Encrypted.code
        )
    }

    /**
     * Encryption follows the device's protocol and the frame's own withEncrypt flag, which is
     * false only for the encrypted handshake.
     */
    @Keep
    private fun sendFrame(frame: FrameItem) {
        Log.d(TAG, "sendFrame=$frame")
        send(frame.head, frame.payload, device.protocol >= UdpProtocol.Encrypted.code && frame.withEncrypt)
    }

    /**
     * Derives the shared secret for the curve id with the device's public key and hashes it with
     * SHA-256 into 32 bytes, which are split between the two session arrays. If no coder exists
     * for the curve, the method returns and leaves the keys unchanged; only
     * NoSuchAlgorithmException is caught here.
     */
    @Keep
    private fun exchangeKeys(devicePublicKey: ByteArray, curve: Byte) {
        try {
            // Create instance of curve
            val ecKeyGenObj =
                EllipticCurveCoder.createInstance(curve.toInt()) ?: run {
                    Log.e(TAG, "exchangeKeys: Failed to create curve coder")
                    return
                }
            phonePublicKey = ecKeyGenObj.phonePublic

            val sharedKey = ecKeyGenObj.getSharedSecret(devicePublicKey)
            val key = MessageDigest.getInstance("SHA-256").digest(sharedKey)
            sharedKey256 = key

            System.arraycopy(key, 0, encryptionInKey, 0, encryptionInKey.size)
            System.arraycopy(key, 16, encryptionOutKey, 0, encryptionOutKey.size)

            Log.d(
                TAG,
                """
                    exchangeKeys: devicePublicKey=${
                    devicePublicKey.joinToString("") {
                        it.toInt().and(0xFF).toString(16).padStart(2, '0')
                    }
                }
                    phonePublicKey=${
                    phonePublicKey?.joinToString("") {
                        it.toInt().and(0xFF).toString(16).padStart(2, '0')
                    }
                }
                    """.trimIndent()
            )
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "Failed to exchange keys", e)
        }
    }

    /**
     * Accepts only UDP devices and throws for any other type. It refreshes protocol and keys, then
     * rebuilds addresses without failed ones, closing when none are left.
     */
    @Keep
    private fun setDevice(device: DiscoveredDevice) {
        if (device is UdpDiscoveredDevice) {
            currentDevice = device
            protocol = currentDevice.protocol

            if (currentDevice.protocol >= UdpProtocol.Encrypted.code) {
                exchangeKeys(currentDevice.publicKey, currentDevice.curve.toByte())
            }

            val available = ArrayList(currentDevice.inetSocketAddresses).filterNot {
                failedAddresses.contains(
                    it
                )
            } as ArrayList<InetSocketAddress>
            if (available.isEmpty()) {
                close()
                return
            }
            addresses = available
            // Uses the first address unless it is IPv4 and a later IPv6 one exists: [v4 A, v4 B,
            // v6 C] picks C. The return inside forEach leaves setDevice itself.
            peer = addresses[0]

            // prefer an IPv6 address when there is one
            if (peer?.address !is Inet6Address) {
                (1 until addresses.size).forEach {
                    if (addresses[it].address is Inet6Address) {
                        peer = addresses[it]
                        return
                    }
                }
            }

        } else {
            throw IllegalArgumentException("Argument 'device' must implement UdpDiscoveredDevice")
        }
    }

    /**
     * Frame-level encryption mirrors handleFrame with the roles swapped: encryptionOutKey, rotated
     * by the low nibble, is the key and encryptionInKey, rotated by the high nibble, is the IV.
     * The seq byte is prepended before encrypting. A crypto failure closes the connection. With no
     * socket or peer nothing is sent, and any queued frame simply waits for the next resend.
     */
    @Keep
    private fun send(head: FrameHead, data: ByteArray, encrypt: Boolean) {
        var encrypted = data
        val seq = head.seq
        if (encrypt) {
            val ivShift = (seq and 0xf).toByte()
            val keyShift = seq.toInt().and(0xf shl 4).shr(4) and 0xf

            var key = ByteArray(encryptionOutKey.size)
            run {
                System.arraycopy(
                    encryptionOutKey,
                    ivShift.toInt(),
                    key,
                    0,
                    encryptionOutKey.size - ivShift
                )
                System.arraycopy(encryptionOutKey, 0, key, encryptionOutKey.size - ivShift, ivShift.toInt())
            }

            val iv = ByteArray(encryptionInKey.size)
            run {
                System.arraycopy(
                    encryptionInKey,
                    keyShift,
                    iv,
                    0,
                    encryptionInKey.size - keyShift
                )
                System.arraycopy(encryptionInKey, 0, iv, encryptionInKey.size - keyShift, keyShift)
            }

            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val key_spec = SecretKeySpec(key, "AES")
                val iv_param = IvParameterSpec(iv)
                cipher.init(Cipher.ENCRYPT_MODE, key_spec, iv_param)

                // With PKCS5 padding, 3 data bytes plus the seq byte encrypt to 16 bytes, and an
                // empty ack body also becomes 16 bytes.
                val withSeq = ByteArray(data.size + 1)
                withSeq[0] = seq
                System.arraycopy(data, 0, withSeq, 1, data.size)

                val encryptedUpdated = cipher.update(withSeq)

                val encryptedFinal = cipher.doFinal()

                encrypted = encryptedUpdated + encryptedFinal
                Log.d(
                    TAG, "send: [${seq}]:[${
                        data.joinToString("") {
                            it.toInt().and(0xFF).toString(16).padStart(2, '0')
                        }
                    }]=>(${
                        encrypted.joinToString("") {
                            it.toInt().and(0xFF).toString(16).padStart(2, '0')
                        }
                    })"
                )
            } catch (e: Exception) {
                if (e is InvalidAlgorithmParameterException
                    || e is InvalidKeyException
                    || e is NoSuchAlgorithmException
                    || e is NoSuchPaddingException
                    || e is BadPaddingException
                    || e is IllegalBlockSizeException
                ) {
                    Log.d(TAG, "send: failed to encrypt", e)
                    close()
                    return
                }
                throw e
            }
        }

        val localSocket = socket
        val peer = peer ?: return
        if (localSocket != null) {
            // The head is rebuilt because the length must describe the ciphertext, not the
            // plaintext.
            val actualHead =
                FrameHead(head.type, encrypted.size.toShort(), seq)
            val item = FrameItem(actualHead, encrypted, true)
            val frame = item.array(actualHead.seq.toInt())
            Log.d(
                TAG,
                "sendFrame($seq) $peer / ${
                    frame.joinToString("") {
                        it.toInt().and(0xFF).toString(16).padStart(2, '0')
                    }
                }"
            )
            localSocket.send(peer, frame)
        }
    }

    /**
     * @return true if seq lies in the acknowledged range starting at expectedStart and ending at received
     * @param seq what is checked
     * @param received acknowledged sequence
     * @param expectedStart first expected sequence
     * @param expectedCount number of sequences awaiting acknowledgement
     */
    @Keep
    private fun seqInRange(seq: Byte, received: Byte, expectedStart: Byte, expectedCount: Int): Boolean {
        // First rejects stale acks: when the acked seq differs from the window start, it walks
        // forward count steps from the ack, and reaching expectedStart means the ack precedes the
        // window. With count 1, any ack other than the start is treated as stale. It then walks
        // from expectedStart and returns true if seq is reached no later than the ack. With count
        // 0, both loops are skipped and nothing is removed.
        var recv = received
        var count = expectedCount
        if (recv != expectedStart) {
            if (count == 1) {
                Log.d(TAG, "received previous ack")
                return false
            } else {
                var pos = recv
                for (i in 0 until count) {
                    pos = nextSeq(pos)
                    if (pos == expectedStart) {
                        Log.d(TAG, "received previous ack")
                        return false
                    }
                }
            }
        }

        // Example: start 5, count 3, ack 6 returns true for seq 5 and 6 and false for 7, because
        // the walk meets the ack before reaching 7.
        var current = expectedStart
        for (i in 0 until count) {
            if (seq == current)
                return true
            if (recv == current)
                return false
            current = nextSeq(current)
            if (seq == current)
                return true
        }
        return false
    }

    @Keep
    override fun pair(password: String?) {
        super.pair(password)
    }

    companion object {

        /**
         * Milliseconds between window retransmissions.
         */
        private const val TIME_RESEND = 300
        /**
         * Delay in milliseconds before a batch made only of pings is sent.
         */
        private const val TIME_PING = 1000
        private const val MAX_TRIES = 15
        private const val MAX_TRIES_EXTENDED = 60
        private const val MAX_TRIES_HANDSHAKE_MULTI_ADDRESSES = 15
        /**
         * Delay in milliseconds before sending newly queued commands or the next window after a
         * full acknowledgement.
         */
        private const val SEND_MIN_DELAY = 50
        /**
         * Resolves to the enclosing class's simple name, with a fallback if there is no enclosing
         * class.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

    }
}

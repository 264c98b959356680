/*
 * Finds devices on the local Wi-Fi or Ethernet network by broadcasting a fixed UDP frame to port
 * 48899 once per second and parsing the comma-separated replies that the shared WifiSocket
 * delivers. The public calls init, start, setVendors, setDiscoveryCallback and close queue their
 * work on one single-thread executor, which also runs reply handling, ping checks and network
 * events, so most state changes happen in order on that thread. Each reply is stored by MAC in
 * resolvedBroadcasts, and if its vendor id matches a known vendor it becomes an
 * EvoDiscoveredDevice, reported once through onDeviceFound. A timer reports a device as lost once
 * it has not replied for a while, and losing the network drops every device. init must run before
 * start so that the context and ConnectivityManager exist.
 */
package com.gardaria.transport.evo.discovery

import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.connectivity.getBroadcastAddress
import com.gardaria.transport.core.connectivity.socket.SocketCallback
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.discovery.DiscoveryManager
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.evo.base.EvoVendor
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.annotation.Keep
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@Keep
object EvoDiscoveryManager : DiscoveryManager {

    /**
     * A device whose last reply is older than this many milliseconds is reported lost by
     * pingDiscoveredDevices.
     */
    private const val LOST_INTERVAL = 5000L
    /**
     * Both the initial delay and the period, in milliseconds, of the timer that runs the
     * lost-device check.
     */
    private const val PING_INTERVAL = 1500L

    private const val TAG = "EvoDiscoveryManager"

    private val socket = WifiSocket

    /**
     * True between resumeScan and closeDiscovery; tasks already queued on the executor check it,
     * so they do nothing once close has run.
     */
    internal var isResumed: Boolean = false
    /**
     * Lets startScan set up the socket callback, timer and broadcast thread only once, until
     * stopScan resets it.
     */
    private var isScanningStarted: Boolean = false
    /**
     * One thread serializes public calls, socket replies, timer ticks and network events, which is
     * why discoveredDevices can be a plain HashMap.
     */
    internal val executor: Executor = Executors.newSingleThreadExecutor()
    private var connectivityManager: ConnectivityManager? = null

    private var pingTimer: Timer? = null
    private var pingTimerTask: TimerTask? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private var onDeviceFound: OnDeviceFound? = null
    private var onDeviceLost: OnDeviceLost? = null

    private val vendors = CopyOnWriteArrayList<EvoVendor>()
    /**
     * Holds the latest reply per MAC even when no vendor matches, so updateVendors can re-check
     * those replies later.
     */
    internal val resolvedBroadcasts = ConcurrentHashMap<String, EvoBroadcastInfo>()
    /**
     * Keyed by the same MAC string as resolvedBroadcasts, so an entry in each map can be removed
     * with one key.
     */
    override val discoveredDevices: HashMap<String, EvoDiscoveredDevice> = HashMap()

    private var broadcastThread: Thread? = null
    private var appContext: Context? = null

    private val socketCallback = object : SocketCallback {
        @Keep
        override fun onReceive(buf: ByteArray, address: InetSocketAddress) {
            // Replies arrive on the socket's own thread; handing them to the executor keeps the
            // map updates on a single thread.
            executor.execute { handleReceived(address, buf) }
        }
    }

    /**
     * Replaces the known vendors and re-checks already resolved broadcasts while resumed
     */
    private fun updateVendors(vendors: List<EvoVendor>) {
        this.vendors.clear()
        this.vendors.addAll(vendors)

        if (isResumed) {
            Log.d(TAG, "handle resolvedServices after vendors update")
            // The loop works on a copy of the map. handleBroadcastInfo only adds MACs that are not
            // yet discovered, so devices already found are not reported again and are not dropped
            // when their vendor disappears.
            val vendorBroadcastCopy = HashMap(resolvedBroadcasts)
            for ((_, el) in vendorBroadcastCopy) {
                handleBroadcastInfo(el)
            }
        }
    }

    private fun resumeScan() {
        if (this.isResumed) {
            // already started
            return
        }
        // Set before the network callback is registered, so that handleWifiAvailable passes its
        // isResumed check when onAvailable fires.
        this.isResumed = true
        Log.d(TAG, "start ${vendors.size}")

        registerNetworkCallback()
        startScan()
    }

    private fun closeDiscovery() {
        Log.d(TAG, "close")
        this.isResumed = false
        // Devices are cleared without onDeviceLost being called, and resolvedBroadcasts is left as
        // it is.
        this.discoveredDevices.clear()

        this.unregisterNetworkCallback()

        stopScan()
    }

    private fun setDiscoveryCallbacks(onDeviceFound: OnDeviceFound, onDeviceLost: OnDeviceLost) {
        this.onDeviceFound = onDeviceFound
        this.onDeviceLost = onDeviceLost
        // A listener set after start has every device found so far replayed to it, using a copy of
        // the values.
        if (this.isResumed) {
            val elList: List<DiscoveredDevice> = ArrayList(discoveredDevices.values)
            for (el in elList) {
                Log.d(TAG, "onDeviceFound $el")
                onDeviceFound.invoke(el)
            }
        }
    }

    @Keep
    private fun cancelPingTimer() {
        // The task is cancelled, then the timer is purged and cancelled, which ends the timer's
        // thread, so initPingTimer can create a fresh one.
        pingTimerTask?.cancel()
        pingTimer?.apply {
            this.purge()
            cancel()
        }
        pingTimer = null
    }

    @Keep
    private fun handleBroadcastInfo(broadcastInfo: EvoBroadcastInfo) {
        // The first vendor whose vendorId equals the reply's id wins, and the copy guards against
        // concurrent setVendors changes.
        val vendor = ArrayList(vendors).firstOrNull { vendor -> vendor.vendorId == broadcastInfo.evoVendorId }

        if (vendor == null) {
            Log.i(TAG, "Not found comparable vendor")
            return
        }
        // A vendor with no valid types is skipped, yet the reply stays in resolvedBroadcasts.
        val protocolType = vendor.validTypes.firstOrNull() ?: return
        val device = EvoDiscoveredDevice(
            MacAddress.fromHex(broadcastInfo.mac),
            vendor,
            protocolType,
            0,
            null,
            null,
            broadcastInfo.inetSocketAddress?.address
        )

        val mac = broadcastInfo.mac
        // A repeated reply from the same MAC does not replace the stored device or call the
        // listener again, so the stored address stays the one from the first reply until the
        // device is lost and found again.
        if (!discoveredDevices.containsKey(mac)) {
            discoveredDevices[mac] = device
            Log.d(TAG, "onDeviceFound ${mac}")
            onDeviceFound?.invoke(device)
        }
    }

    @Keep
    private fun initPingTimer() {
        cancelPingTimer()
        val timer = Timer()
        // The TimerTask only queues work, so the check runs in order with reply handling on the
        // executor.
        val pingTask = object : TimerTask() {
            override fun run() {
                executor.execute {
                    pingDiscoveredDevices()
                }
            }
        }
        pingTimerTask = pingTask
        pingTimer = timer

        // Example: the check runs 1.5 s after start and then every 1.5 s, so a device that falls
        // silent at time t is reported lost between t+5 s and about t+6.5 s.
        timer.schedule(
            pingTask,
            PING_INTERVAL,
            PING_INTERVAL
        )
    }

    @Keep
    private fun onLostWifi() {
        Log.d(TAG, "onLostWifi - clean all devices")
        onDeviceLost?.let { lostCallback ->
            for ((mac, _) in HashMap(resolvedBroadcasts)) {
                val value = discoveredDevices.remove(mac)
                if (value != null) {
                    Log.d(TAG, "onDeviceLost $mac")
                    lostCallback.invoke(value)
                }
            }
        }
        resolvedBroadcasts.clear()
    }

    @Keep
    private fun pingDiscoveredDevices() {
        val resolvedBroadcastsCopy = HashMap(resolvedBroadcasts)

        val time = Date().time
        for ((mac, value) in resolvedBroadcastsCopy) {
            // Example: with time 10000, a lastPingTime of 4000 is below 5000 and the device is
            // lost, while 6000 is kept.
            if (value.lastPingTime < time - LOST_INTERVAL) {
                // Dropping the entry from both maps means a later reply from this MAC is reported
                // as a newly found device.
                resolvedBroadcasts.remove(mac)
                val lostVendor = discoveredDevices.remove(mac)
                if (lostVendor != null) {
                    Log.d(TAG, "onDeviceLost $mac")
                    onDeviceLost?.invoke(lostVendor)
                }
            }
        }
    }

    @Keep
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.d(TAG, "network callback already registered")
            return
        }
        Log.d(TAG, "registerNetworkCallback")

        // A request with two transport types matches networks that have either one, Wi-Fi or
        // Ethernet.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.d(TAG, "WIFI onAvailable network=$network")
                // Network events arrive on the system callback thread and are handed to the
                // executor, like every other state change.
                executor.execute {
                    handleWifiAvailable()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d(TAG, "WIFI onLost network=$network")
                executor.execute {
                    handleWifiLost()
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // The capability and link-property callbacks only log.
                if (!isResumed) return
                Log.d(
                    TAG,
                    "WIFI onCapabilitiesChanged network=$network networkCapabilities=$networkCapabilities"
                )
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                if (!isResumed) return
                Log.d(
                    TAG,
                    "WIFI onLinkPropertiesChanged network=$network linkProperties=$linkProperties"
                )
            }

            private fun handleWifiAvailable() {
                if (!isResumed) return
                Log.d(TAG, "Handle WIFI onAvailable")
                // Stopping first matters because startScan returns early while isScanningStarted
                // is set. Restarting makes the sender use the broadcast address of the new
                // network.
                stopScan()
                startScan()
            }

            private fun handleWifiLost() {
                if (!isResumed) return
                Log.d(TAG, "Handle WIFI onLost")
                // All devices are dropped and scanning stops; it restarts on the next onAvailable.
                onLostWifi()
                stopScan()
            }

        }
        networkCallback = callback

        // Without init, connectivityManager is null. The callback is then stored but never
        // registered, and later calls to registerNetworkCallback return early.
        connectivityManager?.registerNetworkCallback(request.build(), callback)
    }

    @Keep
    private fun runBroadcastThread() {
        // Interrupts any previous sender so that only one thread broadcasts.
        stopBroadcastThread()

        val frameMessage = "HF-A11ASSISTHREAD".toByteArray(Charsets.UTF_8)

        // Sends the discovery frame once per second until the thread is interrupted
        fun runLoop(address: InetSocketAddress, message: ByteArray) {
            Log.d(TAG, "Thread runned")

            while (true) {
                try {
                    // An interrupt during sleep throws InterruptedException and ends the loop. Any
                    // exception from send also stops broadcasting until the next startScan.
                    if (!Thread.currentThread().isInterrupted) {
                        socket.send(address, message)
                    }

                    Thread.sleep(1000L)
                    if (Thread.currentThread().isInterrupted) {
                        break
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Log.w(TAG, "broadcast thread interupted error", e)
                    break
                } catch (e: InterruptedException) {
                    Log.w(TAG, "broadcast thread interupted error", e)
                    break
                } catch (e: Exception) {
                    Log.w(TAG, "broadcast thread unknown error", e)
                    break
                }
            }
        }

        try {
            // If no broadcast address is found, no thread starts, yet isScanningStarted stays true
            // until stopScan runs.
            val broadcastAddress = appContext?.getBroadcastAddress() ?: run {
                Log.e(TAG, "Unknown broadcast address")
                null
            } ?: return

            val address = InetSocketAddress(broadcastAddress, 48899)

            // A dedicated thread is used because send and the one-second sleep block.
            broadcastThread = Thread {
                runLoop(address, frameMessage)
            }.apply { start() }
        } catch (e: UnknownHostException) {
            Log.e(TAG, "failed to init broadcast socket", e)
        }
    }

    private fun handleReceived(address: InetSocketAddress, buf: ByteArray) {
        if (isResumed) {
            Log.d(
                TAG,
                "onReceive from $address / ${
                    buf.joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
                }"
            )
            // A reply must split into exactly three comma-separated fields: the second is used as
            // the MAC and the third as the vendor id. Example: "x,AABB,v1" gives mac "AABB" and
            // vendor "v1".
            val message = String(buf, Charsets.UTF_8).split(",").toTypedArray()

            if (message.size == 3 && message[1] != null && message[2] != null) {
                val result = EvoBroadcastInfo(
                    mac = message[1],
                    inetSocketAddress = address,
                    evoVendorId = message[2],
                    lastPingTime = Date().time
                )
                // Stored even when no vendor matches. Each reply refreshes lastPingTime, which is
                // what keeps a device from being reported lost.
                resolvedBroadcasts[message[1]] = result
                handleBroadcastInfo(result)
            }
        }
    }

    @Keep
    private fun startScan() {
        if (isScanningStarted) {
            return
        }
        Log.d(TAG, "startScan")
        isScanningStarted = true
        socket.addCallback(TAG, socketCallback)

        initPingTimer()
        runBroadcastThread()
    }

    @Keep
    private fun stopBroadcastThread() {
        if (broadcastThread != null) {
            Log.d(TAG, "stopBroadcastThread")

            broadcastThread?.interrupt()
            broadcastThread = null
        }
    }

    /**
     * Called on the executor from network events and from closeDiscovery; it resets
     * isScanningStarted so a later startScan can run again.
     */
    internal fun stopScan() {
        cancelPingTimer()
        broadcastThread?.interrupt()
        broadcastThread = null
        socket.removeCallback(TAG)
        isScanningStarted = false
    }

    @Keep
    private fun unregisterNetworkCallback() {
        val callback = networkCallback
        if (callback != null) {
            Log.d(TAG, "unregisterNetworkCallback")

            connectivityManager?.unregisterNetworkCallback(callback)
            networkCallback = null
        }
    }

    @Keep
    override fun close() {
        // close only queues the work: the network callback is unregistered before scanning stops,
        // and devices are cleared without lost callbacks.
        executor.execute {
            closeDiscovery()
        }
    }

    @Keep
    fun init(context: Context) {
        Log.d(TAG, "init")
        // The application context is kept because this object lives for the whole process.
        appContext = context.applicationContext
        connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    @Keep
    fun removeDiscoveryCallback() {
        // These fields are cleared directly on the caller's thread, while setDiscoveryCallback
        // still queues its work, so an earlier queued set can run after this and restore the
        // listeners.
        this.onDeviceFound = null
        this.onDeviceLost = null
    }

    @Keep
    fun setDiscoveryCallback(onDeviceFound: OnDeviceFound, onDeviceLost: OnDeviceLost) {
        executor.execute {
            setDiscoveryCallbacks(onDeviceFound, onDeviceLost)
        }
    }

    @Keep
    fun setVendors(vendors: List<EvoVendor>) {
        executor.execute {
            updateVendors(vendors)
        }
    }

    @Keep
    fun start() {
        // Returns at once; scanning begins when resumeScan runs on the executor, and it does
        // nothing if scanning is already resumed.
        executor.execute {
            resumeScan()
        }
    }
}

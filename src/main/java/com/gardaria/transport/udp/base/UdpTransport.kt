/*
 * Runs discovery, link-quality scoring and connection bookkeeping for devices on the local
 * network, as one process-wide singleton. Results from AvahiDiscoveryManager and cross-device
 * reports both pass through the same found/lost handlers. Between start and stop, these handlers
 * update the discovered-device map, seed a per-mac stability score and notify registered
 * listeners. Scores drop when decreaseStability is called, drift back toward the configured base
 * on a 10-second timer, and are exposed as device priority. Connections are cached weakly per mac,
 * and a 5-second timer polls ready connections for cross-device lists. init must run before
 * getConfigDevice, because appContext is lateinit and read there.
 */
package com.gardaria.transport.udp.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import androidx.annotation.Keep

import com.gardaria.transport.core.base.ConfigurationTransport
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.FirmwareTransport
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.base.OnDeviceAdvertising
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connectivity.getGatewayAddress
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.udp.commands.defaultUdpCommandParsers
import com.gardaria.transport.udp.connection.UdpConnection
import com.gardaria.transport.udp.cross.CmdCrossConfig
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import kotlin.math.abs

/**
 * Two locks guard the state. The class object lock covers isResumed, discoveredDevices, vendors
 * and listener notification, and the connections map is guarded by its own monitor.
 * getFirmwareConnection and handleNetworkLost both take the class lock first and then the
 * connections lock.
 */
@Keep
object UdpTransport : DeviceTransport, ConfigurationTransport, FirmwareTransport {
    internal const val TAG = "UdpTransport"

    /**
     * Used as baseStability until init reads TransportConfiguration.stability, and again whenever
     * that value is null.
     */
    private const val DefaultStability = 1.0
    private const val DefaultIsPersistent = true

    /**
     * Score per mac hex string. Writers synchronize on this map so their read-modify-write steps
     * do not interleave. getPriorityByDevice and getDeviceUdpStability read it without that lock,
     * as single ConcurrentHashMap lookups.
     */
    private val deviceStabilityMap : ConcurrentHashMap<String, Double> = ConcurrentHashMap()
    @SuppressLint("StaticFieldLeak")
    private val discoveryManager : AvahiDiscoveryManager = AvahiDiscoveryManager
    private val vendors = CopyOnWriteArrayList<UdpVendor>()

    /**
     * Keyed by mac hex and guarded by synchronizing on the map itself. Values are weak, so a
     * connection held nowhere else may be collected. Its entry then stays until getConnections or
     * closeConnections prunes it, or until createConnection replaces it.
     */
    internal val connections = HashMap<String, WeakReference<DeviceConnection>>()
    /**
     * Stores only UdpDiscoveredDevice entries keyed by mac hex, under the class lock. Cross
     * devices are kept in crossDiscoveredDevices instead, and getConfigDevice relies on this when
     * it casts.
     */
    private val discoveredDevices = HashMap<String, DiscoveredDevice>()

    private var baseStability : Double = DefaultStability
    private var isPersistent : Boolean = DefaultIsPersistent
    private var isEnabled = true
    override fun isEnabled() = isEnabled
    override fun setEnabled(enabled: Boolean) { isEnabled = enabled }

    /**
     * A mutable copy of defaultUdpCommandParsers. getDefaultCommandParsers hands out this same set
     * and addDefaultCommandParsers grows it, so additions show up in every later commandParsers
     * call.
     */
    private val defaultCommandParsers: HashSet<DeviceCommandParser> = HashSet(defaultUdpCommandParsers)
    override fun getDefaultCommandParsers() = defaultCommandParsers
    /**
     * Starts as a provider that returns no parsers, so commandParsers yields only the defaults
     * until setGenericCommandParsers is called.
     */
    private var genericCommandParsers: GenericCommandParsers = GenericCommandParsers { emptyList() }
    override fun getGenericCommandParsers() = genericCommandParsers
    override fun setGenericCommandParsers(parsers: GenericCommandParsers) { genericCommandParsers = parsers }

    @Keep private var connectivityManager: ConnectivityManager? = null
    @Keep private var networkCallback: ConnectivityManager.NetworkCallback? = null

    @Keep private var stabilityTimer : Timer? = null
    /**
     * True from the end of start until stop. While it is false, the discovery handlers,
     * handleNetworkLost and the cross-device task do nothing.
     */
    @Keep internal var isResumed = false

    private lateinit var appContext: Context

    //region device discovery

    private val transportOnDeviceFound : OnDeviceFound = OnDeviceFound { discoveredDevice ->
        synchronized(UdpTransport::class.java) {
            // Events that arrive after stop are dropped. Events that arrive during start wait on
            // this lock and then see the flag set.
            if(isResumed) {
                Log.d(TAG, "onDeviceFound: $discoveredDevice")
                // Only directly discovered devices are stored and scored. Cross devices from
                // onCrossDevicesChanged still reach listeners but stay out of discoveredDevices.
                if(discoveredDevice is UdpDiscoveredDevice) {
                    discoveredDevices[discoveredDevice.macAddress.asHex] = discoveredDevice
                    // Rediscovering a mac overwrites any decayed score with baseStability and
                    // notifies the stability callbacks.
                    initStability(discoveredDevice.macAddress.asHex)
                }
                // Listeners are called on a copy, so a listener that adds or removes listeners
                // during its call does not disturb this loop. Calls run under the class lock, on
                // whatever thread delivered the event.
                for(onDeviceFound in ArrayList(onDeviceFound)) {
                    onDeviceFound(discoveredDevice)
                }
            }
        }
    }

    private val transportOnDeviceLost : OnDeviceLost = OnDeviceLost { discoveredDevice ->
        synchronized(UdpTransport::class.java) {
            if(isResumed) {
                Log.d(TAG, "onDeviceLost: $discoveredDevice")
                if(discoveredDevice is UdpDiscoveredDevice) {
                    // Only the discovered entry is removed; the mac's stability score and any
                    // cached connection stay in place.
                    discoveredDevices.remove(discoveredDevice.macAddress.asHex)
                }
                for(onDeviceLost in ArrayList(onDeviceLost)) {
                    onDeviceLost(discoveredDevice)
                }
            }
        }
    }

    /**
     * Insertion-ordered, so listeners are called in registration order, and adding the same
     * listener twice has no effect.
     */
    private val onDeviceFound = LinkedHashSet<OnDeviceFound>()
    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.add(onDeviceFound)
    }
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.remove(onDeviceFound)
    }

    private val onDeviceLost = LinkedHashSet<OnDeviceLost>()
    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.add(onDeviceLost)
    }
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.remove(onDeviceLost)
    }

    //endregion device discovery

    //region stability

    internal val executor : Executor = Executors.newSingleThreadExecutor()
    private val deviceStabilityCallbacks = CopyOnWriteArrayList<DeviceUdpStabilityCallback>()
    fun addDeviceUdpStabilityCallback(callback : DeviceUdpStabilityCallback) {
        deviceStabilityCallbacks.add(callback)
    }
    fun removeDeviceUdpStabilityCallback(callback: DeviceUdpStabilityCallback) {
        deviceStabilityCallbacks.remove(callback)
    }
    fun clearDeviceUdpStabilityCallbacks() {
        deviceStabilityCallbacks.clear()
    }
    /**
     * Unknown macs read as 0.0 here, whereas getPriorityByDevice falls back to baseStability.
     */
    fun getDeviceUdpStability(mac: String) : Double {
        return deviceStabilityMap[mac] ?: 0.0
    }

    @Keep private var stabilityTask: TimeoutTask? = null

    /**
     * Callbacks run on the caller's thread, and every caller in this object holds the
     * deviceStabilityMap lock at that point.
     */
    @Keep private fun handleDeviceUdpStabilityChanged(mac: String, stability : Double) {
        deviceStabilityCallbacks.forEach {
            it.onStabilityChanged(mac, stability)
        }
    }

    @Keep fun initStability(mac : String) {
        assertCurrentThreadNotMain()
        synchronized(deviceStabilityMap) {
            deviceStabilityMap[mac] = baseStability
            handleDeviceUdpStabilityChanged(mac, baseStability)
        }
    }
    @Keep fun decreaseStability(mac : String) {
        assertCurrentThreadNotMain()
        synchronized(deviceStabilityMap) {
            // A mac with no score starts from baseStability. Each call multiplies the score by 0.9
            // and notifies only when the drop exceeds 0.05. From 1.0 the score goes to 0.9 and is
            // reported; from 0.4 it goes to 0.36 and is stored silently, so low scores keep
            // falling without callbacks.
            val currencyStability = deviceStabilityMap[mac] ?: baseStability
            val newStability = currencyStability * 0.9
            Log.d(TAG, "decreaseStability for: $mac new value=$newStability")
            deviceStabilityMap[mac] = newStability
            if(Math.abs(currencyStability - newStability) > 0.05) {
                handleDeviceUdpStabilityChanged(mac, newStability)
            }
        }
    }

    @Keep fun increaseStability() {
        assertCurrentThreadNotMain()
        synchronized(deviceStabilityMap) {
            for ((mac, value) in HashMap(deviceStabilityMap)) {
                // Moves each score by 10% of its distance from baseStability. With base 1.0, a
                // score of 0.4 becomes 0.46 and is reported (step 0.06), while 0.6 becomes 0.64
                // and is not (step 0.04). Iterating a copy lets the loop write back into the map.
                val newStabilityValue = value + (0.1 * abs(baseStability - value))
                Log.d(TAG, "increaseStability for all | mac=: $mac new value=$newStabilityValue")
                deviceStabilityMap[mac] = newStabilityValue
                if(abs(value - newStabilityValue) > 0.05) {
                    handleDeviceUdpStabilityChanged(mac, newStabilityValue)
                }
            }
        }
    }

    @Keep fun increaseStability(mac : String) {
        assertCurrentThreadNotMain()
        synchronized(deviceStabilityMap) {
            val currencyStability = deviceStabilityMap[mac] ?: baseStability
            // Uses the same step as the all-macs version but always notifies, even when the value
            // does not change. For example, an unscored mac gets baseStability plus zero and is
            // still reported.
            val newStability = currencyStability + (0.1 * abs(baseStability - currencyStability))
            Log.d(TAG, "increaseStability for: $mac new value=$newStability")
            deviceStabilityMap[mac] = newStability
            handleDeviceUdpStabilityChanged(mac, newStability)
        }
    }

    /**
     * Drops every score without notifying callbacks. Until a device is found again,
     * getPriorityByDevice reports baseStability for it and getDeviceUdpStability reports 0.0.
     */
    @Keep fun resetStability() {
        assertCurrentThreadNotMain()
        synchronized(deviceStabilityMap) {
            Log.d(TAG, "reset stability")
            deviceStabilityMap.clear()
        }
    }

    /**
     * Cancelling the Timer ends its thread, and a cancelled java.util.Timer cannot schedule again,
     * which is why initStabilityTask creates a new one.
     */
    @Keep private fun cancelStabilityTask() {
        stabilityTask?.cancel()
        if (stabilityTimer != null) {
            stabilityTimer!!.cancel()
            stabilityTimer!!.purge()
        }
        stabilityTimer = null
    }

    /**
     * Clearing the previous timer first means repeated starts leave only one stability timer. A
     * delay of 0 runs increaseStability at once, then every 10 seconds, on the timer's own thread.
     */
    @Keep private fun initStabilityTask() {
        cancelStabilityTask()
        stabilityTimer = Timer()
        val task = TimeoutTask()
        stabilityTask = task
        stabilityTimer?.schedule(task, 0, 10000)
    }

    //endregion stability

    //region device events

    private fun handleNetworkLost() {
        // Closes connections but keeps their callbacks registered, unlike closeConnections(); the
        // entries stay in the connections map.
        synchronized(UdpTransport::class.java) {
            if(isResumed) {
                Log.d(TAG, "Handle WIFI onLost")
                closeConnections(false)
            }
        }
    }

    @Keep private fun registerNetworkCallback() {
        // Returning early stops a second registration from overwriting the field, which would
        // leave the first callback registered with no reference to unregister it.
        if(networkCallback != null) {
            Log.e(TAG, "network callback already registered")
            return
        }
        Log.d(TAG, "registerNetworkCallback")
        // A network matches this request if it has either transport, Wi-Fi or Ethernet.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Runs on the ConnectivityManager callback thread and clears all scores without
                // notifying stability callbacks.
                resetStability()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d(TAG, "WIFI onLost network=$network")
                // The single-thread executor runs loss handling in order, and the class lock and
                // connection closing are taken on its thread instead of the callback thread.
                executor.execute(::handleNetworkLost)
            }
        }
        // If init found no ConnectivityManager, nothing is registered, yet networkCallback stays
        // set, so later calls to this method return early.
        connectivityManager?.registerNetworkCallback(request, networkCallback!!)
    }

    @Keep private fun unregisterNetworkCallback() {
        val callback = networkCallback ?: return
        Log.d(TAG, "unregisterNetworkCallback")
        connectivityManager?.unregisterNetworkCallback(callback)
        networkCallback = null
    }

    //endregion device events

    //region cross devices

    @Keep var crossScanEnabled : Boolean = false

    @Keep private var crossDevicesTimer: Timer? = null
    @Keep private var crossDevicesTimerTask: TimerTask? = null
    /**
     * Read only inside startCrossDevicesTimer, so a change takes effect at the next start.
     */
    private var crossConfigEnabled : Boolean = false

    /**
     * A single thread that runs timer start and stop and every cross-device poll in submission
     * order, so a stop queued by stop() runs after any poll already queued.
     */
    @Keep internal val crossConfigExecutor : Executor = Executors.newSingleThreadExecutor()

    @Keep fun setCrossConfigEnabled(enabled : Boolean) {
        crossConfigEnabled = enabled
    }

    private fun runCrossDevicesTask() {
        if(isResumed) {
            Log.d(TAG, "task")
            // Built once per tick with the current crossScanEnabled value and sent to every ready
            // connection.
            val cmdCrossDevicesListRequest = listOf(CmdCrossConfig.requestCrossDevicesList(crossScanEnabled))
            val connectionsCopy: HashMap<String, WeakReference<DeviceConnection>>
            // Copied under the connections lock so that sending happens without holding it.
            synchronized(connections) {
                connectionsCopy = HashMap(connections)
            }
            for ((_,connectionRef) in connectionsCopy) {
                val connection = connectionRef.get() ?: continue
                if (connection is UdpConnection) {
                    if (connection.connectionState == DeviceConnectionState.READY) {
                        Log.d(TAG, "task - send config to ${connection.device.macAddress.asHex}")
                        // run() is called directly, so ready connections are polled one after
                        // another on this executor thread.
                        connection.sendFuture(cmdCrossDevicesListRequest).run()
                    }
                }
            }
        }
    }

    @Keep private fun startCrossDevicesTimer() {
        stopCrossDevicesTimer()
        Log.d(TAG,"startCrossDevicesTimer")
        // Stopping first means that when cross config is disabled, start still ends any timer left
        // over from an earlier start.
        if(!crossConfigEnabled) {
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                // The timer thread only enqueues; the work runs on crossConfigExecutor, in order
                // with the start and stop of this timer.
                crossConfigExecutor.execute { runCrossDevicesTask() }
            }
        }
        crossDevicesTimerTask = task
        crossDevicesTimer = Timer()
        crossDevicesTimer?.schedule(task, 0L, 5000L)
    }

    @Keep private fun stopCrossDevicesTimer() {
        Log.d(TAG,"stopCrossDevicesTimer")
        crossDevicesTimerTask?.cancel()
        if (crossDevicesTimer != null) {
            crossDevicesTimer!!.cancel()
            crossDevicesTimer!!.purge()
        }
        crossDevicesTimer = null
    }

    @Keep
    private val crossDiscoveredDevices = CopyOnWriteArraySet<CrossDiscoveredDevice>()

    /**
     * The set deduplicates by equality, but several distinct entries may share a mac. For example,
     * if the set holds A1 and A2, both with mac M, then lost [A1, A2] reports only A2, when M's
     * count reaches 0. Found [B] with an unseen mac N reports B, while found [A3] with mac M would
     * not be reported if A1 were still held. A lost entry that is not in the set is still reported
     * when its mac has no entries.
     */
    @Keep
    fun onCrossDevicesChanged(lostCrossDiscoveredDevices : List<CrossDiscoveredDevice>, foundCrossDiscoveredDevices : List<CrossDiscoveredDevice>) {
        assertCurrentThreadNotMain()
        val foundDevices = ArrayList<CrossDiscoveredDevice>()
        val lostDevices = ArrayList<CrossDiscoveredDevice>()
        synchronized(crossDiscoveredDevices) {
            val allDevices = ArrayList(crossDiscoveredDevices)
            val map = HashMap<String, Int>()
            for(it in allDevices) {
                val macAddrKey = it.macAddress.asHex
                map[macAddrKey] = 1 + (map[macAddrKey] ?: 0)
            }
            lostCrossDiscoveredDevices.forEach {
                val removed = crossDiscoveredDevices.remove(it)
                // A loss is reported only when this was the last entry for its mac. Counts are
                // updated as the batch is applied, so a mac losing all its entries is reported once.
                val left = (map[it.macAddress.asHex] ?: 0) - (if(removed) 1 else 0)
                map[it.macAddress.asHex] = left
                if(left <= 0) {
                    lostDevices.add(it)
                }
            }
            foundCrossDiscoveredDevices.forEach {
                val before = map[it.macAddress.asHex] ?: 0
                if(crossDiscoveredDevices.add(it)) {
                    map[it.macAddress.asHex] = before + 1
                }
                // A find is reported only for a mac that had no entry at this point of the batch.
                if(before == 0) {
                    foundDevices.add(it)
                }
            }
        }
        // Listeners are notified after the set lock is released, losses before finds. These calls
        // are dropped when the transport is not resumed, although the set has already changed.
        synchronized(UdpTransport::class.java) {
            lostDevices.forEach {
                transportOnDeviceLost(it)
            }
            foundDevices.forEach {
                transportOnDeviceFound(it)
            }
        }
    }

    //endregion cross devices

    //region common transport API

    override fun init(context: Context, configuration: TransportConfiguration) {
        // getConfigDevice reads appContext, so it fails if init never ran.
        appContext = context.applicationContext
        // A safe cast, so a missing service leaves the manager null and network callbacks
        // unregistered.
        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        discoveryManager.init(context)
        discoveryManager.setDiscoveryCallback(transportOnDeviceFound, transportOnDeviceLost)
        // Null configuration values fall back to the defaults.
        baseStability = configuration.stability ?: DefaultStability
        isPersistent = configuration.isPersistent ?: DefaultIsPersistent
    }

    @Keep
    override fun setAppId(uuid: UUID) {
        super.setAppId(uuid)
    }

    override fun start() {
        assertCurrentThreadNotMain()
        synchronized(UdpTransport::class.java) {
            // Calling start again while resumed does nothing.
            if(isResumed) return
            Log.d(TAG,"start")
            registerNetworkCallback()
            // Starts from an empty device map and empty scores each time.
            discoveredDevices.clear()
            discoveryManager.start()
            resetStability()
            initStabilityTask()
            // Queued rather than run inline, so the cross timer is created on crossConfigExecutor
            // in order with any pending stop.
            crossConfigExecutor.execute { startCrossDevicesTimer() }
            // Set last but inside the class lock, so discovery events arriving during start wait
            // and then see true.
            isResumed = true
        }
    }

    override fun stop() {
        assertCurrentThreadNotMain()
        synchronized(UdpTransport::class.java) {
            Log.d(TAG,"stop")
            // Cleared first so that events handled after this point are ignored. stop has no
            // already-stopped guard and may run more than once.
            isResumed = false
            cancelStabilityTask()
            unregisterNetworkCallback()
            discoveredDevices.clear()
            discoveryManager.close()
            resetStability()
            crossConfigExecutor.execute { stopCrossDevicesTimer() }

            synchronized(crossDiscoveredDevices) {
                crossDiscoveredDevices.clear()
            }
        }
    }

    /**
     * Default parsers come first, then this device's generic parsers. The generic provider is
     * called on every invocation.
     */
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        return listOf(defaultCommandParsers, genericCommandParsers(discoveredDevice)).flatten()
    }

    override fun addDefaultCommandParsers(parsers : List<DeviceCommandParser>) {
        defaultCommandParsers.addAll(parsers)
    }

    override fun addOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        super.addOnDeviceAdvertising(onDeviceAdvertising)
    }

    override fun removeOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        super.removeOnDeviceAdvertising(onDeviceAdvertising)
    }

    override fun isPersistent(): Boolean {
        return isPersistent
    }

    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        // Not supported
    }

    //endregion common transport API

    //region ConfigurationTransport API

    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()
        synchronized(UdpTransport::class.java) {
            Log.d(TAG, "setVendors")
            val newList = ArrayList<UdpVendor>()
            // Keeps UdpVendor entries that declare at least one valid type, plus undefinedVendor
            // even without any. Other vendor kinds are dropped without notice.
            vendors.filterIsInstance<UdpVendor>().filterTo(newList) {
                it.validTypes.isNotEmpty() || it == UdpVendor.undefinedVendor
            }
            // Cleared and refilled under the class lock, so getVendors, which takes the same lock,
            // does not see a half-filled list.
            UdpTransport.vendors.clear()
            UdpTransport.vendors.addAll(newList)
            discoveryManager.setVendors(newList)
        }
    }

    override fun getVendors(): List<DeviceVendor> {
        assertCurrentThreadNotMain()
        synchronized(UdpTransport::class.java) {
            return ArrayList(vendors)
        }
    }

    override fun getConfigDevice(address: MacAddress?,
                                 allowedTypes: Set<DeviceType>,
                                 ssids: Set<MacAddress>?) : DiscoveredDevice? {
        assertCurrentThreadNotMain()
        val discoveredDeviceList: List<DiscoveredDevice>
        synchronized(UdpTransport::class.java) {
            // Taking a snapshot lets the gateway lookup and the loop run outside the class lock.
            discoveredDeviceList = ArrayList(discoveredDevices.values)
        }
        val gatewayAddress = appContext.getGatewayAddress()
        Log.d(TAG, "gatewayIp=$gatewayAddress")
        // For each device, an exact mac match wins at once, even when that mac is in ssids.
        // Otherwise a mac in ssids skips the device, and otherwise a device of an allowed type
        // must have a socket address equal to the gateway address. The first hit in HashMap
        // iteration order is returned, or null if nothing matches.
        for(device in discoveredDeviceList) {
            // check address
            if(address == device.macAddress) {
                return device
            }
            // check black-list
            if(ssids?.any { it == device.macAddress } == true) {
                continue
            }
            // check device type
            val deviceType = device.getAsDeviceType()
            if(allowedTypes.any { it == deviceType }) {
                Log.d(TAG, "matching=$device")
                // check is gateway address equal to device (udp discovered) address
                device as UdpDiscoveredDevice
                // The cast holds because discoveredDevices stores only UdpDiscoveredDevice. A null
                // or empty address list never matches.
                var matching = false
                if (device.inetSocketAddresses?.isEmpty() == false) {
                    for (inetSocketAddress in device.inetSocketAddresses!!) {
                        if (inetSocketAddress.address == gatewayAddress) {
                            matching = true
                            break
                        }
                    }
                }
                if(matching) {
                    return device
                } else {
                    Log.d(TAG, "not hotspot device")
                }
            }
        }
        return null
    }

    //endregion ConfigurationTransport API

    //region FirmwareTransport API

    override fun getFirmwareConnection(mac: String, token: DeviceToken): DeviceConnection? {
        assertCurrentThreadNotMain()
        synchronized(UdpTransport::class.java) {
            // The key is the mac hex string, and an unknown mac gives null. createConnection runs
            // with the class lock held and takes the connections lock inside it.
            return discoveredDevices[mac]?.let {
                return createConnection(it, token)
            }
        }
    }

    //endregion FirmwareTransport API

    //region DeviceTransport API

    override fun createConnection(discoveredDevice: DiscoveredDevice,
                                  deviceToken: DeviceToken) : DeviceConnection {
        assertCurrentThreadNotMain()
        // Cross devices and any other DiscoveredDevice kind are rejected here.
        if(discoveredDevice !is UdpDiscoveredDevice) throw IllegalStateException("UdpDiscoveredDevice required")
        synchronized(connections) {
            // A live cached connection is returned as is, and the token passed in is then not
            // used. A new UdpConnection is made only when none is cached or the old one was
            // collected.
            var connection : DeviceConnection? = connections[discoveredDevice.macAddress.asHex]?.get()
            if(connection == null) {
                connection = UdpConnection(discoveredDevice, deviceToken)
                connections[discoveredDevice.macAddress.asHex] = WeakReference(connection)
            }
            return connection
        }
    }

    override fun getConnection(discoveredDevice: DiscoveredDevice) : DeviceConnection? {
        assertCurrentThreadNotMain()
        if(discoveredDevice !is UdpDiscoveredDevice) throw IllegalStateException("UdpDiscoveredDevice required")
        synchronized(connections) {
            return connections[discoveredDevice.macAddress.asHex]?.get()
        }
    }

    override fun getConnections() : List<DeviceConnection> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DeviceConnection>()
        synchronized(connections) {
            Log.d(TAG,"getConnections() start")
            // Iterates a copy so that entries whose referent was collected can be removed during
            // the loop.
            for ((mac,connectionRef) in HashMap(connections)) {
                val connection = connectionRef.get()
                if(connection == null) {
                    connections.remove(mac)
                    continue
                }
                result.add(connection)
            }
            Log.d(TAG,"getConnections() end")
        }
        return result
    }

    override fun closeConnections() {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG,"closeConnections() start")
            // Closed connections stay in the map; only entries whose referent was collected are
            // removed.
            for ((mac,connectionRef) in HashMap(connections)) {
                val connection = connectionRef.get()
                if(connection == null) {
                    connections.remove(mac)
                    continue
                }
                // Callbacks are removed before close, unlike the network-loss path.
                connection.removeAllConnectionCallbacks()
                connection.close()
            }
            Log.d(TAG,"closeConnections() end")
        }
    }

    @Keep
    fun closeConnections(removeCallbacks: Boolean) {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG,"closeConnections() start")
            for ((mac,connectionRef) in HashMap(connections)) {
                val connection = connectionRef.get()
                if(connection == null) {
                    connections.remove(mac)
                    continue
                }
                if(removeCallbacks) {
                    connection.removeAllConnectionCallbacks()
                }
                connection.close()
            }
            Log.d(TAG,"closeConnections() end")
        }
    }

    override fun removeConnection(connection: DeviceConnection) {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG,"removeConnection(${connection.device.macAddress.asHex}) start")
            // Removes whatever entry is stored under this mac, even if it refers to a different
            // connection instance.
            connections.remove(connection.device.macAddress.asHex)
            Log.d(TAG,"removeConnection(${connection.device.macAddress.asHex}) end")
        }
    }

    override fun getDiscoveredDevices() : List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DiscoveredDevice>()
        synchronized(UdpTransport::class.java) {
            result.addAll(discoveredDevices.values)
        }
        // The two sources are copied under separate locks, so the result is not one atomic
        // snapshot; directly discovered devices come first.
        synchronized(crossDiscoveredDevices) {
            result.addAll(crossDiscoveredDevices)
        }
        return result
    }

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double {
        // Falls back to baseStability for unknown macs, unlike getDeviceUdpStability.
        return deviceStabilityMap[discoveredDevice.macAddress.asHex] ?: baseStability
    }

    //endregion DeviceTransport API

    @Keep
    class TimeoutTask : TimerTask() {
        @Keep
        override fun run() {
            // Runs on the stability timer's thread, scheduled by initStabilityTask and stopped by
            // cancelStabilityTask; increaseStability takes the score lock itself.
            increaseStability()
        }
    }
}

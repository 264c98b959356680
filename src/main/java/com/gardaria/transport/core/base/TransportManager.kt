/*
 * Combines several device transports behind one singleton, which also implements the discovery,
 * configuration and firmware interfaces itself. init registers every transport once, hooks its
 * discovery events into the manager's own listener sets, and starts a background thread that keeps
 * forcing garbage collection. Later calls either go to every transport in turn or stop at the
 * first transport that returns a result. Shared state is guarded by two locks, the class object
 * and the transports list; start and stop take them in that order.
 */
package com.gardaria.transport.core.base

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.discovery.DiscoveryTypeConverter
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

@Keep
object TransportManager: DeviceTransport, ConfigurationTransport, FirmwareTransport {
    private const val TAG = "TransportManager"
    /**
     * Filled only by init, in the iteration order of the configuration map, which sets the order
     * in which first-match lookups ask the transports.
     */
    private val transports = ArrayList<DeviceTransport>()
    private var vendors = ArrayList<DeviceVendor>()
    /**
     * Random for each process unless setAppId replaces it; init hands the current value to each
     * transport before initializing it.
     */
    private var appId: UUID = UUID.randomUUID()
    /**
     * Non-null only after init, so it doubles as the flag that rejects a second init.
     */
    private var appContext: Context? = null
    private var finalizeThread: Thread? = null
    private var discoveryTypeConverter: DiscoveryTypeConverter? = null
    /**
     * Lets start return early on repeat calls; stop clears it.
     */
    private var isResumed = false
    private var enabled = true
    private val defaultCommandParsers = HashSet<DeviceCommandParser>()
    /**
     * Until replaced, every device gets an empty parser list.
     */
    private var genericCommandParsers = GenericCommandParsers { _ -> listOf() }

    /**
     * Every registered transport shares these three relays, so events from all transports reach
     * the manager's listeners through one path.
     */
    private val transportOnDeviceFound = OnDeviceFound { device -> dispatchDeviceFound(device) }
    private val transportOnDeviceLost = OnDeviceLost { device -> dispatchDeviceLost(device) }
    private val transportOnDeviceAdvertising = OnDeviceAdvertising { device, command -> dispatchDeviceAdvertising(device, command) }

    /**
     * Sets ignore registering the same callback instance twice.
     */
    private val onDeviceFound = CopyOnWriteArraySet<OnDeviceFound>()
    private val onDeviceLost = CopyOnWriteArraySet<OnDeviceLost>()
    private val onDeviceAdvertising = CopyOnWriteArraySet<OnDeviceAdvertising>()

    /**
     * Returns the live set, not a copy, so callers that change it change what later readers see.
     */
    override fun getDefaultCommandParsers(): HashSet<DeviceCommandParser> {
        return defaultCommandParsers
    }

    @Keep
    override fun init(context: Context, configuration: TransportConfiguration) {
        // The single-configuration form always throws; only the map-based init below can
        // initialize the manager.
        throw IllegalStateException("Use init with list of transport configurations")
    }

    @Keep
    fun init(context: Context, configurations: Map<DeviceTransport, TransportConfiguration>) {
        // A second call fails even if the configuration map differs.
        if (appContext != null) {
            throw IllegalStateException("Transport already has been initialized. You should call init only at start of the app")
        }
        appContext = context

        // The shared Wi-Fi socket and connectivity tracker are initialized before any transport,
        // so they exist before the transports' own init runs.
        WifiSocket.init(context)
        ConnectivityTracker.init(context)

        transports.clear()
        configurations.forEach { (transport, configuration) ->
            transport.addOnDeviceFound(transportOnDeviceFound)
            transport.addOnDeviceLost(transportOnDeviceLost)
            transport.addOnDeviceAdvertising(transportOnDeviceAdvertising)
            transport.setAppId(appId)
            transport.init(context, configuration)
            transports.add(transport)
        }

        // Only init starts the collection thread, so it runs once per process.
        runFinalizeThread()
    }

    override fun isPersistent(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(value: Boolean) {
        enabled = value
    }

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double {
        // Every device gets the same priority, 1.0.
        return 1.0
    }

    @Keep
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        return genericCommandParsers(discoveredDevice)
    }

    @Keep
    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        TransportManager.onDeviceFound.add(onDeviceFound);
    }

    @Keep
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        TransportManager.onDeviceFound.remove(onDeviceFound)
    }

    @Keep
    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        TransportManager.onDeviceLost.add(onDeviceLost)
    }

    @Keep
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        TransportManager.onDeviceLost.remove(onDeviceLost)
    }

    @Keep
    override fun addOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        TransportManager.onDeviceAdvertising.add(onDeviceAdvertising)
    }

    @Keep
    override fun removeOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        TransportManager.onDeviceAdvertising.remove(onDeviceAdvertising)
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java) {
            // Each transport gets the new list before the manager keeps its own copy, and the lock
            // keeps getVendors from reading the list halfway through an update.
            for (transport in ArrayList(transports)) {
                transport.setVendors(vendors)
            }
            TransportManager.vendors = ArrayList(vendors)
        }
    }

    @Keep
    override fun getVendors(): List<DeviceVendor> {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java) {
            // Returns a copy, so callers cannot change the stored list.
            return ArrayList(vendors)
        }
    }

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DiscoveredDevice>()
        // The results are joined in transport order; a device reported by two transports shows up
        // twice.
        synchronized(transports) {
            for (transport in ArrayList(transports)) {
                result.addAll(transport.discoveredDevices)
            }
        }
        return result
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java) {
            // A second start without a stop does nothing, and nothing is logged.
            if (isResumed) return
            Log.d(TAG, "start")
            ConnectivityTracker.start()
            synchronized(transports) {
                // An empty list is only logged, and startup goes on: the tracker and socket still
                // start.
                if (transports.isEmpty()) {
                    Log.e(TAG, "enabled devices is empty")
                }

                // The socket starts before the transports that may use it; stop reverses this and
                // closes it after them.
                WifiSocket.start()
                for (transport in ArrayList(transports)) {
                    transport.start()
                }
            }

            // Set only after every transport has started, so an exception part way through leaves
            // it false and a later start tries again.
            isResumed = true
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java)
        {
            // Unlike start, there is no early return, so stop runs its full shutdown even when the
            // manager is not running.
            isResumed = false
            Log.d(TAG, "stop")
            ConnectivityTracker.close()
            synchronized(transports) {
                for (transport in ArrayList(transports)) {
                    transport.stop()
                }
                WifiSocket.close()
            }
        }
    }

    @Keep
    override fun createConnection(
            discoveredDevice: DiscoveredDevice,
            deviceToken: DeviceToken
    ): DeviceConnection? {
        assertCurrentThreadNotMain()
        // Delegates to the device itself; the manager keeps no record of the connection.
        return discoveredDevice.createConnection(deviceToken)
    }

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? {
        assertCurrentThreadNotMain()
        return discoveredDevice.connection
    }

    @Keep
    override fun getConnections(): List<DeviceConnection> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DeviceConnection>()

        // Joins each transport's connections under the list lock, in transport order.
        synchronized(transports) {
            for (transport in ArrayList(transports)) {
                result.addAll(transport.connections)
            }
        }

        return result
    }

    @Keep
    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        synchronized(transports) {
            for (transport in ArrayList(transports)) {
                // Each transport receives the same list and decides for itself what to do with it.
                transport.setObservableDevices(observableDevices)
            }
        }
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()
        synchronized(transports) {
            for (transport in ArrayList(transports)) {
                transport.closeConnections()
            }
        }
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        assertCurrentThreadNotMain()
        // The connection removes itself; the manager does not look up which transport owns it.
        connection.removeFromTransport()
    }

    @Keep
    override fun setAppId(appId: UUID) {
        TransportManager.appId = appId
        // Reaches only the transports already registered; before init, the stored value is the one
        // init passes on.
        for (transport in transports) {
            transport.setAppId(appId)
        }
    }

    @Keep
    override fun getConfigDevice(address: MacAddress?, allowedTypes: Set<DeviceType>, excludeDevices: Set<MacAddress>?): DiscoveredDevice? {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java) {
            // Only transports that also implement the configuration interface are asked, in
            // registration order. The first non-null device wins, so later transports are never
            // queried once one answers.
            for (transport in ArrayList(transports)) {
                if (transport is ConfigurationTransport) {
                    val device = transport.getConfigDevice(address, allowedTypes, excludeDevices)
                    if (device != null) {
                        return device
                    }
                }
            }
            vendors = ArrayList(vendors)
        }
        return null
    }

    @Keep
    override fun getGenericCommandParsers(): GenericCommandParsers {
        return genericCommandParsers
    }

    @Keep
    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
        // Transports added by a later init do not get this value from here, so it reaches them
        // only when set after init.
        TransportManager.genericCommandParsers = genericCommandParsers
        for (transport in ArrayList(transports)) {
            transport.genericCommandParsers = genericCommandParsers
        }
    }

    @Keep
    override fun addDefaultCommandParsers(parsers: List<DeviceCommandParser>) {
        // Duplicate parsers, judged by equals, are ignored by the set.
        defaultCommandParsers.addAll(parsers)
    }

    @Keep
    override fun getFirmwareConnection(mac: String, token: DeviceToken): DeviceConnection? {
        assertCurrentThreadNotMain()
        synchronized(TransportManager::class.java) {
            // Like getConfigDevice, the first firmware-capable transport that returns a connection
            // wins; null means none could serve this MAC and token.
            for (transport in ArrayList(transports)) {
                if (transport is FirmwareTransport) {
                    val connection = transport.getFirmwareConnection(mac, token)
                    if (connection != null) {
                        return connection
                    }
                }
            }
        }
        return null
    }

    @Keep
    fun setDiscoveryTypeConverter(value: DiscoveryTypeConverter?) {
        discoveryTypeConverter = value
    }

    @Keep
    fun convertDiscoveryType(mac: MacAddress, type: Int, vendor: String): Int {
        // With no converter set, the raw type comes back unchanged; for example, type 7 returns 7.
        return if (discoveryTypeConverter != null) {
            discoveryTypeConverter!!.convertDiscoveryType(mac, type, vendor)
        } else {
            type
        }
    }

    @Keep
    private fun runFinalizeThread() {
        // Kept in a field so the same thread object stays reachable after it starts.
        finalizeThread = Thread(finalizeRunnable)
        finalizeThread!!.start()
    }

    // Forces garbage collection and finalization every 5 seconds until the thread is interrupted.
    private fun runGcLoop() {
        while (true) {
            System.gc()
            System.runFinalization()

            try {
                // Five seconds between collections, so each cycle is gc, finalization, then sleep.
                Thread.sleep(5000)
            } catch (e: InterruptedException) {
                Log.e(TAG, "GC thread interrupted", e)
            }

            if (Thread.currentThread().isInterrupted) {
                break
            }
        }
    }

    private val finalizeRunnable = object : Runnable {
        override fun run() {
            runGcLoop()
        }
    }

    private fun dispatchDeviceFound(device: DiscoveredDevice) {
        Log.d(TAG, "onDeviceFound: $device")
        // The snapshot pins the listener set for this event, so callbacks added or removed during
        // dispatch take effect only on the next event.
        val callbacks = ArrayList(onDeviceFound)
        callbacks.forEach { callback ->
            callback.invoke(device)
        }
    }

    private fun dispatchDeviceLost(device: DiscoveredDevice) {
        Log.d(TAG, "onDeviceLost: $device")
        val callbacks = ArrayList(onDeviceLost)
        callbacks.forEach { callback ->
            callback.invoke(device)
        }
    }

    private fun dispatchDeviceAdvertising(device: DiscoveredDevice, data: DeviceCommand) {
        // Advertising events are not logged, unlike found and lost, and each callback receives the
        // command next to the device.
        val callbacks = ArrayList(onDeviceAdvertising)
        callbacks.forEach { callback ->
            callback.invoke(device, data)
        }
    }
}

/*
 * Discovery state changes under the class lock, and the discovery manager runs only while the
 * transport is both started and enabled. init must run first, because it alone hooks the found and
 * lost callbacks. Those callbacks keep a MAC-keyed map of devices and notify listeners only while
 * started. Connections are cached per MAC as weak references under the connections map's own lock,
 * so an unused connection can be collected and its entry is pruned later.
 */
package com.gardaria.transport.evo.base

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.evo.connection.EvoConnection
import com.gardaria.transport.evo.discovery.EvoDiscoveredDevice
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager
import java.lang.ref.WeakReference

/**
 * Evo devices on the local Wi-Fi, found by EvoDiscoveryManager's broadcast. Off until enabled:
 * the app enables it once the user owns an Evo device.
 */
@Keep
object EvoTransport : DeviceTransport {
    private const val TAG = "EvoTransport"
    private const val DefaultStability = 1.0
    private const val DefaultIsPersistent = true

    private val discoveryManager = EvoDiscoveryManager
    private val vendors = ArrayList<EvoVendor>()
    /**
     * Keyed by hex MAC. A collected connection leaves a stale entry until getConnections prunes
     * it, and createConnection then builds a new one.
     */
    private val connections = HashMap<String, WeakReference<DeviceConnection>>()
    /**
     * Keyed by the same hex MAC, so a device found again replaces its earlier entry.
     */
    private val discoveredDevices = HashMap<String, DiscoveredDevice>()
    private val defaultCommandParsers = HashSet<DeviceCommandParser>()
    /**
     * Starts with no generic parsers, so commandParsers yields only the defaults until a factory
     * is set.
     */
    private var genericCommandParsers = GenericCommandParsers { emptyList() }
    private var baseStability = DefaultStability
    private var isPersistent = DefaultIsPersistent
    /**
     * True between start and stop; discovery results that arrive outside that window are dropped.
     */
    private var isResumed = false
    private var isEnabled = false

    private val onDeviceFound = LinkedHashSet<OnDeviceFound>()
    private val onDeviceLost = LinkedHashSet<OnDeviceLost>()

    private val transportOnDeviceFound = OnDeviceFound { device ->
        synchronized(EvoTransport::class.java) {
            // Devices of other types are ignored. An existing connection receives the fresh device
            // data before listeners hear of it.
            if (isResumed && device is EvoDiscoveredDevice) {
                device.connection?.updateDevice(device)
                discoveredDevices[device.macAddress.asHex] = device
                // Iterates over a copy, so a listener may add or remove listeners during the call
                // without a ConcurrentModificationException.
                ArrayList(onDeviceFound).forEach { it.invoke(device) }
            }
        }
    }

    private val transportOnDeviceLost = OnDeviceLost { device ->
        synchronized(EvoTransport::class.java) {
            if (isResumed) {
                discoveredDevices.remove(device.macAddress.asHex)
                ArrayList(onDeviceLost).forEach { it.invoke(device) }
            }
        }
    }

    @Keep
    override fun init(context: Context, configuration: TransportConfiguration) {
        discoveryManager.init(context.applicationContext)
        discoveryManager.setDiscoveryCallback(transportOnDeviceFound, transportOnDeviceLost)
        // A null setting keeps the default: stability 1.0 and persistent true.
        baseStability = configuration.stability ?: DefaultStability
        isPersistent = configuration.isPersistent ?: DefaultIsPersistent
    }

    override fun isPersistent() = isPersistent

    override fun isEnabled() = isEnabled

    /**
     * Scanning runs only while the transport is both started and enabled.
     */
    override fun setEnabled(enabled: Boolean) {
        synchronized(EvoTransport::class.java) {
            // Setting the same value again does nothing, so the discovery manager is not started
            // or closed twice.
            if (isEnabled == enabled) return
            isEnabled = enabled
            // Before start only the flag changes; start reads it later and begins discovery then.
            if (isResumed) {
                if (enabled) discoveryManager.start() else discoveryManager.close()
            }
        }
    }

    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice) = baseStability

    override fun getDefaultCommandParsers() = defaultCommandParsers

    override fun addDefaultCommandParsers(parsers: List<DeviceCommandParser>) {
        defaultCommandParsers.addAll(parsers)
    }

    /**
     * Defaults come first, in HashSet order, then the generic parsers produced for this device.
     */
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> =
        listOf(defaultCommandParsers, genericCommandParsers(discoveredDevice)).flatten()

    override fun getGenericCommandParsers() = genericCommandParsers

    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
        this.genericCommandParsers = genericCommandParsers
    }

    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.add(onDeviceFound)
    }

    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.remove(onDeviceFound)
    }

    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.add(onDeviceLost)
    }

    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.remove(onDeviceLost)
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        // Checked off the main thread, like start, stop, createConnection and closeConnections.
        assertCurrentThreadNotMain()
        synchronized(EvoTransport::class.java) {
            // Keeps only EvoVendor instances with at least one valid type. The discovery manager
            // receives the same filtered list.
            val newVendors = vendors.filterIsInstance<EvoVendor>().filter { it.validTypes.isNotEmpty() }
            this.vendors.clear()
            this.vendors.addAll(newVendors)
            discoveryManager.setVendors(newVendors)
        }
    }

    @Keep
    override fun getVendors(): List<DeviceVendor> = synchronized(EvoTransport::class.java) {
        // Returns a copy, so callers cannot change the stored list.
        ArrayList<DeviceVendor>(vendors)
    }

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> = synchronized(EvoTransport::class.java) {
        ArrayList(discoveredDevices.values)
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()
        synchronized(EvoTransport::class.java) {
            // A second start is ignored, so devices found since the first start are not cleared
            // again.
            if (isResumed) return
            Log.d(TAG, "start")
            discoveredDevices.clear()
            isResumed = true
            if (isEnabled) discoveryManager.start()
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        // Unlike start, stop has no guard. It clears devices and closes the discovery manager even
        // when already stopped or disabled.
        synchronized(EvoTransport::class.java) {
            Log.d(TAG, "stop")
            isResumed = false
            discoveredDevices.clear()
            discoveryManager.close()
        }
    }

    @Keep
    override fun createConnection(discoveredDevice: DiscoveredDevice, deviceToken: DeviceToken): DeviceConnection {
        assertCurrentThreadNotMain()
        if (discoveredDevice !is EvoDiscoveredDevice) {
            throw IllegalStateException("EvoDiscoveredDevice required")
        }
        // Guarded by the map's own lock rather than the class lock, so connection lookups do not
        // wait on discovery work.
        synchronized(connections) {
            // A live connection for this MAC is reused.
            return connections[discoveredDevice.macAddress.asHex]?.get()
                ?: EvoConnection(discoveredDevice, deviceToken).also {
                    connections[discoveredDevice.macAddress.asHex] = WeakReference(it)
                }
        }
    }

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? =
        synchronized(connections) { connections[discoveredDevice.macAddress.asHex]?.get() }

    @Keep
    override fun getConnections(): List<DeviceConnection> = synchronized(connections) {
        // First drops entries whose connection has been garbage-collected, then lists the live
        // ones.
        connections.values.removeAll { it.get() == null }
        connections.values.mapNotNull { it.get() }
    }

    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        // Evo devices are found by broadcast only
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()
        // This closes each live connection but leaves its map entry in place.
        getConnections().forEach { it.close() }
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        synchronized(connections) {
            // Removes whatever entry is stored under the connection's device MAC.
            connections.remove(connection.device.macAddress.asHex)
        }
    }
}

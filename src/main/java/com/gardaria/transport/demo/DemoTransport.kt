/*
 * Simulates device discovery and connections without radio hardware. A caller's list of observable
 * devices is compared by MAC address with the stored list, and each addition, change or removal
 * becomes found or lost events for registered listeners. The internal found and lost handlers
 * update the discovered-device map and notify listeners only between start() and stop(); events
 * outside that window are dropped, and start() replays every stored observable device as found.
 * Connections are cached per MAC hex string as weak references, reused while still reachable and
 * rebuilt otherwise. Device state is guarded by the class-object monitor and the connection map by
 * its own monitor; the public methods that take either lock first assert they are off the main
 * thread.
 */
package com.gardaria.transport.demo


import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.base.OnDeviceAdvertising
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain

import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This is a Mocked Transport facility that reports the observable devices as discovered devices.
 */
@Keep
object DemoTransport : DeviceTransport {
    private const val TAG = "DemoTransport"

    /**
     * This is a mocked observable devices list
     */
    private val observableDevices = CopyOnWriteArrayList<DemoObservableDevice>()

    /**
     * Replaced wholesale by setVendors; readers get a copy, so the caller's list and this one
     * never alias.
     */
    private val vendors = CopyOnWriteArrayList<DeviceVendor>()

    /**
     * Keyed by MAC hex string and guarded by its own monitor, not the class lock. Weak values let
     * a connection be collected once no caller holds it, leaving a cleared reference that later
     * calls prune or replace.
     */
    private val connections: HashMap<String, WeakReference<DemoConnection>> = HashMap()

    /**
     * Keyed by MAC hex string and guarded by the class-object monitor; it is filled only while
     * resumed and emptied by start() and stop().
     */
    private val discoveredDevices = HashMap<String, DiscoveredDevice>()

    /**
     * Set by init from the configuration; getPriorityByDevice returns it for every device alike.
     */
    private var baseStability = 1.0

    /**
     * Fallbacks init uses when the configuration leaves stability or persistence null.
     */
    private val DefaultStability = 1.0

    private var isPersistent = true

    private val DefaultIsPersistent = true

    /**
     * Gates the internal found and lost handlers: while false they neither touch discoveredDevices
     * nor notify listeners.
     */
    private var isResumed: Boolean = false

    /**
     * Only stored and returned; nothing else in this object reads it, so discovery runs the same
     * either way.
     */
    private var isEnabled = true

    override fun isPersistent(): Boolean {
        return isPersistent
    }

    @Keep
    override fun getVendors(): List<DeviceVendor> {
        assertCurrentThreadNotMain()
        synchronized(DemoTransport::class.java) {
            return ArrayList(vendors)
        }
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()
        synchronized(DemoTransport::class.java) {
            Log.d(TAG, "setVendors")
            // The parameter shadows the field, so the field is reached through the object name.
            val mutable = DemoTransport.vendors
            mutable.clear()
            mutable.addAll(vendors)
        }
    }

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        synchronized(DemoTransport::class.java) {
            // Copied under the lock because discoveredDevices is a plain HashMap that start, stop
            // and the event handlers mutate.
            return ArrayList(discoveredDevices.values)
        }
    }

    /**
     * Returns the set of [DeviceCommandParser] that are always used by this transport.
     */
    override fun getDefaultCommandParsers(): Set<DeviceCommandParser> {
        return emptySet()
    }

    /**
     * The demo transport keeps no default command parsers, so the given parsers are not stored.
     */
    @Keep
    override fun addDefaultCommandParsers(parsers: List<DeviceCommandParser>) {
        // ignored
    }

    /**
     * Returns the empty list of [DeviceCommandParser] in DEMO Transport
     */
    @Keep
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> =
        emptyList()

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            // Null both when no entry exists for the MAC and when the weakly held connection has
            // been collected.
            return connections.get(discoveredDevice.macAddress.asHex)?.get()
        }
    }

    @Keep
    override fun getConnections(): List<DeviceConnection> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DeviceConnection>()
        synchronized(connections) {
            Log.d(TAG, "getConnections() start")
            // Iterating a copy lets cleared entries be removed from the live map without a
            // ConcurrentModificationException.
            HashMap(connections).forEach { (key, value) ->
                val connection = value.get()
                if (connection == null) {
                    connections.remove(key)
                } else {
                    result.add(connection)
                }
            }
            Log.d(TAG, "getConnections() end")
        }
        return result
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG, "closeConnections() start")
            HashMap(connections).forEach { (key, value) ->
                val connection = value.get()
                if (connection == null) {
                    connections.remove(key)
                } else {
                    // Callbacks are detached before close() so listeners registered on the
                    // connection are no longer attached when it closes; the map entry itself is
                    // left in place.
                    connection.removeAllConnectionCallbacks()
                    connection.close()
                }
            }
            Log.d(TAG, "closeConnections() end")
        }
    }

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double {
        // The same value for any device, 1.0 unless init received a stability.
        return baseStability
    }

    @Keep
    override fun createConnection(discoveredDevice: DiscoveredDevice, deviceToken: DeviceToken): DeviceConnection? {
        assertCurrentThreadNotMain();
        // The observable list is snapshotted under the class lock, then released before the
        // connection lock is taken, so the two monitors are never held together here. A null match
        // is still passed to DemoConnection when no observable device has this MAC.
        val observableDevice =
            synchronized(DemoTransport::class.java) { observableDevices.toList() }
                .find { it.mac == discoveredDevice.macAddress.asHex }

        return synchronized(connections) {
            // A cleared weak reference is replaced by a new connection
            connections[discoveredDevice.macAddress.asHex]?.get()
                ?: DemoConnection(discoveredDevice, deviceToken, observableDevice).also {
                    connections[discoveredDevice.macAddress.asHex] = WeakReference(it)
                }
        }
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        assertCurrentThreadNotMain();
        synchronized(connections) {
            Log.d(TAG, "removeConnection(${connection.device.macAddress.asHex}) start")
            // Removes whatever entry is stored under the connection's MAC, whichever connection
            // object it holds.
            connections
                .remove(connection.device.macAddress.asHex)
            Log.d(TAG, "removeConnection(${connection.device.macAddress.asHex}) end")
        }
    }

    @Keep
    override fun removeOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising?) {
        // Delegates to the interface's default; this object keeps no advertising listeners of its
        // own.
        super.removeOnDeviceAdvertising(onDeviceAdvertising)
    }

    @Keep
    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
    }

    /**
     * Each call wraps genericCommandParsersImpl, which returns an empty list for any device;
     * setGenericCommandParsers above discards its argument, so this result never changes.
     */
    @Keep
    override fun getGenericCommandParsers(): GenericCommandParsers {
        return GenericCommandParsers(::genericCommandParsersImpl)
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()
        synchronized(DemoTransport::class.java) {
            // A second start() while resumed does nothing, so devices are not replayed twice.
            if (!isResumed) {
                Log.d(TAG, "start")
                discoveredDevices.clear()
                // Must be set before the replay, because the found handler ignores every event
                // while isResumed is false.
                isResumed = true
                observableDevices.forEach {
                    val type = it.type.toShort()
                    val demoDiscoveredDevice = DemoDiscoveredDevice(
                        macAddress = MacAddress.fromHex(it.mac),
                        vendor = DemoVendor(it.vendor, setOf(type)),
                        type = type
                    )
                    // Called with the class lock already held; the handler takes the same monitor
                    // again, which the JVM allows reentrantly.
                    transportOnDeviceFound.invoke(demoDiscoveredDevice)
                }
            }
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        synchronized(DemoTransport::class.java) {
            Log.d(TAG, "stop")
            // No lost events are sent; observableDevices is kept, so the next start() replays the
            // same devices.
            isResumed = false
            discoveredDevices.clear()
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    override fun isEnabled() = isEnabled

    @Keep
    override fun addOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising?) {
        super.addOnDeviceAdvertising(onDeviceAdvertising)
    }

    @Keep
    override fun init(context: Context, configuration: TransportConfiguration) {
        // Null configuration fields fall back to the defaults: stability 1.0, persistent true.
        baseStability = configuration.stability ?: DefaultStability
        isPersistent = configuration.isPersistent ?: DefaultIsPersistent
    }

    @Keep
    override fun setAppId(appId: UUID?) {
        // Delegates to the interface's default; the app id is not stored here.
        super.setAppId(appId)
    }

    @Keep
    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        // Listeners sit in a set, so adding the same instance twice registers it once.
        this.onDeviceFound.add(onDeviceFound)
    }

    @Keep
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.remove(onDeviceFound)
    }

    @Keep
    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.add(onDeviceLost)
    }

    @Keep
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.remove(onDeviceLost)
    }

    @Keep
    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        Log.d(TAG, "setObservableDevices size=" + observableDevices.size)
        synchronized(DemoTransport::class.java) {
            // Entries that are not DemoObservableDevice are skipped here and also count as absent
            // in the removal pass below.
            observableDevices.forEach {
                Log.d(TAG, "checking " + it)
                if (it is DemoObservableDevice) {
                    // The parameter shadows the field, so the stored list is reached through the
                    // object name.
                    val findDevice = DemoTransport.observableDevices.find { device ->
                        device.mac == it.mac
                    }

                    if (findDevice == null) {
                        DemoTransport.observableDevices.add(it)
                        val deviceType = it.type.toShort()
                        val demoDiscoveredDevice = DemoDiscoveredDevice(
                            macAddress = MacAddress.fromHex(it.mac), vendor = DemoVendor(
                                name = it.vendor, validTypes = setOf(deviceType)
                            ), type = deviceType
                        )

                        transportOnDeviceFound.invoke(demoDiscoveredDevice)
                    } else {
                        // A stored device with the same MAC that differs by equals is swapped,
                        // reported as lost and then as found. Both events carry the new device's
                        // vendor and type; the lost handler only uses the MAC.
                        if (findDevice != it) {
                            // device was changed
                            val deviceType = it.type.toShort()
                            val demoDiscoveredDevice = DemoDiscoveredDevice(
                                macAddress = MacAddress.fromHex(it.mac), vendor = DemoVendor(
                                    name = it.vendor, validTypes = setOf(deviceType)
                                ), type = deviceType
                            )
                            val mutableBluetoothAdapterDemoDevices =
                                DemoTransport.observableDevices
                            mutableBluetoothAdapterDemoDevices.remove(findDevice)
                            transportOnDeviceLost.invoke(demoDiscoveredDevice)
                            mutableBluetoothAdapterDemoDevices.add(it)
                            transportOnDeviceFound.invoke(demoDiscoveredDevice)
                        }
                    }
                }
            }

            // Devices that are no longer observed are reported as lost
            DemoTransport.observableDevices.forEach {
                // Worked case: stored [A, B] and input [B', C] with B' unequal to B. B' replaces B
                // with lost then found, C is added and found, and this pass finds no A in the
                // input, so A is removed and reported lost.
                val contains = observableDevices.any { device ->
                    device is DemoObservableDevice && it.mac == device.mac
                }
                if (!contains) {
                    // Removing while iterating is allowed because CopyOnWriteArrayList.forEach
                    // walks the snapshot taken when iteration began.
                    DemoTransport.observableDevices.remove(it)
                    val deviceType = it.type.toShort()
                    val demoDiscoveredDevice = DemoDiscoveredDevice(
                        macAddress = MacAddress.fromHex(it.mac), vendor = DemoVendor(
                            name = it.vendor, validTypes = setOf(deviceType)
                        ), type = deviceType
                    )
                    transportOnDeviceLost.invoke(demoDiscoveredDevice)
                }
            }
        }
    }

    private fun genericCommandParsersImpl(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        return emptyList();
    }

    private fun transportOnDeviceFoundImpl(discoveredDevice: DiscoveredDevice) {
        synchronized(DemoTransport::class.java) {
            if (isResumed) {
                // A repeated MAC overwrites the earlier entry. Every caller in this object passes
                // a DemoDiscoveredDevice; any other type would throw ClassCastException at this
                // cast.
                discoveredDevices[discoveredDevice.macAddress.asHex] =
                    discoveredDevice as DemoDiscoveredDevice
                // Listeners are called on a snapshot while the class lock is held, so a listener
                // that removes itself on this thread does not break the iteration.
                onDeviceFound.toList().forEach {
                    it.invoke(discoveredDevice)
                }
            }
        }
    }

    private fun transportOnDeviceLostImpl(discoveredDevice: DiscoveredDevice) {
        synchronized(DemoTransport::class.java) {
            if (isResumed) {
                // Removal is by MAC only, so the device passed here need not equal the one that
                // was stored.
                discoveredDevices.remove(discoveredDevice.macAddress.asHex)
                onDeviceLost.toList().forEach {
                    it.invoke(discoveredDevice)
                }
            }
        }
    }

    /**
     * Created once so every event goes through the resumed check and the discoveredDevices update
     * before any listener is called.
     */
    private val transportOnDeviceFound: OnDeviceFound =
        OnDeviceFound(::transportOnDeviceFoundImpl)

    private val transportOnDeviceLost: OnDeviceLost =
        OnDeviceLost(::transportOnDeviceLostImpl)

    /**
     * Ordered sets of external listeners; the add and remove methods change them without taking
     * the class lock.
     */
    private val onDeviceFound = mutableSetOf<OnDeviceFound>()

    private val onDeviceLost = mutableSetOf<OnDeviceLost>()
}

/*
 * Runs the BLE side of the device transport. The discovery manager reports found and lost devices
 * through two internal callbacks, which update a map of discovered devices keyed by MAC hex and
 * pass each event on to registered listeners, but only while the transport is started. Connections
 * are made on demand, one per MAC, and held only by weak reference, so a connection nobody else
 * keeps can disappear; dead entries are removed only when connections are listed or closed.
 * Discovery state and vendors are guarded by the class-object lock, and connections by the map's
 * own lock. init must run first because it sets the context that connections need and wires up the
 * discovery callbacks; start and stop then switch discovery on and off.
 */
package com.gardaria.transport.ble.base

import android.content.Context
import androidx.annotation.Keep
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.defaultBleCommandParsers
import com.gardaria.transport.ble.connection.BleConnection
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.ble.discovery.BleDiscoveryManager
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
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * BLE transport layer.
 */
@Keep
object BleTransport : DeviceTransport, ConfigurationTransport, FirmwareTransport {

    /**
     * Priority returned for every device when the configuration gives no stability.
     */
    private const val DefaultStability = 1.0
    private const val DefaultIsPersistent = false

    private val TAG = "BleTransport"
    private var isEnabled: Boolean = true
    override fun isEnabled() = isEnabled
    override fun setEnabled(enabled: Boolean) { isEnabled = enabled }
    /**
     * Starts with the built-in BLE parsers; addDefaultCommandParsers extends it, and because it is
     * a set, adding an equal parser again changes nothing.
     */
    private val defaultCommandParsers: HashSet<DeviceCommandParser> = HashSet(defaultBleCommandParsers)
    override fun getDefaultCommandParsers() = defaultCommandParsers

    private val discoveryManager = BleDiscoveryManager

    private var isPersistent = DefaultIsPersistent

    /**
     * Set only in init; createConnection reads it, so calling that before init throws because the
     * property is uninitialized.
     */
    private lateinit var appContext: Context
    private val vendors = CopyOnWriteArrayList<BleVendor>()
    /**
     * Keyed by the MAC hex string. Values are weak, so a connection held by no caller can be
     * collected, leaving an entry whose get() returns null.
     */
    private val connections = HashMap<String, WeakReference<DeviceConnection>>()
    /**
     * Holds only BLE devices reported since the last start, keyed by MAC hex and guarded by the
     * class lock.
     */
    private val discoveredDevices = HashMap<String, DiscoveredDevice>()
    private var baseStability = DefaultStability
    /**
     * While false, both discovery callbacks ignore what they receive.
     */
    private var isResumed = false

    /**
     * By default adds no extra parsers for any device.
     */
    private var genericCommandParsers = GenericCommandParsers { emptyList() }

    private val transportOnDeviceFound: OnDeviceFound = OnDeviceFound { discoveredDevice ->
        synchronized(BleTransport::class.java) {
            if (isResumed) {
                Log.d(TAG, "onDeviceFound: $discoveredDevice")

                // The device's connection gets the fresh data even when the device is not a BLE
                // device and so is neither stored nor passed to listeners.
                val connection: DeviceConnection? = discoveredDevice.connection
                connection?.updateDevice(discoveredDevice)

                if (discoveredDevice is BleDiscoveredDevice) {
                    discoveredDevices[discoveredDevice.macAddress.asHex] = discoveredDevice
                    // The listeners are copied first, so one that adds or removes listeners while
                    // it is being called does not break the loop.
                    val deviceFoundListeners = ArrayList(onDeviceFound)
                    for (deviceFoundListener in deviceFoundListeners) {
                        deviceFoundListener.invoke(discoveredDevice)
                    }
                }
            }
        }
    }

    /**
     * Unlike the found callback, this one has no BLE type check: every lost device is removed by
     * MAC and passed to the listeners.
     */
    private val transportOnDeviceLost: OnDeviceLost = OnDeviceLost { discoveredDevice ->
        synchronized(BleTransport::class.java) {
            if (isResumed) {
                Log.d(TAG, "onDeviceLost: $discoveredDevice")
                val connection: DeviceConnection? = discoveredDevice.connection
                // The connection is given null in place of the device that was lost.
                connection?.updateDevice(null)
                discoveredDevices.remove(discoveredDevice.macAddress.asHex)

                val deviceLostListeners = ArrayList(onDeviceLost)
                for (deviceLostListener in deviceLostListeners) {
                    deviceLostListener.invoke(discoveredDevice)
                }
            }
        }
    }

    /**
     * Insertion-ordered, so listeners are called in the order they were added; adding the same
     * listener twice keeps one entry.
     */
    private val onDeviceFound = LinkedHashSet<OnDeviceFound>()
    private val onDeviceLost = LinkedHashSet<OnDeviceLost>()

    @Keep
    override fun addDefaultCommandParsers(
        parsers: List<DeviceCommandParser>
    ) {
        defaultCommandParsers.addAll(parsers)
    }

    @Keep
    override fun addOnDeviceAdvertising(onStatusUpdate: OnDeviceAdvertising?) {
        super.addOnDeviceAdvertising(onStatusUpdate)
    }


    @Keep
    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.add(onDeviceFound)
    }

    @Keep
    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.add(onDeviceLost)
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()

        synchronized(connections) {
            Log.d(TAG, "closeConnections() start")
            // Loops over a copy so dead entries can be removed from the real map during the loop.
            // Live connections are closed but stay in the map; only collected ones are removed.
            for (e in HashMap(connections)) {
                val key: String = e.key
                val value = e.value.get()
                if (value == null) {
                    connections.remove(key)
                } else {
                    value.close()
                }
            }
            Log.d(TAG, "closeConnections() end")
        }

    }

    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        // Defaults come first, then whatever the generic provider returns for this device. For
        // example, 3 defaults and 2 generic parsers give a list of 5.
        val parsers = listOf(defaultCommandParsers, genericCommandParsers.invoke(discoveredDevice))
        return parsers.flatten()
    }

    @Keep
    override fun createConnection(
        discoveredDevice: DiscoveredDevice,
        deviceToken: DeviceToken
    ): DeviceConnection {
        assertCurrentThreadNotMain()

        if (discoveredDevice !is BleDiscoveredDevice) {
            throw IllegalStateException("UdpDiscoveredDevice required")
        }

        synchronized(connections) {
            // An existing live connection for this MAC is reused, and it keeps its original token;
            // the deviceToken passed here is used only when a new connection is created.
            val ref: WeakReference<DeviceConnection>? = connections[discoveredDevice.macAddress.asHex]
            var connection: DeviceConnection? = ref?.get()
            if (connection == null) {
                connection = BleConnection.newInstance(
                    appContext, discoveredDevice,
                    deviceToken
                )

                connections[discoveredDevice.macAddress.asHex] = WeakReference<DeviceConnection>(connection)
            }
            return connection
        }
    }

    @Keep
    override fun getConfigDevice(
        address: MacAddress?,
        allowedTypes: Set<DeviceType>,
        except: Set<MacAddress>?
    ): DiscoveredDevice? {
        // Takes a snapshot under the lock, so the scan below runs without holding it.
        val discoveredDevices = synchronized(BleTransport::class.java) {
            ArrayList<DiscoveredDevice>(discoveredDevices.values)
        }

        for (discoveredDevice in discoveredDevices) {
            // An exact address match wins at once, even if that MAC is in except. Otherwise an
            // excepted MAC is skipped, and a null or empty except lets every device reach the type
            // check.
            when {
                address == discoveredDevice.macAddress -> {
                    return discoveredDevice
                }
                except == null || except.isEmpty() -> Unit
                except.any { it == discoveredDevice.macAddress } -> continue
            }

            val deviceType = discoveredDevice.getAsDeviceType()
            // With an empty allowedTypes no device passes here, so only an exact address match can
            // be returned.
            if (allowedTypes.isNotEmpty() && allowedTypes.any { it == deviceType }) {
                Log.d(TAG, "matching=$discoveredDevice")
                return discoveredDevice
            }
        }
        return null
    }

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            // Returns null both when no connection was ever made for this MAC and when its weak
            // reference has been cleared.
            return connections[discoveredDevice.macAddress.asHex]?.get()
        }
    }

    @Keep
    override fun getConnections(): List<DeviceConnection> {
        assertCurrentThreadNotMain()
        val output: MutableList<DeviceConnection> = ArrayList<DeviceConnection>()

        synchronized(connections) {
            Log.d(TAG, "getConnections() start")
            // Same pruning as closeConnections: collected entries are removed while the live ones
            // are collected into the result.
            for (e in HashMap(connections)) {
                val key: String = e.key
                val value = e.value.get()
                if (value == null) {
                    connections.remove(key)
                } else {
                    output.add(value)
                }
            }
            Log.d(TAG, "getConnections() end")
        }
        return output
    }

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        return synchronized(BleTransport::class.java) {
            ArrayList<DiscoveredDevice>(discoveredDevices.values)
        }
    }

    @Keep
    override fun getFirmwareConnection(
        mac: String,
        token: DeviceToken
    ): DeviceConnection? {
        assertCurrentThreadNotMain()
        synchronized(BleTransport::class.java) {
            // mac must be in the same hex form as macAddress.asHex to match. The class lock stays
            // held while createConnection takes the connections lock.
            val discoveredDevice = discoveredDevices[mac]
            return if (discoveredDevice != null) {
                createConnection(discoveredDevice, token)
            } else {
                null
            }
        }
    }

    @Keep
    override fun getGenericCommandParsers(): GenericCommandParsers {
        return genericCommandParsers
    }

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double {
        // The device is not looked at; every device gets the configured base stability.
        return baseStability
    }

    @Keep
    override fun getVendors(): List<DeviceVendor> {
        assertCurrentThreadNotMain()
        return synchronized(BleTransport::class.java) {
            ArrayList<DeviceVendor>(vendors)
        }
    }

    @Keep
    override fun init(context: Context, configuration: TransportConfiguration) {
        appContext = context.applicationContext
        discoveryManager.init(context.applicationContext)
        // From here on, discovery reports reach the two callbacks above, which still drop them
        // until start has run.
        discoveryManager.setDiscoveryCallback(transportOnDeviceFound, transportOnDeviceLost)
        // A null field in the configuration falls back to the default constant.
        baseStability = configuration.stability ?: DefaultStability
        this.isPersistent = configuration.isPersistent ?: DefaultIsPersistent
    }

    override fun isPersistent(): Boolean {
        return isPersistent
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG, "removeConnection(" + connection.device.macAddress.asHex + ") start")
            // Removes whatever entry is stored under this MAC, even if it holds a different
            // connection object than the one passed in.
            connections.remove(connection.device.macAddress.asHex)
            Log.d(TAG, "removeConnection(" + connection.device.macAddress.asHex + ") end")
        }
    }

    @Keep
    override fun removeOnDeviceAdvertising(onStatusUpdate: OnDeviceAdvertising?) {
        super.removeOnDeviceAdvertising(onStatusUpdate)
    }

    @Keep
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.remove(onDeviceFound)
    }

    @Keep
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.remove(onDeviceLost)
    }

    @Keep
    override fun setAppId(appId: UUID?) {
        super.setAppId(appId)
    }

    @Keep
    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
        this.genericCommandParsers = genericCommandParsers
    }

    @Keep
    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        BleDiscoveryManager.setObservableDevices(observableDevices)
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()
        synchronized(BleTransport::class.java) {
            Log.d(TAG, "setVendors")
            val newVendors = ArrayList<BleVendor>()
            for (configVendor in vendors) {
                // Keeps only BLE vendors that list at least one valid type. For example, from a
                // BLE vendor with types, a BLE vendor with none and a non-BLE vendor, only the
                // first is kept.
                if (configVendor is BleVendor && !configVendor.validTypes.isEmpty()) {
                    newVendors.add(configVendor)
                }
            }
            // Clearing and refilling under the class lock means getVendors, which takes the same
            // lock, never sees the list half-filled.
            this.vendors.clear()
            this.vendors.addAll(newVendors)
            discoveryManager.setVendors(newVendors)
        }
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()

        synchronized(BleTransport::class.java) {
            // A second start while already running does nothing.
            if (!isResumed) {
                Log.d(TAG, "start")
                // Devices from an earlier run are cleared before discovery restarts.
                discoveredDevices.clear()
                discoveryManager.start()
                isResumed = true
            }
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        synchronized(BleTransport::class.java) {
            Log.d(TAG, "stop")
            // stop has no guard and runs in full on every call; open connections are left as they
            // are.
            isResumed = false
            discoveredDevices.clear()
            discoveryManager.close()
        }
    }

}

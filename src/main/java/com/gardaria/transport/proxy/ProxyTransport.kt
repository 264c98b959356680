/*
 * Lets devices that sit behind a host device be discovered and reached through that host's UDP or
 * MQTT connection. Host connections come in through trackConnection, and one shared callback
 * routes three proxy commands: device lists go to proxyDevicesListChanged, link flags to
 * handleProxyLink and data to redirectProxyData. Found and lost events are published only between
 * start and stop. Data that arrives before a proxied connection is READY is queued until that
 * connection pulls it with receiveDelayedCommands. Most state is guarded by the ProxyTransport
 * class monitor, the connections map by its own monitor, and closeConnections takes the class
 * monitor while holding the map's.
 */
package com.gardaria.transport.proxy

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.commands.defaultMqttCommandParsers
import com.gardaria.transport.proxy.commands.CmdProxyData
import com.gardaria.transport.proxy.commands.CmdProxyDevices
import com.gardaria.transport.proxy.commands.CmdProxyLink
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.commands.defaultUdpCommandParsers
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Proxy transport wrapper which create connection over another device.
 *
 * Transfer data to device over another device.
 */
@Keep
object ProxyTransport : DeviceTransport {

    private const val TAG = "ProxyTransport"
    /**
     * Returned by getPriorityByDevice for every device when init gets no stability in the
     * configuration.
     */
    private const val DefaultStability: Double = 1.0
    private const val DefaultIsPersistent: Boolean = true

    private val vendors = CopyOnWriteArrayList<DeviceVendor>()
    /**
     * Keyed only by the proxied device's MAC hex, without host or transport, so devices with the
     * same MAC share one entry. Weak references let unused connections be collected, and
     * getConnections and closeConnections prune the cleared entries.
     */
    private val connections = HashMap<String, WeakReference<DeviceConnection>>()
    /**
     * Keyed by the host's transport class plus the proxied MAC (getProxyDeviceKey). Filled and
     * emptied only through the found and lost callbacks, and cleared by both start and stop.
     */
    private val discoveredDevices = HashMap<DiscoveredDeviceKey, ProxyDiscoveredDevice>()

    private var baseStability: Double = DefaultStability
    private var isPersistent: Boolean = DefaultIsPersistent
    override fun isPersistent() = isPersistent
    private var isEnabled: Boolean = true
    override fun isEnabled() = isEnabled
    override fun setEnabled(enabled: Boolean) { isEnabled = enabled }
    /**
     * Read without the lock by connectionCallback, but written only under the class monitor in
     * start and stop.
     */
    private var isResumed: Boolean = false

    /**
     * A HashSet, so a parser listed by more than one of the three sources is kept once.
     * addDefaultCommandParsers grows this same set.
     */
    private val defaultCommandParsers: HashSet<DeviceCommandParser> = listOf(
        defaultProxyCommandParsers, defaultUdpCommandParsers, defaultMqttCommandParsers
    ).flatten().toHashSet()
    override fun getDefaultCommandParsers() = defaultCommandParsers

    /**
     * Adds no parsers until setGenericCommandParsers replaces it.
     */
    private var genericCommandParsers: GenericCommandParsers = GenericCommandParsers { emptyList() }

    /**
     * Listeners run while the class monitor is held. They run over an ArrayList copy, so a
     * listener that adds or removes listeners does not disturb the loop. Anything other than a
     * ProxyDiscoveredDevice is ignored.
     */
    private val transportOnDeviceFound: OnDeviceFound = OnDeviceFound { discoveredDevice ->
        synchronized(ProxyTransport::class.java) {
            if (!isResumed) return@synchronized
            if (discoveredDevice is ProxyDiscoveredDevice) {
                Log.d(TAG, "onDeviceFound: $discoveredDevice")
                discoveredDevices[getProxyDeviceKey(discoveredDevice)] = discoveredDevice
                ArrayList(onDeviceFound).forEach {
                    it.invoke(discoveredDevice)
                }
            }
        }
    }
    /**
     * Mirror of transportOnDeviceFound: it drops the device from discoveredDevices under the same
     * key, then notifies a copy of the lost listeners.
     */
    private val transportOnDeviceLost: OnDeviceLost = OnDeviceLost { discoveredDevice ->
        synchronized(ProxyTransport::class.java) {
            if (!isResumed) return@synchronized
            if (discoveredDevice is ProxyDiscoveredDevice) {
                Log.d(TAG, "onDeviceLost: $discoveredDevice")
                discoveredDevices.remove(getProxyDeviceKey(discoveredDevice))
                ArrayList(onDeviceLost).forEach {
                    it.invoke(discoveredDevice)
                }
            }
        }
    }
    /**
     * Set semantics mean registering the same listener twice still calls it once per event.
     */
    private val onDeviceFound = mutableSetOf<OnDeviceFound>()
    private val onDeviceLost = mutableSetOf<OnDeviceLost>()

    @Keep
    override fun getGenericCommandParsers(): GenericCommandParsers = genericCommandParsers

    @Keep
    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
        this.genericCommandParsers = genericCommandParsers
    }

    @Keep
    override fun addDefaultCommandParsers(parsers: List<DeviceCommandParser>) {
        defaultCommandParsers += parsers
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
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        this.onDeviceFound.remove(onDeviceFound)
    }

    @Keep
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        this.onDeviceLost.remove(onDeviceLost)
    }

    /**
     * Returns a list of shared variations of proxy command parsers
     */
    @Keep
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        // Defaults come first, then the generic parsers for this device. The result is a plain
        // list, so the same parser can appear twice.
        return listOf(
            defaultCommandParsers, genericCommandParsers.invoke(discoveredDevice)
        ).flatten()
    }

    @Keep
    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        synchronized(ProxyTransport::class.java) {}
    }

    @Keep
    override fun createConnection(
        discoveredDevice: DiscoveredDevice,
        deviceToken: DeviceToken
    ): DeviceConnection {
        assertCurrentThreadNotMain()
        return synchronized(connections) {
            // Reuses a live connection for this MAC, in which case the new token is ignored.
            // Otherwise it creates a ProxyConnection, and the cast throws if the device is not a
            // ProxyDiscoveredDevice.
            connections[discoveredDevice.macAddress.asHex]?.get() ?: ProxyConnection(
                device = discoveredDevice as ProxyDiscoveredDevice,
                deviceToken = deviceToken
            ).also {
                connections[discoveredDevice.macAddress.asHex] = WeakReference(it)
            }
        }
    }

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? {
        assertCurrentThreadNotMain()
        return synchronized(connections) {
            connections[discoveredDevice.macAddress.asHex]?.get()
        }
    }

    @Keep
    override fun getConnections(): List<DeviceConnection> {
        assertCurrentThreadNotMain()
        return buildList {
            synchronized(connections) {
                // Iterates a copy so that cleared entries can be removed from the real map during
                // the loop.
                HashMap(connections).forEach { (deviceKey, value) ->
                    val connection = value.get()
                    if (connection != null) {
                        add(connection)
                    } else {
                        connections.remove(deviceKey)
                    }
                }
            }
        }
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            // Removes whatever is stored under this device's MAC, even if that entry holds a
            // different connection.
            connections.remove(connection.device.macAddress.asHex)
        }
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            // Copy iteration, as in getConnections. Live entries are closed but stay in the map,
            // and only cleared references are removed.
            HashMap(connections).forEach { (deviceKey, value) ->
                val connection = value.get()
                if (connection != null) {
                    connection.apply {
                        // Callbacks are detached before close, so this connection's listeners are
                        // not told about a close the transport started itself.
                        removeAllConnectionCallbacks()
                        close()
                    }
                    // Treats the closed connection's device as a host with an empty list, so any
                    // device recorded behind it is reported lost.
                    proxyDevicesListChanged(connection.device, emptyList())
                } else {
                    connections.remove(deviceKey)
                }
            }
        }
    }

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        return synchronized(ProxyTransport::class.java) {
            // A snapshot copy, so callers can iterate it while discovery keeps changing the map.
            ArrayList<DiscoveredDevice>(discoveredDevices.values)
        }
    }

    @Keep
    override fun getVendors() = synchronized(ProxyTransport::class.java) {
        ArrayList<DeviceVendor>(vendors)
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()
        synchronized(ProxyTransport::class.java) {
            Log.d(TAG, "setVendors")
            this.vendors.apply {
                clear()
                addAll(vendors)
            }
        }
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()
        synchronized(ProxyTransport::class.java) {
            // A second start is a no-op and does not clear what was found. stop has no such guard
            // and always clears.
            if (isResumed) return@synchronized
            Log.d(TAG, "start")
            discoveredDevices.clear()
            isResumed = true
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        synchronized(ProxyTransport::class.java) {
            Log.d(TAG, "stop")
            isResumed = false
            discoveredDevices.clear()
        }
    }

    @Keep
    override fun init(context: Context, configuration: TransportConfiguration) {
        // Null configuration values fall back to the defaults.
        baseStability = configuration.stability ?: DefaultStability
        isPersistent = configuration.isPersistent ?: DefaultIsPersistent
        // Registers the proxy parsers on both carrier transports, so host connections decode proxy
        // commands and pass them to connectionCallback.
        UdpTransport.addDefaultCommandParsers(defaultProxyCommandParsers)
        MqttTransport.addDefaultCommandParsers(defaultProxyCommandParsers)
    }

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double = baseStability

    /**
     * Track connection to receive callbacks to handle proxy link commands
     */
    @Keep
    fun trackConnection(deviceConnection: DeviceConnection) {
        // The same callback object is attached to every tracked host, so it tells hosts apart only
        // by the connection passed to it.
        assertCurrentThreadNotMain()
        synchronized(ProxyTransport::class.java) {
            Log.d(
                TAG,
                "trackConnection mac=${deviceConnection.device.macAddress.asHex} ${deviceConnection.javaClass.simpleName}"
            )
            deviceConnection.addConnectionCallback(connectionCallback)
        }
    }

    /**
     * Each handler returns at once while stopped, so commands received then are dropped rather
     * than queued.
     */
    private val connectionCallback = object : DeviceConnectionCallback {
        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            if (!isResumed) {
                return
            }

            val mac = deviceConnection.device.macAddress
            Log.d(TAG, "onDeviceConnected: ${mac.asHex}")
        }

        override fun onConnectionClosed(
            deviceConnection: DeviceConnection,
            error: DeviceConnectionError
        ) {
            if (!isResumed) {
                return
            }

            val mac = deviceConnection.device.macAddress
            Log.d(TAG, "onDeviceDisconnected: ${mac.asHex}")
            // On a host close the callback detaches itself. The empty list then makes every device
            // behind this host count as lost, and their connections are closed.
            deviceConnection.removeConnectionCallback(this)
            proxyDevicesListChanged(deviceConnection.device, emptyList())
        }

        override fun onAuthRequired(deviceConnection: DeviceConnection) = Unit

        override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
            if (!isResumed) {
                return
            }

            // Commands of any other type fall through untouched.
            when (command) {
                is CmdProxyDevices -> {
                    proxyDevicesListChanged(deviceConnection.device, command.devices)
                }

                is CmdProxyLink -> {
                    handleProxyLink(deviceConnection.device, command)
                }

                is CmdProxyData -> {
                    redirectProxyData(deviceConnection.device, command)
                }
            }
        }

    }

    /**
     * The latest device list of every host, merged. proxyDevicesListChanged replaces one host's
     * share at a time.
     */
    private val proxyDevices = CopyOnWriteArraySet<ProxyDiscoveredDevice>()
    /**
     * Link-up signals for proxied MACs that the host has not listed yet. They wait here until a
     * device list from that host arrives.
     */
    private val delayedDiscoveredDevices = HashSet<ProxyHostDeviceKey>()
    /**
     * Data for proxied devices whose connection is missing or not READY, in arrival order. Each
     * entry is keyed by host and proxied MAC.
     */
    private val delayedCommands = mutableListOf<Pair<ProxyHostDeviceKey, CmdProxyData>>()

    @Keep
    private fun handleProxyLink(device: DiscoveredDevice, link: CmdProxyLink) {
        val proxyMac = link.mac
        synchronized(ProxyTransport::class.java) {
            // Matches the proxied MAC, the host MAC and the host transport instance, so the same
            // MAC behind two hosts stays separate.
            val proxyDevice = proxyDevices.find {
                it.macAddress == proxyMac
                        && it.host.macAddress == device.macAddress
                        && it.host.transport === device.transport
            }
            if (proxyDevice == null) {
                // A device that is not listed yet has its link state recorded for later: flag 1
                // adds the pending key and flag 0 removes it. Any other flag value is ignored.
                when (link.flags) {
                    1.toByte() -> {
                        delayedDiscoveredDevices.add(getProxyHostDeviceKey(device, proxyMac))
                    }

                    0.toByte() -> {
                        delayedDiscoveredDevices.remove(getProxyHostDeviceKey(device, proxyMac))
                    }
                }
            } else {
                // A device that is already listed is reported at once: flag 1 as found and flag 0
                // as lost.
                when (link.flags) {
                    1.toByte() -> {
                        handleDeviceFound(proxyDevice)
                    }

                    0.toByte() -> {
                        handleDeviceLost(proxyDevice)
                    }
                }
            }

        }
    }

    @Keep
    private fun proxyDevicesListChanged(device: DiscoveredDevice, list: List<ProxyDiscoveredDevice>) {
        synchronized(ProxyTransport::class.java) {
            // Everything this host listed last time, used below to work out which devices
            // disappeared.
            val hostProxyDevices = proxyDevices.filter {
                it.host.macAddress == device.macAddress && it.host.transport === device.transport
            }.toSet()
            val actuallyLost = mutableListOf<ProxyDiscoveredDevice>()
            val hostKey = device.getDeviceKey()
            // Pending link-ups for this host, matched by transport class and host MAC alone.
            val delayedDiscoveredDevices = this.delayedDiscoveredDevices.filter {
                it.getAsDiscoveredDeviceKey() == hostKey
            }.toSet()
            list.forEach { proxyDiscoveredDevice ->
                // Found proxy device lately
                val delayed = delayedDiscoveredDevices.firstOrNull {
                    it.proxyDeviceMac == proxyDiscoveredDevice.macAddress.asHex
                }
                // Devices found only through this list are not reported found here; only a pending
                // link-up triggers found. Example: pending C and new list [A, C] reports C as
                // found.
                if (delayed != null) {
                    handleDeviceFound(proxyDiscoveredDevice)
                }
            }
            // Every pending entry for this host is dropped, including those whose MAC was not in
            // the list.
            this.delayedDiscoveredDevices.removeAll(delayedDiscoveredDevices)
            // Find lost devices
            hostProxyDevices.forEach { proxyDevice ->
                if (list.find { proxyDevice.macAddress == it.macAddress } == null) {
                    actuallyLost.add(proxyDevice)
                }
            }
            actuallyLost.forEach { lostDevice ->
                lostDevice.connection?.close()
                handleDeviceLost(lostDevice)
            }

            // Replaces only this host's devices and leaves other hosts' entries as they were.
            this.proxyDevices.removeAll(hostProxyDevices)
            this.proxyDevices.addAll(list)
        }
    }

    @Keep
    private fun redirectProxyData(device: DiscoveredDevice, data: CmdProxyData) {
        val proxyMac = data.mac

        synchronized(ProxyTransport::class.java) {

            val proxyDevice = proxyDevices.find {
                // Same match as in handleProxyLink, though here the transports are compared with
                // equals.
                it.macAddress == data.mac && it.host.macAddress == device.macAddress && it.host.transport == device.transport
            }

            val connection = proxyDevice?.connection as? ProxyConnection
            // Null-safe check: it is true only for a ProxyConnection in READY, so the smart cast
            // below is non-null.
            if (connection?.connectionState == DeviceConnectionState.READY) {
                connection.onProxyDataReceived(data)
            } else {
                // Unknown devices and connections that are not yet ready both queue the data, with
                // no limit, until receiveDelayedCommands drains it.
                val key = getProxyHostDeviceKey(device, proxyMac)
                delayedCommands.add(key to data)
            }
        }
    }

    @Keep
    private fun handleDeviceFound(device: ProxyDiscoveredDevice) {
        // Reentrant: callers already hold this monitor, and the found callback takes it again.
        synchronized(ProxyTransport::class.java) {
            transportOnDeviceFound.invoke(device)
        }
    }

    @Keep
    private fun handleDeviceLost(device: ProxyDiscoveredDevice) {
        synchronized(ProxyTransport::class.java) {
            transportOnDeviceLost.invoke(device)
        }
    }

    @Keep
    fun receiveDelayedCommands(proxyConnection: ProxyConnection): List<CmdProxyData> {
        return synchronized(ProxyTransport::class.java) {
            val discoveredDevice = proxyConnection.device ?: return emptyList()
            val hostKey = discoveredDevice.getHostDeviceKey()
            val fittedItems = delayedCommands.filter {
                it.first == hostKey
            }.toSet()
            delayedCommands.removeAll(fittedItems)
            fittedItems.map {
                it.second
            }
        }
    }

}

/**
 * One UDP and one MQTT parser for each of the three proxy commands. init registers them on both
 * transports, and they are part of this transport's defaults.
 */
@Keep
val defaultProxyCommandParsers: List<DeviceCommandParser> = listOf(
    CmdProxyData.getUdpParser(),
    CmdProxyData.getMqttParser(),
    CmdProxyDevices.getUdpParser(),
    CmdProxyDevices.getMqttParser(),
    CmdProxyLink.udpParser,
    CmdProxyLink.mqttParser,
)

/** Drops the proxied device MAC, so every device behind one host yields the host's key. */
@Keep
internal fun ProxyHostDeviceKey.getAsDiscoveredDeviceKey() = DiscoveredDeviceKey(transport, hostDeviceMac)

/**
 * Built with the same transport class and MAC hex as getAsDiscoveredDeviceKey, so a pending
 * link-up can be compared with its host.
 */
@Keep
internal fun DiscoveredDevice.getDeviceKey() = DiscoveredDeviceKey(transport.javaClass, macAddress.asHex)

/** The host's transport class and MAC with the proxied device's own MAC. */
@Keep
internal fun ProxyDiscoveredDevice.getHostDeviceKey() =
    ProxyHostDeviceKey(host.transport.javaClass, host.macAddress.asHex, macAddress.asHex)

/** The host's transport class with the proxied device's MAC. */
@Keep
internal fun getProxyDeviceKey(device: ProxyDiscoveredDevice) =
    DiscoveredDeviceKey(device.host.transport.javaClass, device.macAddress.asHex)

/** Like getHostDeviceKey, built from a host device and a separately given proxied MAC. */
@Keep
internal fun getProxyHostDeviceKey(device: DiscoveredDevice, macAddress: MacAddress) =
    ProxyHostDeviceKey(device.transport.javaClass, device.macAddress.asHex, macAddress.asHex)

/*
 * Implements the MQTT device transport as a singleton: it keeps one MqttProvider per distinct
 * MqttProviderConfig taken from the registered MqttVendors, relays provider discovery events to
 * app listeners, and caches connections through weak references keyed by provider key. setVendors
 * filters and stores vendors and then calls syncMqttProviders, which does nothing until start()
 * has set isResumed; start builds the providers, and stop clears discovered devices and external
 * state callbacks and then closes every provider. Provider events arrive through the
 * transportOnDevice* callbacks, which update discoveredDevices under the MqttTransport class
 * monitor and fan out to copies of the listener sets. onCommandReceived decodes incoming records
 * and feeds the advertising listeners and the per-device latency map, and getPriorityByDevice
 * turns provider and device latency into a score through calcStability.
 */
package com.gardaria.transport.mqtt.base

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
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.mqtt.commands.CmdLastWifi
import com.gardaria.transport.mqtt.commands.CmdMqttLatency
import com.gardaria.transport.mqtt.commands.MqttCommandParserBase
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.defaultMqttCommandParsers
import com.gardaria.transport.mqtt.connection.MqttConnection
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.mqtt.discovery.MqttProvider
import com.gardaria.transport.mqtt.discovery.MqttProviderState
import com.gardaria.transport.mqtt.discovery.MqttProviderStateCallback

import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.max
import kotlin.math.sqrt

@Keep
object MqttTransport : DeviceTransport {

    private const val TAG = "MqttTransport"

    /**
     * Fallback latency in milliseconds, used for the provider and for the device when nothing has
     * been measured; 200 + 200 gives 400, the point where calcStability still returns the full
     * baseStability.
     */
    private const val DefaultLatency = 200L
    /**
     * Multiplier applied to every calcStability result when the configuration passed to init gives
     * no stability.
     */
    private const val DefaultStability = 0.8
    private const val DefaultIsPersistent = true

    /**
     * Set by init to the application context, not the context that was passed in.
     */
    private var appContext: Context? = null
    /**
     * Read as a string only when a provider is created in syncMqttProviders, so a later setAppId
     * only reaches providers built after it.
     */
    private var appId: UUID = UUID.randomUUID()
    /**
     * Keyed by the device MAC as hex, not by provider key; filled from CmdMqttLatency in
     * onCommandReceived and read by getPriorityByDevice.
     */
    private val deviceLatencyMap = ConcurrentHashMap<String, Int>()
    /**
     * One provider per config, so vendors that share a config share a provider; guarded by its own
     * monitor during sync, stop and setObservableDevices.
     */
    private val mqttProviders = ConcurrentHashMap<MqttProviderConfig, MqttProvider>()
    /**
     * Holds the last list given to setObservableDevices; a copy is pushed to every provider on
     * each sync.
     */
    private val observableDevices = CopyOnWriteArrayList<ObservableDevice>()
    /**
     * Holds only MqttVendors with at least one valid type, as filtered by setVendors.
     */
    private val vendors = CopyOnWriteArrayList<MqttVendor>()

    /**
     * Returned as the same instance by getDefaultCommandParsers, so parsers added through
     * addDefaultCommandParsers are seen by every later commandParsers call.
     */
    private val defaultCommandParsers = hashSetOf<DeviceCommandParser>()
    // Default: no generic parsers
    private var genericCommandParsers: GenericCommandParsers = GenericCommandParsers { emptyList() }
    /**
     * Entries whose connection has been garbage collected are pruned lazily by closeConnections
     * and getConnections; all access holds this map's monitor.
     */
    private val connections = HashMap<String, WeakReference<MqttConnection>>()
    /**
     * Keyed by providerKey and guarded by the MqttTransport class monitor; emptied on both start
     * and stop.
     */
    private val discoveredDevices = HashMap<String, MqttDiscoveredDevice>()
    /**
     * These three listener sets are guarded by the class monitor and dispatched over copies, so a
     * listener may add or remove listeners during dispatch, since the monitor is reentrant.
     */
    private val onDeviceFound = mutableSetOf<OnDeviceFound>()
    private val onDeviceLost = mutableSetOf<OnDeviceLost>()
    private val onDeviceAdvertising = mutableSetOf<OnDeviceAdvertising>()
    /**
     * External callbacks per config; each set is only read or changed while holding this map's
     * monitor.
     */
    private val providerStateCallbacks =
        ConcurrentHashMap<MqttProviderConfig, HashSet<MqttProviderStateCallback>>()

    /**
     * This single callback is registered on every provider and forwards a state change to the
     * callbacks added for that config; they run while the callback map's monitor is held.
     */
    private val transportProviderStateCallback: MqttProviderStateCallback =
        object : MqttProviderStateCallback {
            @Keep
            override fun onStateChanged(config: MqttProviderConfig, state: MqttProviderState) {
                synchronized(providerStateCallbacks) {
                    providerStateCallbacks[config]?.forEach {
                        it.onStateChanged(config, state)
                    }
                }
            }
        }

    private var baseStability = DefaultStability

    private var isEnabled = true
    private var isPersistent = DefaultIsPersistent
    private var isResumed = false

    /**
     * Fills defaultCommandParsers when the object is first initialized, before any caller can add
     * to or read the set.
     */
    init {
        // Add default parsers
        defaultCommandParsers.addAll(defaultMqttCommandParsers)
    }

    // Default callbacks handed to every provider
    private val transportOnDeviceFound = OnDeviceFound {
        // Events that arrive while stopped are dropped entirely, without being stored or
        // forwarded.
        synchronized(MqttTransport::class.java) {
            if (isResumed) {
                Log.d(TAG, "onDeviceFound: $it")
                // Any DiscoveredDevice that is not an MqttDiscoveredDevice throws
                // ClassCastException here.
                val device = it as MqttDiscoveredDevice

                // A repeated find for the same providerKey replaces the stored device before the
                // listeners are notified again.
                discoveredDevices[device.providerKey] = device
                onDeviceFound.toList().forEach { listener -> listener.invoke(it) }
            }
        }
    }

    private val transportOnDeviceLost = OnDeviceLost {
        synchronized(MqttTransport::class.java) {
            if (isResumed) {
                Log.d(TAG, "onDeviceLost: $it")
                val device = it as MqttDiscoveredDevice
                discoveredDevices.remove(device.providerKey)

                // This is the hex MAC, not the map key, which is used to look for another
                // remaining entry whose key ends with it.
                val providerKey = it.macAddress.asHex
                onDeviceLost.toList().forEach { listener -> listener.invoke(it) }
                // Another entry for the same device is reported as found again
                discoveredDevices.entries.firstOrNull { (key, _) ->
                    key.endsWith(providerKey)
                }?.value?.let {
                    // Only the first matching remaining entry is re-announced as found, right
                    // after the lost event, so the device stays visible through another entry.
                    onDeviceFound.toList().forEach { listener -> listener.invoke(it) }
                }
            }
        }
    }

    /**
     * Also invoked from onCommandReceived for CmdLastWifi, so those commands reach listeners only
     * while resumed.
     */
    private val transportOnDeviceAdvertising = OnDeviceAdvertising { discoveredDevice, command ->
        synchronized(MqttTransport::class.java) {
            if (isResumed) {
                Log.d(
                    TAG,
                    "onDeviceAdvertising: ${discoveredDevice.macAddress} data=$command"
                )
                onDeviceAdvertising.toList().forEach { it.invoke(discoveredDevice, command) }
            }
        }
    }

    @Keep
    fun addProviderStateCallback(
        config: MqttProviderConfig,
        callback: MqttProviderStateCallback
    ) {
        // Get-or-create lets repeated adds for one config share a set, and adding the same
        // callback twice has no effect.
        synchronized(providerStateCallbacks) {
            val callbacks =
                providerStateCallbacks[config] ?: hashSetOf<MqttProviderStateCallback>()
            callbacks.add(callback)
            providerStateCallbacks[config] = callbacks
        }
    }

    @Keep
    fun clearProviderStateCallbacks() {
        // Called by stop, so external callbacks must be added again after every stop.
        synchronized(providerStateCallbacks) {
            providerStateCallbacks.clear()
        }
    }

    @Keep
    private fun stopMqttProviders() {
        // Each provider is closed before the map is emptied; the values are copied to a list
        // first.
        synchronized(mqttProviders) {
            mqttProviders.values.toList().forEach { provider -> provider.close() }
            mqttProviders.clear()
        }
    }

    @Keep
    private fun syncMqttProviders() {
        assertCurrentThreadNotMain()

        // Before start this returns at once, so vendors set earlier only get providers when start
        // calls sync again.
        if (!isResumed) return
        val currentVendors: List<MqttVendor>
        // Takes a snapshot so providers are built without holding the vendors monitor.
        synchronized(vendors) {
            currentVendors = vendors.toList()
        }

        synchronized(mqttProviders) {
            // add new providers and configs
            currentVendors.forEach { vendor ->
                vendor.mqttConfigs.forEach { config ->
                    mqttProviders[config] ?: MqttProvider(
                        config,
                        appId.toString(),
                        transportOnDeviceFound,
                        transportOnDeviceLost,
                        transportOnDeviceAdvertising
                    ).apply {
                        addProviderStateCallback(transportProviderStateCallback)
                        mqttProviders[config] = this
                    }
                    // Add missing vendor devices
                    mqttProviders[config]?.let {
                        // Registers the vendor in the provider's vendor map by name, replacing an
                        // unequal vendor with the same name.
                        if (vendor != it.getMqttVendors()[vendor.name]) {
                            it.getMqttVendors()[vendor.name] = vendor
                        }
                    }
                }
            }

            // Cleanup
            mqttProviders.forEach { (currentConfig, currentProvider) ->
                if (currentVendors.none { vendor -> vendor.mqttConfigs.any { config -> config == currentConfig } }) {
                    currentProvider.close()
                    mqttProviders.remove(currentConfig)
                }
                currentProvider.setObservableDevices(observableDevices.toList())
            }
        }
    }

    @Keep
    override fun addDefaultCommandParsers(parsers: List<DeviceCommandParser>) {
        getDefaultCommandParsers().addAll(parsers)
    }

    @Keep
    override fun addOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        synchronized(MqttTransport::class.java) { this.onDeviceAdvertising.add(onDeviceAdvertising) }
    }

    @Keep
    override fun addOnDeviceFound(onDeviceFound: OnDeviceFound) {
        synchronized(MqttTransport::class.java) { this.onDeviceFound.add(onDeviceFound) }
    }

    @Keep
    override fun addOnDeviceLost(onDeviceLost: OnDeviceLost) {
        synchronized(MqttTransport::class.java) { this.onDeviceLost.add(onDeviceLost) }
    }

    @Keep
    override fun closeConnections() {
        assertCurrentThreadNotMain()
        synchronized(connections) {
            Log.d(TAG, "closeConnections() start")
            // Iterates a copy so collected entries can be removed; live connections lose their
            // callbacks and are closed but stay cached until removeConnection runs or they are
            // collected.
            HashMap(connections).forEach { (key, value) ->
                val connection = value.get()

                if (connection == null) {
                    connections.remove(key)
                    return@forEach
                }

                connection.removeAllConnectionCallbacks()
                connection.close()
            }

            Log.d(TAG, "closeConnections() end")
        }
    }

    /**
     * Default parsers come first, then the generic parsers produced for this particular device.
     */
    @Keep
    override fun commandParsers(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> =
        listOf(
            getDefaultCommandParsers(),
            getGenericCommandParsers()(discoveredDevice)
        ).flatten()

    @Keep
    @Suppress("JoinDeclarationAndAssignment")
    override fun createConnection(
        discoveredDevice: DiscoveredDevice,
        deviceToken: DeviceToken
    ): DeviceConnection {
        assertCurrentThreadNotMain()

        if (discoveredDevice !is MqttDiscoveredDevice)
            throw IllegalArgumentException("'discoveredDevice' must be MqttDiscoveredDevice")

        val providerConfig = discoveredDevice.providerConfig
        val providerKey: String = discoveredDevice.providerKey

        synchronized(connections) {
            // A live cached connection is returned as is, and the deviceToken passed in is not
            // applied to it.
            val cachedConnection = connections[providerKey]?.get()
            return if (cachedConnection != null) {
                cachedConnection
            } else {
                // This is null when no provider exists for the config, for example before start or
                // after stop, and the null is passed to the connection.
                val provider: MqttProvider? = mqttProviders[providerConfig]

                MqttConnection(
                    discoveredDevice,
                    deviceToken,
                    provider
                ).also { connections[providerKey] = WeakReference(it) }
            }
        }
    }

    @Keep
    override fun getConnection(discoveredDevice: DiscoveredDevice): DeviceConnection? {
        assertCurrentThreadNotMain()
        // A non-MQTT device throws ClassCastException here, while createConnection throws
        // IllegalArgumentException instead.
        val providerKey: String = (discoveredDevice as MqttDiscoveredDevice).providerKey
        synchronized(connections) {
            return connections[providerKey]?.get()
        }
    }

    @Keep
    override fun getConnections(): List<DeviceConnection> {
        assertCurrentThreadNotMain()
        val result = ArrayList<DeviceConnection>()

        synchronized(connections) {
            Log.d(TAG, "getConnections() start")
            // Same lazy pruning as closeConnections; only connections still alive are returned.
            HashMap(connections).forEach { (key, value) ->
                run {
                    val connection = value.get()

                    if (connection == null) {
                        connections.remove(key)
                        return@run
                    }

                    result.add(connection)
                }
            }
            Log.d(TAG, "getConnections() end")
        }

        return result
    }

    override fun getDefaultCommandParsers(): HashSet<DeviceCommandParser> =
        defaultCommandParsers

    @Keep
    override fun getDiscoveredDevices(): List<DiscoveredDevice> {
        assertCurrentThreadNotMain()
        // Returns a snapshot copy, so later discovery changes do not alter the returned list.
        val result = synchronized(MqttTransport::class.java) {
            ArrayList(discoveredDevices.values)
        }

        return result
    }

    @Keep
    override fun getGenericCommandParsers(): GenericCommandParsers =
        genericCommandParsers

    @Keep
    override fun getPriorityByDevice(discoveredDevice: DiscoveredDevice): Double {
        val deviceLatency = deviceLatencyMap[discoveredDevice.macAddress.asHex]?.toDouble()
            ?: DefaultLatency.toDouble()
        // Falls back to DefaultLatency when the device is not MQTT, no provider exists for its
        // config, or the provider has no state.
        val mqttProviderState =
            (discoveredDevice as? MqttDiscoveredDevice)?.providerConfig
                ?.let { mqttProviders[it] }?.getProviderState()

        // Example with no measurements: 200 + 200 = 400 gives full baseStability, 0.8 by default.
        return calcStability(
            (mqttProviderState?.latency ?: DefaultLatency).toDouble(),
            deviceLatency
        )
    }

    /**
     * Returns null when no provider exists for the config, for example before start.
     */
    @Keep
    fun getProviderState(config: MqttProviderConfig): MqttProviderState? =
        mqttProviders[config]?.getProviderState()

    @Keep
    override fun getVendors(): List<DeviceVendor> {
        assertCurrentThreadNotMain()
        val result = synchronized(vendors) {
            ArrayList(vendors)
        }
        return result
    }

    @Keep
    override fun init(
        context: Context,
        configuration: TransportConfiguration
    ) {
        this.appContext = context.applicationContext
        // A null field in the configuration falls back to the matching default.
        this.baseStability = configuration.stability ?: DefaultStability
        this.isPersistent = configuration.isPersistent ?: DefaultIsPersistent
    }

    override fun isEnabled(): Boolean =
        isEnabled

    override fun isPersistent(): Boolean =
        isPersistent

    @Keep
    fun onCommandReceived(discoveredDevice: MqttDiscoveredDevice, record: MqttRecord) {
        assertCurrentThreadNotMain()

        val commandParsers = commandParsers(discoveredDevice)
        val decoded = MqttCommandParserBase.decodeCommands(commandParsers, discoveredDevice, record)
        // A null result from decodeCommands means nothing is forwarded or stored.
        decoded?.forEach { command ->
            if (command is CmdLastWifi) {
                synchronized(MqttTransport::class.java) {
                    // This logs the whole decoded list, not just the single command being
                    // forwarded.
                    Log.d(TAG, "receivedCmd=$decoded")
                    transportOnDeviceAdvertising.invoke(discoveredDevice, command)
                }
            }
            if (command is CmdMqttLatency) {
                synchronized(MqttTransport::class.java) {
                    // The latest value replaces any earlier one for this MAC.
                    deviceLatencyMap[discoveredDevice.macAddress.asHex] = command.value
                }
            }
        }
    }

    @Keep
    override fun removeConnection(connection: DeviceConnection) {
        // The type is checked before the thread assertion, so a wrong type throws even on the main
        // thread.
        if (connection !is MqttConnection)
            throw IllegalArgumentException("Argument 'connection' must implement MqttConnection")

        assertCurrentThreadNotMain()

        val providerKey = connection.device.providerKey

        synchronized(connections) {
            Log.d(TAG, "removeConnection($providerKey) start")
            // Only drops the cache entry and does not close the connection.
            connections.remove(providerKey)
            Log.d(TAG, "removeConnection($providerKey) end")
        }
    }

    @Keep
    override fun removeOnDeviceAdvertising(onDeviceAdvertising: OnDeviceAdvertising) {
        synchronized(MqttTransport::class.java) { this.onDeviceAdvertising.remove(onDeviceAdvertising) }
    }

    @Keep
    override fun removeOnDeviceFound(onDeviceFound: OnDeviceFound) {
        synchronized(MqttTransport::class.java) { this.onDeviceFound.remove(onDeviceFound) }
    }

    @Keep
    override fun removeOnDeviceLost(onDeviceLost: OnDeviceLost) {
        synchronized(MqttTransport::class.java) { this.onDeviceLost.remove(onDeviceLost) }
    }

    @Keep
    fun removeProviderStateCallback(callback: MqttProviderStateCallback) {
        synchronized(providerStateCallbacks) {
            // Removes the callback from every config's set; sets left empty stay in the map.
            providerStateCallbacks.values.forEach { it.remove(callback) }
        }
    }

    @Keep
    fun removeProviderStateCallback(
        config: MqttProviderConfig,
        callback: MqttProviderStateCallback
    ) {
        synchronized(providerStateCallbacks) {
            providerStateCallbacks[config]?.remove(callback)
        }
    }

    @Keep
    override fun setAppId(appId: UUID) {
        this.appId = appId
    }

    override fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    @Keep
    override fun setGenericCommandParsers(genericCommandParsers: GenericCommandParsers) {
        this.genericCommandParsers = genericCommandParsers
    }

    @Keep
    override fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        synchronized(mqttProviders) {
            // Held under the providers monitor so a concurrent sync cannot push a half-replaced
            // list; each provider gets its own copy.
            this@MqttTransport.observableDevices.apply { clear(); addAll(observableDevices) }
            mqttProviders.forEach { (_, provider) -> provider.setObservableDevices(observableDevices.toList()) }
        }
    }

    @Keep
    override fun setVendors(vendors: List<DeviceVendor>) {
        assertCurrentThreadNotMain()

        synchronized(this@MqttTransport.vendors) {
            Log.d(TAG, "setVendors")
            val newVendors = ArrayList<MqttVendor>()
            // Vendors that are not MqttVendor, or whose validTypes is empty, are silently dropped.
            vendors.forEach {
                if (it is MqttVendor) {
                    if (it.validTypes.isNotEmpty()) {
                        newVendors.add(it)
                    }
                }
            }

            this@MqttTransport.vendors.apply { clear(); addAll(newVendors) }
        }

        // Runs outside the vendors monitor, because sync takes its own snapshot of the vendors.
        syncMqttProviders()
    }

    @Keep
    override fun start() {
        assertCurrentThreadNotMain()
        // Calling start twice is a no-op; isResumed must be set before sync, which otherwise
        // returns early.
        if (isResumed) return
        Log.d(TAG, "start")

        isResumed = true

        syncMqttProviders()

        synchronized(MqttTransport::class.java) {
            // Devices left over from an earlier run are dropped here, after the providers have
            // been synced.
            discoveredDevices.clear()
        }
    }

    @Keep
    override fun stop() {
        assertCurrentThreadNotMain()
        if (!isResumed) return
        Log.d(TAG, "stop")

        // Cleared first so provider events arriving during shutdown are ignored.
        isResumed = false

        synchronized(MqttTransport::class.java) {
            discoveredDevices.clear()
        }
        clearProviderStateCallbacks()

        stopMqttProviders()
    }

    @Keep
    private fun calcStability(networkLatency: Double, deviceLatency: Double): Double {
        val regularLatencyMillis: Double = 400.0
        val fullLatencyMillis: Double = 3000.0
        val estimateLatency: Double = networkLatency + deviceLatency
        // Totals under 400 ms are raised to 400, giving knee 0 and a full stability of 1 before
        // scaling.
        val limitedLatencyValue: Double = max(estimateLatency, regularLatencyMillis)
        val limitedLatencyRatio = limitedLatencyValue - regularLatencyMillis
        val latencyArea = fullLatencyMillis - regularLatencyMillis
        val knee = limitedLatencyRatio / latencyArea

        val rawStability = 1 - sqrt(knee)
        // Totals above 3000 ms push knee over 1 and raw below zero, which is clamped to 0.
        val goodStability = max(0.0, rawStability)
        return goodStability * baseStability
    }
}

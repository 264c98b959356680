/*
 * Runs the setup of one smart device for the UI: it picks a setup flow (BLE, hotspot, Evo or NFC),
 * watches discovered devices and network changes to find the device, pairs with it to get a token,
 * saves the resulting user device and sends it Wi-Fi credentials. Progress is kept as a
 * ConfiguratorState in configuratorStateActual and mirrored to the configuratorState LiveData the
 * screen observes. Nearly all state changes run as tasks on one single-thread executor and are
 * ignored while isResumed is false. The expected order is init() first, then connect() while the
 * screen is visible and disconnect() when it is not. Transport events reach this class through a
 * ConfiguratorViewModelConnectionCallback built with this instance, which calls back into its
 * internal members.
 */
package com.gardaria.core.application.configurator

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.commands.CmdDeviceType
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.ConfiguredWifi
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.defaultSelectedAttributes
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.hotspotSsid
import com.gardaria.core.data.model.shouldSetupBeforeConfig
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityBleConfig
import com.gardaria.core.domain.device.entities.hasConnectivityHotspot
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import com.gardaria.core.domain.nfc.writeMessage
import com.gardaria.core.ext.getAllowForcedTypes
import com.gardaria.core.ext.getAltTypes
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.vm.ConnectibleViewModel
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.connection.BleConnection
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.commands.CmdWifiList
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.core.connectivity.getGatewayAddress
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.AccessPointAuth
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.utils.TransportPermissions
import com.gardaria.transport.evo.base.EvoTransport
import com.gardaria.transport.evo.config.EvoConfigurator
import com.gardaria.transport.evo.connection.EvoConnection
import com.gardaria.transport.evo.discovery.EvoDiscoveredDevice
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.connection.UdpConnection
import com.gardaria.transport.udp.cross.CmdCrossConfig
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the whole configurator session for one selected device model. The managers supply known
 * device models, discovered devices, saved user devices and connections; the database keeps Wi-Fi
 * passwords that were used before; the feature config can make the demo available for every
 * device.
 */
class ConfiguratorViewModel(
    val deviceManager: DeviceManager,
    internal val userDeviceManager: UserDeviceManager,
    private val context: Application,
    val appDatabase: AppDatabase,
    private val appFeaturesConfig: AppFeaturesConfig
) : ViewModel(), ConnectibleViewModel {

    /**
     * Serializes configurator work: actions, discovery triggers, network callbacks and timeout
     * handling are all posted here, so each step sees the state the step before it left. Code that
     * does not go through it, such as init() or attemptConnect(), runs on the caller's thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Set to true when a hotspot network request is made and cleared when the hotspot is reported
     * missing, so the UI can tell whether it already asked the system to join the hotspot.
     */
    private var autoWifiConnectDialogShowed = false
    /**
     * Chosen in init(), replaced by actionChangeConfigurationFlow(), and rewritten by
     * onDeviceDiscovered() from the transport of the device that was actually found, except in the
     * NFC flow.
     */
    internal var configuratorFlow: ConfiguratorFlow? = null
    /**
     * SSID of the network the device was told to join. handleConnectAfterConfiguringTimeout()
     * compares it with the phone's current SSID and saveWifiConfig() stores it; reset() and
     * handlePairingFailed() clear it.
     */
    internal var configureSsid: String? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Last SSID handled by handleConnectedWifi(), or "unknown" when none could be read; repeated
     * callbacks for the same value are skipped.
     */
    internal var currentWifi: String? = null
    /**
     * The single connection the configurator works with. Whoever replaces it must detach
     * connectionCallback first, as closeConnection() and disconnect() do, or the old connection
     * would keep reporting into this state machine.
     */
    internal var deviceConnection: DeviceConnection? = null
    /**
     * Device chosen for setup. onDeviceDiscovered() and the READY branch of
     * createPairingConnection() set it; internalPair() and handlePairingFailed() read it; reset()
     * clears it.
     */
    internal var discoveredDevice: DiscoveredDevice? = null
    private var evoConfigurator: EvoConfigurator? = null
    private var hotspotConnectCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * True when init() found a saved user device for the given MAC, meaning setup is resuming
     * rather than starting fresh.
     */
    private var isConfigStarted = false
    /**
     * Written on the caller's thread by connect() and disconnect() and read on the executor and in
     * the main-looper timeout callback, hence volatile. Tasks check it first so work queued before
     * disconnect() becomes a no-op.
     */
    @Volatile
    var isResumed = false
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Given by the screen in init(). sendWifiConfig() passes nfcEventHandler to it so the next tag
     * tapped gets the credentials; onDetachNfcHandler is called in onCleared().
     */
    private var onAttachNfcHandler: (((Tag) -> Unit) -> Unit)? = null
    private var onDetachNfcHandler: (() -> Unit)? = null
    /**
     * Extra input for pairing; actionPair() turns an empty string into null, and internalPair()
     * passes it only to connections whose pairInput is true.
     */
    private var pairInput: String? = null
    internal var selectedMac: String? = null
    internal var selectedUserDeviceItem: UserDeviceItem? = null
    internal var sendAccessPoint: AccessPoint? = null
    internal var sendPassword: String? = null
    /**
     * Wall-clock start and end of the pending timeout in milliseconds, or 0 when none is pending.
     * The setters let the screen write them back.
     */
    private var timeoutFinishTime: Long = 0
    /**
     * Non-null exactly while a timeout is pending; startTimeout() refuses to start a second one
     * until cancelTimeout() clears it.
     */
    private var timeoutHandler: Handler? = null
    private var timeoutStartTime: Long = 0

    /**
     * The device model being configured. It stays null until init() succeeds, and isInitialized()
     * and most handlers treat null as "nothing to do".
     */
    internal val _selectedDevice: MutableStateFlow<Device?> = MutableStateFlow(null)
    internal val selectedDevice: StateFlow<Device?> = _selectedDevice

    /**
     * False when init() found an existing user device for the given MAC.
     */
    internal var isNewDevice = true

    /**
     * Reset to false on every reset(); setOpenedSettings() can replace the whole flow object, so
     * collectors should read it through isOpenedSettings() each time.
     */
    internal var isOpenedSettings: MutableStateFlow<Boolean> = MutableStateFlow(false)

    internal val _deviceCustomAttributes: MutableStateFlow<Map<String, String>> = MutableStateFlow(emptyMap())
    internal val deviceCustomAttributes: StateFlow<Map<String, String>> = _deviceCustomAttributes

    /**
     * Keys of the saved user devices at the moment init() ran.
     */
    private var initialUserDevices: Set<String> = emptySet()

    /**
     * UI copy of the state; it is filled with postValue(), so it can lag behind
     * configuratorStateActual.
     */
    internal val configuratorState = MutableLiveData<ConfiguratorState>()

    /**
     * Authoritative current state that every handler branches on. updateConfiguratorState() writes
     * it synchronously before posting to the LiveData, so later steps on the executor see the new
     * state at once.
     */
    internal var configuratorStateActual: ConfiguratorState = ConfiguratorState.initial

    /**
     * Any change in connectivity or in the device list makes the executor look again for the
     * device. These triggers are harmless before init() and connect(), because
     * handleConfiguratorDiscovery() returns while isResumed is false or no device is selected.
     */
    init {
        viewModelScope.launch {
            ConnectivityTracker.connectivityInfo.collect {
                executor.execute { handleConfiguratorDiscovery() }
            }
        }
        viewModelScope.launch {
            deviceManager.getDevices().collect {
                executor.execute { handleConfiguratorDiscovery() }
            }
        }
    }

    // The transport events are handled by ConfiguratorViewModelConnectionCallback.
    private val connectionCallback: DeviceConnectionCallback = ConfiguratorViewModelConnectionCallback(this)

    /**
     * Networks the device can join. init() fills it from the NFC tag info in the NFC flow;
     * actionRefreshAccessPoints() empties it before asking for a new list; attemptConnect() looks
     * SSIDs up in it.
     */
    internal val _accessPoints: MutableStateFlow<List<AccessPoint>> = MutableStateFlow(emptyList())
    internal val accessPoints: StateFlow<List<AccessPoint>> = _accessPoints

    /**
     * Called with a tapped tag after sendWifiConfig() armed NFC. A successful write moves to
     * WIFI_CONFIGURING with the Wi-Fi timeout; a failed write is only logged, so the user can tap
     * again.
     */
    private val nfcEventHandler: (Tag) -> Unit = { tag ->
        if (writeNfcConfig(tag)) {
            handleWifiConfigWritten()
        } else {
            Log.e(TAG, "NFC show error")
        }
    }

    /**
     * Finishes the pre-setup attribute screen: the map is copied into a new HashMap so later
     * changes to the caller's map don't leak in, the state returns to INITIAL and discovery is
     * tried at once.
     */
    fun actionAttributeConfigDone(deviceCustomAttributes: Map<String, String>) {
        executor.execute {
            if (!isResumed) return@execute
            _deviceCustomAttributes.value = HashMap(deviceCustomAttributes)
            updateConfiguratorState(ConfiguratorState.initial)
            handleConfiguratorDiscovery()
        }
    }

    /**
     * Switches flow and restarts through reset(). Unlike the other actions this runs even while
     * not resumed.
     */
    fun actionChangeConfigurationFlow(configuratorFlow: ConfiguratorFlow) {
        executor.execute {
            this.configuratorFlow = configuratorFlow
            reset()
        }
    }

    /**
     * Asks an already configured device to drop its Wi-Fi settings. With a READY connection, BLE
     * uses its own configureWifi() and other transports batch the reset command, then the screen
     * goes back to Wi-Fi instructions. Without one it ends in an error and closes the connection:
     * a UDP connection reports a lost connection while still on the hotspot and a lost hotspot
     * otherwise; any other connection reports a lost connection.
     */
    fun actionClearConfiguration() {
        executor.execute {
            if (!isResumed) return@execute
            val connection = deviceConnection
            if (connection?.connectionState == DeviceConnectionState.READY) {
                if (connection is BleConnection) {
                    connection.configureWifi(CmdWifiConfiguration.reset())
                } else {
                    connection.sendFuture(listOf(CmdWifiConfiguration.reset())).run()
                }
                updateConfiguratorState(ConfiguratorState.wifiInstruction(null))
                return@execute
            }
            if (connection is UdpConnection) {
                if (isInHotspot()) {
                    updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                } else {
                    updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                }
                closeConnection()
            } else {
                updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                closeConnection()
            }
            Log.e(TAG, "WIFI_ALREADY_CONFIGURED: lost connection")
        }
    }

    /**
     * The selected device is read on the caller's thread and the call is dropped silently if none
     * is set. Evo devices get only the password through EvoConfigurator; the rest go through
     * sendWifiConfig() without a reset first.
     */
    fun actionConfigureWifi(accessPoint: AccessPoint, password: String) {
        val device = _selectedDevice.value ?: return
        executor.execute {
            if (!isResumed) return@execute
            Log.d(TAG, "sendWifiConfig")
            if (DeviceUtils.isEvoDevice(device)) {
                sendEvoWifiConfig(password)
                return@execute
            }
            sendWifiConfig(accessPoint, password, false)
        }
    }

    /**
     * Called by the screen when the user's hotspot was not found; it shows the error, allows the
     * auto-connect prompt again and drops the connection.
     */
    fun actionHotspotNotFound() {
        executor.execute {
            if (!isResumed) return@execute
            updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.DISCOVER_NO_HOTSPOT))
            autoWifiConnectDialogShowed = false
            closeConnection()
        }
    }

    /**
     * Starts discovery only from the untouched initial state; once any other state has been set
     * this is a no-op.
     */
    fun actionInitConfig() {
        executor.execute {
            if (!isResumed || configuratorStateActual != ConfiguratorState.initial) return@execute
            reset()
        }
    }

    /**
     * Keeps the device's current Wi-Fi. A READY UDP connection is asked to close its hotspot and
     * the state is left as it is; a UDP connection that is not READY ends in an error chosen by
     * whether the phone is still on the hotspot. Any other connection, or none, is treated as
     * configured and connected.
     */
    fun actionKeepConfiguration(ssid: String? = null) {
        executor.execute {
            if (!isResumed) return@execute
            configureSsid = ssid
            val connection = deviceConnection
            if (connection is UdpConnection) {
                if (connection.connectionState == DeviceConnectionState.READY) {
                    connection.sendFuture(listOf(CmdDiagnostics.requestCloseHotspot())).run()
                    return@execute
                }
                Log.e(TAG, "WIFI_ALREADY_CONFIGURED: lost connection")
                if (isInHotspot()) {
                    updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                } else {
                    updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                }
                closeConnection()
                return@execute
            }
            handleConfigured(ConfiguratorState.configuredAndConnected)
        }
    }

    /**
     * The input is stored on the caller's thread before the task is queued, so the queued
     * internalPair() always sees it. fromDiscoveryHandler is true, so a UDP device that has
     * dropped out of the discovered list makes pairing wait for rediscovery first.
     */
    fun actionPair(pairInput: String? = null) {
        this.pairInput = if (pairInput.isNullOrEmpty()) null else pairInput
        executor.execute { internalPair(fromDiscoveryHandler = true) }
    }

    /**
     * Skipped in the NFC flow, whose list came from the tag. The list is cleared, then a READY BLE
     * connection uses getWifiList() and other transports send a CmdWifiList. Without a READY
     * connection the result is WIFI_TIMEOUT when still on the hotspot, WIFI_LOST_HOTSPOT
     * otherwise, and the connection is closed.
     */
    fun actionRefreshAccessPoints() {
        executor.execute {
            if (!isResumed || configuratorFlow == ConfiguratorFlow.Nfc) return@execute
            _accessPoints.value = emptyList()
            val connection = deviceConnection
            if (connection?.connectionState == DeviceConnectionState.READY) {
                if (connection is BleConnection) {
                    connection.getWifiList()
                    return@execute
                }
                connection.sendFuture(listOf(CmdWifiList())).run()
                return@execute
            }
            Log.e(TAG, "WIFI_INSTRUCTION: lost connection")
            updateConfiguratorState(if (isInHotspot()) {
                ConfiguratorState.error(ConfiguratorError.WIFI_TIMEOUT)
            } else {
                ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT)
            })
            closeConnection()
        }
    }

    fun actionTryAgain() {
        executor.execute {
            if (!isResumed) return@execute
            reset()
        }
    }

    /**
     * An SSID not in the scanned list gets a new AccessPoint with six 0xFF bytes, zeros and
     * AccessPointAuth.NONE. Left is returned only when the point fails isValidSize; Right means
     * the request was queued, not that setup worked.
     */
    fun attemptConnect(ssid: String, password: String): Either<Unit, Unit> {
        val point = accessPoints.value.firstOrNull { it.ssid == ssid } ?: AccessPoint(ByteArray(6) { 0xFF.toByte() }, ssid, 0, 0, AccessPointAuth.NONE)

        val isValidSize = point.isValidSize
        if (!isValidSize) return Either.Left(Unit)

        actionConfigureWifi(point, password)

        return Either.Right(Unit)
    }

    /**
     * Resumes the configurator. It returns at once if already resumed. In the two CONFIGURED
     * states it only re-posts the state and leaves isResumed false, so the finished result is
     * shown again and no new work starts. Otherwise it marks itself resumed, then restarts with
     * reset() only in the NFC flow from a state outside INITIAL, INITIAL_CUSTOMIZE,
     * DISCOVER_INSTRUCTION, WIFI_CONFIGURING and WIFI_CONFIRM; any other state except
     * INITIAL_CUSTOMIZE gets a discovery pass. Network watching starts only for Evo or
     * hotspot-capable devices.
     */
    override fun connect() {
        UdpTransport.crossScanEnabled = true
        executor.execute {
            if (isResumed) return@execute
            val state = configuratorStateActual
            val status = state.configuratorStatus
            if (status == ConfiguratorStatus.CONFIGURED_CONNECTED || status == ConfiguratorStatus.CONFIGURED_FAILED) {
                updateConfiguratorState(configuratorStateActual)
                return@execute
            }

            isResumed = true
            Log.d(TAG, "connect() configuratorState = $state")
            if (status != ConfiguratorStatus.INITIAL
                && status != ConfiguratorStatus.INITIAL_CUSTOMIZE
                && status != ConfiguratorStatus.DISCOVER_INSTRUCTION
                && configuratorFlow == ConfiguratorFlow.Nfc
                && status != ConfiguratorStatus.WIFI_CONFIGURING
                && status != ConfiguratorStatus.WIFI_CONFIRM
            ) {
                reset()
            } else if (status != ConfiguratorStatus.INITIAL_CUSTOMIZE) {
                handleConfiguratorDiscovery()
            }

            if (!DeviceUtils.isEvoDevice(selectedDevice.value)) {
                val selected = selectedDevice.value
                if (selected == null || !selected.hasConnectivityHotspot) return@execute
            }
            registerNetworkCallback()
        }
    }

    /**
     * Returns null before init(); otherwise the user device manager gets or creates a demo device
     * for the selected model and current attributes.
     */
    fun createDemoDevice(): UserDevice? {
        val selected = _selectedDevice.value ?: return null
        return userDeviceManager.getOrCreateDemoDevice(selected, deviceCustomAttributes.value)
    }

    /**
     * isResumed is cleared on the caller's thread before the cleanup task is queued, so tasks
     * already waiting on the executor stop at their guard. The cleanup detaches this class's
     * callback from the connection without closing it and then asks the device manager to sync its
     * connections.
     */
    override fun disconnect() {
        UdpTransport.crossScanEnabled = false
        isResumed = false
        executor.execute {
            Log.d(TAG, "disconnect()")
            cancelTimeout()
            closeEvoConfigurator()
            unregisterNetworkCallback()
            deviceConnection?.removeConnectionCallback(connectionCallback)
            deviceConnection = null
            deviceManager.syncConnections()
        }
    }

    fun getAccessPoints(): StateFlow<List<AccessPoint>> = accessPoints

    fun getAutoWifiConnectDialogShowed(): Boolean = autoWifiConnectDialogShowed

    fun getConfiguratorFlow(): ConfiguratorFlow? = configuratorFlow

    fun getConfiguratorStateLive(): LiveData<ConfiguratorState> = configuratorState

    fun getConfigureSsid(): String? = configureSsid

    fun getCurrentWifi(): String? = currentWifi

    fun getDeviceConnection(): DeviceConnection? = deviceConnection

    fun getDeviceCustomAttributes(): StateFlow<Map<String, String>> = deviceCustomAttributes

    /**
     * Hotspot SSID of the selected model, or null before init().
     */
    fun getDeviceSsid(): String? {
        val device = selectedDevice.value ?: return null
        return device.hotspotSsid
    }

    fun getDiscoveredDevice(): DiscoveredDevice? = discoveredDevice

    fun getLastConfiguredWifi(context: Context): String? = AppPreferences.getLastConfiguredWifi(context)

    /**
     * Looks up a password stored earlier by saveWifiConfig() for the same SSID; null when that
     * SSID was never saved.
     */
    fun getSavedPassword(ssid: String): String? = appDatabase.configuredWifiDao().selectByName(ssid)?.key

    fun getSelectedDevice(): StateFlow<Device?> = selectedDevice

    fun getSelectedMac(): String? = selectedMac

    fun getSelectedUserDeviceItem(): UserDeviceItem? = selectedUserDeviceItem

    fun getSendAccessPoint(): AccessPoint? = sendAccessPoint

    fun getSendPassword(): String? = sendPassword

    fun getTimeoutFinishTime(): Long = timeoutFinishTime

    fun getTimeoutStartTime(): Long = timeoutStartTime

    /**
     * A demo is offered only when setup was opened without a MAC, that is for a new device, and
     * either all devices are enabled in the feature config or the model supports a demo.
     */
    fun hasDemo(): Boolean {
        if (selectedMac != null) return false

        val selected = _selectedDevice.value ?: return false
        return appFeaturesConfig.isAllDevicesAvailable() || DeviceUtils.isDemoAvailable(selected)
    }

    /**
     * Sets up the session once; later calls return at once because a device is already selected.
     * If the model for deviceType is unknown it returns before setting anything, so a later call
     * can try again. Besides choosing the flow, it opens with INITIAL_CUSTOMIZE instead of INITIAL
     * when the device is new and some attribute that must be set before configuration has no value
     * yet.
     */
    fun init(
        deviceType: DeviceType,
        macAddress: String?,
        deviceCustomAttributes: HashMap<String, String>?,
        nfcDeviceInfo: NfcDeviceInfo?,
        onAttachNfcHandler: (((Tag) -> Unit) -> Unit)?,
        onDetachNfcHandler: () -> Unit
    ) {
        if (isInitialized()) return

        val device = deviceManager.getDevice(deviceType) ?: return

        // A saved user device for the MAC decides whether this is a new device; no MAC, or an
        // unknown one, counts as new.
        val userDevice = macAddress?.let { userDeviceManager.getActualUserDevice(it) }
        val first = userDevice == null

        this.onAttachNfcHandler = onAttachNfcHandler
        this.onDetachNfcHandler = onDetachNfcHandler

        _selectedDevice.value = device
        selectedMac = macAddress
        isNewDevice = first
        deviceManager.updateConfiguringDevice(device)

        // Evo devices need the Evo transport on, so it is switched on in the background when it is
        // off.
        if (!EvoTransport.isEnabled() && DeviceUtils.isEvoDevice(device)) {
            viewModelScope.launch(Dispatchers.IO) { EvoTransport.setEnabled(true) }
        }

        isConfigStarted = !first

        val wifiConnected = ConnectivityTracker.connectivityInfo.value.isWifiConnected

        // NFC info wins over everything. A model with neither BLE kind uses Evo if it is an Evo
        // device and Hotspot otherwise. A model with BLE and hotspot uses BLE when BLE permission
        // is granted, Hotspot when it is not but Wi-Fi is connected, and BLE otherwise. Example:
        // no BLE permission and Wi-Fi connected gives Hotspot. A BLE-only model always gets BLE.
        configuratorFlow = when {
            nfcDeviceInfo != null -> {
                // The NFC flow assumes a saved user device exists for the MAC; its token is reused
                // later in onDeviceDiscovered().
                selectedUserDeviceItem = UserDeviceItem(userDevice = userDevice!!, device = device)
                _accessPoints.value = nfcDeviceInfo.wifiList

                ConfiguratorFlow.Nfc
            }

            !device.hasConnectivityBleConfig && !device.hasConnectivityBle -> {
                if (DeviceUtils.isEvoDevice(device)) {
                    ConfiguratorFlow.Evo
                } else if (device.hasConnectivityHotspot) {
                    ConfiguratorFlow.Hotspot
                } else {
                    Log.wtf(TAG, "Device does not support config connectivity")
                    ConfiguratorFlow.Hotspot
                }
            }

            device.hasConnectivityHotspot -> {
                if (TransportPermissions.isBleAllowed(context)) {
                    ConfiguratorFlow.Ble
                } else if (wifiConnected) {
                    ConfiguratorFlow.Hotspot
                } else {
                    ConfiguratorFlow.Ble
                }
            }

            else -> ConfiguratorFlow.Ble
        }

        initialUserDevices = deviceManager.getUserDeviceItems().keys

        // Setup counts as done unless some attribute of the model both needs setup before
        // configuration and has no value among the given attributes. Example: one such attribute
        // missing from the map makes isSetupDone false.
        val configuredAttrs = HashMap(deviceCustomAttributes ?: emptyMap())
        val isSetupDone = DeviceAttributesUtils.getDeviceAttributes(device)
            ?.find { configuredAttrs[it.name] == null && it.shouldSetupBeforeConfig() }
            ?.let { false } ?: true

        _deviceCustomAttributes.value = configuredAttrs
        if (first && !isSetupDone) {
            updateConfiguratorState(ConfiguratorState.initialCustom)
        } else {
            updateConfiguratorState(ConfiguratorState.initial)
        }

        // StateFlow replays its current value on collect, so this runs one discovery pass right
        // after init() as well as on later changes of the selected device.
        viewModelScope.launch {
            selectedDevice.collect {
                executor.execute { handleConfiguratorDiscovery() }
            }
        }
    }

    fun isConfigStarted(): Boolean = isConfigStarted

    fun isInitialized(): Boolean = selectedDevice.value != null

    fun isNewDevice(): Boolean = isNewDevice

    fun isOpenedSettings(): MutableStateFlow<Boolean> = isOpenedSettings

    /**
     * Detaches NFC, tells the device manager no device is being configured and drops any hotspot
     * network request.
     */
    override fun onCleared() {
        super.onCleared()
        Log.e(TAG, "onCleared")

        onDetachNfcHandler?.invoke()
        deviceManager.updateConfiguringDevice(null)
        unregisterHotspotAutoConnect()
    }

    /**
     * Asks Android to join the device hotspot by exact SSID. The request drops the internet
     * capability so a hotspot without internet access can match. The callback has no overrides;
     * the request itself is what matters, and it stays in force until
     * unregisterHotspotAutoConnect() releases it.
     */
    fun registerHotspotAutoConnect(ssid: String) {
        autoWifiConnectDialogShowed = true

        val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).build()
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(specifier).build()

        if (connectivityManager == null) {
            // The manager is fetched once and kept; without it no request is made, though the
            // dialog flag stays set.
            connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager == null) return
        }

        val callback = object : ConnectivityManager.NetworkCallback() {}
        hotspotConnectCallback = callback
        connectivityManager?.requestNetwork(request, callback)
    }

    /**
     * Saves the SSID and password sent to the device for later reuse. Nothing is saved unless both
     * are set, which happens only after sendWifiConfig() stored them.
     */
    fun saveWifiConfig(context: Context): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val ssid = configureSsid ?: return@launch
            val password = sendPassword ?: return@launch
            appDatabase.configuredWifiDao().insert(ConfiguredWifi(ssid, password))
            AppPreferences.setLastConfiguredWifi(context, ssid)
        }

    fun setAutoWifiConnectDialogShowed(value: Boolean) {
        autoWifiConnectDialogShowed = value
    }

    fun setOpenedSettings(openedSettings: MutableStateFlow<Boolean>) {
        isOpenedSettings = openedSettings
    }

    fun setTimeoutFinishTime(value: Long) {
        timeoutFinishTime = value
    }

    fun setTimeoutStartTime(value: Long) {
        timeoutStartTime = value
    }

    /**
     * Releases the hotspot network request, if any, so the phone can go back to its usual network.
     */
    fun unregisterHotspotAutoConnect() {
        hotspotConnectCallback?.let {
            connectivityManager?.unregisterNetworkCallback(it)
        }
        hotspotConnectCallback = null
    }

    /**
     * Removes every pending callback of the timeout handler and zeroes the times, so getters show
     * no timeout and startTimeout() may start a new one.
     */
    internal fun cancelTimeout() {
        Log.d(TAG, "cancelTimeout()")
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
        timeoutFinishTime = 0
        timeoutStartTime = 0
    }

    /**
     * The callback is detached before close() so events raised while closing do not reach this
     * class and change the state.
     */
    internal fun closeConnection() {
        Log.d(TAG, "closeConnection()")
        deviceConnection?.let {
            it.removeConnectionCallback(connectionCallback)
            it.close()
        }
        deviceConnection = null
    }

    private fun closeEvoConfigurator() {
        evoConfigurator?.close()
        evoConfigurator = null
    }

    /**
     * Builds the user device record to save for a found device, or returns null when no target
     * model is given or no model can be found for the discovered device. Custom attributes come
     * first; model defaults fill only keys still missing. When the chosen model's type differs
     * from the discovered one, vendor, type and model come from the discovered device's model, and
     * attributes whose values map to the chosen type are set so handleConfigured() can push that
     * type to the device.
     */
    internal fun createDevice(
        deviceToken: DeviceToken,
        targetDevice: Device?,
        discoveredDevice: DiscoveredDevice,
        oldUserDevice: UserDeviceItem?,
        deviceCustomAttributes: Map<String, String>?
    ): UserDeviceItem? {
        val mac = discoveredDevice.macAddress.asHex
        val devicePlace = oldUserDevice?.userDevice?.devicePlace ?: DeviceUtils.getDefaultDevicePlace(context)
        val defaultAttributes = LinkedHashMap<String, String>()
        var shortcutLayoutItems: List<DeviceLayoutItem>? = null

        if (targetDevice != null) {
            defaultAttributes.putAll(deviceCustomAttributes ?: emptyMap())
            defaultAttributes.putAll(targetDevice.defaultSelectedAttributes
                .filter { !defaultAttributes.containsKey(it.key) })

            val vendor: String
            val type: Int
            var title: String?
            val resultDevice: Device

            // Example: the user picked a model of type 5 but the device reports 3. The model of
            // type 3 is then used, and attribute values naming type 5 are stored.
            if (targetDevice.type != discoveredDevice.type.toInt()) {
                val deviceByDiscovered = deviceManager.getDeviceByDiscoveredDevice(discoveredDevice)
                val allowedTypes: List<DeviceType> = deviceByDiscovered?.getAllowForcedTypes() ?: emptyList()

                // A forced type is the first type the discovered model allows that is also the
                // chosen model's own or alternate type; with none allowed it stays null.
                val forcedDeviceType = if (allowedTypes.isNotEmpty())
                    targetDevice.getAltTypes().toMutableSet().apply { add(targetDevice.getAsDeviceType()) }
                        .let { altTypesWithMainType -> allowedTypes.firstOrNull { x -> altTypesWithMainType.contains(x) } }
                else null

                val sourceDevice = if (forcedDeviceType != null && deviceByDiscovered != null) {
                    deviceManager.getDevices().value[deviceByDiscovered.getAsDeviceType()]
                } else null
                // The model for the discovered device's type is used; with neither it nor the
                // model matched from the discovered device there is nothing to build.
                val typeDevice = sourceDevice ?: deviceByDiscovered ?: return null

                val typeAttrs = DeviceAttributesUtils.getDeviceAttributes(deviceByDiscovered) ?: emptyList()
                typeAttrs.forEach { attribute ->
                    attribute.values
                        .find { value -> value.deviceType == targetDevice.type.toDouble() }?.also { value ->
                            defaultAttributes[attribute.name] = value.name
                        }
                }

                // An old title is kept unless it is null or still equal to the chosen model's
                // default name, in which case the discovered model's name replaces it, and the raw
                // discovered name is the last fallback. Example: a title left at the chosen
                // model's default becomes the discovered model's name.
                title = oldUserDevice?.userDevice?.title
                val targetLabel = DeviceUtils.getDeviceName(targetDevice, deviceCustomAttributes)
                val discLabel = DeviceUtils.getDeviceName(deviceByDiscovered, deviceCustomAttributes)
                title = when (title) {
                    targetLabel -> discLabel
                    null -> discLabel
                    else -> title
                }
                title = title ?: discoveredDevice.name
                shortcutLayoutItems = oldUserDevice?.device?.takeIf { oldUserDevice != null }?.getDefaultShortcutsLayoutItems()
                vendor = typeDevice.vendor
                type = typeDevice.type
                resultDevice = typeDevice
            } else {
                // Types match: vendor and type come from what the device reported, and an existing
                // title and shortcuts are kept, with the model's default name and shortcuts used
                // only when missing.
                vendor = discoveredDevice.vendor.name
                type = discoveredDevice.type.toInt()
                title = if (oldUserDevice == null || oldUserDevice.userDevice.title == null) {
                    DeviceUtils.getDeviceName(targetDevice, deviceCustomAttributes) ?: discoveredDevice.name
                } else {
                    oldUserDevice.userDevice.title
                }
                shortcutLayoutItems = oldUserDevice?.userDevice?.shortcuts ?: oldUserDevice?.device?.getDefaultShortcutsLayoutItems()
                resultDevice = targetDevice
            }

            return UserDeviceItem(
                device = resultDevice,
                userDevice = UserDevice(
                    mac = mac,
                    title = title,
                    token = deviceToken.token,
                    type = type,
                    vendor = vendor,
                    devicePlace = devicePlace,
                    shortcuts = shortcutLayoutItems,
                    deviceAttributes = defaultAttributes
                )
            )
        }
        return null
    }

    /**
     * Opens a connection to a device that has no usable token. Cross devices skip this and go
     * straight to pairing instructions. Otherwise the next step depends on the state the new
     * connection reports right away: AUTH_REQUIRED shows pairing instructions, INIT and CONNECTING
     * wait for the callback, READY saves the device at once, and any other state closes and
     * restarts.
     */
    internal fun createPairingConnection(discoveredDevice: DiscoveredDevice) {
        if (discoveredDevice is CrossDiscoveredDevice) {
            updateConfiguratorState(ConfiguratorState.pairInstruction())
            return
        }

        updateConfiguratorState(ConfiguratorState.pairConnecting)
        // This opens with an empty token so the device can ask for auth.
        deviceConnection = deviceManager.getConnection(
            macAddress = discoveredDevice.macAddress.asHex,
            deviceToken = DeviceToken.empty(),
            callback = connectionCallback,
            deviceTransports = listOf(discoveredDevice.transport.javaClass)
        )
        Log.e(TAG, "createPairingConnection() created connection state = ${deviceConnection?.connectionState?.name}")
        // getConnection() may hand back a connection that is already past INIT, so each state it
        // can already be in is handled here.
        when (deviceConnection?.connectionState) {
            DeviceConnectionState.AUTH_REQUIRED -> {
                Log.d(TAG, "createPairingConnection: already waiting for auth")
                if (configuratorStateActual.configuratorStatus != ConfiguratorStatus.PAIR_INSTRUCTION) {
                    updateConfiguratorState(ConfiguratorState.pairInstruction())
                }
            }

            DeviceConnectionState.INIT, DeviceConnectionState.CONNECTING -> Unit

            // Already connected: the user device is built from the connection's token and saved
            // before the next step. A UDP connection in Config mode asks for a diagnostics status
            // and waits; other UDP modes and Evo are done. BLE reads its Wi-Fi status when it has
            // a Wi-Fi service and is done otherwise.
            DeviceConnectionState.READY -> {
                Log.d(TAG, "already connected")
                val currentDevice = this._selectedDevice.value
                val connection = deviceConnection ?: return
                this.discoveredDevice = discoveredDevice
                val userDevice = createDevice(
                    deviceToken = connection.deviceToken,
                    targetDevice = currentDevice,
                    discoveredDevice = discoveredDevice,
                    oldUserDevice = selectedUserDeviceItem,
                    deviceCustomAttributes = deviceCustomAttributes.value
                ) ?: return
                val updated = userDevice.userDevice
                this.selectedUserDeviceItem = userDevice
                this.selectedMac = updated.mac
                Log.d(TAG, "paired userDevice=$updated")

                this.userDeviceManager.saveDevice(updated)

                if (connection is UdpConnection) {
                    if (connection.mode == DeviceConnectionMode.Config) {
                        Log.d(TAG, "send diagnostics")
                        updateConfiguratorState(ConfiguratorState.pairConnecting)
                        connection.sendFuture(listOf(CmdDiagnostics.requestStatus())).run()
                    } else {
                        handleConfigured(ConfiguratorState.configuredAndConnected)
                    }
                } else if (connection is EvoConnection) {
                    handleConfigured(ConfiguratorState.configuredAndConnected)
                } else if (connection is BleConnection) {
                    if (connection.hasWifiService()) {
                        Log.d(TAG, "BLE has wifi - read state")
                        connection.readWifiStatus()
                    } else {
                        Log.d(TAG, "BLE no wifi - DONE")
                        handleConfigured(ConfiguratorState.configuredAndConnected)
                    }
                }
            }

            else -> {
                closeConnection()
                reset()
            }
        }
    }

    private fun getHotspotDevice(device: Device): UdpDiscoveredDevice? {
        val discoveredDevices = deviceManager.getDiscoveredDeviceItems()
        val types = device.getAltTypes().toMutableSet().apply { add(device.getAsDeviceType()) }
        val deviceDiscCandidates = discoveredDevices.filter {
            it.discoveredDevice is UdpDiscoveredDevice && it.vendor.name == device.vendor
        }

        val discUdp = deviceDiscCandidates.firstOrNull()?.discoveredDevice as? UdpDiscoveredDevice ?: run {
            Log.d(TAG, "No devices found")
            return null
        }

        val gatewayIp = context.getGatewayAddress()
        val deviceIpList = discUdp.inetSocketAddresses

        Log.d(TAG, "gateway ip: $gatewayIp")
        gatewayIp ?: run {
            Log.d(TAG, "Gateway not found")
            return null
        }

        for (ipAddress in deviceIpList) {
            Log.d(TAG, "checking device IP address: $ipAddress")

            if (ipAddress.address == gatewayIp) {
                Log.d(TAG, "found hotspot device: $ipAddress")
                return discUdp
            }
        }

        Log.d(TAG, "Hotspot device not found")
        return null
    }

    /**
     * Central check that moves setup forward from whatever was discovered. It is run on every
     * connectivity, device-list and selected-device change, after reset() and after network
     * changes, and does nothing unless resumed and initialized. What it looks for depends on the
     * current status; any status not listed is ignored.
     */
    fun handleConfiguratorDiscovery() {
        if (!isResumed) return

        val device = _selectedDevice.value ?: return
        val state = this.configuratorStateActual
        val flow = this.configuratorFlow

        Log.d(TAG, "checkDiscoveredDevices flow=${flow?.name} status=${state.configuratorStatus}")

        when (state.configuratorStatus) {
            ConfiguratorStatus.DISCOVER_INSTRUCTION, ConfiguratorStatus.DISCOVER_SEARCHING, ConfiguratorStatus.INITIAL -> {
                val discoveredDevices = this.deviceManager.getDiscoveredDeviceItems()
                val savedUserDevices = this.deviceManager.getUserDeviceItems()
                val selectedMac = this.selectedMac

                // With no MAC chosen yet, a new device is searched for by flow. With a MAC, only
                // that exact device is accepted on any transport, except BLE devices that have
                // pairFlag set.
                if (selectedMac == null) {
                    when (flow) {
                        ConfiguratorFlow.Ble -> {
                            // The model's main type and alternate types are all accepted.
                            val availableDevices = device.getAltTypes().toMutableSet().apply { add(device.getAsDeviceType()) }

                            val bleDevice = discoveredDevices.find { item ->
                                val discovered = item.discoveredDevice
                                if (discovered is BleDiscoveredDevice) {
                                    // A BLE candidate must have one of those types and the same
                                    // vendor, must not have pairFlag set, and must not be saved
                                    // already with a valid token, so devices already set up are
                                    // skipped.
                                    availableDevices.contains(discovered.getAsDeviceType()) && discovered.vendor.name == device.vendor && !discovered.pairFlag && !(savedUserDevices[item.macAddress.asHex]?.userDevice?.isTokenValid() ?: false)
                                } else false
                            }?.discoveredDevice

                            if (bleDevice != null) {
                                onDeviceDiscovered(bleDevice)
                            }
                        }

                        // A device answering from the gateway address is taken first. Failing
                        // that, while on the hotspot, any UDP device of a matching type and vendor
                        // is taken; off the hotspot nothing happens until the network changes.
                        ConfiguratorFlow.Hotspot -> {
                            val hotspotDevice = getHotspotDevice(device)

                            if (hotspotDevice != null) {
                                Log.d(TAG, "gateway hotspot device found")
                                onDeviceDiscovered(hotspotDevice)
                            } else if (isInHotspot()) {
                                Log.d(TAG, "hotspot connected")
                                val availableDevices = device.getAltTypes().toMutableSet().apply { add(device.getAsDeviceType()) }

                                val udpDevice = discoveredDevices.find { item ->
                                    val discovered = item.discoveredDevice
                                    discovered is UdpDiscoveredDevice && availableDevices.contains(item.deviceType) && item.vendor.name == device.vendor
                                }?.discoveredDevice

                                if (udpDevice != null) {
                                    onDeviceDiscovered(udpDevice)
                                }
                            } else {
                                Log.d(TAG, "hotspot NOT connected")
                            }
                        }

                        // Any Evo device found is taken, with no type or vendor check.
                        ConfiguratorFlow.Evo -> {
                            val evoDevice = discoveredDevices.find { item ->
                                item.discoveredDevice is EvoDiscoveredDevice
                            }?.discoveredDevice

                            if (evoDevice != null) {
                                onDeviceDiscovered(evoDevice)
                            }
                        }

                        ConfiguratorFlow.Nfc, null -> Unit
                    }
                } else {
                    val matchDevice = discoveredDevices.find { item ->
                        val discovered = item.discoveredDevice

                        item.macAddress.asHex == selectedMac && (discovered is EvoDiscoveredDevice || discovered is UdpDiscoveredDevice || discovered is BleDiscoveredDevice && !discovered.pairFlag || discovered is CrossDiscoveredDevice)
                    }?.discoveredDevice

                    if (matchDevice != null) {
                        onDeviceDiscovered(matchDevice)
                    }
                }
            }

            // After credentials were sent, the device is expected to reappear on the network. In
            // the Hotspot flow an MQTT sighting of the saved MAC finishes setup. A UDP sighting
            // with no connection, or with one that is neither READY nor CONNECTING, gets a new
            // connection with the saved token; a missing or invalid saved device is only logged.
            ConfiguratorStatus.WIFI_CONFIGURING -> {
                when (flow) {
                    ConfiguratorFlow.Hotspot -> {
                        val connection = this.deviceConnection
                        val savedUserDevice = this.selectedUserDeviceItem

                        if (savedUserDevice != null && savedUserDevice.userDevice.isTokenValid()) {
                            val mqttDevice = this.deviceManager.getDiscoveredDeviceItems().find { item ->
                                val discovered = item.discoveredDevice
                                (discovered is MqttDiscoveredDevice || discovered is UdpDiscoveredDevice) && item.macAddress.asHex == savedUserDevice.userDevice.mac
                            }?.discoveredDevice

                            if (mqttDevice is MqttDiscoveredDevice) {
                                cancelTimeout()
                                closeConnection()
                                handleConfigured(ConfiguratorState.configuredAndConnected)
                                return
                            }
                            if (connection == null) {
                                Log.e(TAG, "WIFI_CONFIGURING: connection == null")

                                if (mqttDevice != null) {
                                    Log.e(TAG, "WIFI_CONFIGURING: creating connection")
                                    this.deviceConnection = deviceManager.getConnection(
                                        macAddress = savedUserDevice.userDevice.mac,
                                        deviceToken = savedUserDevice.userDevice.deviceToken,
                                        callback = connectionCallback,
                                        deviceTransports = listOf(mqttDevice.transport.javaClass)
                                    )
                                } else {
                                    Log.e(TAG, "WIFI_CONFIGURING: no discovered device")
                                }
                            } else if (connection.connectionState != DeviceConnectionState.READY && connection.connectionState != DeviceConnectionState.CONNECTING) {
                                Log.e(TAG, "WIFI_CONFIGURING: close error connection")
                                closeConnection()

                                if (mqttDevice != null) {
                                    Log.e(TAG, "WIFI_CONFIGURING: recreating connection")
                                    this.deviceConnection = deviceManager.getConnection(
                                        macAddress = savedUserDevice.userDevice.mac,
                                        deviceToken = savedUserDevice.userDevice.deviceToken,
                                        callback = connectionCallback,
                                        deviceTransports = listOf(mqttDevice.transport.javaClass)
                                    )
                                } else {
                                    Log.e(TAG, "WIFI_CONFIGURING: no discovered device")
                                }
                            }
                        } else {
                            Log.e(TAG, "WIFI_CONFIGURING: User device is invalid")
                        }
                    }

                    // Progress in the BLE flow comes only from connection events.
                    ConfiguratorFlow.Ble -> Unit

                    ConfiguratorFlow.Evo -> {
                        val evoDevice = this.deviceManager.getDiscoveredDeviceItems().find { item ->
                            item.discoveredDevice is EvoDiscoveredDevice
                        }?.discoveredDevice

                        if (evoDevice != null) {
                            onDeviceDiscovered(evoDevice)
                        }
                    }

                    // The NFC flow finishes once a device with the saved MAC shows up on any
                    // transport, through onDeviceDiscovered().
                    ConfiguratorFlow.Nfc -> {
                        val savedUserDevice = this.selectedUserDeviceItem

                        if (savedUserDevice != null && savedUserDevice.userDevice.isTokenValid()) {
                            val nfcDevice = this.deviceManager.getDiscoveredDeviceItems().find { item ->
                                item.macAddress.asHex == savedUserDevice.userDevice.mac
                            }?.discoveredDevice

                            if (nfcDevice != null) {
                                onDeviceDiscovered(nfcDevice)
                            }
                        } else {
                            Log.e(TAG, "WIFI_CONFIGURING: User device is invalid")
                        }
                    }

                    null -> Unit
                }
            }

            // Each discovery change retries pairing; if the device is still missing,
            // internalPair() restarts the rediscovery timer.
            ConfiguratorStatus.PAIR_RECONNECTING -> internalPair(fromDiscoveryHandler = true)

            // Only the Hotspot flow waits here. Nothing happens while the phone is still on the
            // hotspot. Once it is off, a device with the saved MAC seen over MQTT or UDP gets a
            // connection with the saved token: READY finishes setup, CONNECTING shows the
            // connecting state, and any other state waits for the next change.
            ConfiguratorStatus.CONFIGURED_DISCOVERING -> {
                when (flow) {
                    ConfiguratorFlow.Ble, ConfiguratorFlow.Evo, ConfiguratorFlow.Nfc -> return
                    ConfiguratorFlow.Hotspot -> {
                        if (isInHotspot()) return

                        val discoveredDevices = this.deviceManager.getDiscoveredDeviceItems()
                        val savedUserDevice = this.selectedMac ?: run {
                            Log.e(TAG, "Invalid state: selectedMac is null in ConfiguratorStatus.CONFIGURED_DISCOVERING")
                            return
                        }
                        val targetDevice = this.selectedUserDeviceItem

                        if (targetDevice != null && targetDevice.userDevice.isTokenValid()) {
                            val mqttDevice = discoveredDevices.find { item ->
                                val discovered = item.discoveredDevice
                                (discovered is MqttDiscoveredDevice || discovered is UdpDiscoveredDevice) && item.macAddress.asHex == savedUserDevice
                            }?.discoveredDevice

                            val connection = if (mqttDevice != null) {
                                deviceManager.getConnection(
                                    macAddress = targetDevice.userDevice.mac,
                                    deviceToken = targetDevice.userDevice.deviceToken,
                                    callback = connectionCallback
                                ).also { conn -> this.deviceConnection = conn }
                            } else null
                            Log.e(TAG, "CONFIGURED_DISCOVERING: connection = $connection state=${connection?.connectionState?.name}")

                            when (connection?.connectionState) {
                                DeviceConnectionState.READY -> handleConfigured(ConfiguratorState.configuredAndConnected)
                                DeviceConnectionState.CONNECTING -> updateConfiguratorState(ConfiguratorState.configuredAndConnecting)
                                else -> return
                            }
                        } else {
                            Log.e(TAG, "CONFIGURED_DISCOVERING: User device is invalid")
                            return
                        }
                    }

                    null -> return
                }
            }

            else -> return
        }
    }

    /**
     * Finishes with the given state. If a stored attribute value of the configured model carries a
     * device type, that type is sent to the device first, but only for the first such attribute.
     * Example: an attribute stored as a value whose deviceType is 5.0 sends CmdDeviceType(5). With
     * no selected user device the state is set directly.
     */
    internal fun handleConfigured(state: ConfiguratorState) {
        val device = this.selectedUserDeviceItem ?: return updateConfiguratorState(state)
        val attributes = DeviceAttributesUtils.getDeviceAttributes(device.device) ?: emptyList()

        for (attribute in attributes) {
            val userAttributes = device.userDevice.deviceAttributes ?: continue
            val attributeValue = userAttributes[attribute.name] ?: continue

            val value = attribute.values.firstOrNull { it.deviceType != null && it.name == attributeValue }
            if (value != null) {
                deviceConnection?.sendFuture(listOf(CmdDeviceType(value.deviceType!!.toInt().toShort())))?.run()
                break
            }
        }

        updateConfiguratorState(state)
    }

    /**
     * Fires when the device never reappeared after configuration. The result counts as success
     * only if the phone's current SSID can be read and equals the SSID sent to the device; an
     * unreadable SSID or another network reports a failure to return to Wi-Fi.
     */
    private fun handleConnectAfterConfiguringTimeout() {
        Log.e(TAG, "TIMEOUT: handleConnectAfterConfiguringTimeout")

        val newConfiguratorState = if (ConnectivityUtils.getConnectedWifiSsid(context)?.let { it != this.configureSsid } == false) {
            ConfiguratorState.configuredAndConnected
        } else {
            ConfiguratorState.configuredFailed(ConfiguratorError.CONFIGURED_FAILED_TO_RETURN_TO_WIFI, this.configureSsid)
        }
        handleConfigured(newConfiguratorState)
    }

    /**
     * Reacts to network changes. An SSID that cannot be read is stored as "unknown", so repeated
     * callbacks with no readable SSID are also dropped. Evo devices only record the SSID. During
     * discovery searching and pairing states changes are ignored; on the Wi-Fi screens of the
     * Hotspot flow, leaving the hotspot is an error; on the discovery instructions, joining the
     * hotspot starts searching; otherwise discovery runs again, and while configuring the hotspot
     * request is dropped first so the phone can rejoin its usual network.
     */
    internal fun handleConnectedWifi() {
        val ssid = ConnectivityUtils.getConnectedWifiSsid(context) ?: "unknown"
        if (currentWifi == ssid) return

        Log.d(TAG, "handleConnectedWifi($ssid) currentState=${configuratorStateActual.configuratorStatus.name}")

        currentWifi = ssid
        if (DeviceUtils.isEvoDevice(selectedDevice.value)) return

        Log.d(TAG, "handleConnectedWifi($ssid) connectivityInfo=${ConnectivityTracker.connectivityInfo.value}")

        when (configuratorStateActual.configuratorStatus) {
            ConfiguratorStatus.DISCOVER_SEARCHING, ConfiguratorStatus.CONFIGURED_DISCOVERING, ConfiguratorStatus.PAIR_CONNECTING, ConfiguratorStatus.PAIR_INSTRUCTION, ConfiguratorStatus.PAIR_REQUESTING_TOKEN -> return

            ConfiguratorStatus.WIFI_ALREADY_CONNECTED, ConfiguratorStatus.WIFI_INSTRUCTION -> {
                if (configuratorFlow == ConfiguratorFlow.Hotspot && !isInHotspot()) {
                    updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                }
            }

            ConfiguratorStatus.DISCOVER_INSTRUCTION -> {
                if (isInHotspot()) {
                    startDiscoveryInHotspot()
                }
            }

            ConfiguratorStatus.WIFI_CONFIGURING -> {
                unregisterHotspotAutoConnect()
                handleConfiguratorDiscovery()
            }

            else -> handleConfiguratorDiscovery()
        }
    }

    /**
     * Search on the hotspot timed out. While still on the hotspot, a last lookup through
     * ConnectivityUtils is tried before reporting failure; off the hotspot, the hotspot counts as
     * lost.
     */
    private fun handleDiscoverySearchingTimeout() {
        val currentDevice = _selectedDevice.value ?: return

        Log.e(TAG, "TIMEOUT: handleDiscoverySearchingTimeout")

        if (isInHotspot()) {
            Log.d(TAG, "discovery timeout - getUdpDiscoveredDeviceByHotspot")

            val discoveredDevice = ConnectivityUtils.getUdpDiscoveredDeviceByHotspot(context, currentDevice)

            if (discoveredDevice == null) {
                updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.FAILED_TO_DISCOVER))
            } else {
                onDeviceDiscovered(discoveredDevice)
            }
        } else {
            updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.DISCOVER_LOST_HOTSPOT))
        }
    }

    /**
     * Waiting for the device to reappear during pairing timed out. Only a device with the chosen
     * MAC still listed over UDP continues; internalPair(false) then pairs without waiting for
     * rediscovery again.
     */
    private fun handlePairingDiscoveryTimeout() {
        val device = _selectedDevice.value ?: return

        Log.e(TAG, "TIMEOUT: handlePairingDiscoveryTimeout")

        val mac = selectedMac ?: return
        val discoveredDevices = deviceManager.getDiscoveredDeviceItems()
        val availableDevices = device.getAltTypes().toMutableSet().apply { add(device.getAsDeviceType()) }

        val discoveredDevice = discoveredDevices.find { item -> item.macAddress.asHex == mac }?.discoveredDevice

        if (discoveredDevice !is UdpDiscoveredDevice) {
            updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
            return
        }

        internalPair(fromDiscoveryHandler = false)
    }

    /**
     * Pairing was rejected or failed. Pending Wi-Fi data is cleared. A cross device is run through
     * discovery again and, if that leaves a READY connection, the pairing screen shows the error.
     * Otherwise a UDP connection is closed and a new one with an empty token is opened, so the
     * device asks for authorization again; with no device or no connection, setup restarts.
     */
    internal fun handlePairingFailed() {
        Log.d(TAG, "handlePairingFailed")

        cancelTimeout()

        sendAccessPoint = null
        sendPassword = null
        configureSsid = null

        val discoveredDevice = this.discoveredDevice
        if (discoveredDevice is CrossDiscoveredDevice) {
            Log.d(TAG, "handlePairingFailed - handle cross device")

            onDeviceDiscovered(discoveredDevice)
            if (deviceConnection?.connectionState == DeviceConnectionState.READY) {
                Log.d(TAG, "handlePairingFailed - handle cross device - success")
                updateConfiguratorState(ConfiguratorState.pairInstruction(ConfiguratorError.PAIRING_FAILED))
                return
            } else {
                Log.d(TAG, "handlePairingFailed - failed to handle cross device")
            }
        }

        if (deviceConnection is UdpConnection) {
            closeConnection()
        }

        val disc = this.discoveredDevice
        if (disc == null) {
            Log.d(TAG, "handlePairingFailed - no dics dev")
            reset()
            return
        }

        deviceConnection = deviceManager.getConnection(
            macAddress = disc.macAddress.asHex,
            deviceToken = DeviceToken.empty(),
            callback = connectionCallback,
            deviceTransports = listOf(disc.transport.javaClass)
        )

        if (deviceConnection == null) {
            reset()
            return
        }

        updateConfiguratorState(ConfiguratorState.pairInstruction(ConfiguratorError.PAIRING_FAILED))
    }

    /**
     * Credentials were written to the tag; the device should now join the network within the Wi-Fi
     * timeout.
     */
    private fun handleWifiConfigWritten() {
        cancelTimeout()
        updateConfiguratorState(ConfiguratorState.wifiConfiguring)
        startTimeout(TIMEOUT_WIFI_CONFIG)
    }

    /**
     * The device did not show up after credentials were sent. NFC just reports a timeout and keeps
     * the connection. A hotspot-capable model reports a timeout while the phone is still on the
     * hotspot and a lost hotspot otherwise; then the connection is closed.
     */
    private fun handleWifiConfiguringTimeout() {
        val device = _selectedDevice.value ?: return

        Log.e(TAG, "TIMEOUT: handleWifiConfiguringTimeout")

        if (configuratorFlow == ConfiguratorFlow.Nfc) {
            updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_TIMEOUT))
            return
        }

        if (device.hasConnectivityHotspot) {
            updateConfiguratorState(if (isInHotspot()) {
                ConfiguratorState.error(ConfiguratorError.WIFI_TIMEOUT)
            } else {
                ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT)
            })
        } else {
            updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_TIMEOUT))
        }
        closeConnection()
    }

    /**
     * Pairs with the device to get a token. Evo devices skip pairing and go straight to Wi-Fi
     * instructions. Cross devices are configured through their finder. Any other device needs a
     * connection in AUTH_REQUIRED; otherwise the error is chosen by whether Wi-Fi is connected and
     * the connection is closed. BLE pairs at once; UDP first makes sure the device is still
     * listed.
     */
    private fun internalPair(fromDiscoveryHandler: Boolean) {
        cancelTimeout()

        val device = _selectedDevice.value ?: return
        if (!isResumed) return

        Log.d(TAG, "pair()")

        if (DeviceUtils.isEvoDevice(device)) {
            updateConfiguratorState(ConfiguratorState.wifiInstruction())
            return
        }

        val disc = discoveredDevice ?: return
        val mac = disc.macAddress ?: return
        selectedMac = mac.asHex

        // A cross device is configured through its finder, which must be saved with a valid token.
        // This goes on only if the finder connection is already READY.
        if (disc is CrossDiscoveredDevice) {
            Log.d(TAG, "pair - cross")

            val discoveredDevices = deviceManager.getUserDeviceItems()
            val finder = disc.finder
            Log.d(TAG, "pair - finder = $finder")
            val finderDevice = discoveredDevices[finder.macAddress.asHex]

            if (finderDevice == null || !finderDevice.userDevice.isTokenValid()) {
                Log.d(TAG, "pair - invalid finder device")
                updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
                return
            }

            deviceConnection = deviceManager.getConnection(
                macAddress = finderDevice.userDevice.mac,
                deviceToken = finderDevice.userDevice.deviceToken,
                callback = connectionCallback,
                deviceTransports = listOf(finder.transport.javaClass)
            )

            Log.d(TAG, "pair - cross connection = $deviceConnection")
            val finderConnection = deviceConnection
            if (finderConnection?.connectionState == DeviceConnectionState.READY) {
                finderConnection.sendFuture(listOf(CmdCrossConfig.configure(disc.macAddress, null))).run()
                cancelTimeout()
                updateConfiguratorState(ConfiguratorState.wifiConfiguring)
                startTimeout(TIMEOUT_WIFI_CONFIG)
            } else {
                updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
            }
            return
        }

        val conn = this.deviceConnection
        if (conn?.connectionState != DeviceConnectionState.AUTH_REQUIRED) {
            Log.e(TAG, "pair failed: connection state is not AUTH_REQUIRED")
            updateConfiguratorState(if (ConnectivityTracker.connectivityInfo.value.isWifiConnected) {
                ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION)
            } else {
                ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI)
            })
            closeConnection()
            return
        }

        // From here the token is expected through the connection callback.
        updateConfiguratorState(ConfiguratorState.pairRequestingToken)

        if (conn is BleConnection) {
            if (conn.pairInput) {
                conn.pair(pairInput)
            } else {
                conn.pair()
            }
            return
        }

        if (conn is UdpConnection) {
            Log.d(TAG, "udp connection status ${conn.connectionState}")
            val discoveredDevices = this.deviceManager.getDiscoveredDeviceItems()
            val availableTypes = device.getAltTypes().toMutableSet().apply { add(device.getAsDeviceType()) }

            // When called from discovery and the device is no longer in the discovered list,
            // pairing waits in PAIR_RECONNECTING; the timeout then retries with
            // fromDiscoveryHandler false, which pairs regardless.
            val discoveredMqttDevice = discoveredDevices.find { item -> item.macAddress == mac }?.discoveredDevice as? UdpDiscoveredDevice

            if (fromDiscoveryHandler && discoveredMqttDevice == null) {
                startDiscoveryInPairing()
                return
            }

            if (conn.pairInput) {
                conn.pair(pairInput)
            } else {
                conn.pair()
            }
        }
    }

    /**
     * True when ConnectivityUtils says the phone is on the model's hotspot or a device answers
     * from the gateway address; false before init().
     */
    internal fun isInHotspot(): Boolean {
        val device = _selectedDevice.value ?: return false
        return ConnectivityUtils.isInHotspot(context, device) || getHotspotDevice(device) != null
    }

    /**
     * Takes a found device into pairing or finishes setup. Any pending timeout is cancelled first.
     * NFC saves a user device with the token already held and finishes. Otherwise the flow follows
     * the transport (UDP and cross mean Hotspot), the MAC and device are recorded, and a saved
     * user device is reused only if its token is valid.
     */
    private fun onDeviceDiscovered(disc: DiscoveredDevice) {
        Log.i(TAG, "onDeviceDiscovered $disc")

        val currentDevice = _selectedDevice.value ?: return
        cancelTimeout()

        if (configuratorFlow == ConfiguratorFlow.Nfc) {
            val last = this.selectedUserDeviceItem ?: return

            val userDevice = createDevice(
                deviceToken = DeviceToken(last.userDevice.token),
                targetDevice = currentDevice,
                discoveredDevice = disc,
                oldUserDevice = last,
                deviceCustomAttributes = _deviceCustomAttributes.value
            ) ?: return
            val newUserDevice = userDevice.userDevice
            this.selectedUserDeviceItem = userDevice

            Log.d(TAG, "paired NFC userDevice=$newUserDevice")
            this.userDeviceManager.saveDevice(newUserDevice)
            handleConfigured(ConfiguratorState.configuredAndConnected)
            return
        }

        this.configuratorFlow = when (disc) {
            is BleDiscoveredDevice -> ConfiguratorFlow.Ble
            is UdpDiscoveredDevice -> ConfiguratorFlow.Hotspot
            is EvoDiscoveredDevice -> ConfiguratorFlow.Evo
            is CrossDiscoveredDevice -> ConfiguratorFlow.Hotspot
            else -> this.configuratorFlow
        }
        val userDevicesMap = this.deviceManager.getUserDeviceItems()
        this.selectedMac = disc.macAddress.asHex
        this.discoveredDevice = disc

        val matchingUserDevice = this.selectedMac?.let { mac ->
            userDevicesMap[mac]?.let { device ->
                if (!device.userDevice.isTokenValid()) {
                    null.also { Log.d(TAG, "token not valid") }
                } else {
                    device
                }
            }
        }

        // Evo devices need no pairing: the token is made from the MAC bytes and the device is
        // saved at once.
        if (disc is EvoDiscoveredDevice) {
            val userDevice = createDevice(
                deviceToken = DeviceToken(disc.macAddress.asByteArray),
                targetDevice = currentDevice,
                discoveredDevice = disc,
                oldUserDevice = matchingUserDevice,
                deviceCustomAttributes = _deviceCustomAttributes.value
            ) ?: return
            val newUserDevice = userDevice.userDevice
            this.selectedUserDeviceItem = userDevice

            Log.d(TAG, "paired EVO userDevice=$newUserDevice")

            this.userDeviceManager.saveDevice(newUserDevice)
            handleConfigured(ConfiguratorState.configuredAndConnected)
            return
        }

        // A cross device needs its finder to be a saved user device; token validity is checked
        // later in internalPair().
        if (disc is CrossDiscoveredDevice) {
            if (userDevicesMap[disc.finder.macAddress.asHex] == null) {
                updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
                return
            }
            createPairingConnection(disc)
            return
        }

        if (matchingUserDevice == null) {
            Log.d(TAG, "user device NOT exists -> create pairing connection")
            createPairingConnection(disc)
            return
        }

        Log.d(TAG, "user device exists -> checking token - ${matchingUserDevice.userDevice}")
        this.selectedUserDeviceItem = matchingUserDevice

        // A saved device is connected with its stored token. READY with BLE reads Wi-Fi status
        // when it has a Wi-Fi service and finishes otherwise; READY with UDP asks for diagnostics
        // in Config mode and finishes otherwise; READY with any other connection type changes
        // nothing. AUTH_REQUIRED means pairing again; other states wait in the connecting state.
        val conn = deviceManager.getConnection(
            macAddress = matchingUserDevice.userDevice.mac,
            deviceToken = matchingUserDevice.userDevice.deviceToken,
            callback = connectionCallback,
            deviceTransports = listOf(disc.transport.javaClass)
        ).also { deviceConnection = it }

        Log.d(TAG, "connection == ${conn?.connectionState?.name}")

        when (conn?.connectionState) {
            DeviceConnectionState.READY -> {
                Log.d(TAG, "already connected")

                if (conn is BleConnection) {
                    if (conn.hasWifiService()) {
                        updateConfiguratorState(ConfiguratorState.pairConnecting)
                        conn.readWifiStatus()
                    } else {
                        handleConfigured(ConfiguratorState.configuredAndConnected)
                    }
                    return
                }

                if (conn is UdpConnection) {
                    if (conn.mode == DeviceConnectionMode.Config) {
                        Log.d(TAG, "send diagnostics")
                        conn.sendFuture(listOf(CmdDiagnostics.requestStatus())).run()
                        updateConfiguratorState(ConfiguratorState.pairConnecting)
                    } else {
                        handleConfigured(ConfiguratorState.configuredAndConnected)
                    }
                    return
                }

                return
            }

            DeviceConnectionState.AUTH_REQUIRED -> {
                createPairingConnection(disc)
                return
            }

            else -> {
                Log.d(TAG, "not connected yet")
                updateConfiguratorState(ConfiguratorState.pairConnecting)
                return
            }
        }
    }

    /**
     * Registers for Wi-Fi and Ethernet changes once per resume. handleConnectedWifi() is called
     * directly first, on the current thread, so the current network is handled before any callback
     * arrives; callbacks then post to the executor.
     */
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.w(TAG, "network callback already registered")
            return
        }

        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                executor.execute { handleConnectedWifi() }
            }

            override fun onLost(network: Network) {
                executor.execute { handleConnectedWifi() }
            }
        }
        networkCallback = callback
        handleConnectedWifi()
        connectivityManager?.registerNetworkCallback(request, callback)
    }

    /**
     * Restarts setup from discovery: the timeout, pending Wi-Fi data, connection and chosen device
     * are dropped first, so the discovery pass at the end starts clean. A hotspot-capable model
     * already on its hotspot goes straight to searching with a timer; otherwise the discovery
     * instructions are shown.
     */
    internal fun reset() {
        Log.d(TAG, "reset")
        isOpenedSettings.value = false

        val device = _selectedDevice.value ?: return

        cancelTimeout()
        sendAccessPoint = null
        sendPassword = null
        configureSsid = null
        closeConnection()
        discoveredDevice = null

        if (device.hasConnectivityHotspot && isInHotspot()) {
            startDiscoveryInHotspot()
        } else {
            updateConfiguratorState(ConfiguratorState.discoverInstruction)
        }
        handleConfiguratorDiscovery()

        SyncleoAnalytics.trackDevice(device, SyncleoAnalytics.DeviceEvent.Diagnostics, hashMapOf("action" to "reset"))
    }

    /**
     * Only one EvoConfigurator is kept: the old one is closed before a new one is created, and
     * disconnect() closes it as well.
     */
    private fun sendEvoWifiConfig(password: String) {
        closeEvoConfigurator()
        cancelTimeout()
        updateConfiguratorState(ConfiguratorState.wifiConfiguring)
        sendPassword = password

        evoConfigurator = EvoConfigurator(context).apply {
            configDevice(password)
        }

        startTimeout(TIMEOUT_WIFI_CONFIG)
    }

    /**
     * Sends credentials over the current connection. flag sends a Wi-Fi reset and the new
     * configuration in one batch, but not over BLE. A pending timeout is kept while already
     * configuring, so a retry does not restart the timer. NFC only stores the data and waits for a
     * tag in WIFI_CONFIRM. Without a READY connection the attempt is tracked as lost and ends in
     * an error chosen by whether the phone is still on the hotspot.
     */
    internal fun sendWifiConfig(point: AccessPoint, password: String, flag: Boolean) {
        Log.d(TAG, "sendWifiConfig command")

        val connection = deviceConnection
        val state = connection?.connectionState
        val device = _selectedDevice.value
        val isWifiConfigStatus = configuratorStateActual.configuratorStatus == ConfiguratorStatus.WIFI_CONFIGURING

        if (!isWifiConfigStatus) {
            cancelTimeout()
        }

        if (configuratorFlow == ConfiguratorFlow.Nfc) {
            updateConfiguratorState(ConfiguratorState.wifiConfirm)
            onAttachNfcHandler?.invoke { nfcEventHandler(it) }
            this.sendAccessPoint = point
            this.sendPassword = password
            this.configureSsid = point.ssid
            return
        }

        // The values are stored before the timer starts so the timeout handler and
        // saveWifiConfig() see the SSID that was sent.
        if (state == DeviceConnectionState.READY) {
            updateConfiguratorState(ConfiguratorState.wifiConfiguring)
            sendAccessPoint = point
            sendPassword = password
            configureSsid = point.ssid
            startTimeout(TIMEOUT_WIFI_CONFIG)

            val configCmd = CmdWifiConfiguration.configWithAp(point, password)

            when {
                connection is BleConnection -> connection.configureWifi(configCmd)
                flag -> connection?.sendFuture(listOf(CmdWifiConfiguration.reset(), configCmd))?.run()
                else -> connection?.sendFuture(listOf(configCmd))?.run()
            }

            device?.let {
                SyncleoAnalytics.trackConfiguration(it, selectedMac, hashMapOf<String, Any>(
                    "action" to "configure",
                    "bssid" to point.bssid,
                    "ssid" to point.ssid
                ))
            }
            return
        }

        Log.e(TAG, "WIFI_INSTRUCTION: lost connection")

        device?.let {
            SyncleoAnalytics.trackConfiguration(it, selectedMac, hashMapOf<String, Any>(
                "bssid" to point.bssid,
                "ssid" to point.ssid,
                "lost" to true
            ))
        }

        updateConfiguratorState(if (isInHotspot()) {
            ConfiguratorState.error(ConfiguratorError.WIFI_TIMEOUT)
        } else {
            ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT)
        })
        closeConnection()
    }

    /**
     * If already searching, the pending timer is cancelled and restarted; startTimeout() would
     * otherwise keep the old one.
     */
    private fun startDiscoveryInHotspot() {
        if (configuratorStateActual.configuratorStatus == ConfiguratorStatus.DISCOVER_SEARCHING) {
            cancelTimeout()
            startTimeout(TIMEOUT_DISCOVERY_IN_HOTSPOT)
        } else {
            updateConfiguratorState(ConfiguratorState.discoverSearching)
            startTimeout(TIMEOUT_DISCOVERY_IN_HOTSPOT)
        }
    }

    /**
     * Same restart rule as startDiscoveryInHotspot(), for waiting on the device during pairing.
     */
    private fun startDiscoveryInPairing() {
        if (configuratorStateActual.configuratorStatus == ConfiguratorStatus.PAIR_RECONNECTING) {
            cancelTimeout()
            startTimeout(TIMEOUT_PAIRING_DISCOVERY)
        } else {
            updateConfiguratorState(ConfiguratorState.pairReconnecting)
            startTimeout(TIMEOUT_PAIRING_DISCOVERY)
        }
    }

    /**
     * Starts the one pending timeout. Example: duration 20000 started at time T gives finish time
     * T + 20000. It fires on the main looper, then moves to the executor and dispatches on the
     * status at that moment, not the status when it started, so a state that changed in the
     * meantime may be ignored. isResumed is checked on both threads because disconnect() can run
     * in between.
     */
    internal fun startTimeout(duration: Long) {
        Log.d(TAG, "startTimeout $duration")
        if (timeoutHandler != null) {
            Log.e(TAG, "timeout already started")
            return
        }

        timeoutStartTime = System.currentTimeMillis()
        timeoutFinishTime = timeoutStartTime + duration
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler!!.postDelayed({
            if (!isResumed) return@postDelayed
            // The timeout is handled on the configurator's worker thread
            executor.execute {
                cancelTimeout()
                if (!isResumed) return@execute

                val state = configuratorStateActual
                Log.e(TAG, "timeout - ${state.configuratorStatus.name}")

                when (state.configuratorStatus) {
                    ConfiguratorStatus.DISCOVER_SEARCHING -> handleDiscoverySearchingTimeout()
                    ConfiguratorStatus.PAIR_RECONNECTING -> handlePairingDiscoveryTimeout()
                    ConfiguratorStatus.WIFI_CONFIGURING -> handleWifiConfiguringTimeout()
                    ConfiguratorStatus.CONFIGURED_DISCOVERING, ConfiguratorStatus.CONFIGURED_CONNECTING -> handleConnectAfterConfiguringTimeout()
                    else -> Unit
                }
            }
        }, duration)
    }

    /**
     * Does nothing if no callback was registered by registerNetworkCallback().
     */
    private fun unregisterNetworkCallback() {
        val callback = networkCallback ?: return

        Log.d(TAG, "unregisterNetworkCallback")
        connectivityManager?.unregisterNetworkCallback(callback)
        networkCallback = null
    }

    /**
     * Every state change must go through here. postValue() may merge several quick updates into
     * the last one on the main thread, so logic reads configuratorStateActual, not the LiveData.
     */
    internal fun updateConfiguratorState(state: ConfiguratorState) {
        Log.d(TAG, "updateConfiguratorState -> status=${state.configuratorStatus.name} error=${state.error?.name}")
        configuratorStateActual = state
        configuratorState.postValue(state)
    }

    /**
     * Builds one NDEF MIME record with a header and two attributes, each a two-byte tag and a
     * two-byte length followed by its data. Example: a 4-byte SSID and an 8-byte password give
     * totalLength 4 + 8 + 8 = 20 and a 24-byte buffer. The return value is the tag write result
     * that nfcEventHandler checks.
     */
    private fun writeNfcConfig(tag: Tag): Boolean {
        val ssidBytes = (configureSsid ?: "").encodeToByteArray()
        val passwordBytes = (sendPassword ?: "").encodeToByteArray()
        val totalLength = ssidBytes.size + 8 + passwordBytes.size

        // Wi-Fi Simple Config credential with SSID and network key attributes
        val buffer = ByteBuffer.allocate(totalLength + 4).order(ByteOrder.BIG_ENDIAN)
        buffer.put(0x10.toByte()).put(0x0E.toByte()).putShort(totalLength.toShort())
        buffer.put(0x10.toByte()).put(0x45.toByte()).putShort(ssidBytes.size.toShort()).put(ssidBytes)
        buffer.put(0x10.toByte()).put(0x27.toByte()).putShort(passwordBytes.size.toShort()).put(passwordBytes)

        val record = NdefRecord.createMime("application/vnd.wfa.wsc", buffer.array())
        return tag.writeMessage(NdefMessage(arrayOf(record)))
    }

    /**
     * Timeouts are in milliseconds: 20 seconds for hotspot search and pairing rediscovery, 60
     * seconds for Wi-Fi configuration.
     */
    companion object {
        private const val TIMEOUT_CONNECT_AFTER_CONFIG = 30000L
        private const val TIMEOUT_DISCOVERY_IN_HOTSPOT = 20000L
        private const val TIMEOUT_PAIRING_DISCOVERY = 20000L
        private const val TIMEOUT_WIFI_CONFIG = 60000L

        /**
         * In the companion, javaClass is the companion's class, so enclosingClass gives
         * ConfiguratorViewModel as the log tag.
         */
        internal val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
}

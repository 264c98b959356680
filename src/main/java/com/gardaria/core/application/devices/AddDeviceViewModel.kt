/*
 * Drives the add-device screen: it groups the catalogue of device types for display, keeps a
 * filtered list of nearby discovered devices, watches for an encrypted UDP device the user already
 * owns, and turns a scanned QR code into a saved user device. Catalogue, user-device and discovery
 * emissions each queue a full rebuild of the found list on one single-thread executor, and that
 * rebuild also refreshes the known-device map the finder reads. The finder runs only between
 * connect() and disconnect(). While it runs, a timer ticks every two seconds, and each tick is
 * queued on a second single-thread executor together with connect and disconnect, so finder state
 * changes happen in call order. Scan results and permission changes surface through the event and
 * deviceMac state flows, and onCleared stops the timer and shuts both executors down.
 */
package com.gardaria.core.application.devices

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.Device
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.ext.filterByRegion
import com.gardaria.core.ext.getAltTypes
import com.gardaria.core.presentation.strings.getDeviceTypeNamePlural
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.UriCoder
import com.gardaria.core.vm.ConnectibleViewModel
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
import com.gardaria.transport.udp.base.UdpProtocol
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AddDeviceViewModel(
    private val deviceManager: DeviceManager,
    internal val context: Application,
    private val userDeviceManager: UserDeviceManager,
    appFeaturesConfig: AppFeaturesConfig,
) : ViewModel(), ConnectibleViewModel {
    /**
     * Screen states published through event; being data objects inside a StateFlow, setting the
     * state it already holds emits nothing new.
     */
    sealed class Event {
        data object Scanning : Event()
        data object PermissionRequired : Event()
        data object PermissionDenied : Event()
        data object Error : Event()
        data object NewDeviceAdded : Event()
    }

    /**
     * Starts at PermissionRequired, so the screen asks for permission before any scanning state is
     * set.
     */
    internal val event = MutableStateFlow<Event>(Event.PermissionRequired)
    internal val deviceMac = MutableStateFlow("")
    /**
     * Serialises updateFoundDevices runs, so rebuilds triggered by different sources never overlap
     * and the last queued one wins.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Read once at construction; when true, groupReleasedDevices keeps devices that DeviceUtils
     * reports as hidden.
     */
    private val forceShowAllDevices: Boolean

    init {
        forceShowAllDevices = appFeaturesConfig.isAllDevicesAvailable()
    }

    /**
     * Shared by releasedDevices and foundDevices; the flow is collected only while one of them is
     * observed.
     */
    private val devices: LiveData<Map<DeviceType, Device>> = deviceManager.getDevices().asLiveData()

    private val userDeviceItems = deviceManager.getUserDeviceItemsFlow().asLiveData()

    internal val releasedDevices = devices.map {
        groupReleasedDevices(it)
    }

    /**
     * On a null item only resumeAction runs, letting the scanner continue. Otherwise the save is
     * launched on IO without waiting, and the scanner is left paused.
     */
    private fun addNewDeviceUser(
        userDeviceItem: UserDeviceItem?,
        resumeAction: () -> Unit
    ) {
        if (userDeviceItem == null) {
            resumeAction()
            return
        }

        val userDevice = userDeviceItem.userDevice

        viewModelScope.launch(Dispatchers.IO) {
            userDeviceManager.saveDevice(userDevice)
        }

        // The MAC is set before the event so an observer reacting to NewDeviceAdded already reads
        // the new device's MAC.
        deviceMac.value = userDevice.mac
        event.value = Event.NewDeviceAdded
    }

    /**
     * Dispatched to Main so it can be called from any thread.
     */
    fun showParsingError() {
        viewModelScope.launch(Dispatchers.Main) {
            event.value = Event.Error
        }
    }

    private val finderExecutor = Executors.newSingleThreadExecutor()

    /**
     * Read and written only inside tasks on finderExecutor (connect, disconnect and timer ticks),
     * which keeps their order.
     */
    private var isResumed: Boolean = false

    /**
     * Plain copy of the finder state for synchronous reads through getDeviceConnectionState, and
     * the baseline runFinderSync compares against.
     */
    private var finderConnectionStateActual: DeviceConnectionState = DeviceConnectionState.CLOSED
    private val finderConnectionStateLive = MutableLiveData<DeviceConnectionState>()

    private var crossFinderTimerTask: TimerTask? = null
    private var crossFinderTimer: Timer? = null

    private var deviceConnection: DeviceConnection? = null
    /**
     * Set while one decoded result is being handled, so further decodeContinuous callbacks are
     * ignored.
     */
    private var scanFlag = false

    /**
     * Keeps one device per type after region filtering. A device is skipped when its type, or an
     * alt type of an earlier device, was already shown, or when it is hidden and
     * forceShowAllDevices is false. Example: if device A lists type B among its alt types and
     * comes first, a later device of type B is dropped. Which one survives therefore depends on
     * the iteration order of the map.
     */
    private fun groupReleasedDevices(devices: Map<DeviceType, Device>): Map<String, List<Device>> {
        val groupedMap = mutableMapOf<String, MutableList<Device>>()
        val shownTypes = mutableSetOf<DeviceType>()
        val otherDevices = mutableListOf<Device>()
        val unknownTypeName = DeviceClass.Other.getDeviceTypeNamePlural(context)

        devices.filterByRegion().forEach { (type, device) ->
            if (shownTypes.contains(type) || !(forceShowAllDevices || !DeviceUtils.isHidden(device))) {
                return@forEach
            }

            val typeName = device.getDeviceTypeNamePlural(context)

            // Devices whose plural name matches the Other class name are collected separately so
            // they can form the last group.
            if (typeName == unknownTypeName) {
                otherDevices.add(device)
            } else {
                if (groupedMap[typeName] == null) {
                    groupedMap[typeName] = mutableListOf(device)
                } else {
                    groupedMap[typeName]?.add(device)
                }
            }
            shownTypes.add(type)
            shownTypes.addAll(device.getAltTypes())
        }

        // Groups are ordered by name with natural String ordering; toMutableMap copies into an
        // insertion-ordered map, so the Other group added afterwards always comes last, even when
        // its list is empty.
        val sortedMap = groupedMap.toSortedMap()
        return sortedMap.toMutableMap<String, List<Device>>().also { it[unknownTypeName] = otherDevices }
    }

    /**
     * Maps MAC hex to discovered items for owned UDP devices with a valid token.
     * updateFoundDevices replaces the whole map rather than editing it, and runFinderSync reads it
     * on the finder thread.
     */
    private var knownFoundDevices = hashMapOf<String, DiscoveredDeviceItem>()

    /**
     * Each source only acts as a trigger: the rebuild ignores the emitted value and re-reads
     * discovered items and userDeviceItems.value itself.
     */
    internal val foundDevices =
        MediatorLiveData<Map<String, DiscoveredDeviceItem>>().apply {
            addSource(devices) {
                executor.execute {
                    updateFoundDevices()
                }
            }
            addSource(userDeviceItems) {
                executor.execute {
                    updateFoundDevices()
                }
            }
            addSource(deviceManager.getDiscoveredDeviceItemsFlow().asLiveData()) {
                executor.execute {
                    updateFoundDevices()
                }
            }
        }

    /**
     * Stops any running timer first, so repeated calls leave a single timer. It first fires at
     * once, then every 2000 ms.
     */
    private fun startCrossFinderTimer() {
        stopCrossFinderTimer()

        val task = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread and only queues the real work, so ticks never run
                // alongside connect or disconnect.
                syncFinder()
            }
        }
        crossFinderTimerTask = task
        crossFinderTimer = Timer().also {
            it.schedule(task, 0, 2_000)
        }
    }

    private fun stopCrossFinderTimer() {
        crossFinderTimerTask?.cancel()
        crossFinderTimer?.cancel()
        crossFinderTimer?.purge()
        crossFinderTimer = null
    }


    private fun syncFinder() {
        finderExecutor.execute {
            runFinderSync()
        }
    }

    /**
     * Returns early when not resumed, so ticks already queued before a disconnect do nothing.
     */
    private fun runFinderSync() {
        if (!isResumed) {
            return
        }

        var actualConnection = deviceConnection
        val actualConnectionState = getDeviceConnectionState()

        // A new connection is looked up on each tick until the cached one reports READY.
        if (actualConnection?.connectionState != DeviceConnectionState.READY) {
            // First known encrypted UDP device whose user device has a valid token
            val foundKnownDevice = knownFoundDevices.values.filter {
                val discoveredDevice = it.discoveredDevice
                discoveredDevice is UdpDiscoveredDevice && discoveredDevice.protocol >= UdpProtocol.Encrypted.code
            }.firstNotNullOfOrNull {
                val foundMac = it.discoveredDevice.macAddress.asHex

                deviceManager.getUserDeviceItem(foundMac)?.userDevice?.run {
                    if (isTokenValid()) {
                        foundMac to this
                    } else {
                        null
                    }
                }
            }

            if (foundKnownDevice != null) {
                // The connection is limited to UDP transport and uses the token stored on the user
                // device.
                actualConnection =
                    deviceManager.getConnection(
                        macAddress = foundKnownDevice.first,
                        deviceToken = foundKnownDevice.second.deviceToken,
                        deviceTransports = listOf(UdpTransport::class.java),
                    )
                deviceConnection = actualConnection
            }
        }

        // With no connection the comparison is CLOSED against null, so CLOSED is posted again on
        // each tick. Example: stored CLOSED, connection now READY, so READY is posted once, and
        // later READY ticks post nothing.
        if (actualConnectionState != actualConnection?.connectionState) {
            updateFinderState(actualConnection?.connectionState ?: DeviceConnectionState.CLOSED)
        }
    }

    private fun updateFinderState(state: DeviceConnectionState) {
        finderConnectionStateActual = state

        // postValue delivers on the main thread and may skip intermediate values when several are
        // posted quickly; the plain field keeps the latest.
        finderConnectionStateLive.postValue(state)
    }

    /**
     * Rebuilds both the visible list and the known map from scratch on each trigger; a repeated
     * MAC keeps the last item seen.
     */
    private fun updateFoundDevices() {
        val newKnownDevices = hashMapOf<String, DiscoveredDeviceItem>()
        val resultDevices = hashMapOf<String, DiscoveredDeviceItem>()

        val items = deviceManager.getDiscoveredDeviceItems()

        val userItems = userDeviceItems.value

        items.forEach {
            val device = it.discoveredDevice
            val vdevice = it.device

            // MQTT results and BLE devices with pairFlag set are never listed.
            if (device is MqttDiscoveredDevice || (device is BleDiscoveredDevice && device.pairFlag)) {
                return@forEach
            }

            val mac = device.macAddress.asHex
            val foundUserDevice = userItems?.get(mac)?.userDevice

            // Devices with no matching user device are always listed.
            if (foundUserDevice != null) {
                if (device is UdpDiscoveredDevice
                ) {
                    // Owned UDP devices with a valid token feed the finder and are listed only
                    // when their name equals the connected Wi-Fi SSID. With an invalid token they
                    // fall through and are listed.
                    if (foundUserDevice.isTokenValid()) {
                        newKnownDevices[mac] = it

                        if (vdevice.name == ConnectivityUtils.getConnectedWifiSsid(context)) {
                            Log.d(TAG, "hotspot device found")
                        } else {
                            return@forEach
                        }
                    }
                } else if (!(
                            device is CrossDiscoveredDevice
                                || (device is BleDiscoveredDevice && !foundUserDevice.isTokenValid())
                    )
                ) {
                    return@forEach
                }
            }

            resultDevices[mac] = it
        }

        knownFoundDevices = newKnownDevices
        foundDevices.postValue(resultDevices)
    }

    /**
     * Both calls are queued on finderExecutor, so they take effect in call order relative to each
     * other and to finder ticks.
     */
    override fun connect() {
        finderExecutor.execute {
            startConnecting()
        }
    }

    override fun disconnect() {
        finderExecutor.execute {
            resetFinderState()
        }
    }

    /**
     * A second connect while already resumed returns here and does not start another timer.
     */
    private fun startConnecting() {
        if (isResumed) {
            return
        }
        isResumed = true

        startCrossFinderTimer()
    }

    private fun resetFinderState() {
        // The flag is cleared first so that any tick still queued returns without touching the
        // connection.
        isResumed = false

        deviceConnection = null

        updateFinderState(DeviceConnectionState.CLOSED)

        stopCrossFinderTimer()
    }

    /**
     * The context must be an Activity; the cast fails otherwise. The capture manager is set up
     * from that activity's intent with no saved state.
     */
    fun getCompoundBarcode(context: Context, lifecycle: Lifecycle): CompoundBarcodeView {
        val view = CompoundBarcodeView(context)
        val activity = context as Activity
        val captureManager = CaptureManager(activity, view)
        captureManager.initializeFromIntent(activity.intent, null)
        view.setStatusText("")
        captureManager.decode()
        view.decodeContinuous { result ->
            if (!scanFlag) {
                scanFlag = true

                // Pausing stops new results while the code is parsed; the view resumes only
                // through resumeAction, and only if the lifecycle is at least RESUMED.
                view.pause()

                parseCode(result) {
                    view.resumeScanIfActive(lifecycle)
                }

                // The flag is cleared only when the result carried text; a result with null text
                // leaves later results ignored.
                if (result.result.text != null) {
                    scanFlag = false
                }
            }
        }
        return view
    }

    private fun CompoundBarcodeView.resumeScanIfActive(
        lifecycle: Lifecycle,
    ) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            resume()
        }
    }

    /**
     * Shutdown lets already queued tasks finish; any later execute call on these executors is
     * rejected.
     */
    override fun onCleared() {
        super.onCleared()
        stopCrossFinderTimer()
        finderExecutor.shutdown()
        executor.shutdown()
    }

    fun getDeviceConnection() = deviceConnection

    fun getDeviceConnectionState() = finderConnectionStateActual

    fun getDeviceConnectionStateLive(): LiveData<DeviceConnectionState> = finderConnectionStateLive

    fun getDeviceMac() = deviceMac

    fun getDevices() = devices

    fun getEvent() = event

    fun getFoundDevices() = foundDevices

    /**
     * Returns the current map instance, which the next rebuild replaces.
     */
    fun getKnownFoundDevices() = knownFoundDevices

    fun getReleasedDevices() = releasedDevices

    fun getUserDeviceItems() = userDeviceItems

    internal fun parseCode(
        sce: BarcodeResult,
        resumeAction: () -> Unit,
    ) {
        parseCode(
            sce.result.text,
            resumeAction
        )
    }

    /**
     * When the parser yields no user-device item, only resumeAction runs; otherwise the device is
     * saved and NewDeviceAdded is emitted.
     */
    fun parseCode(
        code: String?,
        resumeAction: () -> Unit
    ) {
        val userDeviceItem = UriCoder.parseCodeToUserDevice(code)

        addNewDeviceUser(userDeviceItem, resumeAction)
    }

    /**
     * The given map is used until the next updateFoundDevices run replaces it.
     */
    fun setKnownFoundDevices(knownFoundDevices: HashMap<String, DiscoveredDeviceItem>) {
        this.knownFoundDevices = knownFoundDevices
    }

    fun setPermissionDeniedEvent() {
        event.value = Event.PermissionDenied
    }

    fun setPermissionRequiredEvent() {
        event.value = Event.PermissionRequired
    }

    fun setScanningEvent() {
        event.value = Event.Scanning
    }

    companion object {
        /**
         * enclosingClass of the companion is AddDeviceViewModel, so the tag is its simple name;
         * "TAG" is only a fallback.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}

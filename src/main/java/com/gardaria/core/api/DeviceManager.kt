/*
 * Keeps the user's saved devices, the devices found by the transport layer, and the live
 * connections and device states for them in step. Discovery events from TransportManager go
 * through a single-thread executor into the discovered list, and each one ends in
 * syncConnectionsByMac for that MAC. Changes to the stored user devices and to the device catalog
 * flow both rebuild the user device items, and that rebuild also refreshes the observable devices
 * given to the transport. getConnection ranks the candidates for one MAC by priority and creates,
 * reuses or closes connections to choose one. Received command batches become DeviceState values
 * merged per MAC, and all of this is gated by isResumed, which resume sets and a delayed pause
 * clears.
 */
package com.gardaria.core.api


import android.content.Context
import android.os.Handler
import android.os.Looper

import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.commands.CmdNotification
import com.gardaria.core.api.commands.getParsers
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.Sound
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.isVoiceFeaturesEnabled
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.device.entities.canControl
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.ext.findByMac
import com.gardaria.core.ext.getAllowForcedTypes
import com.gardaria.core.ext.getAltTypes
import com.gardaria.core.ext.getMqttAltTypes
import com.gardaria.core.notification.AppNotifications
import com.gardaria.core.repo.firmwares.FirmwaresRepository
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.debug.DeviceCommunicationLogs
import com.gardaria.core.utils.device.DeviceMessages
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.base.OnDeviceAdvertising
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.base.canConfigure
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.discovery.DiscoveryTypeConverter
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.evo.base.EvoTransport
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Implements DiscoveryTypeConverter so the transport can ask which type to report for a discovered
 * MAC; init registers this instance with the transport manager.
 */
class DeviceManager(
    private val context: Context,
    internal val userDeviceManager: UserDeviceManager,
    devicesRepository: DevicesRepository,
    firmwaresRepository: FirmwaresRepository,
    val transportManager: TransportManager,
    internal val authManager: AuthManager,
    val voiceRepository: VoiceRepository
) : DiscoveryTypeConverter {

    /**
     * Replaced on every resume by prepareCommandThread and set to null by interruptCommandThread;
     * onDeviceAdvertising queues data only while it is non-null and not interrupted.
     */
    var commandThread: CommandThread? = null
    /**
     * Delay in milliseconds between pause() and handlePause(); a resume() inside this window
     * cancels the pending pause, so transports and connections survive short trips to the
     * background.
     */
    private val pauseDelay = 15000L
    /**
     * Handler on the main looper that holds the pending handlePause; it is null when no pause is
     * pending.
     */
    private var pauseHandler: Handler? = null
    /**
     * Created by initSyncTimer at the end of every syncConnections pass, so each pass replaces the
     * previous task; handlePause cancels it.
     */
    private var syncTimerTask: StabilityTimerTask? = null

    /**
     * Set through updateConfiguringDevice and read only by convertDiscoveryType, as the last
     * fallback for a device that allows forced types but is not in the user list.
     */
    private var configuringDevice: Device? = null

    // true App in FG or false in BG
    @Volatile
    var isResumed = false
        private set

    /**
     * Five worker threads with a SupervisorJob, so one failing child coroutine does not cancel the
     * others; resume, pause and item rebuilds run here, which keeps them off the main thread as
     * checkMainThread expects.
     */
    internal val scope = CoroutineScope(
        Executors.newFixedThreadPool(5).asCoroutineDispatcher() + SupervisorJob()
    )
    /**
     * Device catalog keyed by DeviceType, shared eagerly and starting as an empty map so that
     * .value can be read at once; until the first real emission every type lookup misses and no
     * user device items are built.
     */
    internal val devices = devicesRepository.watchDevicesChanges()
        .stateIn(scope, SharingStarted.Eagerly, mapOf())
    /**
     * Registered in init; each change to the stored user device list rebuilds the items on the
     * scope instead of on the notifying thread.
     */
    private val userDevicesListener: (List<UserDevice>) -> Unit = {
        scope.launch {
            updateUserDeviceItems()
        }
    }

    /**
     * MAC to token snapshot from the previous updateUserDeviceItems run, used to find removed
     * devices and changed tokens; it starts empty, so the first run reports neither.
     */
    private var userDevicesTokens = mapOf<String, ByteArray>()

    // key = mac.asHex
    internal val userDeviceItemsFlow = MutableStateFlow(mapOf<String, UserDeviceItem>())
    /**
     * Plain snapshot mirroring userDeviceItemsFlow for synchronous lookups; it is replaced whole,
     * never mutated, under the lock on userDeviceItemsFlow.
     */
    private var userDeviceItemsActual = mapOf<String, UserDeviceItem>()

    /**
     * One thread, so found and lost events are handled one at a time in the order the transport
     * reported them.
     */
    internal val transportCallbacksExecutor = Executors.newSingleThreadExecutor()


    /**
     * True while at least one user device's catalog entry has voice features enabled;
     * updateUserDeviceItems recomputes it on every rebuild.
     */
    private val _isVoiceFeaturesEnabled = MutableStateFlow(false)
    private val isVoiceFeaturesEnabled = _isVoiceFeaturesEnabled.asStateFlow()

    /**
     * Raw discovery results, replaced whole under the lock on discoveredDeviceItemsFlow; the items
     * below are derived from it by updateDiscoveredDeviceItems.
     */
    private var discoveredDevices = listOf<DiscoveredDevice>()
    internal val discoveredDeviceItemsFlow = MutableStateFlow<List<DiscoveredDeviceItem>>(listOf())
    private var discoveredDeviceItemsActual = listOf<DiscoveredDeviceItem>()

    /**
     * isResumed is checked when the task runs on the executor, not when the event arrives, so
     * events still queued when a pause takes effect are dropped.
     */
    private val onDeviceFound = OnDeviceFound { device ->
        transportCallbacksExecutor.execute {
            if (isResumed) {
                handleDeviceFound(device)
            }
        }
    }
    private val onDeviceLost = OnDeviceLost { device ->
        transportCallbacksExecutor.execute {
            if (isResumed) {
                handleDeviceLost(device)
            }
        }
    }
    /**
     * Runs on the transport's calling thread, not on the executor; the MAC and data pair is queued
     * into the command thread's listeners for that thread to process.
     */
    private val onDeviceAdvertising = OnDeviceAdvertising { discoveredDevice, data ->
        if (isResumed) {
            Log.d(TAG, "onDeviceAdvertising: ${discoveredDevice.macAddress} command=$data")
            val thread = commandThread
            if (thread != null && !thread.isInterrupted) {
                // queue the advertised command for the command thread
                thread.listeners.add(discoveredDevice.macAddress to data)
            }
        }
    }

    /**
     * Picks parsers from the catalog entry matching the discovered device's type; an unknown type
     * gives an empty parser list. init installs this globally on TransportManager.
     */
    private val commandParsers = GenericCommandParsers { discoveredDevice ->
        devices.value[discoveredDevice.getAsDeviceType()]?.getParsers() ?: emptyList()
    }

    /**
     * Fetched once at construction; updateUserDeviceItems asks it to load firmware for each user
     * device whose type is in the catalog.
     */
    private val firmwaresRepoResult = firmwaresRepository.getFirmwares(true)
    /**
     * Firmware versions keyed by the MAC hex string, read through getDeviceFirmwareVersion.
     */
    internal val deviceFirmwareVersions = hashMapOf<String, DeviceFirmware>()

    // key = mac.asHex
    private val deviceStatesFlow = MutableStateFlow(mapOf<String, DeviceState>())
    /**
     * Synchronous mirror of deviceStatesFlow, replaced whole by clearDeviceStates and
     * updateDeviceStates.
     */
    private var deviceStatesActual = mapOf<String, DeviceState>()

    // local connections for all devices
    internal val connections = Collections.newSetFromMap(ConcurrentHashMap<DeviceConnection, Boolean>())


    fun getDevices(): StateFlow<Map<DeviceType, Device>> = devices

    fun getUserDeviceManager() = userDeviceManager

    fun getUserDevices() = userDeviceManager.getAllUserDevices()

    /**
     * Returns the current snapshot; a caller that wants later changes must collect
     * getUserDeviceItemsFlow instead.
     */
    fun getUserDeviceItems() = userDeviceItemsActual

    fun getUserDeviceItemsFlow(): StateFlow<Map<String, UserDeviceItem>> = userDeviceItemsFlow

    /**
     * Emits null while the MAC is not among the user device items, and emits again on every map
     * change even if this item is unchanged.
     */
    fun getUserDeviceItemFlow(mac: String) = userDeviceItemsFlow.map {
        it[mac]
    }

    fun getUserDeviceItem(mac: String) = userDeviceItemsActual[mac]

    // Demo mode: one virtual device of each device class, driven by the demo transport.
    fun startUserDeviceDemoMode() {
        // Passes the whole catalog and true; the demo devices then appear through the user device
        // list listener like stored devices.
        userDeviceManager.generateDemoDevices(devices.value.values.toList(), true)
    }

    fun stopUserDeviceDemoMode() {
        userDeviceManager.deleteAllDemo()
    }

    fun isVoiceFeaturesEnabled() = isVoiceFeaturesEnabled

    fun getDeviceStatesFlow(): StateFlow<Map<String, DeviceState>> = deviceStatesFlow

    /**
     * Emits null for a MAC with no stored state; states exist only for MACs in the user device
     * items.
     */
    fun getDeviceStateFlow(mac: String) = deviceStatesFlow.map {
        it[mac]
    }

    fun getDeviceState(mac: String) = deviceStatesActual[mac]

    fun getDiscoveredDeviceItemsFlow(): StateFlow<List<DiscoveredDeviceItem>> = discoveredDeviceItemsFlow

    fun getDiscoveredDeviceItems() = discoveredDeviceItemsActual

    /**
     * Returns the first match, which is the highest-priority one because
     * updateDiscoveredDeviceItems sorts the list by descending priority.
     */
    fun getDiscoveredDeviceItemFlow(mac: String) = discoveredDeviceItemsFlow.map {
            deviceItem -> deviceItem.firstOrNull { item ->
        item.macAddress.asHex == mac
    }
    }

    fun getDiscoveredDeviceItem(mac: String) =
        discoveredDeviceItemsActual.findByMac(mac)

    fun getDevice(deviceType: DeviceType) = devices.value[deviceType]

    fun getDeviceByDiscoveredDevice(discoveredDevice: DiscoveredDevice) =
        devices.value[discoveredDevice.getAsDeviceType()]

    /**
     * The repository maps a DeviceType to a pair, and the second element is returned; the result
     * is null until firmware for that type has been loaded.
     */
    fun getLatestFirmwareForDevice(vendor: String, type: Short): DeviceFirmwares? {
        return firmwaresRepoResult.firmwares[DeviceType(vendor, type)]?.second
    }

    fun getLatestFirmwareForDeviceFlow(vendor: String, type: Short): Flow<DeviceFirmwares?> {
        val deviceType = DeviceType(vendor, type)
        // Re-reads the same pair on every emission of the repository's flow, so a later load for
        // this type becomes visible to collectors.
        return firmwaresRepoResult.firmwaresFlow.map {
            it[deviceType]?.second
        }
    }

    fun getDeviceFirmwareVersion(mac: String) = deviceFirmwareVersions[mac]

    /**
     * Cancels the thread's timer task, quits the thread and interrupts it; interrupting matters
     * because onDeviceAdvertising checks isInterrupted before queueing.
     */
    fun interruptCommandThread() {
        Log.d(TAG, "Interrupt device handler thread")
        if (commandThread != null) {
            commandThread?.cancelTimerTask()
            commandThread?.quitSafely()
            commandThread?.interrupt()
        }
        commandThread = null
    }

    /**
     * Always tears down the previous thread first, so repeated resumes leave a single command
     * thread; the handler is built on the thread's looper after start().
     */
    fun prepareCommandThread() {
        interruptCommandThread()
        commandThread = CommandThread().apply {
            start()
            handler = Handler(looper)
            initTimerTask(this@DeviceManager)
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops the delayed handlePause posted by initPauseHandler.
     */
    fun cancelPauseHandler() {
        if (pauseHandler != null) {
            pauseHandler?.removeCallbacksAndMessages(null)
        }
        pauseHandler = null
    }

    fun cancelSyncConnectionsTimer() {
        syncTimerTask?.cancelTimer()
        syncTimerTask = null
    }

    /**
     * Resets both lists under the lock and emits the empty list after it; the next found events
     * rebuild the list from scratch.
     */
    private fun clearDiscoveredDevices() {
        checkMainThread(shouldBe = false)
        Log.i(TAG, "Discovery: clearDiscoveredDevices")

        synchronized(discoveredDeviceItemsFlow) {
            discoveredDevices = emptyList()
            discoveredDeviceItemsActual = emptyList()
        }
        discoveredDeviceItemsFlow.value = emptyList()
    }

    /**
     * Locks on the current map instance, then replaces the map and emits an empty one.
     */
    fun clearDeviceStates() {
        checkMainThread(shouldBe = false)
        synchronized(deviceStatesActual) {
            Log.d(TAG, "clearDeviceStates")
            deviceStatesActual = mapOf()
            deviceStatesFlow.value = deviceStatesActual
        }
    }

    /**
     * Rebuilds the items from discoveredDevices sorted by descending priority, dropping entries
     * whose type is not in the catalog. Example: A with priority 2 and B with priority 5, both of
     * known types, give [B, A]; a device C of an unknown type is left out. Callers hold the lock
     * on discoveredDeviceItemsFlow.
     */
    fun updateDiscoveredDeviceItems() {
        checkMainThread(shouldBe = false)
        val deviceItems = mutableListOf<DiscoveredDeviceItem>()
        devices.value.let { devices -> // by type
            discoveredDevices
                .sortedByDescending { device ->
                    device.priority
                }
                .forEach { discoveredDevice ->
                    devices[discoveredDevice.getAsDeviceType()]?.let { device ->
                        deviceItems.add(
                            DiscoveredDeviceItem(
                                discoveredDevice,
                                device
                            )
                        )
                    }
                }
        }

        discoveredDeviceItemsActual = deviceItems
        discoveredDeviceItemsFlow.value = deviceItems
    }

    /**
     * Calculates and emit new user device items.
     */
    fun updateUserDeviceItems() {
        // Runs under the lock on userDeviceItemsFlow, so the token diff, connection cleanup and
        // published map change together; convertDiscoveryType and setObservableDevices take the
        // same lock to read a consistent snapshot.
        checkMainThread(shouldBe = false)

        synchronized(userDeviceItemsFlow) {
            // Same aka current user devices in db
            val currentUserDevices = ArrayList(userDeviceManager.getAllUserDevices())
            val devicesByType = devices.value

            // save current UserDevices tokens
            val newDeviceTokensMap = hashMapOf<String, ByteArray>()
            // A duplicate MAC in the DB list keeps the token of the last entry.
            currentUserDevices.forEach {
                newDeviceTokensMap[it.mac] = it.token
            }

            val updatedDevices = HashSet<String>()
            val removedDevices = HashSet<String>()

            // Compares old tokens with new ones by content. Example: old {A: t1, B: t2} and new
            // {A: t1', C: t3} mark A as updated and B as removed; C is new, appears in neither set
            // and closes nothing.
            userDevicesTokens.forEach { (mac, oldToken) ->
                val newToken = newDeviceTokensMap[mac]
                if (newToken == null) {
                    removedDevices.add(mac)
                } else if (!newToken.contentEquals(oldToken)) {
                    updatedDevices.add(mac)
                }
            }

            // Update current tokens
            userDevicesTokens = newDeviceTokensMap


            // close connections for removed device and refresh (new close and create)
            // for token changed (re-sync)
            if (updatedDevices.isNotEmpty() || removedDevices.isNotEmpty()) {
                // save temp list of all connections
                val previousConnections = ArrayList(connections)
                Log.d(TAG, "userDevicesChanged: current connections size = ${previousConnections.size}")

                previousConnections.forEach { connection ->

                    val mac = connection.device.macAddress.asHex

                    if (removedDevices.contains(mac)) {
                        Log.d(TAG, "userDevicesChanged: close connection $connection for removed device $mac status=${connection.connectionState.name}")
                        connection.removeConnectionCallback(connectionCallback)
                        connection.close()
                        connections.remove(connection)
                    } else if (updatedDevices.contains(mac)) {
                        Log.d(TAG, "userDevicesChanged: refreshing connection $connection for updated token $mac status=${connection.connectionState.name}")
                        connection.removeConnectionCallback(connectionCallback)
                        connection.close()
                        connections.remove(connection)
                    }
                }
            }

            // prev state for voice features
            val isVoiceFeaturesPrevEnabled = _isVoiceFeaturesEnabled.value

            // Map DB devices to UI
            val deviceItems = mutableListOf<UserDeviceItem>()
            var isVoiceFeaturesEnabled = false
            // Only stored devices whose type is in the catalog become items; the others stay out
            // of every map until the catalog contains their type.
            currentUserDevices.forEach { userDevice ->

                val deviceByType = devicesByType[userDevice.asDeviceType]
                if (deviceByType != null) {
                    deviceItems.add(UserDeviceItem(userDevice, deviceByType))
                    // Once one device enables voice features, the flag stays true for the rest of
                    // the loop.
                    if (!isVoiceFeaturesEnabled) { // for one of them
                        isVoiceFeaturesEnabled = deviceByType.isVoiceFeaturesEnabled
                    }

                    // load Firmware updates for known devices
                    firmwaresRepoResult.loadForDevice(userDevice.vendor, userDevice.type)
                }
            }
            _isVoiceFeaturesEnabled.value = isVoiceFeaturesEnabled

            // The fallback happens only on a change from enabled to disabled: sounds of voice type
            // in devices with a voiceId become normal sounds with null fields and are saved.
            // Example: {alarm: voice, done: normal} becomes {alarm: normal with nulls, done:
            // normal}.
            val updatedDeviceItems = if (isVoiceFeaturesPrevEnabled && !isVoiceFeaturesEnabled) {

                scope.launch {
                    Log.d(TAG, "voice features disabled")
                }

                // voice sounds are no longer available - fall back to normal ones
                HashMap(deviceItems.associateBy { it.userDevice.mac }).mapValues { (_, userDeviceItem) ->
                    val userDevice = userDeviceItem.userDevice


                    val voiceId = userDevice.voiceId
                    if (voiceId != null) {

                        val notificationData = userDevice.notification ?: NotificationData.empty()
                        val sounds = notificationData.sound
                            .mapValues {
                                if (it.value.type != NotificationType.voice) {
                                    it.value
                                } else {
                                    Sound(NotificationType.normal, null, null)
                                }
                            }

                        val updatedUserDevice = userDevice.copy(
                            notification = notificationData.copy(
                                sound = sounds
                            )
                        )

                        // Saves the updated device while the lock is still held.
                        userDeviceManager.saveDevice(updatedUserDevice)

                        userDeviceItem.copy(userDevice = updatedUserDevice)
                    } else {
                        userDeviceItem
                    }
                }
            } else {
                // associateBy keeps the last item for a duplicate MAC.
                HashMap(deviceItems.associateBy { it.userDevice.mac })
            }

            userDeviceItemsActual = updatedDeviceItems

            // enable the Evo transport once an Evo device is present
            if (!EvoTransport.isEnabled && updatedDeviceItems.any { DeviceUtils.isEvoDevice(it.value.device) }) {
                EvoTransport.isEnabled = true
            }

            userDeviceItemsFlow.value = updatedDeviceItems
        } // sync

        // refresh all last params
        setObservableDevices()
    }

    /**
     * Replaces an entry with the same transport class and MAC by the new instance at the first
     * such position and drops any further duplicates; an entry for the same MAC from a different
     * class stays beside it. Example: [udp M1, ble M1] plus a new udp M1 gives [new udp M1, ble
     * M1].
     */
    fun handleDeviceFound(
        discoveredDevice: DiscoveredDevice,
    ) {
        checkMainThread(shouldBe = false)

        SyncleoAnalytics.trackDiscovery(
            discoveredDevice,
            SyncleoAnalytics.DiscoveryEvent.Found
        )

        synchronized(discoveredDeviceItemsFlow) {
            Log.i(TAG, "Discovery: onDeviceFound: $discoveredDevice")

            val updatedList = mutableListOf<DiscoveredDevice>()

            // new device found event
            var added = false
            discoveredDevices.forEach {
                if (it.javaClass == discoveredDevice.javaClass &&
                    it.macAddress == discoveredDevice.macAddress
                ) {
                    if (!added) {
                        updatedList.add(discoveredDevice) // add his new found info, not stored one
                        added = true
                    }
                } else { // no changed
                    updatedList.add(it)
                }
            }

            if (!added) {
                updatedList.add(discoveredDevice)
            }

            discoveredDevices = updatedList

            updateDiscoveredDeviceItems()
        }

        // Runs after the lock is released, so connection work for this MAC sees the updated
        // discovered items.
        syncConnectionsByMac(mac = discoveredDevice.macAddress.asHex, connection = null) // after discovered - trying to sync
    }

    /**
     * Removes every entry with the same transport class and MAC, then syncs that MAC, which lets
     * getConnection fall back to another transport or to a live connection.
     */
    private fun handleDeviceLost(device: DiscoveredDevice) {
        checkMainThread(shouldBe = false)

        SyncleoAnalytics.trackDiscovery(
            device,
            SyncleoAnalytics.DiscoveryEvent.Lost
        )

        synchronized(discoveredDeviceItemsFlow) {
            Log.i(TAG, "Discovery: onDeviceLost: $device")

            val updatedList = mutableListOf<DiscoveredDevice>()

            discoveredDevices.forEach {
                if (it.javaClass != device.javaClass ||
                    it.macAddress != device.macAddress
                ) { // no changed
                    updatedList.add(it)
                }
            }

            discoveredDevices = updatedList

            updateDiscoveredDeviceItems()
        }

        syncConnectionsByMac(mac = device.macAddress.asHex, connection = null)
    }

    /**
     * Invalidates the stored token only when it is valid and equals the token the connection used,
     * so a connection still running with an old token cannot invalidate a newer stored token.
     * Nothing happens while paused or for a MAC outside the user list.
     */
    internal fun handleInvalidToken(connection: DeviceConnection) {

        Log.d(TAG, "handleInvalidToken starting $connection")

        val mac = connection.device.macAddress.asHex
        val connectionDeviceToken = connection.deviceToken

        if (isResumed) {
            getUserDeviceItem(mac)?.let { userDeviceItem ->
                val userDeviceToken = DeviceToken(userDeviceItem.userDevice.token)
                if (userDeviceToken.isValid && userDeviceToken == connectionDeviceToken) {

                    Log.d(TAG, "handleInvalidToken matching $connection")

                    userDeviceManager.invalidateDeviceToken(userDeviceItem.userDevice)
                }
            }
        }
    }

    /**
     * Builds the text and sound for a device notification. The sound key comes from category and
     * error code and selects the user's chosen sound. The message falls back to the raw category;
     * with no category the message is empty and the key null. An unknown device gives an empty
     * title and no image.
     */
    internal fun handleCmdNotification(notification: CmdNotification, address: MacAddress) {
        val deviceNotification = notification.notification
        val category = deviceNotification?.category
        val actualUserDevice = userDeviceManager.getActualUserDevice(address.asHex)
        val errorCode = notification.notification?.errorCode
        val soundKey = deviceNotification?.category?.let { DeviceMessages.getKey(it, errorCode) }
        val soundId = actualUserDevice?.notification?.sound?.get(soundKey)?.soundId
        val device = appConfig.devicesMap[actualUserDevice?.asDeviceType]
        val imageUrl = device?.image?.getImageUrl()
        val message = if (category != null) {
            DeviceMessages.getDeviceNotifyMessage(device, category, errorCode, context) ?: category
        } else {
            null
        }
        val messageKey = if (category != null) DeviceMessages.getKey(category, errorCode) else null

        AppNotifications.showDeviceNotification(
            context,
            address.asHex,
            actualUserDevice?.title ?: "",
            message ?: "",
            messageKey,
            actualUserDevice?.notification,
            imageUrl,
            null,
            null,
            soundId,
            deviceNotification?.pushId
        )
    }

    /**
     * Pause the application.
     * When connecting listeners to state changes,
     * especially over the network, usually at the end of the `onStop()`
     * method, it's recommended to call this method for the running application
     * so that system resources are not used unnecessarily when the application
     * is in the background. When returning to the application,
     * you can call the [resume] method.
     * Immediate termination is not performed,
     * a delay of [pauseDelay] milliseconds is allowed before pausing.
     */
    fun pause() { // should be called on UI app thread from activity
        initPauseHandler()
    }

    /**
     * Each call restarts the delay, so calling pause twice within 15 s pushes handlePause back to
     * 15 s after the second call.
     */
    private fun initPauseHandler() {
        cancelPauseHandler()
        pauseHandler = Handler(Looper.getMainLooper())
        pauseHandler?.postDelayed({
            handlePause()
        }, pauseDelay)
    }

    /**
     * Resume the application from the paused state.
     * When you switch the application to the foreground,
     * you should call this method.
     * Manually call [syncConnections] in case of problems
     * with connections to devices.
     */
    fun resume() { // should be called on UI app thread from activity
        cancelPauseHandler()
        scope.launch {
            isResumed = true
            startTransport()
            prepareCommandThread()
            syncConnections()
        }
    }


    /**
     * Syncs the union of user device MACs and discovered MACs, each MAC once, then arms the
     * stability timer again, so each pass schedules the next one.
     */
    fun syncConnections() {
        checkMainThread(shouldBe = false)
        if (!isResumed) return

        // collect all user devices
        val userDevicesMacs = userDeviceItemsActual.keys

        // collect all discovered devices
        val discoverMacs = discoveredDeviceItemsActual.map { it.macAddress.asHex }

        (userDevicesMacs + discoverMacs)
            .toSet().forEach { mac ->
                syncConnectionsByMac(mac = mac, connection = null)
            }

        initSyncTimer()
    }

    /**
     * A closed connection: the device's items are synced again without it.
     */
    internal fun handleDeviceDisconnected(mac: String) {
        syncConnectionsByMac(mac = mac, connection = null)
    }

    /**
     * For a MAC without a stored device or with an invalid token, its connections are detached and
     * dropped from the set and its state is reset. For a valid device, getConnection is asked
     * without a token check, and a READY connection whose read type differs from the stored one
     * updates the stored type and possibly the title.
     */
    fun syncConnectionsByMac(
        mac: String,
        connection: DeviceConnection?
    ) {
        checkMainThread(shouldBe = false)
        if (!isResumed) return

        val deviceItem = userDeviceItemsActual[mac]
        val deviceExistsAndTokenValid = deviceItem?.userDevice?.isTokenValid() == true
        Log.d(TAG, "syncConnectionsByMac: $mac START")

        if (!deviceExistsAndTokenValid) {
            // no device or invalid token - drop its connections
            val connectionsToClear = this.connections.filter { it.device.macAddress.asHex == mac }
            Log.d(TAG, "syncConnectionsByMac $mac")
            connectionsToClear.forEach {
                Log.d(TAG, "syncConnectionsByMac close")
                it.removeConnectionCallback(connectionCallback)
                this.connections.remove(it)
            }
            // The state is reset only when a connection was dropped; updateDeviceStates also
            // ignores MACs that are not among the user device items.
            if (connectionsToClear.isNotEmpty()) {
                // потому что соединения нет и/или токен невалидный
                Log.d(TAG, "syncConnectionsByMac: invalid token for $mac - clear state")
                updateDeviceStates(
                    hashMapOf(mac to DeviceState())
                )
            }
        } else {
            // Reached only when deviceExistsAndTokenValid is true, so deviceItem is non-null here.
            val userDevice = deviceItem?.userDevice ?: return

            val storedConnection = getConnection(
                macAddress = mac,
                deviceToken = DeviceToken(userDevice.token),
                checkToken = false,
            )

            if (storedConnection != null && storedConnection.connectionState == DeviceConnectionState.READY) {

                // Type read from the connected device, which may differ from the type saved when
                // the device was added.
                val actualType = storedConnection.device.getAsDeviceType() // readed
                val needToUpdateType = userDevice.asDeviceType != actualType // but app not knows
                Log.d(TAG, "syncConnectionsByMac: actualType=${actualType} userDevice=${userDevice.type}")

                if (needToUpdateType) {
                    Log.d(TAG, "syncConnectionsByMac: type changed")

                    val newDevice = deviceItem?.device
                    val newDeviceName = DeviceUtils.getDeviceName(newDevice, userDevice.deviceAttributes)

                    val oldDevice = newDevice
                    val oldDeviceName = DeviceUtils.getDeviceName(oldDevice, null)

                    val deviceType = devices.value[actualType]

                    // The title is replaced by the catalog name of the new type when it is empty
                    // or equals a default name of the stored type; a custom title is kept.
                    // Example: title "Kettle" equal to the stored type's default name becomes the
                    // new type's name, while "My kitchen" stays. If the new type has no name, the
                    // old title or "" is kept.
                    val newUserDeviceTitle = userDevice.title.let { title ->

                        (if (title.isNullOrEmpty() || newDeviceName == userDevice.title || oldDeviceName == userDevice.title) {
                            // if changed need update name
                            DeviceUtils.getDeviceName(deviceType, null)
                        } else null) ?: userDevice.title ?: ""
                    }

                    // The stored type is an Int while DeviceType holds a Short, hence toInt(); the
                    // vendor is taken from the read type as well.
                    val updatedUserDevice = userDevice.copy(
                        title = newUserDeviceTitle,
                        type = actualType.type.toInt(),
                        vendor = actualType.vendor
                    )

                    // save to db
                    userDeviceManager.saveDevice(updatedUserDevice)
                }
            }
        }

        Log.d(TAG, "syncConnectionsByMac: $mac END")
    }

    /* Вызывается с разных потоков, сохраняет Device State */
    private fun updateDeviceStates(states: Map<String, DeviceState>) {
        checkMainThread(shouldBe = false)
        synchronized(deviceStatesActual) {
            if (!isResumed) return

            val updatedStates = deviceStatesActual.toMap().toMutableMap()

            states.forEach { (mac, gattState) ->
                getUserDeviceItem(mac)?.device?.let { device ->

                    if (gattState.isEmpty()) {
                        Log.d(TAG, "updateDeviceStates | is empty -> clear")
                        updatedStates[mac] = DeviceState()
                        return@let
                    }

                    val deviceState =
                        deviceStatesActual[mac] ?: DeviceState()

                    updatedStates[mac] = DeviceStateUtils.mergeDeviceStates(
                        deviceState,
                        gattState,
                        device
                    )
                }
            }

            deviceStatesActual = updatedStates

            deviceStatesFlow.value = updatedStates
        } // sync
    }

    /**
     * Commands for the same MAC in one batch are first merged with each other, then merged into
     * the stored state by updateDeviceStates. Example: one command carrying power and one carrying
     * temperature give one state with both. Commands that yield an empty state are skipped here,
     * so they never trigger the reset path.
     */
    internal fun onBatchReceivedCommands(result: List<Pair<MacAddress, DeviceCommand>>) {
        Log.d(TAG, "onBatchReceivedCommands size=${result.size}")

        val updatedDeviceStates = hashMapOf<String, DeviceState>()

        result.forEach { (mac, cmd) ->
            val hexAddress = mac.asHex

            // skip commands of devices not in the user list
            val userDeviceItem = getUserDeviceItem(hexAddress) ?: return@forEach
            val device = userDeviceItem.device


            // LOG trace
            DeviceCommunicationLogs.logReceiveCommand(hexAddress, cmd)

            val deviceState = DeviceStateUtils.getDeviceStateFromCommand(
                cmd,
                userDeviceItem.userDevice
            )

            if (!deviceState.isEmpty()) {
                val deviceStateBeforeMerging = updatedDeviceStates[hexAddress] ?: DeviceState()

                updatedDeviceStates[hexAddress] =
                    DeviceStateUtils.mergeDeviceStates(
                        deviceStateBeforeMerging,
                        deviceState,
                        device
                    )
            }
        }

        if (updatedDeviceStates.isEmpty()) return
        updateDeviceStates(updatedDeviceStates)
    }



    // Called on UI or DeviceHandlerThread
    @Synchronized
    fun getConnection(
        macAddress: String,
        deviceToken: DeviceToken,
        callback: DeviceConnectionCallback? = null,
        allowResoveConflict: Boolean? = null,
        allowForcedType: Boolean? = null,
        checkToken: Boolean = true,
        checkType: Boolean = true,
        deviceTransports: List<Class<out DeviceTransport>>? = null,
        allowDemoTransport: Boolean? = null,
        createStrongCommunication: Boolean? = null,
    ): DeviceConnection? {
        checkMainThread(shouldBe = false)
        if (!isResumed) return null
        Log.d(TAG, "get connection: $macAddress START")

        val discoveredDeviceItems = discoveredDeviceItemsActual
        val potentialDeviceConnections = hashSetOf<DiscoveredDevice>()


        // Candidates from discovery: the MAC must match; allowResoveConflict requires a
        // configurable transport, allowForcedType excludes cross-discovered devices and requires a
        // controllable catalog device, and deviceTransports limits the transport classes.
        val newOptimizedPotentialConnections = discoveredDeviceItems
            .filter { item ->
                item.macAddress.asHex == macAddress &&
                        (allowResoveConflict != true || item.discoveredDevice.transport.canConfigure == true) &&
                        (allowForcedType != true || ( item.discoveredDevice !is CrossDiscoveredDevice && item.device.canControl )) &&
                        (deviceTransports==null || item.discoveredDevice.transport::class.java in deviceTransports)
            }.map { it.discoveredDevice }

        potentialDeviceConnections.addAll(newOptimizedPotentialConnections)

        // Existing connections also count as candidates when they are neither CLOSED nor
        // AUTH_REQUIRED, pass the same filters and are not already covered by a discovered
        // candidate with the same transport and MAC. This keeps a live connection usable after its
        // device drops out of discovery.
        fun DeviceConnection.isEligible(): Boolean = connectionState != DeviceConnectionState.CLOSED
                && connectionState != DeviceConnectionState.AUTH_REQUIRED
                && device.macAddress.asHex == macAddress
                && (allowResoveConflict != true || device.transport.canConfigure == true)
                && (allowForcedType != true || ( device !is CrossDiscoveredDevice && devices.value[device.getAsDeviceType()]?.canControl == true))
                && (deviceTransports==null || device.transport::class.java in deviceTransports)
                && !(potentialDeviceConnections.any { it.transport == device.transport && it.macAddress == device.macAddress  })


        val eligibleConnections = connections.filter { it.isEligible() }
        potentialDeviceConnections.addAll(eligibleConnections.map { it.device })

        val deviceTypes = discoveredDeviceItems.map { it.device.type }
        val connectionTypes = potentialDeviceConnections.map { it.type }
        Log.d(TAG, "priority for $macAddress start $deviceTypes $connectionTypes")

        potentialDeviceConnections
            .sortedByDescending {
            it.priority
            }.forEach {
                val priority = it.priority
                Log.d(TAG, "priority for $macAddress $priority for device ${System.identityHashCode(it)} - ${it.transport.javaClass.simpleName} connection state = ${it.connection?.connectionState?.name}")
            }

        var topMaybePotentialConn: DeviceConnection? = null
        var topMaybeActiveConn: DeviceConnection? = null

        // Walks candidates from highest priority down. A candidate's existing connection is closed
        // and discarded when it is CLOSED, of another type (with checkType) or uses another token
        // (with checkToken); the first candidate that yields a connection becomes the result.
        potentialDeviceConnections
            .sortedByDescending { it.priority }
            .forEach {
                var topConnOrNull = it.connection

                if (topConnOrNull != null) {

                    var closeConnection = false

                    if (topConnOrNull.connectionState == DeviceConnectionState.CLOSED) {
                        closeConnection = true
                        Log.d(TAG, "syncConnectionsByMac: close closed")
                    }
                    if (checkType && it.type != topConnOrNull.device.type) {
                        closeConnection = true
                        Log.d(TAG, "syncConnectionsByMac: close type changed")
                    }
                    if (checkToken && deviceToken != topConnOrNull.deviceToken) {
                        closeConnection = true
                        Log.d(TAG, "syncConnectionsByMac: close token changed")
                    }
                    if (closeConnection) {
                        topConnOrNull.removeConnectionCallback(connectionCallback)
                        connections.remove(topConnOrNull)

                        topConnOrNull.close()
                        topConnOrNull = null
                    }
                }

                if (topMaybePotentialConn == null) {

                    if (topConnOrNull == null) {

                        // A persistent-capable candidate gets a new initialised connection that is
                        // kept in the set; a READY one is also remembered as the active
                        // connection.
                        if (it.allowsPersistentConnection) {
                            Log.d(TAG, "syncConnectionsByMac: top connection == null - create new")

                            val newConnection = it.createConnection(deviceToken).apply {
                                addConnectionCallback(connectionCallback)
                                init()
                            }
                            topMaybePotentialConn=newConnection

                            if (!connections.contains(newConnection)) {
                                Log.d(TAG, "syncConnectionsByMac: not contains - add connection")
                                connections.add(newConnection)
                            }

                            if (newConnection.connectionState == DeviceConnectionState.READY) {
                                Log.d(TAG, "syncConnectionsByMac: already connected")
                                topMaybeActiveConn=newConnection
                            }
                        } else {
                            Log.d(TAG, "syncConnectionsByMac: top connection == null")

                            // A non-persistent candidate creates a connection only when
                            // allowDemoTransport is true; otherwise the candidate is skipped and
                            // the next one in priority order can become the result.
                            if (allowDemoTransport != true) {
                                return@forEach
                            }

                            val newConnection = it.createConnection(deviceToken).apply {
                                addConnectionCallback(connectionCallback)

                                init()
                            }
                            topMaybePotentialConn=newConnection

                            if (newConnection.connectionState == DeviceConnectionState.READY) {
                                Log.d(TAG, "syncConnectionsByMac: already connected")
                                topMaybeActiveConn= newConnection
                            }

                        }
                    } else { // topConnection != null
                        // Reuses the candidate's surviving connection and adds it to the set only
                        // when its device allows a persistent connection.
                        Log.d(TAG, "syncConnectionsByMac: connection != null - add callback")
                        val topConn = topConnOrNull
                        if (topConn.device.allowsPersistentConnection && !connections.contains(topConn)) {
                            Log.d(TAG, "syncConnectionsByMac: not contains - add connection")
                            connections.add(topConn)
                        }

                        val newConnection = topConn.apply {
                            addConnectionCallback(connectionCallback)
                        }

                        if (newConnection.connectionState == DeviceConnectionState.READY) {
                            Log.d(TAG, "syncConnectionsByMac: already connected")
                            topMaybeActiveConn=newConnection
                        }
                        topMaybePotentialConn=newConnection
                    }
                } else {

                    Log.d(TAG, "syncConnectionsByMac: checking priority")
                    val topConn = topConnOrNull
                    if (topConn != null) {

                        if (topMaybeActiveConn == null) {

                            Log.d(TAG, "syncConnectionsByMac: maxReadyConnection == null")
                            if (topConn.connectionState == DeviceConnectionState.READY) {
                                Log.d(TAG, "syncConnectionsByMac: already connected")
                                topMaybeActiveConn=topConn
                            }
                        } else  if (createStrongCommunication==true) {
                            Log.d(TAG, "syncConnectionsByMac: lower priority - close connection $createStrongCommunication")
                            topConn.removeConnectionCallback(connectionCallback)
                            connections.remove(topConn)
                            topConn.close()
                        } else {
                            Log.d(TAG, "syncConnectionsByMac: lower priority remove from list $createStrongCommunication")
                            connections.remove(topConn)
                        }
                    }
                }
            }

        // Persistent connections stay in the set and others are removed from it; the caller's
        // callback is attached, and a connection still in INIT is initialised. Example: priority 3
        // without a connection and priority 1 READY return a new connection for priority 3.
        if (topMaybePotentialConn!=null) {
            if (topMaybePotentialConn!!.device.allowsPersistentConnection) {
                if (!connections.contains(topMaybePotentialConn!!)) {
                    connections.add(topMaybePotentialConn!!)
                }
            } else {
                connections.remove(topMaybePotentialConn!!)
            }

            topMaybePotentialConn!!.addConnectionCallback(connectionCallback)

            callback?.let { topMaybePotentialConn!!.addConnectionCallback(it) }

            if (topMaybePotentialConn!!.connectionState == DeviceConnectionState.INIT) {
                topMaybePotentialConn!!.init()
            }


        }

        Log.d(TAG, "get connection: $macAddress END $topMaybePotentialConn")

        return topMaybePotentialConn
    }



    /**
     * Declared before the init block, and Kotlin runs initialisers and init blocks in declaration
     * order, so this is set before init starts work that may use it.
     */
    private val connectionCallback = ConnectionCallback(this)

    /**
     * Registers this converter and the user list listener, rebuilds the items on every catalog
     * emission (the initial empty map included) and installs the command parsers globally.
     */
    init {
        transportManager.setDiscoveryTypeConverter(this)
        userDeviceManager.subscribeOnListChanges(userDevicesListener)
        scope.launch {
            devices.collect {
                updateUserDeviceItems()
            }
        }
        TransportManager.setGenericCommandParsers(commandParsers)
    }

    /**
     * Does nothing if already paused. On the scope, isResumed is cleared first so callbacks still
     * in flight drop their work; then transport and command thread stop, the shared callback is
     * detached from every connection, the set is cleared and the sync timer is cancelled.
     */
    private fun handlePause() {
        if (!isResumed) return
        scope.launch {
            isResumed = false
            stopTransport()
            interruptCommandThread()
            connections.forEach { connection -> connection.removeConnectionCallback(connectionCallback) }
            connections.clear()
            cancelSyncConnectionsTimer()
        }
    }

    fun refreshConnections(mac: String) {
    }

    /**
     * Clears stale discovery results before registering listeners on the global TransportManager
     * and starting the instance, so every item comes from the new session; the observable devices
     * are published last.
     */
    fun startTransport() { // should only call on background thread
        checkMainThread(shouldBe = false)
        Log.d(TAG, "Discovery: start()")

        clearDiscoveredDevices()

        TransportManager.apply {
            addOnDeviceFound(onDeviceFound)
            addOnDeviceLost(onDeviceLost)
            addOnDeviceAdvertising(onDeviceAdvertising)
        }

        transportManager.start()

        setObservableDevices()
    }

    /**
     * Tells the transport which MAC, type, vendor and token combinations to watch; the list
     * replaces whatever was set before. Only devices with a valid token are included. Demo devices
     * get an AppDemoObservableDevice that holds this manager; other devices get their stored type
     * plus each alternative and MQTT alternative type, with duplicates merged.
     */
    private fun setObservableDevices() {

        checkMainThread(shouldBe = false)

        Log.d(TAG, "setObservableDevices")

        val observableDevices = mutableListOf<ObservableDevice>()

        // visible users devices
        val userDeviceItems = synchronized(userDeviceItemsFlow) {
            ArrayList(userDeviceItemsActual.values)
        }

        userDeviceItems
            .forEach { item ->

                val userDevice = item.userDevice

                if (userDevice.isTokenValid()) { // should not set not valid tokens

                    Log.d(TAG, "setObservableDevices - checking $userDevice")

                    if (userDevice.isDemo) {
                        observableDevices.add(
                            AppDemoObservableDevice(
                                item.userDevice.mac,
                                item.userDevice.type,
                                item.userDevice.vendor,
                                item.userDevice.token,
                                item.device,
                                this
                            )
                        )
                    } else {

                        observableDevices.add(
                            ObservableDevice(
                                item.userDevice.mac,
                                item.userDevice.type,
                                item.userDevice.vendor,
                                item.userDevice.token
                            )
                        )

                        val device = item.device

                        // Example: alternative types {(V,2)} and MQTT alternative types {(V,2),
                        // (V,3)} give the set {(V,2), (V,3)}, so a device stored as (V,1) is
                        // watched as 1, 2 and 3.
                        val allTypes = listOf(device.getAltTypes(), device.getMqttAltTypes())
                            .flatten()
                            .toSet()

                        Log.v(TAG, "alt types size ${allTypes.size}")

                        allTypes
                            .forEach { deviceType ->
                                // add all alt types to observation
                                observableDevices.add(
                                    ObservableDevice(
                                        item.userDevice.mac,
                                        deviceType.type.toInt(),
                                        deviceType.vendor,
                                        item.userDevice.token
                                    )
                                )
                            }
                    }
                }
            }

        transportManager.setObservableDevices(
            observableDevices
        )
    }

    /**
     * Stops the instance before removing the listeners, and clears the discovered list last so its
     * items do not outlive the session.
     */
    fun stopTransport() { // should only call on background thread
        checkMainThread(shouldBe = false)
        Log.d(TAG, "Discovery: stop()")
        transportManager.stop()
        TransportManager.apply {
            removeOnDeviceFound(onDeviceFound)
            removeOnDeviceLost(onDeviceLost)
            removeOnDeviceAdvertising(onDeviceAdvertising)
        }
        clearDiscoveredDevices()
    }

    /**
     * Cancels any earlier task first, so only one stability timer task is held at a time.
     */
    private fun initSyncTimer() {
        cancelSyncConnectionsTimer()
        Log.d(TAG, "sync connections stability timer: init")

        syncTimerTask = StabilityTimerTask(this)
    }

    /**
     * Body of the stability timer: refreshes the discovered items and syncs the connections.
     */
    fun runSyncTimer() {
        scope.launch {
            if (!isResumed) return@launch
            Log.d(TAG, "sync connections stability timer: run")
            synchronized(discoveredDeviceItemsFlow) {
                updateDiscoveredDeviceItems()
            }
            syncConnections()
        }
    }

    /**
     * Logs a call made on the wrong thread: on the main thread when [shouldBe] is false, or off it
     * when true.
     */
    private fun checkMainThread(shouldBe: Boolean) {
        if ((Looper.myLooper() == Looper.getMainLooper()) != shouldBe) {
            Log.e(TAG, "checkMainThread: expected main=$shouldBe on ${Thread.currentThread().name}")
        }
    }
    /**
     * Passing null stops convertDiscoveryType from using a configuring device.
     */
    fun updateConfiguringDevice(discoveredDeviceType: Device?) {
        configuringDevice = discoveredDeviceType
    }

    /**
     * Decides which type the transport reports for a discovered MAC. A type missing from the
     * catalog is returned unchanged with an error log. Otherwise a forced type configured for the
     * MAC wins. Next, if the catalog entry allows forced types and the stored device's type is one
     * of them, the stored type is used. Failing that, the first allowed type matching the
     * configuring device or its alternative types is used. Example: allowed [(V,5), (V,6)] with
     * stored (V,6) returns 6.
     */
    override fun convertDiscoveryType(mac: MacAddress, type: Int, vendor: String): Int {
        // Reads userDeviceItemsActual under the same lock that updateUserDeviceItems writes it
        // under.
        synchronized(userDeviceItemsFlow) {
            var discoveredType = type

            val deviceType = devices.value[DeviceType(vendor, type.toShort())]
            if (deviceType == null) {
                Log.e(TAG, "not found device for type=$type vendor=$vendor")
            } else {
                val cfgType = appConfig.forceTypes[mac]
                if (cfgType != null) {
                    discoveredType = cfgType.type.toInt()
                } else {
                    val allowedTypes = deviceType.getAllowForcedTypes()
                    if (allowedTypes.isNotEmpty()) {
                        val deviceInDB = userDeviceItemsActual[mac.asHex]
                        if (deviceInDB?.device!=null && allowedTypes.contains(deviceInDB.userDevice.asDeviceType)) {
                            discoveredType = deviceInDB.userDevice.type.toInt()
                        } else {
                            val configuring = configuringDevice
                            if (configuring != null) {
                                // types of the device being configured, including its alt types
                                val configTypes = configuring.getAltTypes().toMutableSet()
                                configTypes.add(configuring.getAsDeviceType())
                                discoveredType = allowedTypes
                                    .firstOrNull { configTypes.contains(it) }?.type?.toInt()
                                    ?: discoveredType
                            }
                        }
                    }
                }
            }

            return discoveredType
        }
    }

    companion object {
        internal val TAG = DeviceManager::class.java.simpleName
        private const val RECONNECT_TIME = 10000L
    }
}

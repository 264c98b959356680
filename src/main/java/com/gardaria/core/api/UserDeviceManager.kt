/*
 * Keeps the account's devices in memory (userDevicesActual), stores them through the Room DAO,
 * merges them with the server's list, and publishes the non-deleted ones plus demo devices to
 * subscribers. A local change goes through updateStoredUserDevices and then
 * handleUserDevicesChanged, which compares the list with userDevicesSynced. When they differ, it
 * stamps lastSync and requests the server list. SyncDevicesCallback parses that list and calls
 * compareAndUpdateDevices, which merges by MAC using lastModified, stores the devices that win
 * locally, pushes local winners to the server, and sets userDevicesSynced so the next comparison
 * finds no change and publishes. lastSync marks the newest request, so only that request's
 * response is merged. This class writes no demo device to the database.
 */
package com.gardaria.core.api

import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.DevicePlace
import android.content.Context
import android.os.Looper
import android.os.NetworkOnMainThreadException
import com.gardaria.core.R
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.defaultSelectedAttributes
import com.gardaria.core.data.db.entity.syncableAttributes
import com.gardaria.core.data.model.Device
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.entities.DeviceClass
import com.gardaria.core.domain.device.history.HistoryRepository
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.devices.getDeviceByUserDevice
import com.gardaria.core.ext.filterByRegion
import com.gardaria.core.presentation.strings.getDemoDevicePlace
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class UserDeviceManager(
    private val context: Context,
    val appDatabase: AppDatabase,
    val apiService: ApiService,
    private val authManager: AuthManager,
    val historyRepository: HistoryRepository,
    private val devicesRepository: DevicesRepository,
    private val appFeaturesConfig: AppFeaturesConfig
) {

    /**
     * Set to true by the first compareAndUpdateDevices call made with firstSync. Until a sync
     * started with syncDevices(true) has been merged, server attributes are taken as they are and
     * nothing is pushed to the server.
     */
    private var initialized = false
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The list last published to subscribers. compareAndDeleteHistory uses it to find devices
     * whose history must go.
     */
    private var allUserDevicesActual: List<UserDevice> = listOf()
    /**
     * One thread runs the initial load, demo-device changes and the start of each sync in the
     * order they were queued.
     */
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Copy-on-write, so delegates can subscribe or unsubscribe while a list is being delivered.
     */
    private val onListUpdateDelegate = CopyOnWriteArraySet<(List<UserDevice>) -> Unit>()
    var networkState: NetworkState? = null
    var lastSuccessResponseTime = 0L
    var demoDevicesActual: List<UserDevice> = listOf()

    /**
     * Includes devices flagged as deleted and not yet purged. userDevicesSynced holds the list as
     * of the last merge, and lastSync holds the start time of the newest sync request in
     * milliseconds.
     */
    var userDevicesActual: List<UserDevice> = listOf()
    var lastSync: Long = 0L
    var userDevicesSynced: List<UserDevice> = listOf()

    init {
        // The database is loaded and published before the first sync, so subscribers see stored
        // devices without waiting for the network.
        executor.execute {
            val userDevices = appDatabase.userDeviceDao().selectAll()
            userDevicesActual = userDevices
            updateAllUserDevices(userDevices)
            userDevicesSynced = userDevices
            syncDevices(false)
        }
    }

    fun deleteAllDemo() {
        executor.execute {
            updateDemoDevices(listOf())
        }
    }

    @Synchronized
    fun deleteDeleted() {
        // Callers must be off the main thread; a call from the main looper throws.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }
        // The database purge runs on the IO scope while the memory list is updated at once, so
        // memory can be ahead of the database for a moment.
        scope.launch {
            appDatabase.userDeviceDao().deleteDeleted()
        }
        val userDevices = userDevicesActual.filter { !it.deleted }
        updateStoredUserDevices(userDevices)
    }

    /** Drops the signed-out (or deleted) account's devices from this phone; demo devices stay. */
    fun signOut() {
        // Every row is marked deleted and then purged. Calling updateAllUserDevices directly skips
        // handleUserDevicesChanged, so no sync starts. Subscribers get an empty list, and
        // compareAndDeleteHistory clears the history of every non-demo device that was listed.
        // demoDevicesActual is untouched and rejoins the list the next time
        // handleUserDevicesChanged publishes.
        executor.execute {
            appDatabase.userDeviceDao().setAllDeleted()
            appDatabase.userDeviceDao().deleteDeleted()
            userDevicesActual = listOf()
            userDevicesSynced = listOf()
            updateAllUserDevices(listOf())
        }
    }

    fun deleteDemoDevice(mac: String) {
        executor.execute {
            val demo = demoDevicesActual.filter { it.mac != mac }
            updateDemoDevices(demo)
        }
    }

    private fun addDemoDevices(demoDevices: List<UserDevice>) {
        // This queues a second task, so when it is called from the executor it runs after the
        // current task ends.
        executor.execute {
            // replace demo devices with the same mac, keep the rest
            val newDemoDevicesToDelete = demoDevicesActual.filter { demoDeviceActual ->
                demoDevices.all { demoDevice -> demoDevice.mac != demoDeviceActual.mac }
            }.toMutableList()
            newDemoDevicesToDelete.addAll(demoDevices)
            updateDemoDevices(newDemoDevicesToDelete)
        }
    }

    @Synchronized
    fun compareAndUpdateDevices(
        localDevices: List<UserDevice>,
        serverDevices: List<UserDevice>,
        lastSync: Long,
        accessToken: String,
        firstSync: Boolean
    ) {
        // Rejects the result of any request older than the newest sync.
        if (lastSync != this.lastSync) {
            Log.e(TAG, "compareAndUpdateDevices - invalid sync time")
            return
        }
        Log.d(TAG, "compareAndUpdateDevices")
        // Once set, initialized stays true for the life of this manager.
        if (firstSync) {
            initialized = true
        }
        val initialized = this.initialized
        val devicesToSave: MutableList<UserDevice> = ArrayList()
        val devicesToSaveResp: MutableList<UserDevice> = ArrayList()
        val newLocalDevices: MutableList<UserDevice> = ArrayList(localDevices)
        // The union of both sides' MACs, so each device is handled once, whichever side has it.
        val macs = HashSet<String>().apply {
            addAll(localDevices.map { it.mac })
            addAll(serverDevices.map { it.mac })
        }

        if (macs.isEmpty()) {
            Log.d(TAG, "Nothing to sync")
            return
        }

        for (mac in macs) {
            Log.d(TAG, "------------------------")
            Log.d(TAG, "Sync for $mac")

            val localDevice = localDevices.find { it.mac == mac }
            Log.d(TAG, "local=$localDevice")

            val serverDevice = serverDevices.find { it.mac == mac }
            Log.d(TAG, "server=$serverDevice")

            // A device that is absent or deleted on both sides is skipped.
            if ((localDevice != null && !localDevice.deleted) || (serverDevice != null && !serverDevice.deleted)) {

                //save to add local device to server
                if (serverDevice == null) {
                    // The outer condition guarantees localDevice is non-null when the server has
                    // no entry.
                    if (localDevice!!.deleted) {
                        val device = localDevice.copy(
                            lastModified = lastSync
                        )
                        devicesToSaveResp.add(device)
                    } else {
                        val deviceFromRepository = devicesRepository.getDeviceByUserDevice(localDevice)
                        // A new local device is pushed only if the repository knows it and it is
                        // not marked unsyncable. It is stamped with lastSync and sent only once
                        // the manager is initialized.
                        if (deviceFromRepository != null && deviceFromRepository.params?.syncable != false) {
                            val attributes = localDevice.syncableAttributes(deviceFromRepository)
                            Log.d(TAG, "push NEW from local to server $localDevice")
                            devicesToSaveResp.add(localDevice.copy(lastModified = lastSync, deviceAttributes = attributes))
                        }
                    }
                    continue
                }

                if (localDevice != null) {
                    //save to local machine
                    val lastModifiedLocal = localDevice.lastModified
                    val lastModifiedServer = serverDevice.lastModified

                    Log.d(TAG, "localTime: $lastModifiedLocal / serverTime: $lastModifiedServer")
                    when {
                        // The server is newer. Once initialized, attributes are layered as
                        // defaults, then local values, then the server's syncable values, with
                        // later layers winning. Example: defaults {a:1,b:1}, local {b:2,c:2} and
                        // server {c:3} give {a:1,b:2,c:3}.
                        lastModifiedServer > lastModifiedLocal -> { // update local data from server on edit
                            Log.d(
                                TAG,
                                "Push EDIT from server to local"
                            )
                            val deviceAttributes = if (serverDevice.deleted) {
                                null
                            } else if (!initialized) {
                                serverDevice.deviceAttributes
                            } else {
                                // `continue` leaves this device entirely as it is locally.
                                val deviceFromRepository = devicesRepository.getDeviceByUserDevice(serverDevice) ?: continue
                                if (deviceFromRepository.params?.syncable == false) {
                                    continue
                                }
                                val defaultDeviceAttributes = deviceFromRepository.defaultSelectedAttributes.toMutableMap()
                                localDevice.deviceAttributes?.let { it1 -> defaultDeviceAttributes.putAll(it1) }
                                defaultDeviceAttributes.putAll(serverDevice.syncableAttributes(deviceFromRepository))
                                defaultDeviceAttributes.takeIf { it.isNotEmpty() }
                            }
                            val newDevice = localDevice.copy(
                                token = serverDevice.token,
                                devicePlace = serverDevice.devicePlace,
                                notification = serverDevice.notification,
                                presets = serverDevice.presets,
                                voiceId = serverDevice.voiceId,
                                fwChannel = serverDevice.fwChannel,
                                vendor = serverDevice.vendor,
                                type = serverDevice.type,
                                lastModified = if (initialized) serverDevice.lastModified else localDevice.lastModified,
                                title = serverDevice.title,
                                deleted = serverDevice.deleted,
                                shortcuts = serverDevice.shortcuts,
                                level = serverDevice.level,
                                deviceAttributes = deviceAttributes,
                                mapLocations = serverDevice.mapLocations
                            )
                            devicesToSave.add(newDevice)
                            // The merged device replaces the local one in the list that becomes
                            // userDevicesSynced.
                            newLocalDevices[newLocalDevices.indexOfFirst { device -> device.mac == localDevice.mac }] = newDevice
                        }

                        // The local device is newer. A local deletion is pushed as the server copy
                        // with deleted set. Otherwise the local content is pushed only if its
                        // syncable content differs from the server's.
                        lastModifiedServer < lastModifiedLocal -> { // edit on server from local, del on server from local
                            if (localDevice.deleted && !serverDevice.deleted) {
                                Log.d(TAG, "Push EDIT from local to server -> delete from server")
                                val updatedDeviceResp = serverDevice.copy(
                                    deleted = localDevice.deleted
                                )
                                devicesToSaveResp.add(updatedDeviceResp)
                                continue
                            }

                            val deviceFromRepository = devicesRepository.getDeviceByUserDevice(localDevice) ?: continue

                            if (deviceFromRepository.params?.syncable == false) {
                                continue
                            }

                            val areEqual = serverDevice.equalsSyncableContent(localDevice, deviceFromRepository)
                            if (!areEqual) {
                                Log.d(TAG, "Push EDIT from local to server -> edit on server")
                                val attributes = localDevice.syncableAttributes(deviceFromRepository).takeIf { it1 -> it1.isNotEmpty() }
                                val updatedDeviceResp = serverDevice.copy(
                                    token = localDevice.token,
                                    title = localDevice.title,
                                    devicePlace = localDevice.devicePlace,
                                    shortcuts = localDevice.shortcuts,
                                    lastModified = lastSync,
                                    deleted = localDevice.deleted,
                                    type = localDevice.type,
                                    vendor = localDevice.vendor,
                                    level = localDevice.level,
                                    deviceAttributes = attributes,
                                    mapLocations = localDevice.mapLocations,
                                    fwChannel = localDevice.fwChannel,
                                    notification = localDevice.notification,
                                    presets = localDevice.presets,
                                    voiceId = localDevice.voiceId
                                )
                                devicesToSaveResp.add(updatedDeviceResp)
                            } else {
                                Log.d(TAG, "Push EDIT from local to server - content not changed")
                            }
                        }

                        else -> { // server time == local time
                            // Equal timestamps mean nothing to do.
                            Log.d(TAG, "Device already synced")
                        }
                    }
                } else {
                    // add new device from server to local
                    if (!initialized) {
                        Log.d(TAG, "save NEW from server to local $serverDevice")
                        val newDevice = serverDevice.copy(lastModified = 0, deviceAttributes = serverDevice.deviceAttributes)
                        devicesToSave.add(newDevice)
                        newLocalDevices.add(newDevice)
                        continue
                    }

                    val deviceFromRepository = devicesRepository.getDeviceByUserDevice(serverDevice) ?: continue
                    if (deviceFromRepository.params?.syncable == false) {
                        continue
                    }
                    // Once initialized, a server-only device gets the default attributes overlaid
                    // with the server's syncable ones and is stamped with lastSync.
                    val attributes = deviceFromRepository.defaultSelectedAttributes.toMutableMap()
                    attributes.putAll(serverDevice.syncableAttributes(deviceFromRepository))
                    Log.d(TAG, "save NEW from server to local $serverDevice")
                    val newDevice = serverDevice.copy(
                        lastModified = lastSync,
                        deviceAttributes = attributes.takeIf { it1 -> it1.isNotEmpty() }
                    )
                    devicesToSave.add(newDevice)
                    newLocalDevices.add(newDevice)
                }
            } else {
                Log.d(TAG, "Device deleted everywhere")
            }
        }
        // This must be set before updateStoredUserDevices, so that handleUserDevicesChanged
        // compares the new list with this one. The entries match by MAC, so the comparison sees no
        // change and the list is published.
        userDevicesSynced = newLocalDevices
        if (devicesToSave.isNotEmpty()) {
            val macsToSave = devicesToSave.map { it.mac }.toSet()
            // The saved devices replace the local entries with the same MAC; other local entries
            // stay.
            val filteredUserDevices = localDevices.filter { !macsToSave.contains(it.mac) }.toMutableList()
            filteredUserDevices.addAll(devicesToSave)
            updateStoredUserDevices(filteredUserDevices)
            scope.launch {
                devicesToSave.forEach {
                    try {
                        // Each insert failure is ignored on its own, so one failure does not stop
                        // the others.
                        appDatabase.userDeviceDao().insert(it)
                    } catch (e: Throwable) { // device can be deleted from db at the moment
                    }
                }
            }
        } else {
            // Nothing was saved locally, but the list is checked again. Local edits made while the
            // request was in flight start another sync; otherwise the list is published.
            handleUserDevicesChanged(userDevicesActual)
        }
        // update on server
        if (initialized && devicesToSaveResp.isNotEmpty()) {
            scope.launch {
                // Each device is sent on its own: a deleted one is removed by mac, the others are
                // added. A failed request is only logged by ApiService.
                devicesToSaveResp.forEach {
                    if (it.deleted) apiService.removeDevice(accessToken, it.mac, null) else apiService.addDevice(accessToken, it, null)
                }
            }
        }
    }

    private fun hasRecentResponse(): Boolean {
        val currentTime = System.currentTimeMillis()
        // True within five minutes of the last successful response.
        return currentTime - lastSuccessResponseTime < SUCCESS_RESPONSE_DELAY
    }

    @Synchronized
    internal fun handleUserDevicesChanged(devices: List<UserDevice>) {
        val oldUserDevices = userDevicesSynced
        val oldDemoDevices = demoDevicesActual

        // Example: userDevicesSynced [A, B] and devices [A, B, C]. The sizes differ, so a sync
        // starts without comparing entries.
        if (oldUserDevices.size != devices.size) {
            Log.d(TAG, "list changed - sync devices")
            // A new lastSync makes any response still in flight stale.
            lastSync = System.currentTimeMillis()
            syncDevicesPrivate(lastSync, false)
            return
        }

        for (device in oldUserDevices) {
            val newDevice = devices.find { it.mac == device.mac }
            // A MAC missing from the new list yields null and so also counts as a change.
            if (newDevice != device) {
                Log.d(TAG, "list changed - sync devices")
                lastSync = System.currentTimeMillis()
                syncDevicesPrivate(lastSync, false)
                return
            }
        }

        Log.d(TAG, "list not changed")
        // Deleted devices are filtered out only here; demo devices are appended after the user's
        // devices.
        updateAllUserDevices(devices.filter { !it.deleted } + oldDemoDevices)
    }

    fun syncDevices(fromInstall: Boolean = false) {
        executor.execute {
            // The timestamp is taken on the executor thread, in queue order with other tasks.
            lastSync = System.currentTimeMillis()
            syncDevicesPrivate(lastSync, fromInstall)
        }
    }

    @Synchronized
    private fun syncDevicesPrivate(syncTime: Long, firstSync: Boolean) {
        val oldDevices = userDevicesActual
        val accessToken = authManager.accessToken
        // Without authorization, userDevicesSynced is set to the current list, so
        // handleUserDevicesChanged finds no change and publishes without any network call.
        if (!accessToken.isAuthorized) {
            userDevicesSynced = oldDevices
            handleUserDevicesChanged(userDevicesActual)
            return
        }
        // This shadows the field. It is the oldest lastModified among the local devices, or 0 when
        // there are none, and it goes to the request, while syncTime identifies the request.
        val lastSync = oldDevices.minOfOrNull { it.lastModified } ?: 0L
        scope.launch {
            apiService.getUserDevices(accessToken.token, lastSync,
                SyncDevicesCallback(
                    this@UserDeviceManager,
                    syncTime,
                    oldDevices,
                    accessToken,
                    firstSync
                )
            )
        }
    }

    fun getActualUserDevice(mac: String): UserDevice? {
        // Devices flagged as deleted are not returned.
        return userDevicesActual.find { it.mac == mac && !it.deleted }
    }

    private fun updateDemoDevices(demoDevices: List<UserDevice>) {
        // When both lists are empty, nothing is republished.
        if (demoDevicesActual.isEmpty() && demoDevices.isEmpty()) {
            return
        }
        demoDevicesActual = demoDevices
        handleUserDevicesChanged(userDevicesActual)
    }

    fun getOrCreateDemoDevice(
        device: com.gardaria.core.data.model.Device,
        deviceAttrs: Map<String, String>? = null
    ): UserDevice {
        // A demo device with the same type and vendor is reused. A new one gets a random MAC and a
        // token built from that MAC's bytes.
        var demoDevice = demoDevicesActual.find { it.isDemo && it.type == device.type && it.vendor == device.vendor }
        if (demoDevice == null) {
            val macAddress = MacAddress.random()
            val deviceAttributes = DeviceAttributesUtils.getDefaultDeviceAttributes(device, deviceAttrs?.toMutableMap()).toMutableMap()
            // The caller's attributes are put over the defaults, so they win.
            deviceAttrs?.let { deviceAttributes.putAll(it) }
            demoDevice = UserDevice(
                mac = macAddress.asHex,
                token = DeviceToken(macAddress.asByteArray).token,
                type = device.type,
                vendor = device.vendor,
                title = context.getString(R.string.demo_device_name, DeviceUtils.getDeviceName(device, deviceAttrs)),
                devicePlace = device.getDemoDevicePlace(context),
                shortcuts = null,
                isDemo = true,
                deviceAttributes = deviceAttributes
            )
        }
        // Two queued hops happen before the device enters demoDevicesActual, so the returned
        // device may not be listed yet.
        executor.execute {
            addDemoDevices(listOf(demoDevice))
        }
        return demoDevice
    }

    fun generateDemoDevices(allDevices: List<com.gardaria.core.data.model.Device>, useOnlySingleDevicesForClass: Boolean = false): List<UserDevice> {
        val demoDevices = demoDevicesActual
        val generatedDemoDevices = mutableListOf<UserDevice>()
        val usedDeviceClasses = mutableSetOf<DeviceClass>()
        // Unless every device is enabled in the feature config, hidden devices and those without a
        // demo are skipped.
        allDevices.filterByRegion().forEach { device ->
            if (!appFeaturesConfig.isAllDevicesAvailable()) {
                if (DeviceUtils.isHidden(device) || !DeviceUtils.isDemoAvailable(device)) {
                    return@forEach
                }
            }

            val deviceClass = device.classType
            // With the flag set, only the first device of each class, in filtered order, gets a
            // demo.
            if (useOnlySingleDevicesForClass && usedDeviceClasses.contains(deviceClass)) {
                return@forEach
            }
            usedDeviceClasses.add(deviceClass)

            val demoDevice = demoDevices.find { it.isDemo && it.type == device.type && it.vendor == device.vendor }
                ?: run {
                    val macAddress = MacAddress.random()
                    val deviceAttributes = DeviceAttributesUtils.getDefaultDeviceAttributes(device)
                    UserDevice(
                        mac = macAddress.asHex,
                        token = DeviceToken(macAddress.asByteArray).token,
                        type = device.type,
                        vendor = device.vendor,
                        title = context.getString(R.string.demo_device_name, DeviceUtils.getDeviceName(device, deviceAttributes)),
                        devicePlace = device.getDemoDevicePlace(context),
                        shortcuts = null,
                        isDemo = true,
                        deviceAttributes = deviceAttributes
                    )
                }
            generatedDemoDevices.add(demoDevice)
        }

        executor.execute {
            addDemoDevices(generatedDemoDevices)
        }
        return generatedDemoDevices
    }

    @Synchronized
    private fun updateStoredUserDevices(userDevices: List<UserDevice>) {
        // Every local edit path ends here and then goes through the change check, which decides
        // between syncing and publishing.
        userDevicesActual = userDevices
        handleUserDevicesChanged(userDevicesActual)
    }

    fun subscribeOnListChanges(delegate: (List<UserDevice>) -> Unit) {
        onListUpdateDelegate.add(delegate)
    }

    fun unsubscribeOnListChanges(delegate: (List<UserDevice>) -> Unit) {
        onListUpdateDelegate.remove(delegate)
    }

    private fun updateAllUserDevices(userDevices: List<UserDevice>) {
        // History is checked against the previous publication before that publication is replaced.
        compareAndDeleteHistory(allUserDevicesActual, userDevices)
        val devices = userDevices.filter {
            !it.deleted
        }
        allUserDevicesActual = devices
        // Delegates run on a snapshot, so a delegate that unsubscribes does not affect this pass.
        onListUpdateDelegate.toSet().forEach {
            it.invoke(devices)
        }
    }

    private fun compareAndDeleteHistory(
        oldDevices: List<UserDevice>,
        newDevices: List<UserDevice>,
    ) {
        // A non-demo device's history is deleted when it was not deleted before and is now missing
        // or deleted, or when its token changed. Example: A had token T1 and now has an empty
        // token, so the tokens differ and A's history is deleted.
        val toDelete = oldDevices.mapNotNull {
            if (!it.isDemo) {
                val tokenPrev = it.deviceToken
                val tokenNext = newDevices.find { device -> it.mac == device.mac }?.deviceToken
                    ?: DeviceToken.empty()
                val isEquals = tokenPrev == tokenNext
                if ((!it.deleted && newDevices.find { device -> it.mac == device.mac }?.deleted != false) || !isEquals) {
                    return@mapNotNull it.mac
                }
            }
            return@mapNotNull null
        }
        if (toDelete.isNotEmpty()) {
            scope.launch {
                historyRepository.deleteLocalHistory(toDelete)
            }
        }

    }

    fun getAllUserDevices(): List<UserDevice> {
        // Returns the last published list, which holds non-deleted devices and demo devices.
        return allUserDevicesActual
    }

    @Synchronized
    fun saveDevices(userDevices: List<UserDevice>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }
        // All saved non-demo devices share one timestamp, which makes them newer than the server
        // in the next merge.
        val now = System.currentTimeMillis()
        val demoUserDevices = userDevices.filter { it.isDemo }
        val saveUserDevices = userDevices.filter { !it.isDemo }.map {
            it.copy(lastModified = now)
        }

        if (demoUserDevices.isNotEmpty()) {
            // Demo devices are only queued here and are never written to the database.
            addDemoDevices(demoUserDevices)
        }

        if (saveUserDevices.isNotEmpty()) {
            val macs = saveUserDevices.map { it.mac }.toSet()
            // Devices with the same MAC are replaced, and all others stay.
            val filteredUserDevices = userDevicesActual.filter { !macs.contains(it.mac) }.toMutableList()
            filteredUserDevices.addAll(saveUserDevices)
            updateStoredUserDevices(filteredUserDevices)
            scope.launch {
                saveUserDevices.forEach {
                    appDatabase.userDeviceDao().insert(it)
                }
            }
        }
    }

    /** Stores the device with a new place (location and room); null clears it. */
    fun savePlace(userDevice: UserDevice, devicePlace: DevicePlace?) =
        saveDevice(userDevice.copy(devicePlace = devicePlace))

    /** Moves the device of the item to another place; null takes it out of every place. */
    fun moveDevice(item: UserDeviceItem, devicePlace: DevicePlace?) = savePlace(item.userDevice, devicePlace)

    @Synchronized
    fun saveDevice(userDevice: UserDevice) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        if (userDevice.isDemo) {
            addDemoDevices(listOf(userDevice))
            return
        }

        val now = System.currentTimeMillis()
        // The fresh timestamp makes the local copy newer, so the next merge pushes it when
        // initialized.
        val newDevice = userDevice.copy(lastModified = now)

        val filteredUserDevices = userDevicesActual.filter { it.mac != userDevice.mac }.toMutableList()
        filteredUserDevices.add(newDevice)
        updateStoredUserDevices(filteredUserDevices)

        scope.launch {
            appDatabase.userDeviceDao().insert(newDevice)
        }
    }

    @Synchronized
    fun removeDevice(userDevice: UserDevice) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        if (userDevice.isDemo) {
            deleteDemoDevice(userDevice.mac)
            return
        }

        val newUserDevices: List<UserDevice>
        // When signed in, the device is kept with deleted set and a fresh timestamp, so the next
        // merge pushes the deletion to the server. When signed out, it is removed from the
        // database and the list at once.
        if (authManager.isAuthorized()) {
            val userDeviceUpdated = userDevice.copy(
                lastModified = System.currentTimeMillis(),
                deleted = true
            )
            scope.launch {
                appDatabase.userDeviceDao().insert(userDeviceUpdated)
            }

            newUserDevices = arrayListOf<UserDevice>().apply {
                userDevicesActual.forEach { currentUserDevice ->
                    add(
                        if (currentUserDevice.mac == userDevice.mac) {
                            userDeviceUpdated
                        } else {
                            currentUserDevice
                        }
                    )
                }
            }
        } else {
            scope.launch {
                appDatabase.userDeviceDao().deleteByMac(userDevice.mac)
            }
            newUserDevices = userDevicesActual.filter { it.mac != userDevice.mac }
        }

        updateStoredUserDevices(newUserDevices)
    }

    @Synchronized
    fun invalidateDeviceToken(userDevice: UserDevice) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        // A device whose token is already invalid is left unchanged.
        if (!userDevice.isTokenValid()) {
            return
        }

        val userDeviceUpdated = userDevice.copy(
            lastModified = if (hasRecentResponse()) System.currentTimeMillis() else userDevice.lastModified,
            token = DeviceToken.empty().token
        )
        val userDevices = arrayListOf<UserDevice>().apply {
            userDevicesActual.forEach { currentUserDevice ->
                add(
                    if (currentUserDevice.mac == userDevice.mac) {
                        userDeviceUpdated
                    } else {
                        currentUserDevice
                    }
                )
            }
        }

        updateStoredUserDevices(userDevices)

        scope.launch {
            appDatabase.userDeviceDao().insert(userDeviceUpdated)
        }
    }

    companion object {
        /**
         * SyncDevicesCallback also uses this tag.
         */
        val TAG = UserDeviceManager::class.java.simpleName
        private const val SUCCESS_RESPONSE_DELAY = 5 * 60 * 1000L
    }
}

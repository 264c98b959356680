/*
 * Holds one device's connection and state for a screen. Init supplies the mac, from which the user
 * device item and the reported device state are looked up. A single background executor serializes
 * connect, disconnect, sync and discovery updates into updateConnection, which creates, replaces
 * or drops the DeviceConnection and posts its state and firmware. Connection callbacks publish
 * only while the model is resumed, between connect and disconnect. Values derived from commands
 * passed to setMockState overlay the reported state until the device reports the same value or a
 * five-second per-key deadline expires, tracked by a coroutine loop.
 */
package com.gardaria.core.ui.device

import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.gardaria.core.AppExecutors
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.vm.ConnectibleViewModel
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceFirmware
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class DeviceConnectionViewModel(
    val deviceManager: DeviceManager,
    val appExecutors: AppExecutors
) : ViewModel(), ConnectibleViewModel {
    companion object {

        private val TAG = DeviceConnectionViewModel::class.java.simpleName

        /**
         * Lifetime in milliseconds of a mocked key: a command set at t=10000 ms keeps its mocked
         * value until t=15000 ms unless the device reports that value first.
         */
        private const val TIMEOUT : Long = 5000
    }
    private val stateExecutor = appExecutors.singleThread()
    /**
     * Serializes connect, disconnect, syncConnection and updateDiscoveredDevice, so isResumed and
     * deviceConnection are changed by one thread at a time and updateConnection never runs on the
     * main thread, where it would throw.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val macLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Follows the mac through switchMap, which only delivers while something observes it; device,
     * userDevice and updateConnection read .value directly and so see null until the looked-up
     * source has emitted.
     */
    private val userDeviceItemLiveData: LiveData<UserDeviceItem?> =
        macLiveData.switchMap(UserDeviceLookup(this))

    private val discoveredDeviceLiveData: MutableLiveData<DiscoveredDeviceItem?> = MutableLiveData()
    private val deviceConnectionStateLiveData: MutableLiveData<DeviceConnectionState?> =
        MutableLiveData()
    private val firmwareVersionLiveData: MutableLiveData<DeviceFirmware?> = MutableLiveData()

    /**
     * Last connection state posted to deviceConnectionStateLiveData; deviceConnectionState reads
     * the connection itself, so the two can differ until the posted value is delivered.
     */
    private var deviceConnectionStateActual: DeviceConnectionState? = null

    val deviceConnectionState: DeviceConnectionState?
        get() = deviceConnection?.connectionState

    val deviceConnectionStateLive: LiveData<DeviceConnectionState?>
        get() = deviceConnectionStateLiveData

    var deviceConnection: DeviceConnection? = null
        private set

    private var deviceStateActual: DeviceState? = null

    val device: Device?
        get() = userDeviceItemLiveData.value?.device

    private var discoveredDeviceActual: DiscoveredDeviceItem? = null

    val discoveredDevice: DiscoveredDeviceItem?
        get() = discoveredDeviceActual

    val discoveredDeviceLive: LiveData<DiscoveredDeviceItem?>
        get() = discoveredDeviceLiveData


    private var firmwareVersionActual: DeviceFirmware? = null

    val firmwareVersion: DeviceFirmware?
        get() = firmwareVersionActual

    val firmwareVersionLive: LiveData<DeviceFirmware?>
        get() = firmwareVersionLiveData

    val mac: String?
        get() = macLiveData.value

    val macLive: LiveData<String?>
        get() = macLiveData

    val userDevice: UserDevice?
        get() = userDeviceItemLiveData.value?.userDevice

    val userDeviceItem: LiveData<UserDeviceItem?>
        get() = userDeviceItemLiveData

    val isInitialized: Boolean
        get() = null != macLiveData.value


    /**
     * Merges the last reported state with the mocks; mocks are put second, so they win on a shared
     * key, e.g. reported power=off plus mocked power=on gives power=on. A new map is built on each
     * call and is empty if nothing has been reported or mocked.
     */
    fun getDeviceState(includeMocks: Boolean = true): DeviceState{
        val result = DeviceState().apply {
            deviceStateActual?.let { putAll(it) }
            if(includeMocks) putAll(mockDeviceState)
        }
        return result
    }

    /**
     * With includeMocks false the mediator is returned directly, and its values are already built
     * from reported plus mocked state by handleActualDeviceStateChanged; with true each value is
     * also passed through MergedDeviceStateMapper.
     */
    fun getDeviceStateLive(includeMocks: Boolean = false): LiveData<DeviceState>{
        if (!includeMocks) return deviceStateLive
        return deviceStateLive.map(MergedDeviceStateMapper(this, includeMocks))
    }

    /**
     * Written only on the executor thread, by connect and disconnect; while it is false,
     * connection callbacks are ignored and updateConnection does nothing.
     */
    private var isResumed: Boolean = false

    /**
     * Shared by every connection this model creates, and removed from a connection before that
     * connection is replaced, closed or dropped. It posts with postValue, so its methods can be
     * called from any thread.
     */
    private val connectionCallback: DeviceConnectionCallback = object : DeviceConnectionCallback {
        override fun onAuthRequired(deviceConnection: DeviceConnection) {
            if (!isResumed) return
            Log.d(TAG, "onAuthRequired")
            deviceConnectionStateActual = deviceConnection.connectionState
            deviceConnectionStateLiveData.postValue(deviceConnectionStateActual)
        }

        override fun onConnectionClosed(
            deviceConnection: DeviceConnection,
            error: DeviceConnectionError
        ) {
            if (!isResumed) return
            Log.d(TAG, "onConnectionClosed error=$error")
            deviceConnectionStateActual = deviceConnection.connectionState
            deviceConnectionStateLiveData.postValue(deviceConnectionStateActual)
        }

        override fun onDeviceConnected(deviceConnection: DeviceConnection) {
            if (!isResumed) return
            Log.d(TAG, "onDeviceConnected")
            deviceConnectionStateActual = deviceConnection.connectionState
            deviceConnectionStateLiveData.postValue(deviceConnectionStateActual)
        }

        override fun onFirmwareReceived(
            deviceConnection: DeviceConnection,
            deviceFirmware: DeviceFirmware
        ) {
            if (!isResumed) return
            Log.d(TAG, "onFirmwareReceived")
            this@DeviceConnectionViewModel.setFirmwareVersion(deviceFirmware)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; a new mac restarts the user device
     * and device state lookups through their switchMaps.
     */
    fun init(mac: String) {
        macLiveData.value = mac
    }

    override fun connect() {
        executor.execute {
            // Repeated calls while already resumed do nothing, so only the first connect after a
            // disconnect triggers an update.
            if (isResumed) return@execute
            Log.d(TAG, "connect()")
            isResumed = true
            // Passing false keeps an existing connection in INIT, READY or CONNECTING even if the
            // discovered device has changed.
            updateConnection(false)
        }
    }


    override fun disconnect() {
        executor.execute {
            isResumed = false
            if (null != deviceConnection) {
                Log.d(TAG, "disconnect()")
                // The connection is only detached and forgotten, not closed, and no new state is
                // posted, so deviceConnectionStateLive keeps its last value.
                deviceConnection!!.removeConnectionCallback(connectionCallback)
                deviceConnection = null
            }
        }
    }

    fun syncConnection() {
        executor.execute {
            updateConnection(false)
        }
    }

    private fun setFirmwareVersion(firmwareVersionActual: DeviceFirmware?) {
        this.firmwareVersionActual = firmwareVersionActual
        firmwareVersionLiveData.postValue(firmwareVersionActual)
    }
    fun updateDiscoveredDevice(discoveredDevice: DiscoveredDeviceItem?) {
        executor.execute {
            // Compared with equals, so posting the same discovered device again does not trigger a
            // reconnect.
            if (discoveredDevice == this.discoveredDeviceActual) return@execute
            this.discoveredDeviceActual = discoveredDevice
            Log.i(
                TAG,
                "discovered device changed " + if (null == this.discoveredDeviceActual) null else this.discoveredDeviceActual!!.discoveredDevice
            )
            discoveredDeviceLiveData.postValue(this.discoveredDeviceActual)
            // Passing true lets updateConnection replace a connection that is not yet closed when
            // its device differs from the newly discovered one.
            updateConnection(true)
        }
    }

    /**
     * Reconciles deviceConnection with the user device and the discovered device, then posts the
     * resulting connection state and firmware, both null when no connection remains. It returns
     * early without posting if the model is not resumed or the user device item has no value yet.
     */
    private fun updateConnection(allowRecreateConnection: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw NetworkOnMainThreadException()
        if (!isResumed) {
            Log.d(TAG, "!isResumed")
            return
        }
        Log.d(TAG, "updateConnection closeLowerPriority=$allowRecreateConnection")
        // A connection cannot be created without the user device's mac and token, and nothing is
        // posted in this case.
        val userDeviceItem = userDeviceItemLiveData.value ?: return
        val discoveredDevice = discoveredDeviceActual.also {
            Log.d(TAG, "discoveredDevice = $it")
        }
        var connection = deviceConnection
        // With no connection yet, one is created only once a device has been discovered; a null
        // result from getConnection leaves deviceConnection null.
        if (null == deviceConnection) {
            if (null == discoveredDevice) Log.d(
                TAG,
                "no discovered device - cannot create connection"
            ) else {
                Log.d(TAG, "create connection")
                connection = deviceManager.getConnection(
                    userDeviceItem.userDevice.mac,
                    userDeviceItem.userDevice.deviceToken,
                    connectionCallback,
                    null,
                    true,
                    false,
                    false,
                    null,
                    true,
                    true
                )
                if (connection != null) {
                    Log.d(TAG, "created connection state = ${connection.connectionState.name}")
                    this.deviceConnection = connection
                    deviceConnectionStateActual = connection.connectionState
                    deviceConnectionStateLiveData.postValue(deviceConnectionStateActual)
                } else Log.d(TAG, "created connection == null")
            }
        } else {
            val connectionState = connection!!.connectionState
            Log.d(TAG, "connection state =" + connectionState.name)
            when (connectionState) {
                DeviceConnectionState.INIT,
                DeviceConnectionState.READY,
                DeviceConnectionState.CONNECTING -> if (allowRecreateConnection) {
                    if (null != discoveredDevice && connection.device != discoveredDevice.discoveredDevice) {
                        // The old connection is detached but not closed; if getConnection then
                        // returns null, deviceConnection becomes null.
                        connection.removeConnectionCallback(connectionCallback)
                        connection = deviceManager.getConnection(
                            userDeviceItem.userDevice.mac,
                            userDeviceItem.userDevice.deviceToken,
                            connectionCallback,
                            null,
                            true,
                            false,
                            false,
                            null,
                            true,
                            true
                        )
                        Log.d(
                            TAG,
                            "discovered device changed - trying to recreate before=" + deviceConnection + " after=" + connection
                        )
                        deviceConnection = connection
                    }
                }
                // A closed connection is detached and closed, then recreated only if a device is
                // still discovered. For example, CLOSED with discoveredDevice null leaves
                // deviceConnection null, and the posts below send null state and null firmware.
                DeviceConnectionState.CLOSED -> {
                    connection.removeConnectionCallback(connectionCallback)
                    connection.close()
                    if (null == discoveredDevice) {
                        Log.d(TAG, "no discovered device - cannot recreate connection")
                        deviceConnection = null
                    } else {
                        connection = deviceManager.getConnection(
                            userDeviceItem.userDevice.mac,
                            userDeviceItem.userDevice.deviceToken,
                            connectionCallback,
                            null,
                            true,
                            false,
                            false,
                            null,
                            true,
                            true
                        )
                        Log.d(
                            TAG,
                            "after close - created connection state = " + if (null == connection) null else connection.connectionState.name
                        )
                        deviceConnection = connection
                    }
                }
                else -> {}
            }
        }
        Log.d(TAG, "connection $connection")
        // Reads the field, not the local connection, because after a CLOSED connection with no
        // discovered device the local variable still holds the closed connection while the field
        // is null.
        deviceConnectionStateActual = if (null == deviceConnection) null else deviceConnection!!.connectionState
        deviceConnectionStateLiveData.postValue(deviceConnectionStateActual)
        setFirmwareVersion(
            if (null == deviceConnection) null else deviceConnection!!.deviceFirmware
        )
    }

    /**
     * Publishes reported state merged with mocks; fed by the source added in init and posted to by
     * handleActualDeviceStateChanged and handleDeviceStateKeysChanged.
     */
    private val deviceStateLive: MediatorLiveData<DeviceState> = MediatorLiveData<DeviceState>()
    /**
     * Mocked values by state key: replaced with a new map when keys expire, but changed in place
     * by setMockState and handleActualDeviceStateChanged.
     */
    private var mockDeviceState = DeviceState()
    /**
     * Deadline in epoch milliseconds for each mocked key, read by the timeout loop.
     */
    private var mockCommandsTime = hashMapOf<String, Long>()
    private val mockStateLock = Any()

    /**
     * This block uses deviceStateLive and must stay below its declaration, since Kotlin runs
     * property initializers and init blocks in source order. The added source delivers only while
     * deviceStateLive is observed.
     */
    init {
        deviceStateLive.addSource(macLiveData.switchMap(DeviceStateLookup(this))) {
            deviceStateActual = it
            handleActualDeviceStateChanged()
        }
    }


    /**
     * Drops mocked keys that the reported state now confirms, then posts the reported state
     * overlaid with the remaining mocks. For example, mock {temp=20} with reported {temp=20,
     * mode=eco} removes temp from the mocks and posts {temp=20, mode=eco}. Nothing is posted while
     * no state has been reported, and nothing happens before init.
     */
    fun handleActualDeviceStateChanged() {
        val mac = mac ?: return
        viewModelScope.launch {
            // Iterates over a copy so entries can be removed from mockDeviceState during the loop.
            val mockedCopy = HashMap(mockDeviceState)
            for ((key, value) in mockedCopy) {
                if (deviceStateActual?.get(key)?.equals(value) == true) {
                    mockDeviceState.remove(key)
                }
            }
            val result = DeviceState()
            result.putAll(deviceStateActual ?: return@launch)
            result.putAll(mockDeviceState)
            deviceStateLive.postValue(result)
        }
    }

    /**
     * Expires the given keys by copying the mocks without them into a new map and dropping their
     * deadlines, both under mockStateLock. If no mocks remain, the raw reported state is posted;
     * otherwise the merge is redone, e.g. mocks {a, b} with a expiring leaves {b} and reruns
     * handleActualDeviceStateChanged.
     */
    private fun handleDeviceStateKeysChanged(keys: Set<String>) {
        val deviceState = DeviceState()
        synchronized(mockStateLock) {
            for ((key, value) in mockDeviceState) {
                if (keys.contains(key)) continue
                deviceState[key] = value
            }
            mockDeviceState = deviceState
            val commandTimeHashMap = HashMap(mockCommandsTime)
            for (key in keys) {
                commandTimeHashMap.remove(key)
            }
            mockCommandsTime = commandTimeHashMap
        }
        if (deviceState.isEmpty()) deviceStateLive.postValue(deviceStateActual)
        else handleActualDeviceStateChanged()
    }

   /**
    * Converts the commands into state entries through DeviceStateUtils for the current device,
    * gives each entry a deadline, merges the entries into the mocks and republishes. Does nothing
    * until the user device item and its device are available.
    */
   fun setMockState(commands: List<DeviceCommand>){
        val userDevice = userDeviceItemLiveData.value ?: return
        val device = userDevice.device ?: return
        val stateUpdates = DeviceStateUtils.getDeviceStateFromCommands(commands, device, null, true)
        synchronized(mockStateLock) {
            setCmdTimeoutTimestamps(stateUpdates)
            val oldMockedState = mockDeviceState
            // A later command for the same key overwrites its earlier mocked value, and
            // setCmdTimeoutTimestamps above has already moved its deadline.
            oldMockedState.putAll(stateUpdates)
            mockDeviceState = oldMockedState
        }
        handleActualDeviceStateChanged()
    }

    private var timeoutScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Each call launches another loop in viewModelScope, so several loops can run at once; the
     * mutex in schedule keeps their expirations from overlapping. Each pass picks the key with the
     * earliest deadline, waits for it and expires it, e.g. deadlines {a=1000, b=3000} handle a
     * first, then b.
     */
    private fun runScheduleDelays(): Job {
        return viewModelScope.launch {
            var nextKey: String? = ""
            while (true) {
                try {
                    while (true) {
                        val oldEntry: Map.Entry<String, Long>? = mockCommandsTime.minBy {
                            // Ranks the key just handled last, so the next pass does not pick that
                            // same entry again while it is still in the map.
                            if (it.key == nextKey) return@minBy Long.MAX_VALUE
                            return@minBy it.value
                        }
                        if (null == oldEntry) continue
                        schedule(oldEntry)
                        nextKey = oldEntry.key
                    }
                } finally {
                    // Returning from finally discards any exception thrown in the inner loop,
                    // including cancellation when viewModelScope is cleared, so the coroutine ends
                    // instead of repeating the outer loop.
                    return@launch
                }
            }
        }
    }

    private val mutex = Mutex()

    /**
     * Waits until the entry's deadline, or not at all if it has passed; a deadline 5000 ms ahead
     * suspends for 5000 ms. It then expires that one key while holding the mutex.
     */
    private suspend fun schedule(entry: Map.Entry<String, Long>) {
        val timeDiff = entry.value - System.currentTimeMillis()
        Log.e(TAG, "suspend key " + entry.key)
        if (timeDiff > 0) delay(timeDiff)
        Log.e(TAG, "resume")
        mutex.withLock { handleDeviceStateKeysChanged(setOf(element = entry.key)) }
    }

    /**
     * All keys from one setMockState call share one deadline of now plus TIMEOUT, and keys already
     * tracked move to this later deadline. The map is written in place, and each call starts a new
     * timeout loop.
     */
    private fun setCmdTimeoutTimestamps(state: DeviceState) {
        val newTimestamp = System.currentTimeMillis() + TIMEOUT
        val entries = HashMap<String, Long>()
        for (key in state.keys) {
            entries[key] = newTimestamp
        }
        mockCommandsTime.putAll(entries)
        runScheduleDelays()
    }

}

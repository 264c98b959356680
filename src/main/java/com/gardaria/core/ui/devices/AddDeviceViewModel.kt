/*
 * Supplies the data for the add-device screen: the manager's devices sorted by plural type name,
 * and a map of discovered devices keyed by MAC hex that is rebuilt whenever devices, user device
 * items or discovered items change. While resumed, a timer fires every two seconds and queues a
 * finder pass on a single-thread executor. Each pass looks through the remembered encrypted UDP
 * devices for one whose user device has a valid token, and opens a connection to it. connect() and
 * disconnect() run on that same executor, flip isResumed and start or stop the timer. The finder
 * state is kept in a field and also posted to a LiveData.
 */
package com.gardaria.core.ui.devices

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceUtils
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
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

class AddDeviceViewModel(private val deviceManager: DeviceManager, val context: Context) :
    ViewModel(), ConnectibleViewModel {
    companion object {
        private val TAG = this::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    internal val executor = Executors.newSingleThreadExecutor()
    internal val forceShowAllDevices = AppFeaturesConfig.isAllDevicesAvailable(context)

    //region devices
    val devices = deviceManager.devicesLive
    val userDeviceItems = deviceManager.userDeviceItemsLive

    // devices sorted by their plural type name
    val releasedDevices = devices.map { list ->
        list.toMutableList().apply {
            sortBy { DeviceUtils.getDeviceTypeNamePlural(context, it.classType) }
        }
    }

    /**
     * A change from any of the three sources rebuilds the whole map. The emitted values are
     * ignored, and updateFoundDevices reads the current state.
     */
    val foundDevices = MediatorLiveData<Map<String, DiscoveredDeviceItem>>().apply {
        this.addSource(devices) { updateFoundDevices() }
        this.addSource(userDeviceItems) { updateFoundDevices() }
        this.addSource(deviceManager.discoveredDeviceItemsLive) { updateFoundDevices() }
    }

    /**
     * Replaced on every updateFoundDevices call with the known UDP devices that have a valid
     * token. syncFinder scans it for a connection target.
     */
    var knownFoundDevices = HashMap<String, DiscoveredDeviceItem>()
    var isDevicesExpanded = false
    var isCrossScanEnabled = false
//endregion

//region connection to configure new devices
    private val finderExecutor = Executors.newSingleThreadExecutor()
    var deviceConnection: DeviceConnection? = null
        private set

    private var isResumed = false
    private var crossFinderTimerTask: TimerTask? = null
    private var crossFinderTimer: Timer? = null

    private var finderConnectionStateActual = DeviceConnectionState.CLOSED
    private val finderConnectionStateLive = MutableLiveData<DeviceConnectionState>()

    /**
     * The earlier timer is stopped first, so repeated starts don't leave a second one running. The
     * first tick fires at once and then every 2,000 ms.
     */
    private fun startCrossFinderTimer() {
        stopCrossFinderTimer()

        crossFinderTimerTask = object : TimerTask() {
            // The timer thread only queues the pass, so finder work stays in order with connect
            // and disconnect on finderExecutor.
            override fun run() {
                syncFinder()
            }
        }
        crossFinderTimer = Timer().apply {
            this.schedule(crossFinderTimerTask, 0, 2_000L)
        }
    }

    /**
     * The null-safe calls make this a no-op when no timer exists. purge removes cancelled tasks
     * from the timer's queue.
     */
    private fun stopCrossFinderTimer() {
        crossFinderTimerTask?.cancel()
        crossFinderTimer?.apply {
            cancel()
            purge()
        }
        crossFinderTimer = null
    }

    private fun syncFinder() {
        finderExecutor.execute {
            // A tick queued before disconnect ran can still arrive here, and this flag makes it do
            // nothing.
            if (!isResumed) {
                return@execute
            }

            Log.d(TAG, "syncFinder()")

            var connection = this.deviceConnection
            // Read before the search, so the check below compares against the state from before
            // this pass.
            val currConnState = getDeviceConnectionState()
            // A search runs only when there is no connection or it isn't READY. A READY connection
            // is kept.
            if (connection?.connectionState != DeviceConnectionState.READY) {
                //finding
                for (item in knownFoundDevices.values.filter { item ->
                    val discDevice = item.discoveredDevice
                    // Only UDP discoveries whose protocol code is at or above Encrypted qualify.
                    discDevice is UdpDiscoveredDevice && discDevice.protocol >= UdpProtocol.Encrypted.code
                }) {
                    val mac = item.discoveredDevice.macAddress.asHex
                    val ui = deviceManager.getUserDeviceItem(mac)
                    // The first match in HashMap iteration order, which is unsorted, wins and
                    // replaces deviceConnection.
                    if (ui != null && ui.userDevice.isTokenValid()) {
                        connection = deviceManager.getConnection(
                            mac,
                            ui.userDevice.deviceToken,
                            transportRequirementClass = UdpTransport.javaClass.kotlin,
                            forceDirectConnection = false
                        )
                        this.deviceConnection = connection
                        break
                    }
                }
            }
            // A null connection state never equals the stored state, so while no connection exists
            // CLOSED is posted on every tick.
            if (currConnState != connection?.connectionState) {
                updateFinderState(connection?.connectionState ?: DeviceConnectionState.CLOSED)
            }
        }
    }

    private fun updateFinderState(newState: DeviceConnectionState) {
        // The field updates at once for getDeviceConnectionState. postValue lets this run off the
        // main thread.
        finderConnectionStateActual = newState
        finderConnectionStateLive.postValue(finderConnectionStateActual)
    }

    //endregion

    internal fun updateFoundDevices() {
        // The first map is what the screen shows. The second holds the known UDP devices with a
        // valid token, kept for syncFinder.
        val foundNewDevices = HashMap<String, DiscoveredDeviceItem>()
        val foundDevicesCrossHotspot = HashMap<String, DiscoveredDeviceItem>()

        for (ndevItem in deviceManager.discoveredDeviceItems) {

            val disc = ndevItem.discoveredDevice
            val dev = ndevItem.device
            // MQTT discoveries are never shown.
            if (disc is MqttDiscoveredDevice) continue

            // BLE discoveries with pairFlag set are skipped.
            if (disc is BleDiscoveredDevice && disc.pairFlag) {
//very hidden one. not to be shown
                continue
            }
            val mac = disc.macAddress.asHex
            val userDevice = userDeviceItems.value?.get(mac)?.userDevice
            // A device with no matching user device is always shown. A known device is shown only
            // in the cases below.
            if (userDevice != null) {
                if (disc is UdpDiscoveredDevice) {
                    //add hotspot device
                    if (!userDevice.isTokenValid()) {
                        // A known UDP device with an invalid token is shown but is not offered to
                        // the finder.
                        foundNewDevices[mac] = ndevItem


                        continue
                    }
                    foundDevicesCrossHotspot[mac] = ndevItem
                    val connectedSSID = ConnectivityUtils.getConnectedWifiSsid(context)
                    // A valid-token UDP device is shown only when its device name equals the
                    // connected Wi-Fi SSID.
                    if (dev.name != connectedSSID) {
                        continue
                    }
                    Log.d(TAG, "hotspot device found")
                } else if (disc !is CrossDiscoveredDevice && (disc !is BleDiscoveredDevice || userDevice.isTokenValid())) {
                    continue
                }
            }
            foundNewDevices[mac] = ndevItem
        }

        Log.d(TAG, "update_discovered new list size=" + foundNewDevices.size)

        // The map is reassigned, not mutated, so a finder pass that already read the old map isn't
        // changed under it.
        knownFoundDevices = foundDevicesCrossHotspot
        foundDevices.postValue(foundNewDevices)
    }

    override fun connect() {
        finderExecutor.execute {
            // A connect while already resumed is ignored, so only one timer is started.
            if (isResumed) return@execute
            Log.d(TAG, "connect()")
            isResumed = true
            startCrossFinderTimer()
        }
    }

    override fun disconnect() {
        finderExecutor.execute {
            isResumed = false
            // Dropping the reference means the next resumed pass searches again.
            deviceConnection = null
            updateFinderState(DeviceConnectionState.CLOSED)
            stopCrossFinderTimer()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The timer is stopped on the calling thread because the executor is shutting down.
        // shutdown still runs tasks that were already queued.
        stopCrossFinderTimer()
        finderExecutor.shutdown()
        executor.shutdown()
    }

    fun getDeviceConnectionState() = finderConnectionStateActual
    fun getDeviceConnectionStateLive(): LiveData<DeviceConnectionState> = finderConnectionStateLive
}

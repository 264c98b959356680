/*
 * Keeps a list of nearby BLE devices for the known vendors by running one unfiltered Bluetooth LE
 * scan and turning each scan result into a found or lost event. BleScanCallback matches advertised
 * services against the vendor list on filterExecutor, then hands the result to the single-thread
 * executor, where nearly all state changes and callbacks run. init() must come before start(),
 * because receivers and permission checks use appContext. start() clears state, starts a
 * 2.5-second ping timer that ages out devices not seen for 30 seconds, begins scanning and
 * registers Bluetooth and location receivers, and close() undoes all of these. Devices that are
 * still connected are kept instead of being reported lost.
 */
package com.gardaria.transport.ble.discovery

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleVendor
import com.gardaria.transport.ble.base.getConnectedBleDevices
import com.gardaria.transport.ble.base.toDiscoveredDevice
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveryManager
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.core.utils.isBluetoothPermitted
import com.gardaria.transport.core.utils.TransportPermissions

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@Keep
object BleDiscoveryManager : DiscoveryManager {

    private const val TAG: String = "BleDiscoveryManager"

    /**
     * Age in milliseconds after which a cached sighting counts as lost. The ping runs every 2.5 s,
     * so a device last seen at t=0 is dropped at the first ping after t=30 s, between 30 and 32.5
     * s.
     */
    private const val LOST_INTERVAL = 30_000L

    /**
     * The minimum time since onCreated that must pass before start() proceeds. Before that,
     * start() reschedules itself instead of starting.
     */
    private const val ON_RESUME_DELAY = 2_000L

    /**
     * The ping timer's period, which is also its first delay. Each tick ages out old cache entries
     * and retries startScan.
     */
    private const val PING_INTERVAL = 2_500L

    private val onCreated: Long = 0L

    /**
     * Set by init(). Any access before init() throws, because the lateinit property is still
     * unset.
     */
    private lateinit var appContext: Context
    private val delayStartHandler: Handler = Handler(Looper.getMainLooper())
    private var pingTimerTask: TimerTask? = null
    private var pingTimer: Timer? = null

    /**
     * Copy-on-write, so filterExecutor can iterate it while setVendors replaces its contents on
     * executor.
     */
    private val vendors = CopyOnWriteArrayList<BleVendor>()
    /**
     * One instance is reused, so stopScan stops the same scan that startScan began.
     */
    private val scanCallback: ScanCallback = BleScanCallback()
    private var scanFiltered: Boolean = true
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Guards startScan against starting twice. stopScan resets it before any of its checks, so a
     * stop that returns early still counts as stopped.
     */
    private var isScanningStarted: Boolean = false
    private var bluetoothStateReceiver: BroadcastReceiver? = null
    private var locationProviderChangeReceiver: BroadcastReceiver? = null
    /**
     * True between start() and close(). While it is false, receivers, scan results and timer ticks
     * do nothing.
     */
    private var isResumed: Boolean = false

    /**
     * A single thread that puts the reads and writes of the state below into one order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    /**
     * A separate thread for matching raw scan results to vendors, so that work stays off the
     * Bluetooth callback thread and off executor.
     */
    private val filterExecutor: Executor = Executors.newSingleThreadExecutor()

    private var onDeviceFoundCallback: OnDeviceFound? = null
    private var onDeviceLostCallback: OnDeviceLost? = null

    /**
     * Devices reported found and not yet lost, keyed by hex MAC. This is the set replayed to a
     * newly set callback.
     */
    override val discoveredDevices: HashMap<String, BleDiscoveredDevice> = HashMap()
    /**
     * The last sighting per hex MAC with its timestamp. It suppresses repeated found events and
     * drives the ageing out of devices.
     */
    private val resolvedDevices = HashMap<String, ResolvedDevice>()

    private var observableDevices: List<ObservableDevice> = emptyList()

    @Keep
    fun init(context: Context) {
        Log.d(TAG, "init")
        appContext = context.applicationContext
    }

    @Keep
    fun setDiscoveryCallback(onDeviceFound: OnDeviceFound, onDeviceLost: OnDeviceLost) {
        // Runs on executor, so the replay below cannot interleave with other found or lost events.
        // If already started, every device known now is sent to the new onDeviceFound at once.
        executor.execute {
            onDeviceFoundCallback = onDeviceFound
            onDeviceLostCallback = onDeviceLost

            if (isResumed) {
                // Iterates a copy, so the map can change during the callbacks without breaking the
                // loop.
                val devices = ArrayList(discoveredDevices.values)
                devices.forEach {
                    Log.d(TAG, "onDeviceFound $it")
                    onDeviceFound.invoke(it)
                }
            }
        }
    }

    @Keep
    fun removeDiscoveryCallback() {
        onDeviceFoundCallback = null
        onDeviceLostCallback = null
    }

    @Keep
    fun setVendors(vendors: List<BleVendor>) {
        executor.execute {
            // The vendor list counts as changed if the sizes differ, or if an old vendor has no
            // new one with equal name, scanService, code and validTypes. For example, the same two
            // vendors in another order count as unchanged, so nothing restarts.
            if (this.vendors.size != vendors.size || this.vendors.any { vendorOld ->
                    vendors.none { vendorNew ->
                        vendorNew.name == vendorOld.name &&
                                vendorNew.scanService == vendorOld.scanService &&
                                vendorNew.code == vendorOld.code &&
                                vendorNew.validTypes == vendorOld.validTypes
                    }
                }
            ) {
                Log.d(TAG, "vendors changed - set new")
                this.vendors.clear()
                this.vendors.addAll(vendors)
                if (isResumed) {
                    Log.d(TAG, "update vendors on runtime ${vendors.size}")
                    // Restarting matches results against the new list. restartScan also reports
                    // every known device lost first.
                    restartScan()
                }
            }
        }
    }

    @Keep
    fun setObservableDevices(observableDevices: List<ObservableDevice>) {
        assertCurrentThreadNotMain()
        executor.execute {
            this.observableDevices = observableDevices

            // попытаемся найти коннекты непосредственно, не дожидаясь срабатывания BleScanCallback
            if (isScanningStarted) {
                checkConnectedObservableDevices()
            }
        }
    }

    @Keep
    fun start() {
        executor.execute {
            // A second start() does nothing until close() runs.
            if (isResumed) {
                return@execute
            }

            val onResumeDelay = System.currentTimeMillis() - onCreated
            // If less than ON_RESUME_DELAY has passed since onCreated, start() is posted again on
            // the main looper and this call ends without starting.
            if (onResumeDelay < ON_RESUME_DELAY) {
                delayStartHandler.postDelayed({ start() }, onResumeDelay)
                return@execute
            } else {
                isResumed = true
                Log.d(TAG, "start ${vendors.size}")
                // Previous devices are dropped here without lost callbacks, unlike in
                // lostAllDevices.
                discoveredDevices.clear()
                cleanAllCache()
                initPingTimer()

                // Without BLE permission the manager still counts as started. Each ping tick then
                // retries startScan through checkLocationPermission.
                if (TransportPermissions.isBleAllowed(appContext)) {
                    startScan()
                } else {
                    Log.d(TAG, "scanner not enabled")
                }
                connectReceivers()
            }
        }
    }

    @Keep
    override fun close() {
        executor.execute {
            Log.d(TAG, "close")
            // The timer is cancelled first, so it queues no new ticks. Ticks already queued on
            // executor see isResumed false and return. Devices are cleared without lost callbacks.
            cancelPingTimer()
            isResumed = false
            disconnectReceivers()
            stopScan()
            discoveredDevices.clear()
            cleanAllCache()
        }
    }

    @Keep
    private fun connectReceivers() {
        bluetoothStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                executor.execute {
                    if (!isResumed) {
                        return@execute
                    }
                    Log.d(TAG, "BluetoothStateReceiver: onReceive")
                    // Any adapter state change stops scanning and reports all devices lost.
                    // Scanning resumes only if the new state is STATE_ON and BLE is allowed. A
                    // missing extra counts as STATE_OFF.
                    stopScan()
                    lostAllDevices()
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON &&
                        TransportPermissions.isBleAllowed(context)
                    ) {
                        startScan()
                    } else {
                        Log.d(TAG, "scanner not enabled")
                    }
                }
            }
        }
        appContext.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        locationProviderChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                executor.execute {
                    if (!isResumed) {
                        return@execute
                    }
                    Log.d(TAG, "LocationProviderChangeReceiver: onReceive")
                    // A location mode or provider change restarts the scan, which also reports all
                    // known devices lost.
                    restartScan()
                }
            }
        }
        val locationProviderChangeFilter = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addAction(LocationManager.MODE_CHANGED_ACTION)
        }
        appContext.registerReceiver(locationProviderChangeReceiver, locationProviderChangeFilter)
    }

    @Keep
    private fun disconnectReceivers() {
        // Each receiver is unregistered only if it is set, and is then nulled. Calling this twice,
        // or before connectReceivers, therefore does nothing.
        bluetoothStateReceiver?.let {
            appContext.unregisterReceiver(it)
            bluetoothStateReceiver = null
        }
        locationProviderChangeReceiver?.let {
            appContext.unregisterReceiver(it)
            locationProviderChangeReceiver = null
        }
    }

    @SuppressLint("MissingPermission")
    @Keep
    internal fun startScan() {
        // Needs a non-empty vendor list, an enabled adapter with a scanner, and Bluetooth
        // permission. Each failed check is only logged and leaves isScanningStarted false, so the
        // ping timer retries later.
        if (isScanningStarted) {
            return
        }
        if (vendors.isEmpty()) {
            Log.e(TAG, "startScan: vendors.isEmpty")
            return
        }
        val bluetoothAdapter = getBluetoothAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            Log.e(TAG, "Start scan: Failed to obtain BluetoothAdapter instance")
            return
        }
        val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "Stop scan: scanner == null")
            return
        }

        if (!isBluetoothPermitted(appContext)) {
            Log.e(TAG, "Start scan: not permitted")
            return
        }
        Log.d(
            TAG, """
                Start scan: 
                isOffloadedFilteringSupported=${bluetoothAdapter.isOffloadedFilteringSupported}
                isOffloadedScanBatchingSupported=${bluetoothAdapter.isOffloadedScanBatchingSupported}
            """.trimIndent()
        )

        scanFiltered = false
        Log.d(TAG, "startScan")
        // Scans with no filters and default settings, so every advertisement reaches
        // BleScanCallback and vendor matching happens in code. Default settings deliver results as
        // CALLBACK_TYPE_ALL_MATCHES.
        bluetoothLeScanner.startScan(scanCallback)
        bluetoothLeScanner.flushPendingScanResults(scanCallback)
        Log.d(TAG, "startScan filtered = $scanFiltered")
        isScanningStarted = true
        // Connected devices may not advertise, so they are looked up directly as soon as scanning
        // begins.
        checkConnectedObservableDevices()
    }

    @SuppressLint("MissingPermission")
    @Keep
    internal fun stopScan() {
        Log.d(TAG, "stopScan")
        isScanningStarted = false
        val bluetoothAdapter = getBluetoothAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            Log.e(TAG, "Stop scan: Failed to obtain BluetoothAdapter instance")
            return
        }
        val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "Stop scan: scanner == null")
            return
        }

        if (!isBluetoothPermitted(appContext)) {
            return
        }
        bluetoothLeScanner.stopScan(scanCallback)
    }

    @Keep
    internal fun restartScan() {
        // Every known device is reported lost before scanning resumes, so listeners see each
        // device found again on its next sighting.
        stopScan()
        lostAllDevices()
        if (TransportPermissions.isBleAllowed(appContext)) {
            startScan()
        } else {
            Log.d(TAG, "scanner not enabled")
        }
    }

    @Keep
    private fun getBluetoothAdapter(): BluetoothAdapter? {

        // The first non-null adapter is kept for the object's lifetime. A null lookup is not
        // cached, so it is repeated on the next call.
        bluetoothAdapter?.let {
            return it
        }

        val adapter = ContextCompat.getSystemService(
            appContext,
            BluetoothManager::class.java
        )?.adapter

        bluetoothAdapter = adapter
        return adapter
    }

    @Keep
    private fun handleDeviceResolved(resolvedDevice: ResolvedDevice, callbackType: Int) {
        assertCurrentThreadNotMain()
        synchronized(this) {

            val macAddress = resolvedDevice.device.macAddress
            val cache = resolvedDevices[macAddress.asHex]

            when (callbackType) {
                ScanSettings.CALLBACK_TYPE_ALL_MATCHES -> {
                    // A found event fires only for a new MAC, or when the device is not equal to
                    // the cached one. In both cases the timestamp is refreshed. For example, one
                    // device seen at t=0 and at t=10 s raises one found event, and its entry lives
                    // until about t=40 s.
                    if (cache == null || cache.device != resolvedDevice.device) {
                        onDeviceFound(resolvedDevice.device)
                    }
                    resolvedDevices[macAddress.asHex] = resolvedDevice
                }
                // FIRST_MATCH is handled exactly like ALL_MATCHES.
                ScanSettings.CALLBACK_TYPE_FIRST_MATCH -> {
                    if (cache == null || cache.device != resolvedDevice.device) {
                        onDeviceFound(resolvedDevice.device)
                    }
                    resolvedDevices[macAddress.asHex] = resolvedDevice
                }
                ScanSettings.CALLBACK_TYPE_MATCH_LOST -> {
                    // Acts only on a cached MAC. A device that is still connected keeps its entry
                    // with a fresh timestamp instead of being lost.
                    if (cache != null) {
                        lostResolvedDevice(resolvedDevice.device)
                    }
                }
            }
        }
    }

    @Keep
    private fun onDeviceFound(device: BleDiscoveredDevice) {
        // Replaces any earlier entry for this MAC before notifying the listener.
        discoveredDevices[device.macAddress.asHex] = device
        onDeviceFoundCallback?.invoke(device)
    }

    @Keep
    private fun onDeviceLost(device: BleDiscoveredDevice) {
        discoveredDevices.remove(device.macAddress.asHex)
        onDeviceLostCallback?.invoke(device)
    }

    @Keep
    internal fun lostAllDevices() {
        Log.d(TAG, "onLostAllDevices")
        // Read once into a local, so the whole loop uses the same listener.
        val onDeviceLost = onDeviceLostCallback
        if (onDeviceLost != null) {
            for (it in ArrayList(discoveredDevices.values)) {
                onDeviceLost.invoke(it)
            }
        }
        // Cleared even when no listener is set, so devices are dropped silently in that case.
        discoveredDevices.clear()
        cleanAllCache()
    }

    @Keep
    private fun initPingTimer() {
        // Any earlier timer is cancelled first, so only one ping timer runs at a time.
        cancelPingTimer()
        val newTimer = Timer()
        val newTimerTask = object : TimerTask() {
            override fun run() {
                // The Timer thread only queues work. The checks themselves run on executor, in
                // order with scan results.
                executor.execute {
                    cleanExpiredCache()
                    checkLocationPermission()
                }
            }
        }
        pingTimerTask = newTimerTask
        pingTimer = newTimer
        newTimer.schedule(newTimerTask, PING_INTERVAL, PING_INTERVAL)
    }

    @Keep
    private fun cancelPingTimer() {
        pingTimerTask?.cancel()
        pingTimer?.let {
            it.cancel()
            it.purge()
        }
        pingTimer = null
    }

    @Keep
    internal fun cleanExpiredCache() {
        assertCurrentThreadNotMain()
        synchronized(this) {
            // Nothing ages out while stopped or not scanning, so devices are not lost just because
            // the scanner is down.
            if (!isResumed || !isScanningStarted) {
                return
            }
            // Iterates a copy, because lostResolvedDevice removes or rewrites entries in
            // resolvedDevices.
            val cache = HashMap(resolvedDevices)
            val lostTime = System.currentTimeMillis() - LOST_INTERVAL
            for ((key, value) in cache.entries) {
                if (value.date < lostTime) {
                    Log.d(TAG, "cleanExpiredCache - onDeviceLost $key")
                    lostResolvedDevice(value.device)
                }
            }
        }
    }

    @Keep
    private fun cleanAllCache() {
        assertCurrentThreadNotMain()
        synchronized(this) {
            resolvedDevices.clear()
        }
    }

    @Keep
    private fun lostResolvedDevice(device: BleDiscoveredDevice) {
        // A connected device keeps being refreshed on every expiry, so it is never reported lost
        // while the connection lasts.
        if (isDeviceConnected(device)) {
            Log.d(TAG, "lostResolvedDevice - device has connection - refresh resolved")
            resolvedDevices[device.macAddress.asHex] =
                ResolvedDevice(device = device, date = System.currentTimeMillis())
        } else {
            Log.d(TAG, "lostResolvedDevice - device NOT connected - lost")
            resolvedDevices.remove(device.macAddress.asHex)
            onDeviceLost(device)
        }
    }

    @Keep
    internal fun checkLocationPermission() {
        assertCurrentThreadNotMain()
        synchronized(this) {
            if (!isResumed) {
                return
            }
            // Each tick retries startScan once BLE is allowed, for example after permission is
            // granted while started. startScan returns at once if already scanning.
            if (TransportPermissions.isBleAllowed(appContext)) {
                startScan()
            }
        }
    }

    @Keep
    fun checkConnectedObservableDevices() {
        // For each connected BLE device whose hex MAC matches an observable device, this picks the
        // first vendor whose validTypes contain that device's type, then caches the device and
        // reports it found. A match with no such vendor is skipped. Unlike handleDeviceResolved,
        // it reports found even if the MAC is already cached.
        if (observableDevices.isNotEmpty() && isBluetoothPermitted(appContext)) {
            val connectedDevices = appContext.getConnectedBleDevices()
            connectedDevices?.forEach { connectedDevice ->
                val macAddress = MacAddress.fromMac(connectedDevice.address)
                observableDevices.firstOrNull { it.mac == macAddress.asHex }?.let { device ->
                    Log.d(TAG, "checkConnectedObservableDevices already CONNECTED - $macAddress")
                    val type = device.type.toShort()
                    val vendor = vendors.firstOrNull { vendor -> vendor.validTypes.contains(type) }
                    if (vendor != null) {
                        val bleDevice = BleDiscoveredDevice(
                            macAddress = macAddress,
                            vendor = vendor,
                            type = type,
                            bluetoothDevice = connectedDevice
                        )
                        val resolvedDevice =
                            ResolvedDevice(device = bleDevice, date = System.currentTimeMillis())
                        resolvedDevices[macAddress.asHex] = resolvedDevice
                        onDeviceFound(bleDevice)
                    }
                }
            }
        }
    }

    @Keep
    private fun isDeviceConnected(device: BleDiscoveredDevice): Boolean {
        // True if the system lists this MAC among connected BLE devices. Otherwise it falls back
        // to whether the device's own connection is READY, and a null connection gives false.
        appContext.getConnectedBleDevices()?.takeIf { it.isNotEmpty() }?.forEach {
            if (device.macAddress == MacAddress.fromMac(it.address)) {
                return true
            }
        }
        return device.connection?.connectionState == DeviceConnectionState.READY
    }

    @Keep
    class BleScanCallback : ScanCallback() {

        @Keep
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Timestamp taken on the callback thread, so time spent queued on the executors does
            // not age the sighting.
            val time = System.currentTimeMillis()
            // Results without a scan record carry no services to match, so they are ignored.
            val record = result.scanRecord ?: return
            val entry = BleDeviceEntry(result.device, result.rssi, record.bytes)
            val services = entry.services
            filterExecutor.execute {
                // Only vendors whose scanService is among the advertised services are tried, in
                // list order. The first vendor for which toDiscoveredDevice returns non-null wins.
                val vendorForFilter = vendors.filter {
                    services.contains(it.scanService)
                }
                val bleDevice = vendorForFilter.firstNotNullOfOrNull { vendor ->
                    if (services.contains(vendor.scanService)) {
                        entry.toDiscoveredDevice(vendor)
                    } else {
                        null
                    }
                }
                if (bleDevice == null) {
                    return@execute
                }
                val resolvedDevice = ResolvedDevice(
                    device = bleDevice,
                    date = time
                )
                // Handed to executor and dropped if close() has run in the meantime.
                executor.execute {
                    if (isResumed) {
                        handleDeviceResolved(resolvedDevice, callbackType)
                    }
                }
            }
        }

        @Keep
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            Log.d(TAG, "onBatchScanResults = $results")
            results.forEach {
                // Each batched result is handled as a single ALL_MATCHES result.
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it)
            }
        }

        @Keep
        override fun onScanFailed(errorCode: Int) {
            executor.execute {
                // Registration failure and unsupported feature both restart the scan, which
                // reports all devices lost. Any other error code is only logged.
                when (errorCode) {
                    ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                        Log.e(
                            TAG,
                            "scan failed: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
                        )
                        restartScan()
                    }
                    ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                        Log.e(
                            TAG,
                            "scan failed: SCAN_FAILED_FEATURE_UNSUPPORTED"
                        )
                        scanFiltered = false
                        restartScan()
                    }
                    else -> {
                        Log.e(TAG, "scan failed: errorCode = $errorCode")
                    }
                }
            }
        }
    }
}

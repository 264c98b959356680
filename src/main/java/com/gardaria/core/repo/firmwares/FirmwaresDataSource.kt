/*
 * Keeps a per-device cache of firmware info, where each entry holds an expiry time in epoch
 * millis, and fills it from the API in the background. loadFirmwareForDevice registers one device
 * and loads it, and refresh reloads every registered device. Both go through loadData, which picks
 * the devices to fetch, stamps each with a short expiry and launches one coroutine per device. The
 * OkHttp callback decodes the reply, and updateFirmware stores it with a one-hour expiry. Each
 * write publishes a copy of the map through firmwaresFlow, while loadingState moves between
 * LOADING, LOADED and error.
 */
package com.gardaria.core.repo.firmwares

import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceType
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class FirmwaresDataSource(private val apiService: ApiService) {

    /**
     * Unknown fields and lenient syntax are tolerated, so extra fields sent by the server don't
     * fail decoding.
     */
    private val jsonDecoder = Json {
        allowStructuredMapKeys = true
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the other device loads.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Copy-on-write sets, so refresh can copy them while other threads add devices.
     */
    private val devices: MutableSet<DeviceType> = CopyOnWriteArraySet()
    private val betaDevices: MutableSet<DeviceType> = CopyOnWriteArraySet()

    /**
     * Each value is (expiry in epoch millis, firmware), where the firmware is null until a load
     * succeeds.
     */
    private val firmwaresActual = HashMap<DeviceType, Pair<Long, DeviceFirmwares?>>()
    /**
     * Returns the live map itself, not a copy.
     */
    val firmwares: HashMap<DeviceType, Pair<Long, DeviceFirmwares?>>
        get() = firmwaresActual
    /**
     * Starts out holding the same instance as firmwaresActual, and updateFirmware later replaces
     * it with copies.
     */
    private val firmwaresFlowRef: MutableStateFlow<Map<DeviceType, Pair<Long, DeviceFirmwares?>>> =
        MutableStateFlow(firmwaresActual)
    val firmwaresFlow: StateFlow<Map<DeviceType, Pair<Long, DeviceFirmwares?>>>
        get() = firmwaresFlowRef

    private val loadingStateRef: MutableStateFlow<NetworkState> = MutableStateFlow(NetworkState.LOADED)
    val loadingState: StateFlow<NetworkState>
        get() = loadingStateRef

    fun loadFirmwareForDevice(vendor: String, deviceCode: Short) {
        val deviceType = DeviceType(vendor, deviceCode)
        devices.add(deviceType)
        val relatedDevices = setOf(deviceType)
        // remove both tests for and drops the device, so the device counts as beta only once;
        // otherwise the expiry filter alone decides.
        val beta = if (!betaDevices.remove(deviceType)) null else relatedDevices
        loadData(setOf(deviceType), beta)
    }

    /**
     * Every registered device is also passed as beta, so all of them reload whatever their expiry.
     */
    fun refresh() = loadData(HashSet(devices), HashSet(devices))

    private fun loadData(devices: Set<DeviceType>, beta: Set<DeviceType>?) {
        val cached = HashMap(firmwaresActual)
        val now = System.currentTimeMillis()
        val prepareDevices = LinkedHashSet<DeviceType>()
        // Beta devices are loaded even when their entry is fresh, and the set drops duplicates
        // shared with devices.
        prepareDevices.addAll(beta ?: emptySet())
        // only devices without an entry or whose entry has expired
        prepareDevices.addAll(
            devices.filter {
                val entry = cached[it]
                // With now=1500, an entry expiring at 1000 is reloaded, while one expiring at 2000
                // is kept.
                entry == null || entry.first < now
            },
        )
        Log.d(TAG, "load data devices size: ${prepareDevices.size}")
        if (prepareDevices.isNotEmpty()) {
            loadingStateRef.value = NetworkState.LOADING
            prepareDevices.forEach {
                // The expiry is set to now + 60 s before the request and the old firmware is kept,
                // so other loadData calls in that minute skip this device.
                updateFirmware(it, System.currentTimeMillis() + SHORT_EXPIRE_TIME, null)
                scope.launch {
                    loadLatestFirmwareVersionForDevice(it)
                }
            }
        }
    }

    fun loadLatestFirmwareVersionForDevice(type: DeviceType) {
        // The result arrives on OkHttp's callback thread, not in the launched coroutine.
        apiService.loadLatestFirmwareVersionNumber(type, null, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d(TAG, "Firmware deviceType=$type loading failed ${e.message}")
                // On failure the entry keeps its short expiry, so the device becomes loadable
                // again after a minute.
                loadingStateRef.value = NetworkState.error(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) Log.e(
                    TAG,
                    "Firmware deviceType=$type loading response not successful $response"
                )
                Log.d(TAG, "Firmware deviceType=$type loading success response - $response")
                val jsonBody = try {
                    response.body?.string()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to get response body", e)
                    null
                }
                val firmware =
                    try {
                        // A missing body becomes "", which fails to decode and gives null
                        // firmware.
                        jsonDecoder.decodeFromString(DeviceFirmwares.serializer(), jsonBody ?: "")
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to parse json", e)
                        null
                    }
                loadingStateRef.value = NetworkState.LOADED

                // A null firmware keeps the stored one, but the expiry still moves to one hour
                // ahead.
                updateFirmware(type, System.currentTimeMillis() + EXPIRE_TIME, firmware)
            }
        })
    }

    /**
     * Serialises writes coming from loadData and from concurrent HTTP callbacks.
     */
    @Synchronized
    private fun updateFirmware(type: DeviceType, until: Long, version: DeviceFirmwares?) {
        Log.d(TAG, "updateFirmware $type until=$until version=$version")
        if (version == null) {
            firmwaresActual[type] = Pair(until, firmwaresActual[type]?.second)
        } else {
            firmwaresActual[type] = Pair(until, version)
        }
        // a new map instance so the state flow emits the change
        firmwaresFlowRef.value = HashMap(firmwaresActual)
    }

    companion object {
        /**
         * Uses the enclosing class name, FirmwaresDataSource, as the log tag.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
        private const val SHORT_EXPIRE_TIME = 60 * 1000L
        private const val EXPIRE_TIME = 60 * 60 * 1000L
    }
}

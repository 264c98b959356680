/*
 * Keeps an in-memory map of devices keyed by DeviceType, exposed as a StateFlow, and refreshes it
 * from per-vendor short listings and per-device full records fetched with signed HTTP requests.
 * refreshDevices drives the flow: under initMutex it seeds the map once per scope, first from
 * cached or preloaded short devices and then from cached full devices. Unless only cached data is
 * wanted, it then loads every enabled vendor's short listing, drops devices that are no longer
 * listed, and launches loadFullDevice for each new or newer device. Each map write goes through
 * applyDevices, and short listings and full bodies are saved to file caches along with the
 * server's Last-Modified time.
 */
package com.gardaria.core.infrastructure.devices

import android.content.Context
import com.gardaria.core.api.ApiClient
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.leftOrNull
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.devices.DevicesFailure
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.domain.devices.enitity.getAsDeviceType
import com.gardaria.core.getAppConfig
import com.gardaria.core.enabledVendors
import com.gardaria.core.infrastructure.core.readCachedShortDevicesFile
import com.gardaria.core.infrastructure.core.removeCachedFullDevice
import com.gardaria.core.infrastructure.core.writeCachedFullDevice
import com.gardaria.core.infrastructure.core.writeCachedShortDevices
import com.gardaria.core.infrastructure.devices.dto.DeviceDto
import com.gardaria.core.infrastructure.devices.dto.asDeviceType
import com.gardaria.core.infrastructure.devices.dto.toDomain
import com.gardaria.core.utils.DateUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.formatRfc1123DateTime
import com.gardaria.core.utils.generateRefreshImageUrls
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.core.utils.getPreloadedShortDevicesSeq
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException
import java.util.Date

class DevicesRepositoryImpl(
  private val apiClient: ApiClient,
  private val context: Context
) : DevicesRepository {
  companion object {
    private val TAG = DevicesRepositoryImpl::class.java.simpleName
  }

  /**
   * Backing map, replaced as a whole rather than changed in place, so collectors of devices only
   * ever see a finished snapshot.
   */
  private val _devices = MutableStateFlow<Map<DeviceType, Device>>(emptyMap())
  /**
   * Guards the seeding block in refreshDevices, so concurrent refreshes do not both rebuild the
   * map from cache.
   */
  private val initMutex = Mutex()
  /**
   * Serializes the read-modify-write of _devices, because parallel loadFullDevice calls would
   * otherwise overwrite each other's added entries.
   */
  private val mutex = Mutex()
  /**
   * Scope the map was last seeded for; a different scope forces the map to be seeded again.
   */
  private var currentScope: String? = null

  val devices: StateFlow<Map<DeviceType, Device>>
    get() = _devices

  private fun applyDevices(
    devices: Map<DeviceType, Device>,
    update: Boolean
  ) {
    _devices.value = devices
    // Passing false publishes to observers without pushing the map into the app config, as the
    // first short-only seeding does.
    if (update) getAppConfig().updateDevices(devices)
  }

  /**
   * Fetches one full record while bypassing the HTTP cache, caches its images and raw body, then
   * merges the device into the map. Any failure, including a decode error, is logged and
   * swallowed, so the map keeps its previous entry for that device.
   */
  suspend fun loadFullDevice(
    device: ShortDevice,
    scope: String
  ) {
    val baseUrl = getAppConfig().let {
      it.scopeConfig.devices!!.urlDomain + "/${device.vendor}/devices/${device.id}"
    }
    val httpUrl = baseUrl.toHttpUrl()
    val request = Request.Builder()
      .cacheControl(CacheControl.FORCE_NETWORK)
      .get()
      .url(httpUrl)
      .build()

    try {
      val response = apiClient.enqueueSignedSuspend(request)

      // A non-success status leaves both the caches and the map unchanged.
      if (!response.isSuccessful) return

      val body = response.body!!.string()

      val deviceDto = getJsonDecoder().decodeFromString<DeviceDto>(body)

      val fullDevice = deviceDto.toDomain()

      val imageUrlList = generateRefreshImageUrls(fullDevice)

      ImageUtils.cacheImages(context, imageUrlList)

      // A missing header, or a parse that yields null, is stored as 0.
      val lastModified =
        response.header("last-modified")?.let { DateUtils.parseRfc1123DateTime(it) }?.time ?: 0L

      Log.d(
        TAG,
        "write cache full device ${device.vendor} (${device.type}) lastModified=$lastModified"
      )

      writeCachedFullDevice(context, fullDevice.id, scope, body, lastModified)

      mutex.withLock {
        applyDevices(_devices.value.toMutableMap().apply {
          put(fullDevice.getAsDeviceType(), fullDevice)
        }, true)
      }
    } catch (e: Exception) {
      Log.d(TAG, "failed load full device ${device.vendor} (${device.type})", e)
    }
  }

  /**
   * Returns the listing keyed by device type, or ServerError on a transport failure, an unreadable
   * body, or any status other than 200 or 304. The cached copy is read first so that a 304 answer
   * can be served from it.
   */
  suspend fun loadShortDevices(
    vendor: String,
    scope: String,
    isIfModifiedSince: Boolean
  ): Either<DevicesFailure, Map<DeviceType, ShortDevice>> {
    // An unreadable cache becomes a null pair, which means no If-Modified-Since header is sent and
    // no 304 fallback is available.
    val (lastModified, body) = try {
      readCachedShortDevicesFile(context, vendor, scope)
    } catch (e: Exception) {
      Log.d(TAG, "error cached short devices", e)
      null to null
    }

    val baseUrl = getAppConfig().let {
      it.scopeConfig.devices!!.urlDomain + "/$vendor/devices/all/short"
    }
    val httpUrl = baseUrl.toHttpUrl()

    val request = Request.Builder()
      .apply {
        // Only ask for changes when a cached copy can serve a 304 answer
        if (isIfModifiedSince && lastModified != null && !body.isNullOrEmpty())
          addHeader("If-Modified-Since", Date(lastModified).formatRfc1123DateTime())
      }.cacheControl(CacheControl.FORCE_NETWORK)
      .get()
      .url(httpUrl)
      .build()

    val response = try {
      apiClient.enqueueSignedSuspend(request)
    } catch (e: Exception) {
      Log.d(TAG, "loadShortDevices response error", e)
      return Either.Left(DevicesFailure.ServerError())
    }
    return if (response.code == 200) {
      val bodyText = response.body?.let {
        try {
          it.string()
        } catch (e: IOException) {
          e.printStackTrace()
          null
        }
      } ?: return Either.Left(DevicesFailure.ServerError())

      val shortDevices =
        getJsonDecoder().decodeFromString<List<ShortDevice>>(bodyText)

      // A failure to write the cache is only logged, and the freshly fetched result is still
      // returned.
      try {
        val responseLastModified = response.header("last-modified")?.let { DateUtils.parseRfc1123DateTime(it) }?.time

        writeCachedShortDevices(
          context,
          vendor,
          scope,
          bodyText,
          responseLastModified ?: 0L
        )
      } catch (e:Exception){
        Log.d(TAG, "error cache short devices", e)
      }

      // With associate, a duplicate DeviceType keeps the later device in the list.
      Either.Right(shortDevices.associate { it.getAsDeviceType() to it })
    } else if (response.code == 304) {
      // A 304 with no cached body is retried unconditionally. The retry passes false, so it cannot
      // send the header again, and the recursion is at most one level deep.
      if (body != null && body.isNotEmpty()) {
        Either.Right(
          getJsonDecoder().decodeFromString<List<ShortDevice>>(body)
            .associateBy { it.getAsDeviceType() })
      } else loadShortDevices(vendor, scope, false)
    } else {
      Either.Left(DevicesFailure.ServerError())
    }
  }

  override fun getCurrentDevices(): Map<DeviceType, Device> {
    return _devices.value
  }

  override fun watchDevicesChanges(): Flow<Map<DeviceType, Device>> = _devices

  override suspend fun refreshDevices(isCached: Boolean): Either<DevicesFailure, Map<DeviceType, Device>> {
    val scope = getAppConfig().scopeConfig.scope
    val enabledVendors = getAppConfig().enabledVendors
    var devices = _devices.value
    // Full device loading runs at most 10 requests in parallel
    val dispatcher = Dispatchers.IO.limitedParallelism(10)

    initMutex.withLock {
      // Seeds the map when it is empty or when the configured scope has changed since the last
      // seeding.
      if (devices.isEmpty() || currentScope != scope) {
        currentScope = scope

        val cachedDevices = AppPreferences.getCachedShortDevices(context, enabledVendors, scope)

        // Preloaded devices are used only when no cached short devices exist for these vendors.
        val shortDevicesSeq = cachedDevices ?: getPreloadedShortDevicesSeq(context)

        var initialDevices = shortDevicesSeq.associate {
          it.asDeviceType to it.toDomain()
        }

        // The short-only map is published first, so observers get data before the slower
        // full-cache read.
        mutex.withLock { applyDevices(initialDevices, false) }


        val fullDevices =
          AppPreferences.getCachedFullDevices(context, scope, dispatcher, initialDevices.values, cachedDevices == null)

        initialDevices = fullDevices.associateBy { it.getAsDeviceType() }

        // The local devices variable now tracks the seeded map, which the sync below compares
        // against.
        devices = initialDevices

        mutex.withLock { applyDevices(initialDevices, true) }
      }
    }

    // With isCached set, the call stops after seeding and makes no network requests.
    if (isCached) return Either.Right(getCurrentDevices())

    val newDevices = hashMapOf<DeviceType, ShortDevice>()
    var failure: DevicesFailure? = null
    // failure is overwritten on each pass, so only the last vendor's outcome counts. For example,
    // if vendor A fails and vendor B returns an empty Right, failure ends as null, and the empty
    // result below yields NotFound.
    for (vendor in enabledVendors) {
      val result = loadShortDevices(vendor, scope, true)
      newDevices.putAll(result.rightOrNull() ?: emptyMap())
      failure = result.leftOrNull()
    }

    if (newDevices.isEmpty()) return Either.Left(failure ?: DevicesFailure.NotFound)


    // Keeps devices whose id appears in the fresh listing, matching by id rather than by
    // DeviceType, and deletes the cached full record of every device it drops.
    fun syncDevices(newDevices: Map<DeviceType, ShortDevice>, devices: Map<DeviceType, Device>): Map<DeviceType, Device> {
      val actualIds = newDevices.values.map { it.id }
      return devices.filter {
        if (actualIds.contains(it.value.id)) true else {
          removeCachedFullDevice(context, it.value.id)
          false
        }
      }
    }
    val syncedDevices = syncDevices(newDevices, devices)

    // A size change means a device was removed, so the trimmed map is published and used from here
    // on.
    if (syncedDevices.size != devices.size) {
      mutex.withLock { applyDevices(syncedDevices, true) }
      devices = syncedDevices
    }

    // A device is refreshed when it is absent from the map or its short lastModified is strictly
    // newer. A short value of 200 against a stored 150 triggers a refresh, while equal values do
    // not.
    val devicesToRefresh = newDevices.filter { (deviceType, shortDevice) ->
      devices[deviceType]?.let { device ->
        shortDevice.lastModified > device.lastModified
      } ?: true
    }.map { it.value }

    if (devicesToRefresh.isEmpty()) return Either.Right(devices)

    // coroutineScope waits for every launched load. Because loadFullDevice swallows its own
    // exceptions, one failed device does not cancel the others.
    coroutineScope {
      devicesToRefresh.forEach { device ->
        launch(dispatcher) { loadFullDevice(device, scope) }
      }
    }
    // Returns the map after all full-device merges have been applied.
    return Either.Right(getCurrentDevices())
  }
}

/*
 * Keeps app settings and caches in one private SharedPreferences file, storing plain values
 * directly and lists or maps as JSON, while device caching goes through separate cache helpers.
 * Device lookups first read short device entries for each vendor under a scope, fall back to the
 * bundled preloaded list only when no vendor has any cached entries, and then resolve full records
 * from the cache or from bundled assets, in parallel on a caller-supplied dispatcher. The region
 * config and the slides are checked against bundled data, and the bundled copy is used when the
 * saved copy is missing or unreadable. clearCacheOnUpdate drops cached devices, the saved region
 * config and the slides when the stored version code differs from the one passed in. The two
 * extensions at the end read a key by the type of its default value and turn change notifications
 * into a Flow.
 */
package com.gardaria.core.data.sp

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import com.gardaria.core.data.model.DemoSlide
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.devices.enitity.getAsDeviceType
import com.gardaria.core.domain.scope.AppRegionPreferences
import com.gardaria.core.domain.voice.entity.CompanionDevice
import com.gardaria.core.domain.voice.entity.CompanionDeviceDto
import com.gardaria.core.infrastructure.core.clearCachedDevices
import com.gardaria.core.infrastructure.core.getCachedDevice
import com.gardaria.core.infrastructure.core.readCachedShortDevices
import com.gardaria.core.infrastructure.core.readCachedShortDevicesSeq
import com.gardaria.core.infrastructure.devices.dto.DeviceDto
import com.gardaria.core.utils.StringUtils
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.core.utils.getPreloadedDevice
import com.gardaria.core.utils.getPreloadedShortDevices
import com.gardaria.core.utils.getPreloadedSlides
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Singleton over one preferences file; every method takes a Context only to reach the application
 * context.
 */
object AppPreferences {

    /**
     * Both getPrefs and the direct getSharedPreferences calls below open this same file name.
     */
    private const val PREFS_TAG = "ScalesPreferences"
    private const val KEY_CACHE_VERSION_CODE = "cacheVersionCode"
    private const val keyPrefsVersion = "prefsVersion"
    private const val keyRegion = "region"
    private const val keySlides = "slides"
    private const val keyDeviceCardsState = "deviceCardsState"
    private const val keyAppStarts = "appStartUps"
    private const val keyAppRegionConfig = "appRegionConfig"
    private const val keyCompanionDevices = "keyCompanionDevices"
    private const val keyVoiceDebugNotifications = "keyVoiceDebugNotifications"
    private const val keyLastVoiceIds = "lastVoiceIds"
    private const val keyLastConfiguredWifi = "lastConfiguredWifi"

    /**
     * Filled by the first getPrefs call and reused on later calls.
     */
    private var sp: SharedPreferences? = null

    /**
     * Uses applicationContext so the cached instance keeps no reference to an Activity or Service.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return sp ?: context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
            .also { sp = it }
    }

    /**
     * The stored version defaults to 0 when it was never written. Example: a fresh install called
     * with 42 clears the data and stores 42, and a second call with 42 does nothing. After a
     * clear, getAppRegionConfig and getCachedSlides fall back to bundled assets.
     */
    fun clearCacheOnUpdate(context: Context, newVersion: Int) {
        val prefs = getPrefs(context)
        val oldVersion = prefs.getInt(KEY_CACHE_VERSION_CODE, 0)

        if (oldVersion != newVersion) {
            clearCachedDevices(context)

            val editor = prefs.edit().apply {
                remove(keyAppRegionConfig)
                remove(keySlides)

                putInt(KEY_CACHE_VERSION_CODE, newVersion)
            }

            editor.commit()
            editor.apply()
        }
    }

    fun getAppRegionConfig(context: Context): AppRegionPreferences {
        // If the bundled asset can't be read or parsed, an empty config with lastModified 0 is
        // used instead, so any readable saved config with a later timestamp wins.
        val preloadedConfig: AppRegionPreferences = try {
            getJsonDecoder().decodeFromString(StringUtils.fromAsset("config/app_config.json", context))
        } catch (e: Exception) {
            AppRegionPreferences(emptyMap(), emptyMap(), 0L)
        }

        val savedConfig = try {
            // A missing key yields "", which fails to decode, so the catch turns it into null just
            // like corrupt JSON.
            getPrefs(context).getString(keyAppRegionConfig, "")
                ?.let { getJsonDecoder().decodeFromString<AppRegionPreferences?>(it) }
        } catch (e: Exception) {
            null
        }
        // The saved config wins only when it is newer than the bundled one or identical to it
        return when {
            savedConfig != null &&
                (savedConfig.lastModified > preloadedConfig.lastModified || savedConfig == preloadedConfig) -> savedConfig

            else -> {
                // Saving the bundled config makes the two equal, so the next call returns the
                // saved copy without writing again. Example: saved lastModified 100 and bundled
                // 200 means the bundled one replaces the saved one.
                setAppRegionConfig(context, preloadedConfig)
                preloadedConfig
            }
        }
    }

    /**
     * Returns 0 until setAppStartupTimes stores a value; nothing here increments it.
     */
    fun getAppStartupTimes(context: Context): Int {
        return getPrefs(context).getInt(keyAppStarts, 0)
    }

    fun getCachedDeviceByType(
        context: Context,
        vendors: Set<String>,
        scope: String,
        type: DeviceType
    ): Device? {
        // Entries from all vendors are merged, and the preloaded list is used only if every vendor
        // yields nothing, so one cached vendor hides all preloaded devices.
        val cachedDevices = vendors.flatMap { readCachedShortDevices(context, it, scope) ?: emptyList() }
        val devices = cachedDevices.ifEmpty { getPreloadedShortDevices(context).toList() }
        // Takes the first entry whose derived type matches and returns null when none matches.
        val device = devices.find { it.getAsDeviceType() == type }
        return device?.let {
            // Looks up the cached full record under the same scope first, then the bundled asset
            // with the same id.
            getCachedDevice(context, it.id, scope) ?: getPreloadedDevice(context, it.id)
        }
    }

    suspend fun getCachedDevices(
        context: Context,
        vendors: Set<String>,
        scope: String,
        dispatcher: CoroutineContext,
    ): List<Device> {
        val cachedDevices = vendors.flatMap { readCachedShortDevices(context, it, scope) ?: emptyList() }
        val devices = cachedDevices.ifEmpty { getPreloadedShortDevices(context).toList() }

        // Every device is loaded in its own coroutine; missing ones are dropped
        return coroutineScope {
            // coroutineScope returns only after every async child ends, and an exception in any
            // child cancels the rest and is rethrown here; awaitAll then collects results in the
            // order of the input list.
            devices.map { shortDevice ->
                async(dispatcher) {
                    getCachedDevice(context, shortDevice.id, scope)
                        ?: getPreloadedDevice(context, shortDevice.id)
                }
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * Unlike getCachedDevices there is no preloaded fallback, so a short device without a cached
     * full record is dropped from the result.
     */
    suspend fun getCachedFullDevices(
        context: Context,
        vendor: String,
        dispatcher: CoroutineContext,
        shortDevices: Iterable<Device>,
        forPowerOnly: Boolean
    ): List<Device> {
        return coroutineScope {
            shortDevices.map { device ->
                async(dispatcher) {
                    getCachedDevice(context, device.id, vendor)
                }
            }
        }.awaitAll().filterNotNull()
    }

    fun getCachedShortDevices(
        context: Context,
        vendors: Set<String>,
        scope: String
    ): Iterable<DeviceDto> {
        // Vendors with no cached sequence (null) are skipped. An exception thrown while opening
        // one vendor's sequence is logged, and that vendor adds nothing while the others still
        // appear.
        return vendors.mapNotNull { vendor ->
            try {
                readCachedShortDevicesSeq(context, vendor, scope)?.asIterable()
            } catch (e: Exception) {
                Log.e("getCachedShortDevices", "Failed to parse cached short devices", e)
                emptyList()
            }
        }.flatten()
    }

    fun getCachedSlides(context: Context): Map<String, List<DemoSlide>> {
        // The bundled slides are returned both when nothing is stored and, in the catch below,
        // when the stored JSON does not decode as a map from String to a list of slides.
        val json = getPrefs(context).getString(keySlides, null) ?: return getPreloadedSlides(
            context
        )
        return try {
            getJsonDecoder().decodeFromString(
                MapSerializer(
                    String.serializer(),
                    ListSerializer(DemoSlide.serializer())
                ), json
            )
        } catch (e: Exception) {
            Log.e("slides", "failed to parse json", e)
            getPreloadedSlides(context)
        }
    }

    /**
     * A missing key is read as "[]", and a decode failure also gives an empty list, so the result
     * is an empty map rather than an error.
     */
    fun getCompanionDevices(context: Context): Map<MacAddress, CompanionDevice> {
        return context.applicationContext
            .getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
            .let {
                val devices = try {
                    val json = (it.getString(keyCompanionDevices, null) ?: "[]")
                    getJsonDecoder().decodeFromString<List<CompanionDeviceDto>>(json)
                } catch (e: Exception) {
                    emptyList()
                }
                    .map { dto -> dto.toDomain() }

                // If two entries share a MAC address, the one later in the stored list is kept.
                devices.associateBy { device -> device.mac }
            }
    }

    fun getDeviceCardsIsSquare(context: Context): Boolean {
        return getPrefs(context).getBoolean(keyDeviceCardsState, false)
    }

    fun getLastConfiguredWifi(context: Context): String? {
        return getPrefs(context).getString(keyLastConfiguredWifi, null)
    }

    /**
     * Ids are stored joined by ";" as written by putLastVoiceIds; returns null if none were ever
     * stored.
     */
    fun getLastVoiceIds(context: Context): List<String>? {
        return context.applicationContext
            .getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
            .getString(keyLastVoiceIds, null)
            ?.split(";")
    }

    fun getPrefsVersion(context: Context): String? {
        return getPrefs(context).getString(keyPrefsVersion, null)
    }

    fun getRegion(context: Context): Locale? {
        // The value is a language tag written by setRegion through toLanguageTag, so it reads back
        // as an equal Locale. A malformed tag makes setLanguageTag throw.
        return getPrefs(context).getString(keyRegion, null)?.let {
            Locale.Builder().apply { setLanguageTag(it) }.build()
        }
    }

    fun getVoiceDebugNotificationsEnabled(context: Context): Boolean {
        return context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
            .getBoolean(keyVoiceDebugNotifications, false)
    }

    /**
     * Keeps at most 5 distinct ids, oldest first, and an id already in the list is not moved.
     * Example: with a;b;c;d;e stored, adding f gives b;c;d;e;f, and adding c leaves the list
     * unchanged.
     */
    fun putLastVoiceIds(context: Context, id: String) {
        if (id.isEmpty()) return
        val sharedPreferences = context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
        val count = 5
        val lastIds = sharedPreferences.getString(keyLastVoiceIds, null)?.split(";")?.toMutableList()
            ?: mutableListOf()
        // The oldest id is evicted only when the new id is absent, so repeating a known id never
        // shortens the list.
        if (lastIds.size >= count && !lastIds.contains(id)) {
            lastIds.removeAt(0)
        }
        if (!lastIds.contains(id)) {
            lastIds += id
        }

        sharedPreferences.edit {
            putString(keyLastVoiceIds, lastIds.joinToString(";"))
        }
    }

    fun setAppRegionConfig(context: Context, prefs: AppRegionPreferences) {
        // Encodes with the same Json instance that getAppRegionConfig decodes with, so the stored
        // form stays readable there.
        getPrefs(context).edit {
            putString(
                keyAppRegionConfig,
                getJsonDecoder().encodeToString(AppRegionPreferences.serializer(), prefs)
            )
        }
    }

    fun setAppStartupTimes(context: Context, times: Int) {
        getPrefs(context).edit {
            putInt(keyAppStarts, times)
        }
    }

    fun setCachedSlides(context: Context, slides: String) {
        // The string is stored without checking it; if it does not decode, getCachedSlides falls
        // back to the bundled slides.
        context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE).edit {
            putString(keySlides, slides)
        }
    }

    fun setCompanionDevices(
        context: Context,
        companionDevices: Map<MacAddress, CompanionDevice>
    ) {
        // Only the map values are stored. getCompanionDevices rebuilds the keys from each device's
        // mac, so a key that differs from its device's mac is not kept.
        val devices = companionDevices.map { CompanionDeviceDto.fromDomain(it.value) }
        context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE).edit {
            putString(
                keyCompanionDevices,
                getJsonDecoder().encodeToString(
                    ListSerializer(CompanionDeviceDto.serializer()),
                    devices
                )
            )
        }
    }

    fun setDeviceCardsIsSquare(context: Context, isSquare: Boolean) {
        getPrefs(context).edit {
            putBoolean(keyDeviceCardsState, isSquare)
        }
    }

    /**
     * Replaces any earlier SSID; no history is kept.
     */
    fun setLastConfiguredWifi(context: Context, ssid: String) {
        context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE).edit {
            putString(keyLastConfiguredWifi, ssid)
        }
    }

    fun setPrefsVersion(context: Context, version: String) {
        getPrefs(context).edit {
            putString(keyPrefsVersion, version)
        }
    }

    fun setRegion(context: Context, value: Locale?) {
        getPrefs(context).edit {
            // Removing the key rather than storing an empty tag makes getRegion return null.
            if (value == null) {
                remove(keyRegion)
            } else {
                putString(keyRegion, value.toLanguageTag())
            }
        }
    }

    fun setVoiceDebugNotificationsEnabled(context: Context, isEnabled: Boolean) {
        context.applicationContext.getSharedPreferences(PREFS_TAG, MODE_PRIVATE)
            .edit { putBoolean(keyVoiceDebugNotifications, isEnabled) }
    }
}

// Reads [key] with the getter that matches the type of [defaultValue]
@Suppress("UNCHECKED_CAST")
inline fun <reified T> SharedPreferences.getItem(key: String, defaultValue: T): T = when (defaultValue) {
    is String -> getString(key, defaultValue)
    is Int -> getInt(key, defaultValue)
    is Long -> getLong(key, defaultValue)
    is Boolean -> getBoolean(key, defaultValue)
    is Float -> getFloat(key, defaultValue)
    is Set<*> -> getStringSet(key, defaultValue as Set<String>)
    else -> defaultValue
} as T

// Emits the current value of [key] and every later change; the listener is removed when the flow completes
inline fun <reified T> SharedPreferences.observeKey(key: String, defaultValue: T): Flow<T> {
    // The current value is read right away, so collectors get it first. As a StateFlow it
    // conflates rapid changes and skips a value equal to the last one.
    val flow = MutableStateFlow(getItem(key, defaultValue))
    // The listener fires for every changed key in the file; only changes to this key trigger a new
    // read.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (key == changedKey) {
            flow.value = getItem(key, defaultValue)
        }
    }
    // Registration happens once when observeKey is called, not once per collector. The
    // onCompletion lambda below holds the listener, which keeps it reachable while the flow is in
    // use.
    registerOnSharedPreferenceChangeListener(listener)
    // A StateFlow never completes normally, so this runs when a collector is cancelled and removes
    // the shared listener.
    return flow.onCompletion { unregisterOnSharedPreferenceChangeListener(listener) }
}

/*
 * Builds the app's repositories and managers in dependency order for tests, each object taking the
 * ones built before it, over an in-memory device catalogue. The companion's init runs once, when
 * the class is first initialized and so before the first instance: it installs a minimal app
 * config and sets up only the demo transport. The data store is published as
 * SyncleoApplication.dataStore before the other objects are built. await drives the Robolectric
 * main looper so that results posted back from other threads can arrive.
 */
package com.gardaria.core.application

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.Device
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.data.SecuredSharedPref
import com.gardaria.core.domain.devices.DevicesFailure
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.map.MapObjectsConfig
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.infrastructure.auth.AuthApiService
import com.gardaria.core.infrastructure.history.HistoryApiService
import com.gardaria.core.infrastructure.history.HistoryRepositoryImpl
import com.gardaria.core.infrastructure.map.FurnitureApiService
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl
import com.gardaria.core.infrastructure.profile.ProfileApiService
import com.gardaria.core.infrastructure.profile.ProfileRepositoryImpl
import com.gardaria.core.infrastructure.voice.VoiceRepositoryImpl
import com.gardaria.core.repo.firmwares.FirmwaresRepository
import com.gardaria.core.updateAppConfig
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.demo.DemoTransport
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's own singletons wired by hand, as the Hilt graph wires them, over a catalogue of the
 * given devices. Nothing here reaches a server: the catalogue is fixed and the scope config unused.
 */
internal class DemoGraph(vararg catalogue: Device) {
    val app = RuntimeEnvironment.getApplication()
    /**
     * The data store is published on SyncleoApplication as soon as it is created, ahead of every
     * object built below.
     */
    val dataStore = AppDataStore(app).also { SyncleoApplication.dataStore = it }
    val database: AppDatabase = AppDatabase.buildDatabase(app)
    private val apiClient = ApiClient(app)
    val apiService = ApiService(apiClient, app)
    /**
     * AuthManager is shared by the history, device, voice and profile objects below, so they see
     * one login state.
     */
    val authManager = AuthManager(SecuredSharedPref(app), AuthApiService(apiClient), app)
    val featuresConfig = AppFeaturesConfig().also { it.dataStore = dataStore }
    /**
     * The catalogue is keyed by DeviceType(vendor, type as Short); with duplicate keys associateBy
     * keeps the last device. Every call reads the same flow, and refreshDevices returns its
     * current map as Right without reaching a server.
     */
    private val devicesRepository = object : DevicesRepository {
        val devices = MutableStateFlow(catalogue.associateBy { DeviceType(it.vendor, it.type.toShort()) })
        override fun watchDevicesChanges() = devices
        override fun getCurrentDevices() = devices.value
        override suspend fun refreshDevices(isCached: Boolean): Either<DevicesFailure, Map<DeviceType, Device>> =
            Either.Right(devices.value)
    }
    /**
     * The history repository is built inline and used only through the user device manager.
     */
    val userDeviceManager = UserDeviceManager(
        app, database, apiService, authManager,
        HistoryRepositoryImpl(HistoryApiService(apiClient), authManager, database), devicesRepository, featuresConfig
    )
    /**
     * TransportManager is passed as the process-wide object that the companion init set up.
     */
    val deviceManager = DeviceManager(
        app, userDeviceManager, devicesRepository, FirmwaresRepository(apiService), TransportManager,
        authManager, VoiceRepositoryImpl(apiClient, app, authManager)
    )
    val profileRepository = ProfileRepositoryImpl(apiClient, app, authManager, ProfileApiService(apiClient))
    val mapObjectsConfig = MapObjectsConfig(dataStore)
    val furnitureRepository = FurnitureRepositoryImpl(app, FurnitureApiService(apiClient))

    companion object {
        // The config is installed before the transports are set up, and both happen before any
        // instance field above is built.
        init {
            updateAppConfig(object : SyncleoAppConfig() {
                override val autoUploadLogs = false
                override val enableTargetIdNotifications = false
                override val writeAppLogs = false
                override val targetPlatform: AndroidPlatform get() = error("unused")
                override val scopeConfig: ScopeConfig get() = error("unused")
                override val buildInfo: SyncleoBuildInfo get() = error("unused")
                override val cachedUrls = emptyMap<String, Int>()
                override val appConfigUrls = emptyList<String>()
                override val resources: SyncleoResources get() = error("unused")
                override val mainActivityClass: Class<out Activity>? = null
                override fun getMainPendingIntent(c: Context, args: Bundle): PendingIntent? = null
            })
            // The transports can be set up once per process; only the demo one is needed.
            TransportManager.init(RuntimeEnvironment.getApplication(), mapOf(DemoTransport to TransportConfiguration()))
        }

        /** Runs the main looper until [done] holds; work on other threads posts back to it. */
        fun await(done: () -> Boolean) {
            // At most 500 rounds of idling plus a 10 ms sleep, so roughly five seconds of sleeping
            // before the wait fails.
            repeat(500) {
                // idle runs every task queued on the main looper, including work other threads
                // posted back.
                shadowOf(Looper.getMainLooper()).idle()
                // Checked after each idle, so it returns as soon as the posted work makes done
                // true.
                if (done()) return
                Thread.sleep(10)
            }
            // Throws IllegalStateException with "timed out" when done never held.
            error("timed out")
        }
    }
}

/*
 * Holds the process-wide wiring of the core module. create stores the application, auth manager,
 * region preferences and data store in lateinit fields, then sets up services, TLS, notification
 * channels, transports, analytics and theme in a fixed order. setupAppConfig must run after create
 * because it reads dataStore and application. It installs the app config, records the user id and
 * build keys through AppServices, resets preference counters when the version changes, configures
 * the analytics SDK and attaches MAC-to-device-type overrides read from assets. updateSdkConfig
 * reapplies only the config and SDK, and loadScopeConfig decodes a region's JSON config from
 * assets.
 */
package com.gardaria.core

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability as ApiAvailability
import com.google.android.gms.common.GooglePlayServicesRepairableException as RepairableException
import com.google.android.gms.common.GooglePlayServicesNotAvailableException as UnavailableException

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.analytics.SyncleoTrackableInjector
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.scope.AppRegionPreferences
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.domain.scope.regionScope
import com.gardaria.core.notification.AppMessagingService
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.utils.StringUtils
import com.gardaria.core.utils.StyleUtils
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient
import com.gardaria.sdk.analyticsclient.SyncleoAppInfo
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.base.Transport
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.TransportConfiguration
import com.gardaria.transport.demo.DemoTransport
import com.gardaria.transport.evo.base.EvoTransport
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager

import kotlinx.serialization.decodeFromString

import org.conscrypt.Conscrypt

import java.io.IOException
import java.io.InputStream
import java.security.Security
import java.util.Date
import java.util.Locale
import java.util.UUID

object SyncleoApplication {
    private val TAG = SyncleoApplication::class.java.enclosingClass?.simpleName ?: "TAG"

    private val syncleoAnalytics = SyncleoAnalytics

    /**
     * Ids given to NotificationChannel in initChannels; they are public so code that posts
     * notifications can target the same channels.
     */
    const val SUPPORT_CHANNEL = "support"
    const val DEFAULT_CHANNEL = "default"
    const val COMPANION_CHANNEL = "companion"

    /**
     * Set only by create; reading any of these four before create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    lateinit var authManager: AuthManager
    lateinit var appRegionConfig: AppRegionPreferences
    lateinit var dataStore: AppDataStore

    /**
     * Reads the current config through getAppConfig, so it must run after updateAppConfig. The
     * build date is taken as epoch milliseconds for Date. The listener forwards each push token
     * AppServices reports to the analytics client.
     */
    private fun applySdkConfig() {
        SyncleoAnalyticsClient.init(
            application,
            getAppConfig().analyticsUrl,
            getAppConfig().primaryVendorName.orEmpty(),
            getAppConfig().buildInfo.build,
            getAppConfig().let { it.buildInfo.buildDate.let { Date(it) } },
            RequestSigner,
            AppServices.pnService,
        )

        SyncleoAnalyticsClient.appId = AppIdManager.getAppId()
        Log.d(TAG, "AppId: ${AppIdManager.getAppId()}")
        AppServices.addOnTokenSuccessListener {
            SyncleoAnalyticsClient.registerPushToken(it)
        }
    }

    /**
     * Runs when Conscrypt cannot load and asks Google Play services to install an updated security
     * provider. A repairable failure becomes a system notification whose PendingIntent opens the
     * resolution, if there is one; newer Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE.
     * A non-repairable failure is ignored, which leaves the platform provider in place.
     */
    private fun installTls12() {
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(application)
        } catch (e: RepairableException) {
            val avail: ApiAvailability = ApiAvailability.getInstance()
            val code: Int = e.connectionStatusCode
            val resolution: Intent? = avail.getErrorResolutionIntent(application, code, "n")
            avail.showErrorNotification(
                application,
                ConnectionResult(
                code,
                resolution?.let {
                    PendingIntent.getActivity(
                        application,
                        0,
                        it,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                },
                ),
            )
        } catch (e: UnavailableException) {
            // Nothing can be repaired here
        }
    }

    /**
     * Treats the stream as back-to-back 6-byte records, one MAC each. Every byte becomes two
     * uppercase hex digits, so bytes 00 1A 2B 3C 4D 5E give "001A2B3C4D5E" for MacAddress.fromMac.
     * An IOException ends reading but keeps the MACs already parsed.
     */
    private fun parseMacAddressesFromStream(inputStream: InputStream): List<MacAddress> {
        val macAddresses = mutableListOf<MacAddress>()
        val buffer = ByteArray(6)
        try {
            while (inputStream.read(buffer) != -1) {
                val mac = buffer.joinToString(separator = "") { "%02X".format(it) }
                macAddresses.add(MacAddress.fromMac(mac))
            }
        } catch (e: IOException) {
            Log.e(TAG, "Error reading bytes for MAC addresses", e)
        }
        return macAddresses
    }

    fun getMacAddressesByVendorType(context: Context, vendor: String): Map<MacAddress, DeviceType> {
        val assetManager = context.assets
        val mapVendorTypes = mutableMapOf<MacAddress, DeviceType>()
        val vendorNameRoot = "forceTypes/$vendor"
        try {
            var vendorTypes = assetManager.list(vendorNameRoot) ?: return emptyMap()
            vendorTypes.forEach { type ->
                var path = ""
                var exception: Exception? = null
                var inputStream: InputStream? = null
                // A type directory that is empty or cannot be listed is skipped and not logged.
                var types = assetManager.list("$vendorNameRoot/$type") ?: return@forEach
                if (types.isEmpty()) return@forEach

                val fileName = types.firstOrNull() ?: return@forEach

                path = "$vendorNameRoot/$type/$fileName"

                // toShort throws for a non-numeric directory name. The exception leaves forEach
                // for the outer catch, so later types are not processed and the map keeps only the
                // earlier ones.
                val deviceType = DeviceType(vendor, type.toShort())

                try {
                    inputStream = assetManager.open(path)
                } catch (e: Exception) {
                    exception = e
                }

                if (exception != null) {
                    Log.e(TAG, "Error reading or parsing binary file $path", exception)
                } else {
                    try {
                        inputStream!!.use { inputStream ->
                            val macAddresses: List<MacAddress> = parseMacAddressesFromStream(inputStream)
                            macAddresses.forEach {
                                // A MAC that appears under several types keeps the type processed
                                // last.
                                mapVendorTypes[it] = deviceType
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error reading or parsing binary file $path", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Listing or parsing failed; keep what was collected so far
        }

        return mapVendorTypes
    }

    /**
     * Registers three channels. Default and support both use high importance, lights, vibration
     * and public lock-screen content, and differ only in name and light colour. Companion uses low
     * importance. If the NotificationManager is missing, registration is skipped without any
     * error.
     */
    private fun initChannels() {
        val notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // Channel for regular notification
        val channel = NotificationChannel(
            DEFAULT_CHANNEL,
            application.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            enableLights(true)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            lightColor = Color.BLUE
        }
        notificationManager?.createNotificationChannel(channel)

        // Support channel
        val supportChannel = NotificationChannel(
            SUPPORT_CHANNEL,
            application.getString(R.string.support),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            enableLights(true)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            lightColor = Color.GREEN
        }
        notificationManager?.createNotificationChannel(supportChannel)

        // Companion channel
        val companion = NotificationChannel(
            COMPANION_CHANNEL,
            "companion",
            NotificationManager.IMPORTANCE_LOW,
        )
        notificationManager?.createNotificationChannel(companion)
    }

    private fun selectScopeForLocale(locale: Locale): String {
        return appRegionConfig.regionScope(locale)
    }

    /**
     * Must be called before any other member that reads the lateinit fields. The fields are
     * assigned first because later steps in this method read them.
     */
    fun create(
        application: Application,
        authManager: AuthManager,
        defaultTheme: AppThemeMode = AppThemeMode.Default,
        appRegionConfig: AppRegionPreferences,
        dataStore: AppDataStore,
    ) {
        SyncleoApplication.authManager = authManager
        SyncleoApplication.application = application
        SyncleoApplication.appRegionConfig = appRegionConfig
        SyncleoApplication.dataStore = dataStore

        // AppServices Init
        AppServices.init(application, AppMessagingService())

        // initTlsSdk
        try {
            // Conscrypt is put first in the provider list so TLS uses it. UnsatisfiedLinkError
            // means its native library could not load, and installTls12 is tried instead.
            Security.insertProviderAt(Conscrypt.newProvider(), 1)
        } catch (e: UnsatisfiedLinkError) {
            installTls12()
        }

        // AppIdManager Init
        AppIdManager.init(application)

        // SyncleoAppInfo Init (need context to work)
        SyncleoAppInfo.init(application)

        // Channels initialization
        initChannels()

        // transport
        UdpTransport.setCrossConfigEnabled(true)
        // The IPv4 and IPv6 debug flags are copied once here, so later data-store changes reach
        // discovery only when create runs again.
        AvahiDiscoveryManager.isEnableIpv4 = dataStore.keyDebugEnableIpv4.value
        AvahiDiscoveryManager.isEnableIpv6 = dataStore.keyDebugEnableIpv6.value

        // AppIdManager.init must come before this call. UUID.fromString throws
        // IllegalArgumentException if the app id is not in UUID form.
        TransportManager.setAppId(UUID.fromString(AppIdManager.getAppId()))

        val transportConfig: Map<Transport, TransportConfiguration>
        // Chooses the transport set. The instant app gets only DemoTransport, the debug customised
        // branch gets only the transports switched on, and otherwise all five get the default
        // configuration.
        if (application.isDemoMode) {
            transportConfig = mapOf(
                DemoTransport to TransportConfiguration(),
            )
        } else if (
            dataStore.keyDebugEnable.value &&
            dataStore.keyDebugEnableCustomizedTransport.value
        ) {
            transportConfig = HashMap<Transport, TransportConfiguration>()
            val udpPriority: Double = dataStore.keyDebugUdpPriority.value.toDouble()
            val mqttPriority: Double = dataStore.keyDebugMqttPriority.value.toDouble()
            val bluetoothPriority: Double = dataStore.keyDebugBlePriority.value.toDouble()
            val evoPriority: Double = dataStore.keyDebugEvoPriority.value.toDouble()
            val demoPriority: Double = dataStore.keyDebugDemoPriority.value.toDouble()

            // A negative priority falls back in two ways. BLE clamps it to 0.0, while the other
            // transports use TransportConfiguration() with its own default. For example, priority
            // -1 for both BLE and MQTT gives TransportConfiguration(0.0) and
            // TransportConfiguration().
            if (dataStore.keyDebugEnableBle.value) {
                transportConfig[BleTransport] = TransportConfiguration(
                    if (bluetoothPriority < 0.0) {
                        0.0
                    } else {
                        bluetoothPriority
                    },
                )
            }

            if (dataStore.keyDebugEnableDemo.value) {
                transportConfig[DemoTransport] =
                    if (demoPriority < 0.0) {
                        TransportConfiguration()
                    } else {
                        TransportConfiguration(demoPriority)
                    }
            }

            if (dataStore.keyDebugEnableMqtt.value) {
                transportConfig[MqttTransport] =
                    if (mqttPriority < 0.0) {
                        TransportConfiguration()
                    } else {
                        TransportConfiguration(mqttPriority)
                    }
            }

            if (dataStore.keyDebugEnableUdp.value) {
                transportConfig[UdpTransport] =
                    if (udpPriority < 0.0) {
                        TransportConfiguration()
                    } else {
                        TransportConfiguration(udpPriority)
                    }
            }

            if (dataStore.keyDebugEnableEvo.value) {
                transportConfig[EvoTransport] =
                    if (evoPriority < 0.0) {
                        TransportConfiguration()
                    } else {
                        TransportConfiguration(evoPriority)
                    }
            }
        } else {
            transportConfig = mapOf(
                BleTransport to TransportConfiguration(),
                DemoTransport to TransportConfiguration(),
                MqttTransport to TransportConfiguration(),
                UdpTransport to TransportConfiguration(),
                EvoTransport to TransportConfiguration(),
            )
        }
        // In the customised debug branch with every transport switch off, this receives an empty
        // map.
        TransportManager.init(application, transportConfig)

        // init analytics client
        SyncleoTrackableInjector.init(application)
        syncleoAnalytics.appContext = application

        AppDataStore.defaultTheme = defaultTheme
        // The stored theme is applied only when it differs from the current one.
        if (StyleUtils.getCurrentAppTheme() != dataStore.theme.value) {
            StyleUtils.applyCurrentAppTheme(dataStore.theme.value)
        }
    }

    /**
     * Reads config/<scope>.json from assets, e.g. scope "eu" reads config/eu.json, and decodes it
     * with the shared JSON decoder.
     */
    fun loadScopeConfig(scope: String): ScopeConfig {
        val stringConfig = StringUtils.fromAsset("config/$scope.json", application)
        return getJsonDecoder().decodeFromString<ScopeConfig>(stringConfig)
    }

    /**
     * The scope for the locale comes from appRegionConfig, so create must have run first.
     */
    fun loadScopeConfigForLocale(forLocale: Locale): ScopeConfig {
        return loadScopeConfig(selectScopeForLocale(forLocale))
    }

    /**
     * updateAppConfig runs first so that applySdkConfig and the steps below see the new config.
     * The hidden-vendors flag comes from the data store.
     */
    fun setupAppConfig(appConfig: SyncleoAppConfig) {
        updateAppConfig(appConfig)

        appConfig.updateIncludeHiddenVendors(dataStore.keyShowHiddenVendors.value)

        AppServices.setUserId(AppIdManager.getAppId())
        AppServices.setCustomKey("Build Commit", appConfig.buildInfo.build)
        AppServices.setCustomKey("Build Date", Date(appConfig.buildInfo.buildDate).toString())
        AppServices.setCustomKey("Device Name", "${SyncleoAppInfo.deviceName} + ${Build.MODEL}")

        val prevPrefsVersion = AppPreferences.getPrefsVersion(application)

        // Runs once per version change. If the stored version is "1.2" and versionName is "1.3",
        // it stores "1.3" and sets the startup count to 0; the next launch of 1.3 leaves both
        // alone.
        if (prevPrefsVersion != appConfig.buildInfo.versionName) {
            // Reset preferences and set new version
            AppPreferences.setPrefsVersion(application, appConfig.buildInfo.versionName)
            AppPreferences.setAppStartupTimes(application, 0)
        }

        applySdkConfig()

        // Forced device types are read only from the "polaris" asset folder.
        appConfig.updateForceTypes(getMacAddressesByVendorType(application, "polaris"))
    }

    /**
     * A lighter path for a changed config: it skips the preference, AppServices and forced-type
     * steps and only reapplies the analytics SDK.
     */
    fun updateSdkConfig(updateConfig: SyncleoAppConfig) {
        updateAppConfig(updateConfig)
        applySdkConfig()
    }
}

/**
 * The instant app, the try-before-install demo, talks to virtual devices only.
 */
private val Application.isDemoMode: Boolean
    get() = packageManager.isInstantApp

/*
 * Holds the app-wide state behind the main screen and connects it to the device, profile, voice,
 * region and demo-slide repositories. Construction registers battery and power-save receivers that
 * feed LogWriter, starts profile and region-config refreshes, initialises the voice manager and
 * watches the demo slides to enter demo mode. The region StateFlow drives the region-dependent
 * links, and selectRegion can swap the scope config before it refreshes the profile or signs out.
 * Device-list refreshes are throttled through lastDevicesListUpdate. The receivers are registered
 * on the application context, so onCleared must unregister them.
 */
package com.gardaria.core.ui

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gardaria.core.R
import com.gardaria.core.RegionApp
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.model.VoiceChannel
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.ext.AlertDialogState
import com.gardaria.core.domain.core.network.RepoResult
import com.gardaria.core.domain.core.network.isVpnEnabled
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.domain.scope.ScopeRepository
import com.gardaria.core.domain.scope.regionBuyLinkLocale
import com.gardaria.core.domain.scope.regionCommunityLink
import com.gardaria.core.domain.scope.regionContentHome
import com.gardaria.core.domain.scope.regionPrivacyLink
import com.gardaria.core.domain.scope.regionScope
import com.gardaria.core.domain.scope.regionShopLink
import com.gardaria.core.domain.scope.regionSso
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.domain.voice.device.VoiceServiceManager
import com.gardaria.core.getSavedRegion
import com.gardaria.core.repo.slides.DemoSlidesRepoResult
import com.gardaria.core.repo.slides.DemoSlidesRepository
import com.gardaria.core.vm.ConnectibleViewModel
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.firmware.core.FirmwareInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MainViewModel(
    private val appContext: Application,
    private val deviceManager: DeviceManager,
    private val profileRepository: ProfileRepository,
    demoSlides: DemoSlidesRepository,
    private val devicesRepository: DevicesRepository,
    private val voiceRepository: VoiceRepository,
    private val userDeviceManager: UserDeviceManager,
    private val apiService: ApiService,
    private val authFacade: AuthFacade,
    private val scopeRepository: ScopeRepository,
    private val dataStore: AppDataStore,
    private val voiceManager: VoiceServiceManager
) : ViewModel(), ConnectibleViewModel {

    /**
     * Read by updateVoiceLang and updateVoiceChannel, which copy its current value, so those
     * updates do nothing until a profile has loaded.
     */
    val profileRepoResult: RepoResult<UserProfile?> = profileRepository.getUserProfileState()

    /**
     * Its slides LiveData drives observeDemoSlides, and loadDemoSlides reads its loadingState to
     * avoid starting a second load.
     */
    val demoSlidesRepoResult: DemoSlidesRepoResult = demoSlides.getDemoSlides()

    private val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    /**
     * Both receivers are kept so unsubscribeBatteryStateListeners can unregister them; null means
     * not registered.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    private var powerManagerListener: BroadcastReceiver? = null

    init {
        subscribeBatteryStateListeners()
        refreshProfile()
        refreshAppRegionConfig()
        voiceManager.init()
        observeDemoSlides()
    }

    /**
     * Once demo slides are loaded and there is no demo device yet, demo mode starts with one
     * virtual device of each class.
     */
    private fun observeDemoSlides() = viewModelScope.launch {
        // asFlow turns the LiveData into a flow, so every new slides value is checked, not just
        // the first one.
        demoSlidesRepoResult.slides.asFlow().collect { slides ->
            if (slides.isNotEmpty() && userDeviceManager.demoDevicesActual.isEmpty()) {
                isDemoMode = true
                // The demo devices are generated from a snapshot of the devices the device manager
                // currently holds.
                userDeviceManager.generateDemoDevices(deviceManager.devices.value.values.toList(), true)
            }
        }
    }

    private fun refreshAppRegionConfig() = viewModelScope.launch(Dispatchers.IO) {
        scopeRepository.refreshAppRegionConfig()
    }

    private fun subscribeBatteryStateListeners() {
        // Unregistering first means a repeated call cannot leave an earlier pair of receivers
        // registered.
        unsubscribeBatteryStateListeners()

        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing intent or a missing extra gives -1, which counts as not charging.
                val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                // FULL also counts as charging, so the flag means the phone is on external power.
                val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL

                LogWriter.chargeState = isCharging
            }
        }

        // The power-save broadcast is only a signal, so on each change the current mode is read
        // from PowerManager.
        val powerSaveModeListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                LogWriter.powerSaveMode = powerManager.isPowerSaveMode
            }
        }

        this.batteryReceiver = batteryReceiver
        this.powerManagerListener = powerSaveModeListener

        // From API 33 the receivers are registered as not exported; system broadcasts like these
        // two still reach them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(
                powerSaveModeListener,
                IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            appContext.registerReceiver(
                powerSaveModeListener,
                IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
            )
        }

        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last such broadcast,
        // which seeds the charge state below without waiting for a change.
        val batteryStatus: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(
                batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            appContext.registerReceiver(
                batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
        }

        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL

        // Initial values are set directly because the receivers only fire on later changes.
        with(LogWriter) {
            powerSaveMode = powerManager.isPowerSaveMode
            chargeState = isCharging
        }
    }

    /**
     * Each receiver is nulled after unregistering, so a second call does nothing; unregistering
     * the same receiver twice would throw IllegalArgumentException.
     */
    private fun unsubscribeBatteryStateListeners() {
        batteryReceiver?.let {
            appContext.unregisterReceiver(it)
            batteryReceiver = null
        }

        powerManagerListener?.let {
            appContext.unregisterReceiver(it)
            powerManagerListener = null
        }
    }

    override fun connect() {
        deviceManager.resume()
        voiceManager.resume()
        // Lets log entries record whether the UI was in the foreground.
        LogWriter.foreground = true
    }

    override fun disconnect() {
        deviceManager.pause()
        voiceManager.pause()
        LogWriter.foreground = false
    }

    /**
     * Time of the last review check that passed the 24-hour gate; 0 means no check yet in this
     * instance, so the first call always passes the gate.
     */
    private var checkAppReviewTime = 0L

    var isDemoMode = false

    /**
     * These getters are recomputed on each read, so they follow the current region value.
     */
    val communityLink: String?
        get() = SyncleoApplication.appRegionConfig.regionCommunityLink(region.value).localize()

    val contentSection: String
        get() = SyncleoApplication.appRegionConfig.regionContentHome(region.value)

    val shopLink: String?
        get() = SyncleoApplication.appRegionConfig.regionShopLink(region.value).localize()

    /**
     * Seeded from the saved region; selectRegion both updates and persists it.
     */
    val region = MutableStateFlow(appContext.getSavedRegion())

    /**
     * Looks up the latest firmware for the device's vendor and type. It takes the beta list when
     * the user device's firmware channel is "beta" and the stable list otherwise, including when
     * there is no user device. It indexes that list by channel and returns null unless the version
     * string parses.
     */
    fun getLatestFirmwareVersion(device: ObservableDevice, channelIndex: Byte?): FirmwareInfo? {
        val latestFirmware = deviceManager.getLatestFirmwareForDevice(device.vendor, device.type.toShort())

        // The byte goes through UByte so negative bytes become 128..255 (for example -1 becomes
        // 255 and not -1); null means channel 0. An index past the list gives null through
        // getOrNull.
        val channelIndex = channelIndex?.toUByte()?.toInt() ?: 0

        val userDeviceLatestFirmware =
            when (deviceManager.getUserDeviceItem(device.mac)?.userDevice?.firmwareChannel) {
                "beta" -> latestFirmware?.beta?.getOrNull(channelIndex)

                else -> latestFirmware?.stable?.getOrNull(channelIndex)
            }

        val version = userDeviceLatestFirmware?.version
        // A null or empty version, or one that fails to parse, leaves currentVersion null, and the
        // method then returns null instead of a FirmwareInfo.
        val currentVersion = if (!version.isNullOrEmpty()) {
            try {
                DeviceFirmware.fromString(version)
            } catch (e: Exception) {
                Log.e(TAG, "failed parse firmware version string ($version)", e)
                null
            }
        } else null

        return if (currentVersion == null) null
        else userDeviceLatestFirmware?.let { FirmwareInfo(it.path, currentVersion, it.size) }
    }

    val privacyLink: String?
        get() = SyncleoApplication.appRegionConfig.regionPrivacyLink(region.value).localize()

    fun isDebugEnabled(): Boolean = dataStore.keyDebugEnable.value

    override fun onCleared() {
        super.onCleared()
        // The receivers live on the application context, which outlives this view model, so they
        // are removed here.
        unsubscribeBatteryStateListeners()
        Log.d(TAG, "onCleared")
    }

    fun refreshDemoSlides() {
        demoSlidesRepoResult.refresh()
    }

    /**
     * -1 means a refresh is in flight, 0 means never refreshed or the last refresh failed, and
     * anything else is the time of the last success.
     */
    var lastDevicesListUpdate = 0L

    fun refreshDevices() {
        // Marking the refresh in flight makes refreshDevicesIfNeeded skip while it runs.
        lastDevicesListUpdate = -1L
        viewModelScope.launch {
            // A failure resets the value to 0 so the next refreshDevicesIfNeeded retries at once
            // instead of waiting an hour.
            if (devicesRepository.refreshDevices() is Either.Right) {
                lastDevicesListUpdate = System.currentTimeMillis()
            } else {
                lastDevicesListUpdate = 0L
            }
            // Then the user's devices, as a first sync: from it on, new and changed devices go to the cloud.
            userDeviceManager.syncDevices(true)
        }
    }

    /**
     * With the one-hour interval, after a success at time T a call at T+30 min is skipped and a
     * call at T+61 min refreshes.
     */
    fun refreshDevicesIfNeeded() {
        if (lastDevicesListUpdate < 0) return

        fun isListNeedToUpdate(): Boolean {
            if (lastDevicesListUpdate == 0L) {
                return true
            }

            val deltaMs = System.currentTimeMillis() - lastDevicesListUpdate
            return deltaMs > refreshDevicesListInterval
        }

        if (isListNeedToUpdate()) refreshDevices()
    }

    fun refreshProfile() = viewModelScope.launch(Dispatchers.IO) {
        profileRepository.refreshProfile()
    }

    suspend fun updateProfile(profile: UserProfile) = withContext(Dispatchers.IO) {
        profileRepository.updateUserProfile(profile)
    }

    fun selectRegion(newRegion: Locale) = viewModelScope.launch(Dispatchers.IO) {
        // Read before region.value changes; read afterwards, it would always equal the new scope.
        val oldScope = SyncleoApplication.appRegionConfig.regionScope(region.value)
        // The region is saved before the auth state is read, so the profile refresh runs under the
        // new region.
        region.value = newRegion
        AppPreferences.setRegion(appContext, newRegion)
        // A country of another scope talks to that scope's servers: its config is loaded and put in
        // place.
        val newScope = SyncleoApplication.appRegionConfig.regionScope(newRegion)
        // The config is only reloaded when the scope changes and the application is a RegionApp;
        // otherwise the current SDK config stays.
        if (newScope != oldScope) {
            (appContext as? RegionApp)?.let {
                SyncleoApplication.updateSdkConfig(it.getAppConfig(SyncleoApplication.loadScopeConfig(newScope)))
            }
        }
        // A signed-in user gets a profile refresh and a voice reset under the new region, and
        // anyone else is signed out.
        if (authFacade.getAuthState() == AuthState.Authenticated) {
            profileRepository.refreshProfile()
            voiceManager.reset()
        } else {
            authFacade.signOut()
        }
    }

    /**
     * Counts startups in preferences, one per passed daily check. Example: a count of 3 becomes 4
     * and returns false. At 5, if the user has a live non-demo device, the count becomes 6 and it
     * returns true; above 5 it always returns false, so the prompt shows at most once.
     */
    fun shouldShowReview(): Boolean {
        val context = appContext

        // check if less than startup times
        val startupTimes = AppPreferences.getAppStartupTimes(context)

        if (startupTimes > 5) return false

        // check if < 1 day from previous check
        val current = System.currentTimeMillis()

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        if (current - checkAppReviewTime < 24 * 60 * 60 * 1000) return false

        checkAppReviewTime = current

        if (startupTimes < 5) {
            AppPreferences.setAppStartupTimes(context, startupTimes + 1)
            return false
        }

        // check if has user non-demo devices
        val userDevices =
            deviceManager.getUserDevices() ?: return false

        for (device in userDevices) {
            // Deleted and demo devices don't count as the user owning a device.
            if (!device.deleted &&
                !device.isDemo
            ) {
                AppPreferences.setAppStartupTimes(context, startupTimes + 1)
                return true
            }
        }

        return false
    }

    private var checkVpnTime = 0L

    /**
     * Checks at most once an hour. While no check has been recorded, a call with VPN off returns
     * false without recording the time, so the next call checks again. Example: VPN on at T
     * returns true, a call at T+10 min returns false, and a call at T+70 min with VPN still on
     * returns true.
     */
    fun shouldShowVpnWarning(): Boolean {
        val current = System.currentTimeMillis()

        if (current - checkVpnTime < 60 * 60 * 1000) return false

        val isVpnEnabled = appContext.isVpnEnabled()

        if (!isVpnEnabled && checkVpnTime == 0L) return false

        checkVpnTime = current

        return isVpnEnabled
    }

    fun signInWithYandexIdSupported(): Boolean {
        // Matches the exact string "yandex" in the SSO list of the current region.
        return SyncleoApplication.appRegionConfig.regionSso(region.value).contains("yandex")
    }

    fun startDemoMode() {
        // Runs on the IO dispatcher; the call returns before the demo has started.
        viewModelScope.launch(Dispatchers.IO) {
            deviceManager.startUserDeviceDemoMode()
        }
    }

    fun stopDemoMode() {
        viewModelScope.launch(Dispatchers.IO) {
            deviceManager.stopUserDeviceDemoMode()
        }
    }

    /**
     * Called by the launcher once a signed-in user's profile is there: a running demo ends, and
     * the demo slides are reloaded when the app was launched from the demo.
     */
    fun onProfileLoaded(
        profile: UserProfile,
        lifecycleOwner: LifecycleOwner,
        context: Context,
        refreshSlides: Boolean,
        googleAuthEnabled: Boolean,
    ) {
        if (isDemoMode) stopDemoMode()
        if (refreshSlides) refreshDemoSlides()
    }

    fun onSignedIn(lifecycleOwner: LifecycleOwner, googleAuthEnabled: Boolean) {
        if (isDemoMode) stopDemoMode()
        // The account's devices come from the cloud now that there is a token; as a first sync, so that from it on
        // the devices added on this phone go to the cloud.
        userDeviceManager.syncDevices(true)
    }

    fun onAuthStateChanged(authState: AuthState) {
        // Demo mode ends once the user signs in.
        if (authState is AuthState.Authenticated && isDemoMode) {
            stopDemoMode()
        }
    }

    /**
     * Suspends while the user devices are observed: in demo mode the demo devices come back when
     * they are gone.
     */
    suspend fun observeUserDevices(userDeviceManager: UserDeviceManager) {
        // Never returns on its own; it ends when the caller's coroutine is cancelled.
        // demoDevicesActual is read from the manager passed in, not from the constructor's.
        deviceManager.getUserDeviceItemsFlow().collect {
            if (isDemoMode && userDeviceManager.demoDevicesActual.isEmpty()) {
                startDemoMode()
            }
        }
    }

    /**
     * Loads the slides only when none are there and no load is already running.
     */
    fun loadDemoSlides(loadingState: NetworkState? = demoSlidesRepoResult.loadingState.value) {
        val slides = demoSlidesRepoResult.slides.value
        // A null slides value counts as empty.
        if (slides.isNullOrEmpty() && loadingState != NetworkState.LOADING) {
            refreshDemoSlides()
        }
    }

    fun loadProfile() = refreshProfile()

    fun loadContent() = refreshDevicesIfNeeded()

    /**
     * Alerts for the home screen; each collection checks the VPN warning once.
     */
    val alertDialogEvents: Flow<AlertDialogState> = flow {
        // The flow is cold, so each collection runs this check and may move the VPN check time;
        // when it returns false, the flow completes without emitting.
        if (shouldShowVpnWarning()) {
            emit(
                AlertDialogState(
                    title = appContext.getString(R.string.vpn_alert_title),
                    message = appContext.getString(R.string.vpn_alert_message),
                )
            )
        }
    }

    fun stopSimpleDemoMode() {
        // Only stops the demo when demo mode is off and the debug flag for keeping demo devices is
        // not set.
        if (!isDemoMode && !dataStore.keyDebugSaveDemoDevices.value) {
            stopDemoMode()
        }
    }

    suspend fun updateVoiceLang(locale: String) = withContext(Dispatchers.IO) {
        // Returns null and updates nothing when no profile has loaded; otherwise it saves a copy
        // with only voiceLang changed.
        profileRepoResult.result.value?.let { profileRepository.updateUserProfile(it.copy(voiceLang = locale)) }
    }

    fun updateVoiceChannel(voiceChannel: VoiceChannel) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same as updateVoiceLang for the voice channel, but launched without waiting, so the
            // caller gets no result.
            profileRepoResult.result.value?.let { profileRepository.updateUserProfile(it.copy(voiceChannel = voiceChannel)) }
        }
    }

    fun uploadAppLogs() = viewModelScope.launch(Dispatchers.IO) {
        // The zipped log files are sent asynchronously, and UploadLogsCallback only logs the
        // outcome.
        apiService.uploadAppLogs(LogWriter.getLogFilesZip(appContext), UploadLogsCallback(this@MainViewModel))
    }

    companion object {
        val TAG = MainViewModel::class.java.simpleName
        /**
         * 3600 * 1000 = 3,600,000 ms, one hour.
         */
        private const val refreshDevicesListInterval = 3600 * 1000
    }

    fun getBuyDeviceLink(device: Device?): String? {
        // No device means the region's general shop link.
        device ?: return shopLink

        // The device's catalog messages are localized with the region's buy-link locale; a missing
        // or empty map, or a null localized result, falls back to shopLink.
        return device.messages?.get("url.catalog")
            ?.takeIf(Map<String, *>::isNotEmpty)
            ?.localize(SyncleoApplication.appRegionConfig.regionBuyLinkLocale(region.value))
            ?: shopLink
    }
}

/*
 * Hosts the app's whole Compose UI and connects it to activity-level services. onCreate builds a
 * ComposeView whose content picks the theme, shares dialog, snackbar, navigation and voice state
 * with the nav graph through composition locals, and opens a voice bottom sheet once a device
 * address is set. Profile results from the main view model flow into handleUserProfileUpdate,
 * which stores body data locally, checks sign-in methods and may upload logs. onResume registers a
 * network callback that retries failed loads, and onPause removes it. A UI test recorder captures
 * back presses and volume-key triple presses, and the finished test config is written to a zip
 * through a document picker.
 */
package com.ixleto.iot.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract.EXTRA_INITIAL_URI
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixleto.iot.R
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.application.profile.management.HomeManagementViewModel
import com.ixleto.iot.presentation.navigation.AppNavGraph
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidget
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.appConfig
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Sex
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import com.gardaria.core.domain.uitest.data.UiTestConfig
import com.gardaria.core.domain.voice.control.VoiceManager
import com.gardaria.core.ext.AlertDialogState
import com.gardaria.core.ext.LocalAlertDialogState
import com.gardaria.core.ext.LocalAppDataStore
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDialogState
import com.gardaria.core.ext.LocalShowVoiceDialog
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.LocalVoiceFeaturesEnabled
import com.gardaria.core.ext.LocalVoiceManager
import com.gardaria.core.ext.isNightMode
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.notification.NotificationRequestManager
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.style.AppTheme
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.FlowObserver
import com.gardaria.core.utils.getTestScrShotsPaths
import com.gardaria.core.utils.jsonDecoderPretty
import com.gardaria.core.utils.takeScreenshot
import com.gardaria.core.utils.writeConfigWithSSToZip
import com.gardaria.core.vm.ConnectibleLifecycleHandler
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.utils.isLocationEnabled
import com.gardaria.transport.core.utils.isLocationPermissionGranted
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Hilt fills the lateinit fields during super.onCreate, so they can be used from onCreate onward
 * but not in field initializers.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    companion object {
        /**
         * Resolves to the enclosing class's simple name, so log lines carry "MainActivity"; "TAG"
         * is only a fallback for when no enclosing class is found.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
        private const val REFERRER = "InstallApiActivity"
        private const val REQUEST_CODE = 5
    }

    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var userDeviceManager: UserDeviceManager
    @Inject
    lateinit var deviceManager: DeviceManager
    @Inject
    lateinit var dataStore: AppDataStore
    @Inject
    lateinit var voiceManager: VoiceManager
    @Inject
    lateinit var appDatabase: AppDatabase
    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var appFeaturesConfig: AppFeaturesConfig

    private val authViewModel by viewModels<AuthViewModel>()

    private val homeManagementViewModel by viewModels<HomeManagementViewModel>()
    val activityViewModel by viewModels<MainViewModel>()
    private val intentHandler by viewModels<AppIntentHandler>()

    private val storyViewModel by viewModels<StoryViewModel>()

    /**
     * Built while the activity is being constructed, with the activity itself; its callback shows
     * the rationale dialog from onNotificationPermissionsDialogRequired.
     */
    val notificationRequestManager: NotificationRequestManager =
        NotificationRequestManager(this) {
            onNotificationPermissionsDialogRequired()
        }

    /**
     * checkAuthMethods sets this once, and nothing shown here resets it, so the check passes its
     * guard at most once per activity instance.
     */
    private var isRequestedAuthMethods: Boolean = false

    private lateinit var lifecycleHandler: ConnectibleLifecycleHandler

    /**
     * A non-null callback means one is currently registered; registerNetworkCallback and
     * unregisterNetworkCallback use this to avoid registering twice or unregistering nothing.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Written by createZipConfig just before the picker opens and read back in the zipLauncher
     * result, so the assignment must come before the launch.
     */
    private var testContent: UiTestConfig? = null
    private val uiTestActionRecorder = UiTestActionRecorder()
    /**
     * Ignores the input passed to launch and always suggests the file name
     * "generatedUiTest-<current Date text>.zip".
     */
    private val contract =
        object : ActivityResultContracts.CreateDocument("application/zip") {
            override fun createIntent(
                context: Context,
                input: String
            ): Intent {
                return super.createIntent(context, "generatedUiTest-${Date()}.zip")
                    .putExtra(
                        EXTRA_INITIAL_URI,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    )
            }
        }
    /**
     * Registered in a field initializer, so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val zipLauncher =
        registerForActivityResult(contract) { uri ->
            val testContent = testContent ?: return@registerForActivityResult
            // The uri is null when the user leaves the picker without choosing a file; in that
            // case nothing is written.
            if (uri != null) {
                // The saved config is a copy that records the chosen document's uri as zipUri,
                // encoded as indented JSON.
                val json = jsonDecoderPretty.encodeToString(
                    UiTestConfig.serializer(),
                    testContent.copy(zipUri = uri.toString())
                )

                // The recorded screenshots are packed into the same zip next to config.json.
                val paths = getTestScrShotsPaths(application)
                writeConfigWithSSToZip(uri, "config.json", json, application, this@MainActivity, paths)
            }
        }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onCreate)

        // Receives the activity, its lifecycle and the shared MainViewModel; it is kept in a field
        // for the activity's lifetime.
        lifecycleHandler = ConnectibleLifecycleHandler(
            this,
            lifecycle,
            activityViewModel
        )

        // Observers are attached before the UI is built, so the first profile result and the
        // launch intent are handled even before composition runs.
        subscribeUI()

        // A single ScaffoldManager lives for the activity; its snackbar host is attached inside
        // the composition below.
        val scaffoldManager = ScaffoldManager(this)

        val root = ComposeView(this).apply {
            // The composition is disposed only when the activity is destroyed, not when the view
            // is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@MainActivity))

            setContent {
                val userDeviceItems by deviceManager.getUserDeviceItemsFlow().collectAsState()
                // Re-runs each time the device list changes; a review prompt is considered only
                // once at least one device exists.
                LaunchedEffect(userDeviceItems) {
                    if (userDeviceItems.isNotEmpty()) {
                        showAppReviewIfCan()
                    }
                }

                Box(modifier = Modifier.safeDrawingPadding()) {
                    // Without a ViewModelStoreOwner the nav graph cannot create its view models,
                    // so the whole content returns early and nothing is shown.
                    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: return@setContent

                    val snackbarHostState = remember { SnackbarHostState() }
                    // composable shown in a plain dialog, provided through LocalDialogState
                    val dialogState = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
                    // Holds the alert to show; nested screens set it through LocalAlertDialogState
                    // and the dialog below clears it on confirm or dismiss.
                    val alertDialogState = remember { mutableStateOf<AlertDialogState?>(null) }
                    // Runs on every recomposition of this Box, always with the same remembered
                    // host state.
                    scaffoldManager.init(snackbarHostState)

                    val themeMode = dataStore.theme.valueFlow.collectAsState(AppThemeMode.Default).value
                    // Light and Dark force the theme; Default follows the system, e.g. Default on
                    // a device in night mode gives darkTheme = true.
                    val darkTheme = when (themeMode) {
                        AppThemeMode.Light -> false
                        AppThemeMode.Dark -> true
                        AppThemeMode.Default -> context.isNightMode
                    }
                    // Starts as false until the stored setting arrives from the data store.
                    val dynamicColors by dataStore.dynamicColors.valueFlow.collectAsState(false)

                    val coroutineScope = rememberCoroutineScope()
                    val voiceSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                    // Setting an address both launches the effect below, which expands the sheet,
                    // and makes VoiceDialogWidget appear; clearing it removes the widget.
                    var voiceDialogAddress by remember { mutableStateOf<MacAddress?>(null) }
                    LaunchedEffect(voiceDialogAddress) {
                        if (voiceDialogAddress != null) {
                            // show() suspends while the sheet animates, so it runs in the
                            // remembered composition scope.
                            coroutineScope.launch { voiceSheetState.show() }
                        }
                    }

                    AppTheme(darkTheme, dynamicColors) {
                        if (dialogState.value != null) {
                            // This state is remembered only while dialogState is non-null; after a
                            // dismiss sets it to null, the next dialog starts again with
                            // showDialog = true.
                            var showDialog by remember { mutableStateOf(true) }
                            if (showDialog) {
                                Dialog(onDismissRequest = {
                                    showDialog = !showDialog
                                    dialogState.value = null
                                }) {
                                    // Reads the state again at invocation, so the dialog shows
                                    // whatever composable is current.
                                    dialogState.value?.invoke()
                                }
                            }
                        }

                        val alertDialog = alertDialogState.value
                        if (alertDialog != null) {
                            // As with showDialog, this resets to true whenever a new alert is set
                            // after the previous one was cleared.
                            var showAlert by remember { mutableStateOf(true) }
                            if (showAlert) {
                                // Missing confirm, cancel and title texts fall back to the shared
                                // OK and Cancel strings and to an empty title.
                                val confirmText = alertDialog.confirmText ?: stringResource(R.string.ok)
                                OutlinedAlertDialog(
                                    title = alertDialog.title ?: "",
                                    message = alertDialog.message,
                                    confirmText = confirmText,
                                    dismissText = alertDialog.cancelText ?: stringResource(R.string.cancel),
                                    onDismissRequest = {
                                        showAlert = !showAlert
                                        alertDialogState.value = null
                                    },
                                    onConfirm = {
                                        alertDialog.onConfirm?.invoke()
                                        alertDialogState.value = null
                                    },
                                    onDismiss = alertDialog.onCancel
                                )
                            }
                        }

                        // This controller is shared with all screens through LocalAppNavController
                        // and is also what AppNavGraph navigates with.
                        val navController = rememberNavController()
                        // Voice features are on if the devices report them or the debug switch in
                        // the data store is set; the debug flag starts as false until loaded.
                        val voiceFeaturesEnabled by deviceManager.isVoiceFeaturesEnabled().collectAsState()
                        val debugVoiceFeaturesEnabled by dataStore.keyDebugEnableVoiceFeatures.valueFlow
                            .collectAsState(false)

                        // Everything inside AppNavGraph reads these shared objects from the
                        // composition locals instead of receiving them as parameters.
                        CompositionLocalProvider(
                            LocalSnackbarHostState provides snackbarHostState,
                            LocalAppNavController provides navController,
                            LocalDialogState provides dialogState,
                            LocalAlertDialogState provides alertDialogState,
                            LocalAppDataStore provides dataStore,
                            LocalUiTestActionRecorder provides uiTestActionRecorder,
                            LocalShowVoiceDialog provides remember { { mac: MacAddress -> voiceDialogAddress = mac } },
                            LocalVoiceManager provides voiceManager,
                            LocalVoiceFeaturesEnabled provides (voiceFeaturesEnabled || debugVoiceFeaturesEnabled)
                        ) {
                            // The nav graph receives the activity-scoped view models and managers,
                            // so screens share the same instances the activity observes.
                            AppNavGraph(
                                this@MainActivity,
                                viewModelStoreOwner,
                                activityViewModel,
                                authViewModel,
                                homeManagementViewModel,
                                authManager,
                                userDeviceManager,
                                deviceManager,
                                scaffoldManager,
                                apiService,
                                intentHandler,
                                storyViewModel
                            )

                            // Copied into a local so the null check and the call below use the
                            // same value.
                            val address = voiceDialogAddress
                            if (address != null) {
                                VoiceDialogWidget(
                                    voiceSheetState,
                                    { voiceDialogAddress = null },
                                    hiltViewModel<VoiceDialogViewModel>(),
                                    authManager,
                                    address
                                )
                            }
                        }
                    }
                }
            }
        }

        // The ComposeView becomes the activity's only content view.
        setContentView(root)

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Recorded before super runs, so the recorder sees the back press before navigation reacts
        // to it.
        uiTestActionRecorder.onHWBackPress()
        super.onBackPressed()
    }

    /**
     * Passed as the callback to finishTestRecording; stores the config and then opens the picker,
     * whose result writes the zip.
     */
    private fun createZipConfig(testContent: UiTestConfig) {
        this.testContent = testContent
        // The string passed here is ignored by the custom contract, which builds its own file
        // name.
        zipLauncher.launch("application/zip")
    }

    /**
     * Shows the given error, or a default BLE permission text; only OK requests the permissions,
     * Cancel just closes.
     */
    override fun onBlePermissionsRequired(error: String?) {
        MaterialAlertDialogBuilder(this).run {
            setMessage(error ?: getString(R.string.permissions_request_ble))
            setPositiveButton(R.string.ok) { dialogInterface, _ ->
                requestBlePermissions()
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.cancel) { _, _ -> }
            show()
        }
    }

    override fun onLocationPermissionsRequired(isBluetooth: Boolean, error: String?) {
        // The default text depends on isBluetooth: the Bluetooth permission message when true, the
        // location message otherwise.
        val msg: String = error ?: getString(
            if (isBluetooth) R.string.permissions_request_bluetooth
            else R.string.permissions_request_location
        )
        MaterialAlertDialogBuilder(this).run {
            setMessage(msg)
            setPositiveButton(R.string.ok) { dialogInterface, _ ->
                requestLocationPermissions(isBluetooth)
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.cancel) { _, _ -> }
            show()
        }
    }

    /**
     * Not cancelable by tapping outside or pressing back, so the user must choose turn-on or
     * cancel; isBluetooth is not used by this dialog.
     */
    override fun onEnableLocationRequired(isBluetooth: Boolean, error: String?) {
        val msg: String = error ?: getString(R.string.gps_disabled)
        MaterialAlertDialogBuilder(this@MainActivity).run {
            setTitle(getString(R.string.gps_disabled_title))
            setMessage(msg)
            setCancelable(false)
            setPositiveButton(getString(R.string.gps_turn_on)) { dialogInterface, _ ->
                requestEnableLocation()
                dialogInterface.dismiss()
            }
            setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ -> dialogInterface.cancel() }
            show()
        }


    }

    /**
     * Shown when NotificationRequestManager asks for it; only the agree button asks the system for
     * the permission.
     */
    private fun onNotificationPermissionsDialogRequired() {
        MaterialAlertDialogBuilder(this@MainActivity).run {
            setMessage(getString(R.string.permissions_request_notifications))
            setPositiveButton(R.string.permissions_request_notifications_agree) { dialogInterface, _ ->
                notificationRequestManager.requestNotificationPermission()
                dialogInterface.dismiss()
            }
            setNegativeButton(
                R.string.permissions_request_notifications_deny,
            ) { _, _ -> }
            show()
        }


    }

    /**
     * Order here: profile observers first, then slides, then the intent that launched the activity
     * is handed to the intent handler.
     */
    private fun subscribeUI() {
        subscribeUserProfile()
        // slides
        val slidesState = activityViewModel.demoSlidesRepoResult.slides
        // The observer body is empty; the observation is tied to the activity's lifecycle.
        slidesState.observe(this) {
            /* no-op */
        }

        intentHandler.onNewIntent(intent)
    }

    /**
     * Every auth state change triggers a profile reload, whose result reaches
     * handleUserProfileUpdate through the observer below.
     */
    private fun subscribeUserProfile() {
        FlowObserver(this, authManager.authState) {
            activityViewModel.refreshProfile()
        }

        activityViewModel.profileRepoResult.result.asLiveData().observe(this) { handleUserProfileUpdate() }
        // Called once directly so a profile that is already loaded is handled without waiting for
        // a new emission.
        handleUserProfileUpdate()
    }

    /**
     * Acts only when the current result is a UserProfile; any other result leaves the method
     * without storing anything.
     */
    private fun handleUserProfileUpdate() {
        val message =
            activityViewModel.profileRepoResult.result.value as? UserProfile ?: return
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A missing birth date becomes the current time; a date such as 1990-05-17 is parsed with
        // the yyyy-MM-dd pattern into epoch milliseconds.
        val birthday = if (message.birthDate == null) Calendar.getInstance().timeInMillis
        else sdf.parse(message.birthDate!!)?.time ?: 0L
        // Missing names become empty strings, so a profile with only a first name gives "First "
        // with a trailing space; missing height and weight become 0.
        val userBody = UserBody(
            id = -1,
            name = "${(message.firstName ?: "")} ${(message.lastName ?: "")}",
            sex = message.sex ?: Sex.female,
            birthday = birthday,
            height = message.height ?: 0.0,
            targetWeight = message.targetWeight?.toInt() ?: 0,
            uuid = authManager.accessToken.uuid
        )
        // The database insert runs on the IO dispatcher and is not awaited, so the checks below
        // run before it has finished.
        lifecycleScope.launch(Dispatchers.IO) {
            // store the body parameters of the current profile locally
            appDatabase.userBodyDao().insert(userBody)
        }
        checkAuthMethods()
        checkAndUploadLogs()
    }

    /**
     * Runs only while the activity is at least RESUMED and only until the flag has been set once.
     */
    private fun checkAuthMethods() {
        if (isRequestedAuthMethods || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        val message = activityViewModel.profileRepoResult.result.value as? UserProfile ?: return
        // The flag is left unset when the profile has no email identity, no supported linked
        // Google sign-in and no Yandex sign-in; any one of them is enough to set it.
        if (message.emailIdentity.isNullOrEmpty()
            && !(AppServices.signInWithGoogleSupported && message.hasGoogleAuth)
            && !message.hasYandexAuth
        ) {
            return
        }
        isRequestedAuthMethods = true
    }

    /**
     * Needs the app config switch to be on and a profile whose logs map holds a positive
     * "interval" entry; a missing or non-numeric entry counts as 0 and stops here.
     */
    private fun checkAndUploadLogs() {
        if (!appConfig.autoUploadLogs) return
        val userProfile = activityViewModel.profileRepoResult.result.value as? UserProfile ?: return
        val autoUploadInterval = userProfile.logs?.get("interval")?.toIntOrNull() ?: 0
        if (autoUploadInterval > 0) {
            val now = System.currentTimeMillis()
            // Elapsed seconds since the last stored upload, e.g. 7 200 000 ms ago gives 7200,
            // which exceeds an interval of "3600" and starts an upload.
            val duration = (now - dataStore.keyDebugAppLogsLastUpload.value) / 1000
            if (duration > autoUploadInterval) {
                // The new timestamp is written and awaited before the upload starts, so the next
                // call, such as from onResume, sees it and does not upload again within the
                // interval.
                runBlocking {
                    dataStore.keyDebugAppLogsLastUpload.editValue(now)
                }
                activityViewModel.uploadAppLogs()
            }
        }
    }

    /**
     * Paired with onPause; clearing the field lets registerNetworkCallback register again on the
     * next resume.
     */
    private fun unregisterNetworkCallback() {
        if (networkCallback != null) {
            Log.d(TAG, "unregisterNetworkCallback")
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }
    }

    /**
     * Paired with onResume, so the callback is active only while the activity is resumed; a second
     * call without an unregister is logged and ignored.
     */
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.e(TAG, "network callback already registered")
            return
        }
        connectivityManager =
            applicationContext.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The request is built with the builder's defaults and no added capabilities or
        // transports.
        val networkRequest = NetworkRequest.Builder().build()
        val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
            // ConnectivityManager delivers this callback off the main thread; the profile and
            // device retries below are called from that thread, while the UI-facing refreshes are
            // posted to the main thread.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // update profile manually
                if (activityViewModel.profileRepoResult.loadingState.value.status
                    == Status.FAILED
                ) {
                    activityViewModel.refreshProfile()
                }
                // try to sync devices
                if (userDeviceManager.networkState?.status == Status.FAILED) {
                    userDeviceManager.syncDevices()
                }
                // try to refresh devices and stories
                runOnUiThread {
                    activityViewModel.refreshDevicesIfNeeded()
                    storyViewModel.refreshStories()
                }

                // Missing Wi-Fi details are logged as "unknown"; only the ssid goes into the
                // analytics event.
                val ssid = ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "unknown"
                val bssid = ConnectivityUtils.getConnectedWifiBssid(this@MainActivity) ?: "unknown"

                Log.d(TAG, "WIFI onAvailable network=$network ssid=$ssid bssid=$bssid")
                SyncleoAnalytics.trackConnectivity(
                    SyncleoAnalytics.WifiConnectivityEvent.onAvailable,
                    hashMapOf<String, Any>("ssid" to ssid)
                )
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d(TAG, "WIFI onLost network=$network")
                SyncleoAnalytics.trackConnectivity(
                    SyncleoAnalytics.WifiConnectivityEvent.onLost,
                )
            }
        }
        networkCallback = callback
        connectivityManager?.registerNetworkCallback(networkRequest, callback)
    }

    override fun onResume() {
        super.onResume()
        // Devices and stories are refreshed on every resume, alongside the same calls made when a
        // network becomes available.
        activityViewModel.refreshDevicesIfNeeded()
        storyViewModel.refreshStories()

        // Analytics receive the current ssid, or "null", with the location permission and location
        // setting states.
        val extra = hashMapOf<String, Any>(
            "ssid" to (ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "null"),
            "geoPermissionGranted" to isLocationPermissionGranted,
            "geoEnabled" to isLocationEnabled,
        )
        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onResume, extra)

        registerNetworkCallback()
        // The profile reload is started on the IO dispatcher; its result reaches
        // handleUserProfileUpdate through the observer set up in subscribeUserProfile.
        lifecycleScope.launch(Dispatchers.IO) {
            activityViewModel.refreshProfile()
        }
        // Can upload logs on resume even when the profile has not changed, subject to the same
        // interval check.
        checkAndUploadLogs()

    }

    override fun onPause() {
        super.onPause()
        // This map is built but not passed to the tracking call below.
        val extra = mapOf(
            "ssid" to (ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "null"),
            "geoPermissionGranted" to isLocationPermissionGranted,
            "geoEnabled" to isLocationEnabled,
        )
        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onPause)

        unregisterNetworkCallback()
    }

    /**
     * State for detect3Taps: the last key pressed, the time of its last press in milliseconds, and
     * how many quick presses of it have been counted.
     */
    var lastKeyCode : Int? = null
    var lastTapTs = 0L
    var tapCount = 0

    // while a UI test is recorded, a triple volume-up adds a screenshot and a triple volume-down finishes the test
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The base result is returned unchanged, so the volume keys keep their usual effect while
        // recording.
        val res = super.onKeyUp(keyCode, event)

        if (uiTestActionRecorder.isRecording) {
            when(keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    val detected = detect3Taps(keyCode)
                    if (detected) {
                        uiTestActionRecorder.makeScreenshot()
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.ui_test_screenshot_action_recorded),
                            Toast.LENGTH_SHORT
                        ).show()
                        takeScreenshot(this@MainActivity)
                    }
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    val detected = detect3Taps(keyCode)
                    if (detected) {
                        uiTestActionRecorder.finishTestRecording(::createZipConfig)
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.ui_test_recording_finished),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        return res
    }

    // true on the third press of the same key, each within 300 ms of the previous one
    fun detect3Taps(keyCode: Int): Boolean {
        val now = System.currentTimeMillis()
        // A different key, or the first press ever, starts a new count at 1.
        if (lastKeyCode == null || lastKeyCode != keyCode) {
            lastKeyCode = keyCode
            lastTapTs = now
            tapCount = 1
            return false
        }
        // Presses at 0, 120 and 250 ms count 1, 2, 3 and return true on the third, with the count
        // reset to 0; a gap of 300 ms or more restarts the count at 1.
        val isTriple = if (now - lastTapTs < 300) {
            lastTapTs = now
            if (++tapCount == 3) {
                tapCount = 0
                true
            } else false
        } else {
            tapCount = 1
            lastTapTs = now
            false
        }

        return isTriple
    }

    /**
     * Opens the link in any app that accepts browsable views; when none can handle it the
     * exception is only printed.
     */
    fun openAppInstaller() {
        val link = "https://link.vendor.example/main"
        val linkIntent = Intent(Intent.ACTION_VIEW, link.toUriOrNull())
            .addCategory(Intent.CATEGORY_BROWSABLE)

        try {
            startActivity(linkIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Called when the device list becomes non-empty; the view model decides whether the review
     * flow may start.
     */
    fun showAppReviewIfCan() {
        if (activityViewModel.shouldShowReview()) {
            AppServices.requestReviewFlow(this@MainActivity)
        }
    }
}

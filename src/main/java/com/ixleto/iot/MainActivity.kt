/*
 * Hosts the app's Compose navigation graph together with a loading dialog and three permission or
 * location dialogs. Each dialog is driven by a mutable state field that a callback sets and the
 * dialog's buttons clear. On create it starts device management, counts launches that have saved
 * devices, subscribes to auth and profile changes, and then handles the launching intent; later
 * intents go through the same handler. Send, view and NFC intents can wait for the device map in
 * appConfig through a main-looper Handler that both polls and enforces a deadline. Profile changes
 * are written to the local user-body table and may trigger a log upload throttled by a stored
 * timestamp. A connectivity callback is registered in onResume and removed in onPause.
 */
package com.ixleto.iot

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.asLiveData
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.instantapps.InstantApps

import com.gardaria.core.appConfig
import com.gardaria.core.AppExecutors
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Sex
import com.gardaria.core.data.model.ShareablePreset
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.ext.isNightMode
import com.gardaria.core.presentation.core.scaffold.AppSnackBarHost
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.style.AppTheme
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.FlowObserver
import com.gardaria.core.utils.UriCoder
import com.gardaria.core.vm.ConnectibleLifecycleHandler
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import com.gardaria.transport.core.utils.isLocationEnabled
import com.gardaria.transport.core.utils.isLocationPermissionGranted

import com.ixleto.iot.presentation.AppNavGraph
import com.ixleto.iot.presentation.dialogs.DialogAction
import com.ixleto.iot.presentation.dialogs.LeanbackDialog
import com.ixleto.iot.presentation.dialogs.LoadingDialog

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    // Required by Hilt
    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var appDatabase: AppDatabase
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var deviceManager: DeviceManager
    @Inject
    lateinit var userDeviceManager: UserDeviceManager
    @Inject
    lateinit var scaffoldManager: ScaffoldManager

    /**
     * Created once in onCreate with this activity's lifecycle and the shared view model, and kept
     * here as a reference.
     */
    private var lifecycleHandler: ConnectibleLifecycleHandler? = null
    /**
     * Stored at registration so unregisterNetworkCallback can reach the same manager later.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Also acts as the registration flag. When it is non-null, registerNetworkCallback refuses a
     * second registration. unregisterNetworkCallback sets it back to null so that onResume can
     * register again.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * A single main-looper handler shared by every pending executeOnTimeout post.
     * stopExecuteOnTimeout cancels all of them at once and nulls the field.
     */
    private var timeoutHandler: Handler? = null

    /**
     * Activity-scoped instance. The same object is handed to ConnectibleLifecycleHandler and
     * AppNavGraph, so they all see the same profile and device results.
     */
    private val activityViewModel by viewModels<MainViewModel>()

    private val authViewModel by viewModels<AuthViewModel>()


    /**
     * Compose state read inside setContent; flipping it recomposes the tree to add or remove
     * LoadingDialog.
     */
    private val showLoadingDialog = mutableStateOf(false)

    /**
     * A null message falls back to the default warning, so the BLE dialog opens in either case.
     */
    override fun onBlePermissionsRequired(dialogMessageIfAny: String?) {
        showBlePermissionDialog.value = dialogMessageIfAny ?: getString(R.string.warn_ble_permissions)
    }

    /**
     * Opens the enable-location dialog with the given text, or with the default warning when none
     * is passed.
     */
    override fun onEnableLocationRequired(permissionRequired: Boolean, dialogMessageIfAny: String?) {
        showEnableLocation.value = dialogMessageIfAny ?: getString(R.string.warn_enable_location)
    }

    override fun onLocationPermissionsRequired(backgroundRequired: Boolean, dialogMessageIfAny: String?) {
        // The background flag picks between the two default warnings only when no message is
        // supplied.
        val message = dialogMessageIfAny ?: if (backgroundRequired)
            getString(R.string.warn_location_permissions_background)
        else
            getString(R.string.warn_location_permissions)
        // The flag travels with the message so the dialog's confirm button can request the
        // matching permission set.
        showLocationPermissionDialog.value = backgroundRequired to message
    }

    /**
     * Each of these holds the dialog text, and null means hidden. Confirm, cancel and dismiss all
     * reset it to null, so a dialog reopens only when a callback sets it again.
     */
    val showBlePermissionDialog = mutableStateOf<String?>(null)
    val showLocationPermissionDialog = mutableStateOf<Pair<Boolean, String>?>(null)
    val showEnableLocation = mutableStateOf<String?>(null)


    /**
     * Uploads app logs only when auto-upload is on, a profile is loaded, and the profile's
     * positive interval in seconds has passed since the stored timestamp. Example: with an
     * interval of 3600 and a last upload 4,000,000 ms ago, 4000 s is greater than 3600, so the
     * timestamp is set to now and the upload starts. At 3,000,000 ms (3000 s), nothing happens.
     */
    private fun checkAndUploadLogs() {
        if (appConfig.autoUploadLogs) {
            val profile = activityViewModel.profileRepoResult.result.value ?: return
            with(profile) {
                // A missing map, a missing key or a non-numeric value all give 0, and 0 turns
                // uploading off.
                val logsInterval = logs?.get("interval")?.toIntOrNull() ?: 0
                if (logsInterval <= 0) {
                    return
                }
                val uploadShouldBeAfter = System.currentTimeMillis()
                val lastUploadTimestamp = AppPreferences.getDebugAppLogsUploadTimestamp(this@MainActivity)
                // Uses whole seconds and a strict comparison, so exactly the interval is not
                // enough. The timestamp is saved before the upload starts, so the next attempt
                // waits a full interval regardless of how this upload ends.
                if ((uploadShouldBeAfter - lastUploadTimestamp) / 1000 > logsInterval) {
                    AppPreferences.setDebugAppLogsUploadTimestamp(this@MainActivity, uploadShouldBeAfter)
                    activityViewModel.uploadAppLogs()
                }
            }
        }
    }

    /**
     * Posts function after timeoutMs on the shared handler. When the post fires while the activity
     * is resumed, there are three cases. If devices are loaded, it cancels all pending posts,
     * hides the loading dialog and runs. Otherwise, a finishOnSuccess post re-posts itself with
     * the same delay, which is how polling works. A plain post stops waiting and runs function
     * anyway. A post that fires while the activity is not resumed does nothing and is not
     * re-posted.
     */
    private fun executeOnTimeout(
        function: () -> Unit,
        timeoutMs: Long = 5000L,
        finishOnSuccess: Boolean = false,
        removePrevious: Boolean = true,
        initializeTimer: Boolean = true,
    ) {
        // Cancelling removes every pending post on the handler, including posts queued by other
        // calls.
        if (removePrevious) {
            stopExecuteOnTimeout()
        }
        // The polling re-post passes false here, so it only reuses an existing handler. If
        // stopExecuteOnTimeout has nulled the handler in the meantime, the re-post is dropped.
        if (initializeTimer && (this@MainActivity.timeoutHandler == null)) {
            this@MainActivity.timeoutHandler = Handler(Looper.getMainLooper())
        }
        this@MainActivity.timeoutHandler?.postDelayed({
            // Not resumed: skip silently. onPause has normally cleared the handler already.
            if (!this@MainActivity.lifecycle.currentState.isAtLeast(State.RESUMED)) {
                return@postDelayed
            }
            if (appConfig.devicesMap.isNotEmpty()) {
                // Stopping first removes the other queued post (poll or deadline), so function
                // runs once.
                stopExecuteOnTimeout()
                hideLoadingDialog()
                function()
            } else if (finishOnSuccess) {
                executeOnTimeout(function, timeoutMs, finishOnSuccess, removePrevious, false)
            } else {
                stopExecuteOnTimeout()
                hideLoadingDialog()
                function()
            }
        }, timeoutMs)
    }

    /**
     * Runs function at once if devices are known. Otherwise it shows the loading dialog and queues
     * two posts on one handler: a 500 ms poll that repeats until devices appear, and a deadline
     * (10 s by default) that runs function regardless. Example: if devices arrive at 1.2 s, the
     * poll at 1.5 s runs function and removes the 10 s post.
     */
    fun executeWhenDevicesLoaded(timeoutMs: Long = 10000L, function: () -> Unit) {
        // Drops any earlier deferred function, so only the most recent caller keeps waiting.
        stopExecuteOnTimeout()
        if (appConfig.devicesMap.isNotEmpty()) {
            function()
        } else {
            showLoadingDialog()
            // removePrevious is false for both posts so the second one does not cancel the first.
            executeOnTimeout(function, 500L, true, false, true)
            executeOnTimeout(function, timeoutMs, false, false, true)
        }
    }

    private fun handleFeedbackResponse(extras: Bundle) {
        // A missing or non-string extra gives null, and so does a string that is not a number.
        val message = extras.get("feedback") as? String
        message?.toLongOrNull()
    }

    /**
     * Parses the shared preset against the known device map. If parsing fails, or no saved device
     * has the preset's device type, a long toast says there is no device to save it to. The
     * database lookup runs on the disk executor, and the toast is shown on the main executor.
     */
    private fun handlePresetIntent(uri: Uri) {
        val devicesMap = appConfig.devicesMap
        val recipe = ShareablePreset.fromUri(uri, devicesMap)
        if (null != recipe) {
            Log.v(TAG, "handleRecipeReceiveIntent")
            appExecutors.diskIO().execute(Runnable {
                val userDevice = appDatabase.userDeviceDao().selectFirstByDeviceType(recipe.type)
                appExecutors.mainThread().execute {
                    if (userDevice == null) {
                        Toast.makeText(this, getString(R.string.no_devices_save_recipe), Toast.LENGTH_LONG).show()
                    }
                }
            })
        } else {
            Toast.makeText(this, getString(R.string.no_devices_save_recipe), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Dispatches on the intent action. Send, view and NFC intents need the device map. When the
     * map is empty on the first pass, they are deferred through executeWhenDevicesLoaded and
     * re-entered with allowDefer false. That value blocks a second deferral, even if the map is
     * still empty once the deadline passes.
     */
    private fun handleReceivedIntent(
        intent: Intent,
        allowDefer: Boolean = true
    ) {
        val action: String? = intent.action
        val type = intent.type
        val handlingWithDelay = when (action) {
            Intent.ACTION_SEND, Intent.ACTION_VIEW, NfcAdapter.ACTION_NDEF_DISCOVERED -> true
            else -> false
        }
        val devicesMap = appConfig.devicesMap
        if (handlingWithDelay && allowDefer && devicesMap.isEmpty()) {
            executeWhenDevicesLoaded {
                handleReceivedIntent(intent, false)
            }
            return
        }
        when (action) {
            Intent.ACTION_MAIN -> {
                // A MAIN intent without extras ends handling here.
                val extras = intent.extras ?: return
                for (key in extras.keySet()) {
                    Log.d(TAG, "Key: $key Value: ${extras.get(key)}")
                }
                // A missing or non-string category also ends handling.
                val messageCategory = extras.get("category") as? String ?: return
                when (messageCategory) {
                    "DEVICE_LIST_CHANGED" -> {
                        userDeviceManager.syncDevices()
                    }

                    "DEVICE_USER_LIST_CHANGED" -> Unit

                    "FEEDBACK_RESPONSE" -> handleFeedbackResponse(extras)

                    "USER_PROFILE_CHANGED" -> activityViewModel.refreshProfile()

                    else -> {
                        val newDevice = extras.get("mac") is String
                    }
                }
            }

            // The shared image is decoded by Glide into a bitmap, scanned for a QR code, and
            // parsed into a shared device. A null parse result shows the wrong-QR toast in
            // handleShareDeviceIntent.
            Intent.ACTION_SEND -> {
                Log.d(TAG, "action SEND")
                val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return
                Log.d(TAG, "got URI")
                Glide.with(this)
                    .asBitmap()
                    .load(uri)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val data = UriCoder.scanQRImage(resource)
                            Log.d(TAG, "intent bitmap data = $data")
                            handleShareDeviceIntent(UriCoder.parseCodeToUserDevice(data))
                        }

                        // Nothing to release here: the bitmap is only used inside onResourceReady.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }

            // Deep links are routed by URI host; any other host is ignored.
            Intent.ACTION_VIEW -> {
                val uri = intent.data ?: return
                Log.d(TAG, "got link url $uri")
                when (uri.host) {
                    INTENT_HOST_DEVICE_SHARE -> {
                        handleShareDeviceIntent(UriCoder.parseUserDeviceUri(uri))
                    }

                    INTENT_HOST_PRESET -> {
                        handlePresetIntent(uri)
                    }
                }
            }
        }
    }

    /**
     * Saves the shared device on the disk executor, then refreshes connections for its MAC on the
     * devices executor. Because of this nesting, the refresh starts only after the save call
     * returns.
     */
    private fun handleShareDeviceIntent(item: UserDeviceItem?) {
        if (item == null) {
            Log.d(TAG, "Failed to recognize QR code")
            Toast.makeText(this, getString(R.string.wrong_qr_code), Toast.LENGTH_LONG).show()
        } else {
            val userDevice = item.userDevice
            appExecutors.diskIO().execute(Runnable {
                userDeviceManager.saveDevice(userDevice)
                appExecutors.devicesIO().execute(Runnable {
                    deviceManager.refreshConnections(userDevice.mac)
                    appExecutors.mainThread().execute(Runnable {
                        Bundle().apply {
                            putString("mac", userDevice.mac)
                        }
                    })
                })
            })
        }
    }

    /**
     * Builds a UserBody from the loaded profile on the calling thread and stores it on the disk
     * executor. A null birthDate gives 0. Otherwise the date is parsed as yyyy-MM-dd in the
     * default locale, and an unparseable string makes SimpleDateFormat throw ParseException. A
     * first name A with a null last name gives the name "A " with a trailing space. Sex defaults
     * to female, and target weight is truncated by toInt.
     */
    private fun handleUserProfileUpdate() {
        val profile = activityViewModel.profileRepoResult.result.value ?: return
        val sdfDateTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val birthdayStamp =
            if (profile.birthDate == null) 0L else sdfDateTime.parse(profile.birthDate!!)?.time ?: 0L

        val user = UserBody(
            id = -1,
            name = "${profile.firstName ?: ""} ${profile.lastName ?: ""}",
            gender = profile.sex ?: Sex.female,
            birthday = birthdayStamp,
            height = profile.height,
            weight = profile.targetWeight.toInt(),
            token = authManager.accessToken.uuid
        )

        appExecutors.diskIO().execute(Runnable {
            handleUserProfileUpdateBody(user, profile, sdfDateTime)
        })

        // The upload interval comes from the profile, so each profile change re-checks the log
        // schedule.
        checkAndUploadLogs()
    }

    /**
     * When the new user has no height, takes height, target weight and birthday from the locally
     * stored user and sends the completed profile to the server before saving.
     */
    private fun handleUserProfileUpdateBody(newUser: UserBody, profile: UserProfile, dateFormat: SimpleDateFormat) {
        // The stored row with id 1 supplies the fallback values. If there is no such row, or the
        // new height is non-zero, the new body is saved as it is.
        val user = appDatabase.userBodyDao().selectById(1)
        if (newUser.height == 0.0 && user != null) {
            val accessToken = authManager.accessToken
            // When not authorized, the method returns without saving anything, so the local row
            // keeps its old values.
            if (!accessToken.isAuthorized) {
                return
            }
            val targetWeight = user.targetWeight
            val height = user.height
            // The server copy receives the stored birthday, formatted back to yyyy-MM-dd, only
            // when the profile has no birth date. newUser follows the same rule below, so both
            // copies agree.
            val newProfile = profile.copy(
                birthDate = if (profile.birthDate.isNullOrEmpty()) dateFormat.format(Date(user.birthday)) else profile.birthDate,
                height = height,
                targetWeight = targetWeight,
            )
            newUser.targetWeight = user.targetWeight
            newUser.height = user.height
            if (profile.birthDate.isNullOrEmpty()) {
                newUser.birthday = user.birthday
            }
            // The local insert happens before the network call, so the row is updated whatever the
            // request returns.
            appDatabase.userBodyDao().insert(newUser)
            apiService.updateUserProfile(accessToken.token, newProfile, null)
        } else {
            appDatabase.userBodyDao().insert(newUser)
        }
    }

    private fun hideLoadingDialog() {
        showLoadingDialog.value = false
    }

    /**
     * Runs on the disk executor and counts an app start only when at least one non-deleted device
     * is saved. showAppReviewIfCan acts when this count equals 5.
     */
    private fun handleOnCreateLaunch(activity: MainActivity) {
        val userDeviceList = activity.appDatabase.userDeviceDao().selectAllNotDeleted()
        if (userDeviceList.isEmpty()) {
            return
        }
        AppPreferences.setAppStartupTimes(activity, AppPreferences.getAppStartupTimes(activity) + 1)
    }

    /**
     * Registers a callback for a request built from a plain NetworkRequest.Builder. Connectivity
     * callbacks are not delivered on the main thread, which is why the device refresh is posted
     * with runOnUiThread.
     */
    private fun registerNetworkCallback() {
        if (networkCallback != null) {
            Log.e(TAG, "network callback already registered")
            return
        }
        val connectivityManager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        this.connectivityManager = connectivityManager
        Log.d(TAG, "registerNetworkCallback")
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // When a network appears, the profile and device syncs are retried, each only if
                // its last attempt failed.
                if ((activityViewModel.profileRepoResult.loadingState.value as NetworkState).status == Status.FAILED) {
                    activityViewModel.refreshProfile()
                }
                val userDevicesNetworkState = userDeviceManager.networkState
                if (userDevicesNetworkState?.status == Status.FAILED) {
                    userDeviceManager.syncDevices()
                }
                runOnUiThread {
                    activityViewModel.refreshDevicesIfNeeded()
                }
                // A missing SSID or BSSID is logged as "unknown". Only the SSID is sent with the
                // analytics event.
                val ssid = ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "unknown"
                val bssid = ConnectivityUtils.getConnectedWifiBssid(this@MainActivity) ?: "unknown"
                Log.d(TAG, "WIFI onAvailable network=$network ssid=$ssid bssid=$bssid")
                SyncleoAnalytics.trackConnectivity(SyncleoAnalytics.WifiConnectivityEvent.onAvailable, hashMapOf(
                    "ssid" to ssid,
                ))
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d(TAG, "WIFI onLost network=$network")
                SyncleoAnalytics.trackConnectivity(SyncleoAnalytics.WifiConnectivityEvent.onLost)
            }
        }
        this.networkCallback = networkCallback
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    /**
     * Ignored below STARTED, so no dialog is requested while the activity is not visible.
     */
    private fun showLoadingDialog() {
        if (!lifecycle.currentState.isAtLeast(State.STARTED)) {
            return
        }

        showLoadingDialog.value = true
    }

    private fun stopExecuteOnTimeout() {
        // Passing null removes every callback and message on the handler, which covers all pending
        // executeOnTimeout posts.
        timeoutHandler?.removeCallbacksAndMessages(null)
        this@MainActivity.timeoutHandler = null
    }

    /**
     * Sets up the profile subscription first, then queues the intent that started the activity on
     * the main executor with deferral allowed.
     */
    private fun subscribeUI() {
        subscribeUserProfile()
        activityViewModel.demoSlidesRepoResult.slides.observe(this@MainActivity) { lists ->
        }
        activityViewModel.demoSlidesRepoResult.slides.observe(this@MainActivity) { demoSlides ->

        }
        appExecutors.mainThread().execute(Runnable {
            handleReceivedIntent(intent)
        })
    }

    /**
     * Syncs devices each time the auth state is Authenticated, and reruns handleUserProfileUpdate
     * on every profile emission. The direct call at the end handles the profile value that is
     * present right now.
     */
    private fun subscribeUserProfile() {
        FlowObserver(this, authManager.authState) { authState ->
            when (authState) {
                is AuthState.Authenticated -> {
                    userDeviceManager.syncDevices()
                }

                else -> Unit
            }

        }
        activityViewModel.profileRepoResult.result.asLiveData().observe(this@MainActivity) { userProfile ->
            Log.d(TAG, "profile user changed = $userProfile")
            handleUserProfileUpdate()
        }
        handleUserProfileUpdate()
    }

    /**
     * Does nothing when no callback is registered. Otherwise it unregisters the callback and
     * clears the field so that onResume can register again.
     */
    private fun unregisterNetworkCallback() {
        if (networkCallback != null) {
            Log.d(TAG, "unregisterNetworkCallback")
            connectivityManager?.unregisterNetworkCallback(networkCallback ?: return)
            networkCallback = null
        }
    }


    /**
     * Shows the instant-app install prompt for a browsable view intent, passing REQUEST_CODE and
     * REFERRER.
     */
    fun openAppInstaller() {
        val openTestDownload = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/main"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        InstantApps.showInstallPrompt(this, openTestDownload, REQUEST_CODE, REFERRER)
    }

    /**
     * Requests the review flow only when the startup count is exactly 5, then bumps it to 6 so the
     * prompt does not repeat. Counts above 5 never match.
     */
    fun showAppReviewIfCan() {
        var startupTimes = AppPreferences.getAppStartupTimes(this)
        if (startupTimes == 5) {
            startupTimes += 1
            AppPreferences.setAppStartupTimes(this, startupTimes)
            AppServices.requestReviewFlow(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onCreate)

        // Set up before subscribeUI, because handling the launch intent can reach deviceManager
        // through handleShareDeviceIntent.
        lifecycleHandler = ConnectibleLifecycleHandler(this, lifecycle, activityViewModel)
        deviceManager.create(this)
        appExecutors.diskIO().execute(Runnable {
            handleOnCreateLaunch(this)
        })
        subscribeUI()
        setContent {
            // If there is no ViewModelStoreOwner in composition, nothing is drawn.
            val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: return@setContent
            val snackbarHostState = remember { SnackbarHostState() }
            // init runs on every recomposition of this block but always receives the same
            // remembered host state.
            scaffoldManager.init(snackbarHostState)
            val snackbarHost: @Composable () -> Unit = remember { { AppSnackBarHost(hostState = snackbarHostState) } }
            val context = LocalContext.current
            // Starts from the stored dynamic-colour setting and then follows changes from the
            // preferences flow.
            val dynamicColor by AppPreferences.observeDynamicColor(context).collectAsState(
                AppPreferences.isDynamicColorsEnabled(
                    context
                )
            )
            AppTheme(useDarkTheme = context.isNightMode(), useDynamicColor = dynamicColor) {


                AppNavGraph(
                    this@MainActivity,
                    viewModelStoreOwner,
                    activityViewModel,
                    authViewModel,
                    authManager,
                    userDeviceManager,
                    deviceManager,
                    scaffoldManager,
                    snackbarHost
                )

                if (showLoadingDialog.value) {
                    LoadingDialog()
                }

                // Confirm requests BLE permissions. Every exit path, including dismiss, closes the
                // dialog by setting the state to null.
                showBlePermissionDialog.value?.let {
                    val confirmButtonTitle = context.getString(R.string.action_open_settings)
                    LeanbackDialog(
                        buttons = listOf(
                            DialogAction(confirmButtonTitle) {
                                requestBlePermissions()
                                showBlePermissionDialog.value = null
                            },
                            DialogAction(context.getString(R.string.can_not)) {
                                showBlePermissionDialog.value = null
                            }),
                        onDismiss = {
                            showBlePermissionDialog.value = null
                        },
                        message = it
                    )
                }
                showLocationPermissionDialog.value?.let {
                    val confirmButtonTitle = context.getString(R.string.action_open_settings)
                    LeanbackDialog(
                        buttons = listOf(
                            DialogAction(confirmButtonTitle) {
                                // it.first is the background flag stored by
                                // onLocationPermissionsRequired.
                                requestLocationPermissions(it.first)
                                showLocationPermissionDialog.value = null
                            },
                            DialogAction(context.getString(R.string.can_not)) {
                                showLocationPermissionDialog.value = null
                            }),
                        onDismiss = {
                            showLocationPermissionDialog.value = null
                        },
                        message = it.second
                    )
                }
                showEnableLocation.value?.let {
                    val title = stringResource(R.string.warn_enable_geo_title)
                    val confirmButtonTitle = context.getString(R.string.action_open_settings)
                    LeanbackDialog(
                        title = title,
                        message = it,
                        buttons = listOf(
                            DialogAction(confirmButtonTitle) {
                                // Confirm asks to turn location on; cancel and dismiss just hide
                                // the dialog.
                                requestEnableLocation()
                                showEnableLocation.value = null
                            },
                            DialogAction(context.getString(R.string.can_not)) {
                                showEnableLocation.value = null
                            }),
                        onDismiss = {
                            showEnableLocation.value = null
                        },
                    )
                }
            }
        }
    }

    /**
     * Later intents are handled with allowDefer false, so they never wait for devices to load and
     * use the map as it stands.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        val intent = newIntent ?: return
        Log.d(TAG, "onNewIntent ${intent.getExtras()?.toString()} action=${intent.action}")
        appExecutors.mainThread().execute(Runnable {
            handleReceivedIntent(intent, false)
        })
    }

    /**
     * Hides the loading dialog and cancels the deferred work, so a deferred intent is dropped if
     * the user leaves before devices load. The network callback is removed here and registered
     * again in onResume.
     */
    override fun onPause() {
        super.onPause()
        hideLoadingDialog()
        stopExecuteOnTimeout()
        val additional = HashMap<String, Any?>().apply {
            val ssid = ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "null"
            put("ssid", ssid)
            put("geoPermissionGranted", this@MainActivity.isLocationPermissionGranted())
            put("geoEnabled", this@MainActivity.isLocationEnabled())
        }
        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onPause)
        unregisterNetworkCallback()
    }

    /**
     * Refreshes devices, reports SSID (a missing one as "null") and location status to analytics,
     * and registers the network callback. It also deletes expired logs on the IO dispatcher within
     * lifecycleScope and re-checks the log upload schedule.
     */
    override fun onResume() {
        super.onResume()
        activityViewModel.refreshDevicesIfNeeded()
        val additional = HashMap<String, Any?>().apply {
            val ssid = ConnectivityUtils.getConnectedWifiSsid(this@MainActivity) ?: "null"
            put("ssid", ssid)
            put("geoPermissionGranted", this@MainActivity.isLocationPermissionGranted())
            put("geoEnabled", this@MainActivity.isLocationEnabled())
        }
        SyncleoAnalytics.trackLifecycle(SyncleoAnalytics.LifecycleEvent.onResume, additional)
        registerNetworkCallback()
        lifecycleScope.launch(Dispatchers.IO) {
            // delete old logs
            LogWriter.deleteExpiredLogs(this@MainActivity)
        }
        checkAndUploadLogs()
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        // intents data is passed to the host
        const val INTENT_HOST_DEVICE_SHARE = "device-share"
        const val INTENT_HOST_PRESET = "preset"

        private val S_PERMISSIONS =
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
        private val LOCATION =
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

        private const val REQUEST_CODE_LOCATION_PERMISSION = 4
        private const val APP_SETTINGS_RC = 7534
        /**
         * REFERRER and REQUEST_CODE are the values openAppInstaller passes to the install prompt.
         */
        private const val REFERRER = "InstallApiActivity"
        private const val REQUEST_CODE = 5
    }
}

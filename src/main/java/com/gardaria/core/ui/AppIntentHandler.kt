/*
 * Turns incoming Android intents (links, shares, notification taps, NFC tags and app-internal
 * events) into one Result value that the UI observes through intentResult. onNewIntent is the
 * entry point: it hands an NFC tag to nfcIntentHandler when one is set, and otherwise runs
 * handleReceivedIntent on the IO dispatcher, which branches on the intent action. Each branch
 * parses its payload and may first wait for the device catalog via awaitDevices. It may also read
 * or write the local database or the device managers, and it usually ends by writing a Result into
 * the shared state flow. Notification and device-action paths end in handleIntentDevice, which
 * maps an optional layout item to a navigation target, and onIntentHandled resets the flow to
 * NoResult once a result has been acted on.
 */
package com.gardaria.core.ui

import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.ShareablePreset
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getNotificationParams
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.devices.getDeviceByUserDevice
import com.gardaria.core.domain.httptransport.HttpDeviceTransport
import com.gardaria.core.domain.nfc.NfcUserDevice
import com.gardaria.core.domain.nfc.tryParseNfcDevice
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.utils.UriCoder
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The constructor is internal, so instances are built inside this module; userDeviceManager,
 * deviceManager and profileRepository are public properties, while the other collaborators stay
 * private.
 */
class AppIntentHandler internal constructor(
  private val application: Application,
  val userDeviceManager: UserDeviceManager,
  private val appDatabase: AppDatabase,
  val deviceManager: DeviceManager,
  private val devicesRepository: DevicesRepository,
  val profileRepository: ProfileRepository,
  private val authManager: AuthManager,
  private val dataStore: AppDataStore,
  private val httpDeviceTransport: HttpDeviceTransport,
) : ViewModel() {

  /**
   * Alias for viewModelScope, so work launched through it is cancelled when the ViewModel is
   * cleared.
   */
  val coroutineScope: CoroutineScope = viewModelScope

  /**
   * Holds only the latest outcome, and a StateFlow does not re-emit an equal value: two identical
   * OpenDevice(mac) results in a row reach collectors once.
   */
  private val _intentResult = MutableStateFlow<Result>(Result.NoResult)
  val intentResult: StateFlow<Result> = _intentResult.asStateFlow()
  /**
   * When set, onNewIntent passes any NFC tag found in an intent to this callback instead of
   * running the normal intent handling.
   */
  var nfcIntentHandler: ((Tag) -> Unit)? = null

  /**
   * A null item opens the device plainly. The item's feature selects the program, schedule, map or
   * recipe screens. Other features fall back to the item's layout name, and then to opening the
   * device with the whole item attached.
   */
  private fun handleIntentDevice(mac: String, layoutItem: DeviceLayoutItem?) {
    if (layoutItem == null) {
      _intentResult.value = Result.OpenDevice(mac)
      return
    }
    when (layoutItem.feature) {
      // level is passed through as-is and may be null.
      DeviceFeature.program ->
        _intentResult.value = Result.NavigateToModes(mac, layoutItem.level)

      DeviceFeature.schedule ->
        _intentResult.value = Result.NavigateToSchedule(mac)

      DeviceFeature.map ->
        _intentResult.value = Result.NavigateToMap(mac)

      DeviceFeature.recipe ->
        _intentResult.value =
          Result.NavigateToRecipes(
            mac,
            try {
              // A null measure, or a name matching no RecipeType constant, makes valueOf throw;
              // the catch turns this into a null recipe type, so the recipes screen still opens.
              RecipeType.valueOf(layoutItem.measure ?: "")
            } catch (e: Exception) {
              null
            },
          )

      else -> {
        // Exact layout names are tested first; anything else goes to the user.program prefix check
        // or, failing that, to NavigateToLayout with the raw name.
        if (layoutItem.layout != null) {
          if (layoutItem.layout == "camera") {
            _intentResult.value = Result.NavigateToCamera(mac)
            return
          }
          if (layoutItem.layout == "history") {
            _intentResult.value = Result.NavigateToHistory(mac)
            return
          }
          if (layoutItem.layout == "userPresets") {
            _intentResult.value = Result.NavigateToPresets(mac, layoutItem.layoutArguments)
            return
          }
          if (layoutItem.layout == "step.editor") {
            // A missing index means step 0.
            _intentResult.value = Result.NavigateToStepEditor(mac, layoutItem.index ?: 0)
            return
          }

          // "user.program.3" gives lastChunk "3" and userProgram 3. Plain "user.program" gives
          // "program", which does not parse, so the device opens without a layout.
          if (layoutItem.layout!!.startsWith("user.program")) {
            val lastChunk = layoutItem.layout!!.substringAfterLast('.')
            val userProgram = lastChunk.toIntOrNull()
            if (userProgram != null) {
              // userId is always -1 on this path.
              _intentResult.value = Result.NavigateToUserProgram(mac, userProgram, -1)
            } else {
              _intentResult.value = Result.OpenDevice(mac)
            }
            return
          }
          _intentResult.value = Result.NavigateToLayout(mac, layoutItem.layout!!)
          return
        }
        // No matching feature and no layout: the device opens with the whole item as its launch
        // preset.
        _intentResult.value = Result.OpenDevice(mac, layoutItem)
      }
    }
  }

  /**
   * Handles device-action links. The mac query parameter is required, and the optional layoutItem
   * parameter is URL-safe Base64 of a JSON DeviceLayoutItem.
   */
  private fun handleIntentDeviceActionFromUri(uri: Uri) {
    Log.d(TAG, "handleWidgetClick uri=" + uri)
    // Loading is shown at once and is then replaced by either an error or the result chosen by
    // handleIntentDevice.
    _intentResult.value = Result.Loading()

    val mac = uri.getQueryParameter("mac") ?: ""

    if (mac.isEmpty()) {
      _intentResult.value = Result.Error(DeviceHandlingException.IntentHasNoExtra())
      return
    }

    // Any failure here, such as bad Base64 or JSON of the wrong shape, drops the layout item, and
    // the device still opens without it.
    val layoutItem = try {
      val layoutAsBase64 = uri.getQueryParameter("layoutItem")
      if (layoutAsBase64 != null) {
        val string = String(
          Base64.decode(layoutAsBase64, Base64.URL_SAFE or Base64.NO_WRAP),
          Charsets.UTF_8
        )
        jsonDecoder.decodeFromString<DeviceLayoutItem?>(string)
      } else {
        null
      }
    } catch (e: Exception) {
      null
    }

    handleIntentDevice(mac, layoutItem)
  }

  /**
   * Refreshes only when the device catalog is empty, showing Loading meanwhile and resetting to
   * NoResult afterwards so the caller can set its own result; with a non-empty catalog it returns
   * at once and changes nothing.
   */
  suspend fun awaitDevices() {
    if (appConfig.devicesMap.isEmpty()) {
      _intentResult.value = Result.Loading()
      devicesRepository.refreshDevices(true)
      _intentResult.value = Result.NoResult
    }
  }

  /**
   * Opens a device named by MAC, optionally steered to the screen that the device's notification
   * parameters give for a category and error code.
   */
  suspend fun handleIntentDeviceFromNotification(
    mac: String,
    category: String?,
    errorCode: Int?,
  ) {
    awaitDevices()

    Log.d(
      TAG,
      "intentDeviceFromNotification mac=$mac category=$category errorCode=$errorCode",
    )
    // Both a missing database row and a row with no matching catalog device are reported as
    // UserDeviceNotFound.
    val userDevice = appDatabase.userDeviceDao().selectByMac(mac)
    if (userDevice == null) {
      _intentResult.value = Result.Error(DeviceHandlingException.UserDeviceNotFound())
      return
    }

    val device = devicesRepository.getDeviceByUserDevice(userDevice)
    if (device == null) {
      _intentResult.value = Result.Error(DeviceHandlingException.UserDeviceNotFound())
      return
    }

    // Without a category no notification parameters are looked up, and the device opens plainly.
    val notificationParams = if (category != null) {
      device.getNotificationParams(category, errorCode)
    } else {
      null
    }

    // A missing action or layout item reaches handleIntentDevice as null, which gives
    // OpenDevice(mac).
    handleIntentDevice(mac, notificationParams?.action?.asLayoutItem)
  }

  /**
   * Builds the Result for a device read from an NFC link and returns it for the caller to publish.
   */
  private fun handleNfcDeviceInfoIntent(nfcUserDevice: NfcUserDevice?): Result {
    Log.d(TAG, "handleNfcDeviceInfoIntent")
    nfcUserDevice ?: return Result.Error(DeviceHandlingException.UserDeviceNotFound())

    // The discovery type is recomputed from MAC, type and vendor, then written into both the
    // device copy and the user-device copy so the two agree.
    val discoveryType = deviceManager.convertDiscoveryType(
      MacAddress.fromMac(nfcUserDevice.userDevice.mac),
      nfcUserDevice.device.type,
      nfcUserDevice.device.vendor,
    )

    val device = with(nfcUserDevice.device) { copy(type = discoveryType) }
    val userDevice = with(nfcUserDevice.userDevice) { copy(type = discoveryType) }
    // Shadows the parameter, so everything below uses the retyped copies.
    val nfcUserDevice = nfcUserDevice.copy(userDevice = userDevice, device = device)

    // Blocks the caller until the stored device is updated. A device with no existing row is saved
    // as the user's, and its connections are refreshed.
    runBlocking(Dispatchers.IO) {
      // When a row with this MAC already exists, the retyped user device is passed to the DAO
      // insert instead of going through saveDevice.
      appDatabase.userDeviceDao().selectByMac(nfcUserDevice.userDevice.mac)
        ?.let { appDatabase.userDeviceDao().insert(nfcUserDevice.userDevice) }
        ?: run {
          userDeviceManager.saveDevice(nfcUserDevice.userDevice)
          deviceManager.refreshConnections(nfcUserDevice.userDevice.mac)
        }
    }

    val deviceInfo = nfcUserDevice.info

    // Only info that exists and reports no config opens the NFC config flow; missing info opens
    // the device directly.
    return if (deviceInfo != null && !deviceInfo.hasConfig) {
      Result.OpenNfcConfig(nfcUserDevice)
    } else {
      Result.OpenDevice(nfcUserDevice.userDevice.mac)
    }
  }

  /**
   * Resolves a shared preset link against the device catalog, then opens the first saved device of
   * the preset's type with the preset as its launch item.
   */
  private fun handlePresetIntent(uri: Uri): Result {

    Log.d(TAG, "handleOpenPresetIntent")

    val types = appConfig.devicesMap
    val devicePreset = ShareablePreset.fromUri(uri, types) ?: return Result.Error(
      DeviceHandlingException.ShareablePresetDidNotFounded()
    )
    // If several saved devices share the type, whichever one the DAO returns first is used.
    val userDevice = appDatabase.userDeviceDao().selectFirstByDeviceType(devicePreset.type)
      ?: return Result.Error(DeviceHandlingException.UserDeviceNotFound())

    return Result.OpenDevice(userDevice.mac, devicePreset.asLayoutItem)
  }

  /**
   * The feedback extra holds the MAC of the device to open; without it the result is
   * UserDeviceNotFound.
   */
  private fun handleFeedbackResponse(extras: Bundle): Result {
    val feedback = extras.getString("feedback")
    return if (feedback != null) Result.OpenDevice(feedback)
    else Result.Error(DeviceHandlingException.UserDeviceNotFound())
  }

  /**
   * Saves a device decoded from a share link or a QR code, then opens it by MAC; a null item
   * reports UserDeviceNotFound.
   */
  private fun handleShareDeviceIntent(uditem: UserDeviceItem?): Result {

    if (uditem == null) {
      return Result.Error(DeviceHandlingException.UserDeviceNotFound())
    }

    // saveDevice refuses the main thread, hence the IO dispatcher.
    runBlocking(Dispatchers.IO) {
      Log.d(TAG, "param mac=${uditem.userDevice.mac}")
      userDeviceManager.saveDevice(uditem.userDevice)
    }
    return Result.OpenDevice(uditem.userDevice.mac)
  }

  /**
   * Publishes its outcome through intentResult rather than returning it; some branches publish
   * nothing.
   */
  suspend fun handleReceivedIntent(intent: Intent) {
    val action: String? = intent.action
    val uri: Uri? = intent.data

    // A missing bundle becomes an empty one, so every getString below simply returns null.
    val extras = intent.extras ?: Bundle()

    // This loop only logs the extras.
    for (key in extras.keySet()) {
      val value = extras[key]
      Log.d(TAG, "Key: $key Value: $value")
    }
    val category = extras.getString("category")
    val mac = extras.getString("mac")
    when (action) {
      Intent.ACTION_VIEW -> {
        // Markers are matched anywhere in the URI text and checked in order share, preset,
        // device-action, so a URI containing both device-share and preset takes the share branch.
        if (uri.toString().contains(INTENT_HOST_DEVICE_SHARE)) {
          awaitDevices()
          val uditem = UriCoder.parseUserDeviceUri(uri)
          _intentResult.value = handleShareDeviceIntent(uditem)
        } else if (uri.toString().contains(INTENT_HOST_PRESET)) {
          awaitDevices()
          _intentResult.value = handlePresetIntent(uri!!)
        } else if (uri.toString().contains(INTENT_HOST_DEVICE_ACTION)) {
          handleIntentDeviceActionFromUri(uri!!)
        } else {
          if (mac == null) {
            _intentResult.value = Result.Error(DeviceHandlingException.IntentHasNoData())
            return
          }
          // error_code arrives as a string; a non-numeric value becomes null.
          handleIntentDeviceFromNotification(
            mac,
            category,
            extras.getString("error_code")?.toIntOrNull()
          )
        }
      }

      Intent.ACTION_SEND -> {
        Log.d(TAG, "action SEND")
        // From API 34 the typed getParcelableExtra overload is used; earlier versions use the
        // untyped form with a safe cast.
        val streamUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
          intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        else
          intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri

        // A SEND intent without a stream leaves the current result untouched.
        if (streamUri == null) return

        Log.d(TAG, "got URI")
        awaitDevices()
        // The stream is a picture of a device's QR code, whose text is the device's share link. An
        // unreadable picture counts as no code.
        val bitmap = runCatching { application.contentResolver.openInputStream(streamUri)?.use(BitmapFactory::decodeStream) }.getOrNull()
        // Whatever the scan yields, a null user device ends as UserDeviceNotFound in
        // handleShareDeviceIntent.
        val uditem = UriCoder.parseCodeToUserDevice(UriCoder.scanQRImage(bitmap))
        _intentResult.value = handleShareDeviceIntent(uditem)
      }

      // For MAIN intents it is the category extra, not the intent's own categories, that selects
      // the event.
      Intent.ACTION_MAIN -> when (category) {
        "DEVICE_LIST_CHANGED" -> {
          // A device list change only triggers a sync and publishes nothing.
          userDeviceManager.syncDevices()
          return
        }

        "DEVICE_USER_LIST_CHANGED" -> {
          _intentResult.value = Result.NoResult
          return
        }

        "USER_PROFILE_CHANGED" -> {
          // The refresh runs on the ViewModel scope, so this handler returns without waiting for
          // it and leaves the result flow unchanged.
          coroutineScope.launch(Dispatchers.IO) {
            profileRepository.refreshProfile()
          }
        }

        "FEEDBACK_RESPONSE" -> handleFeedbackResponse(extras)

        else -> {
          // A MAIN intent with no mac clears any pending result instead of reporting an error.
          if (mac == null) {
            _intentResult.value = Result.NoResult
            return
          }
          handleIntentDeviceFromNotification(
            mac,
            category,
            extras.getString("error_code")?.toIntOrNull()
          )
        }
      }

      // NDEF links are accepted only from one fixed host, and the device is parsed from the URI
      // using the same discovery-type conversion that handleNfcDeviceInfoIntent applies again.
      NfcAdapter.ACTION_NDEF_DISCOVERED -> {
        if (uri == null) {
          _intentResult.value = Result.Error(DeviceHandlingException.IntentHasNoData())
          return
        }
        Log.d(TAG, "ACTION_NDEF_DISCOVERED got link url " + uri)
        if (uri.host != "l.vendorapp.example") {
          _intentResult.value = Result.Error(DeviceHandlingException.IntentHasNoData())
          return
        }
        awaitDevices()
        _intentResult.value =
          handleNfcDeviceInfoIntent(
            uri.tryParseNfcDevice(deviceManager::convertDiscoveryType)
          )
      }

      else -> _intentResult.value = Result.Error(DeviceHandlingException.CannotRecogniseIntent())
    }
  }

  /**
   * Setting NoResult lets a later result equal to the previous one be emitted again as a new
   * value.
   */
  fun onIntentHandled() {
    _intentResult.value = Result.NoResult
  }

  /**
   * A tag goes to nfcIntentHandler only when both the tag and the handler exist. Every other
   * intent, including an NFC intent with no handler set, goes to handleReceivedIntent on the IO
   * dispatcher, so its runBlocking and database calls stay off the main thread.
   */
  fun onNewIntent(intent: Intent) {
    Log.d(TAG, "onNewIntent extras=${intent.extras?.toString()} action=${intent.action} data=${intent.data}")
    val handler = nfcIntentHandler
    val tagFromIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
      intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
    else
      intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as? Tag

    if (handler != null && tagFromIntent != null) {
      Log.d(TAG, "onNewIntent tagFromIntent=$tagFromIntent")
      handler.invoke(tagFromIntent)
    } else {
      viewModelScope.launch(Dispatchers.IO) {
        handleReceivedIntent(intent)
      }
    }
  }

  /**
   * External event types
   *
   * */
  sealed class Result {
    /**
     * messageId is optional; awaitDevices and the device-action path set Loading without one.
     */
    data class Loading(val messageId: Int? = null) : Result()

    /**
     * launchPreset carries the layout item or shared preset that led here, if there is one.
     */
    data class OpenDevice(val deviceMac: String, val launchPreset: DeviceLayoutItem? = null) : Result()
    data class NavigateToLayout(val deviceMac: String, val layoutName: String) : Result()
    data class NavigateToPresets(val deviceMac: String, val layoutArguments: DeviceLayoutArguments? = null) : Result()
    data class NavigateToUserProgram(val deviceMac: String, val userProgram: Int, val userId: Int) : Result()
    data class NavigateToCamera(val deviceMac: String) : Result()
    data class NavigateToHistory(val deviceMac: String) : Result()
    data class NavigateToModes(val deviceMac: String, val level: Int? = null) : Result()
    data class NavigateToRecipes(val deviceMac: String, val recipeType: RecipeType? = null) : Result()
    data class NavigateToSchedule(val deviceMac: String) : Result()
    data class NavigateToMap(val deviceMac: String) : Result()
    data class NavigateToStepEditor(val deviceMac: String, val stepIndex: Int = 0) : Result()

    data object NavigateToHome : Result()

    data object NoResult : Result()

    data class OpenNfcConfig(val nfcUserDevice: NfcUserDevice) : Result()

    /**
     * Got error from intents
     * */
    data class Error(val error: DeviceHandlingException) : Result()
  }

  /**
   * In this class these are only wrapped in Result.Error, never thrown.
   */
  sealed class DeviceHandlingException : Exception() {
    class IntentHasNoExtra : DeviceHandlingException()
    class IntentHasNoData : DeviceHandlingException()
    class CannotRecogniseIntent : DeviceHandlingException()
    class UserDeviceNotFound : DeviceHandlingException()
    class ActionNotAllowed : DeviceHandlingException()
    class RequestBlePermissions : DeviceHandlingException()
    class ConfigRequired : DeviceHandlingException()
    class AuthError : DeviceHandlingException()
    class AccessError : DeviceHandlingException()
    class ShowErrorMessage(val messageId: Int) : DeviceHandlingException()
    class ShareablePresetDidNotFounded : DeviceHandlingException()
  }

  companion object {
    /**
     * Uses the enclosing class's simple name as the log tag, with a fixed fallback string.
     */
    private val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    /**
     * These markers are matched as substrings anywhere in a VIEW intent's URI text, not only in
     * its host.
     */
    const val INTENT_HOST_DEVICE_ACTION = "device-action"
    const val INTENT_HOST_DEVICE_SHARE = "device-share"
    const val INTENT_HOST_PRESET = "preset"
  }
}

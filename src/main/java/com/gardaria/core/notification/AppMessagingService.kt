/*
 * Receives push messages and routes them by their "category" field. Dependencies come from a Hilt
 * entry point in onCreate, which has to run before any message arrives because the lateinit fields
 * and the action handler are set there. Control categories send broadcasts, refresh the profile,
 * upload logs, sync devices or are ignored. Any other category is a device notification: its hex
 * token is decoded to bytes, the device is looked up in the database, and the notification is
 * shown through AppNotifications.
 */
package com.gardaria.core.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.EntryPointAccessors
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.getNotificationParams
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.supportedVendors
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.device.DeviceMessages
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient
import com.gardaria.sdk.services.core.MessagingService
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class AppMessagingService : MessagingService {

    /**
     * Accessors that onCreate resolves from the application component.
     */
    interface MessagingServiceEntryPoint {
        val apiService: ApiService
        val profileRepository: ProfileRepository
        val userDeviceManager: UserDeviceManager
        val deviceManager: DeviceManager
        val appDatabase: AppDatabase
    }

    /**
     * Set in onCreate and read by shouldHandleIntent; while it is null, every intent is handled.
     */
    private var appContext: Context? = null
    /**
     * Cleared in onDestroy, after which profile-changed and upload-logs messages are skipped
     * without notice.
     */
    private var notificationActionHandler: NotificationActionHandler? = null

    lateinit var userDeviceManager: UserDeviceManager
    lateinit var appDatabase: AppDatabase


    private fun buildNotification(
        context: Context,
        category: String,
        token: ByteArray,
        errorCode: Int?,
        channelId: String?,
        sound: String?,
        pushId: String?
    ) {
        // No notification is shown when no non-deleted device matches the token.
        val userDevice = appDatabase.userDeviceDao().selectNotDeletedByToken(token) ?: return
        val scope = appConfig.scopeConfig.scope
        val deviceType = userDevice.asDeviceType
        // The device definition comes from the app config, or else from the cached device list for
        // the current scope.
        val device = appConfig.devicesMap[deviceType]
            ?: AppPreferences.getCachedDeviceByType(
                context,
                appConfig.supportedVendors,
                scope,
                deviceType
            )
        val deviceImageUrl = device?.image?.getImageUrl()

        val notificationParams = device?.getNotificationParams(category, errorCode)

        // The message falls back from configured text, to the built-in message for category and
        // error code, and finally to the raw category string.
        val message = notificationParams?.text?.let { DeviceUtils.getDeviceMessageString(device, it) }
            ?: DeviceMessages.getDeviceNotifyMessage(device, category, errorCode, context)
            ?: category

        // The title falls back from configured text to the stored device title, then to an empty
        // string.
        val title = notificationParams?.title?.let { DeviceUtils.getDeviceMessageString(device, it) }
            ?: userDevice.title
            ?: ""

        val notifyKey = DeviceMessages.getKey(category, errorCode)

        val actionText = notificationParams?.action?.text?.let { DeviceUtils.getDeviceMessageString(device, it) }

        Log.d(
            TAG, "${
                StringBuilder("show notification")
                    .append(" title=").append(title)
                    .append(" message=").append(message)
                    .append(" imageUrl=").append(deviceImageUrl)
                    .append(" channelId=").append(channelId)
                    .append(" sound=").append(sound)
            }"
        )

        val action = notificationParams?.action?.asLayoutItem

        AppNotifications.showDeviceNotification(
            context,
            userDevice.mac,
            title,
            message,
            notifyKey,
            userDevice.notification,
            deviceImageUrl,
            action,
            actionText,
            channelId,
            pushId
        )
    }

    private fun handleFeedbackResponse(
        context: Context,
        data: Map<String, String>,
        sendBroadcast: (intent: Intent) -> Unit
    ) {
        // getMyMemoryState fills the info for this process, and its importance shows whether the
        // app is in the foreground.
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        // In the background a visible support notification is posted; in the foreground a
        // broadcast is sent instead.
        if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            sendFeedbackNotification(context, data)
        } else {
            sendFeedbackMsgBroadcast(data, sendBroadcast)
        }
    }

    private fun sendFeedbackMsgBroadcast(
        data: Map<String, String>,
        sendBroadcast: (intent: Intent) -> Unit
    ) {
        // The feedback value must parse as a Long or nothing is sent; it travels under
        // TIMESTAMP_KEY.
        val ticketId = data["feedback"]?.toLongOrNull() ?: return

        val intent = Intent(SUPPORT_BROADCAST)
        intent.putExtra(TIMESTAMP_KEY, ticketId)
        sendBroadcast(intent)
    }

    private fun sendFeedbackNotification(context: Context, data: Map<String, String>) {
        val content = data["alert"].orEmpty()
        // alert holds a JSON object of strings; title and body are left empty when missing.
        val alert =
            Json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), content)
        val ticketId = data["feedback"]?.toLongOrNull() ?: return

        AppNotifications.showSupportNotification(
            context,
            ticketId,
            alert["title"].orEmpty(),
            alert["body"].orEmpty()
        )
    }

    private fun sendUserListBroadcast(
        data: Map<String, String>,
        sendBroadcast: (intent: Intent) -> Unit
    ) {
        // No broadcast is sent without a mac.
        val mac = data["mac"] ?: return

        val intent = Intent(USER_BROADCAST)
        val args = Bundle()
        args.putBoolean(DEVICE_USER_LIST_CHANGED, true)
        args.putString("mac", mac)
        intent.putExtra(ARGS, args)

        sendBroadcast(intent)
    }

    override fun onCreate(applicationContext: Context) {
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, MessagingServiceEntryPoint::class.java)
        userDeviceManager = entryPoint.userDeviceManager
        appDatabase = entryPoint.appDatabase

        with(applicationContext.applicationContext) {
            appContext = this
            // Built with the application context held in appContext, which is set just above.
            notificationActionHandler = with(NotificationActionHandler) {
                NotificationActionHandler(
                    entryPoint.profileRepository,
                    entryPoint.apiService,
                    appContext!!
                )
            }
        }
    }

    override fun onDestroy() {
        notificationActionHandler = null
    }

    override fun onNewToken(newToken: String) {
        SyncleoAnalyticsClient.registerPushToken(newToken)
    }

    /**
     * Returns false only when the intent's push id is in the stored list of last voice ids.
     */
    override fun shouldHandleIntent(intent: Intent?): Boolean =
        !(appContext?.let { AppPreferences.getLastVoiceIds(it) }
            ?.contains(intent?.extras?.getString(KEY_PUSH_ID)) ?: false)

    override fun onMessageReceived(
        applicationContext: Context,
        data: Map<String, String>,
        channelId: String?,
        sound: String?,
        sendBroadcast: (intent: Intent) -> Unit
    ) {

        Log.i(TAG, "New push message")
        Log.i(TAG, "data:")
        data.forEach { (key, value) ->
            Log.d(TAG, "$key - $value")
        }

        // Messages without a category are dropped.
        val category = data["category"] ?: return

        when (category) {

            DEVICE_USER_LIST_CHANGED -> {
                sendUserListBroadcast(data, sendBroadcast)
                return
            }

            USER_PROFILE_CHANGED -> {
                notificationActionHandler?.refreshProfile()
                return
            }

            UPLOAD_LOGS -> {
                notificationActionHandler?.uploadAppLogs()
                return
            }

            FEEDBACK_RESPONSE -> {
                handleFeedbackResponse(applicationContext, data, sendBroadcast)
                return
            }

            // History categories are accepted and ignored.
            DEVICE_HISTORY -> return
            DEVICE_HISTORY_PATCH -> return

            DEVICE_LIST_CHANGED -> {
                userDeviceManager.syncDevices()
                return
            }

        }

        // the device token arrives as a hex string
        val hexToken = data["token"] ?: return
        // An odd-length token such as "abc" makes check throw IllegalStateException.
        check(hexToken.length % 2 == 0) { "Must have an even length" }
        // Each two-character pair is parsed as base 16, so "0aff" becomes the bytes 0x0A and 0xFF
        // (-1 as a signed Byte); a pair that isn't hex throws NumberFormatException.
        val tokenBytes = hexToken.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
        val token: ByteArray = ByteArray(hexToken.length / 2) { tokenBytes.next() }

        buildNotification(
            applicationContext,
            category,
            token,
            data["error_code"]?.toIntOrNull(),
            channelId,
            sound,
            data[KEY_PUSH_ID]
        )
    }

    companion object {
        /**
         * Resolves to the simple name of the enclosing class.
         */
        val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        const val USER_PROFILE_CHANGED = "USER_PROFILE_CHANGED"
        const val DEVICE_LIST_CHANGED = "DEVICE_LIST_CHANGED"
        const val DEVICE_USER_LIST_CHANGED = "DEVICE_USER_LIST_CHANGED"
        const val DEVICE_HISTORY = "DEVICE_HISTORY"
        const val DEVICE_HISTORY_PATCH = "DEVICE_HISTORY_PATCH"
        const val UPLOAD_LOGS = "UPLOAD_LOGS"
        const val FEEDBACK_RESPONSE = "FEEDBACK_RESPONSE"

        const val SUPPORT_BROADCAST = "support_broadcast"
        const val USER_BROADCAST = "user_broadcast"

        const val TIMESTAMP_KEY = "timestamp"

        const val ARGS = "args"

        /**
         * The same key is read from message data and from intent extras.
         */
        const val KEY_PUSH_ID = "push-id"
    }
}

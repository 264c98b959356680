package com.gardaria.core.notification

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.tools.logwriter.Log

object AppNotifications {

    private const val TAG: String = "AppNotifications"

    private fun getNotificationIcon(): Int {
        return appConfig.resources.notificationIconId
    }

    private fun notify(notificationManager: NotificationManager, builder: NotificationCompat.Builder, id: Int) {
        // Cancelling first makes a notification with the same id get removed and posted anew
        // instead of updated in place.
        notificationManager.cancel(id)
        notificationManager.notify(id, builder.build())
    }

    /**
     * Plain flag on the singleton. While true, normal and voice device notifications are posted
     * silent.
     */
    private var isVoiceDialogOpened = false
    fun isVoiceDialogOpened() = isVoiceDialogOpened
    fun setVoiceDialogOpened(opened: Boolean) {
        isVoiceDialogOpened = opened
    }

    /**
     * Shows a device notification based on the provided data.
     *
     * @param context The context.
     * @param mac The MAC address of the device.
     * @param notificationTitle The title of the notification.
     * @param notificationText The text of the notification.
     * @param soundKey The key for the sound settings.
     * @param data The notification data.
     * @param deviceImageUrl The URL of the device image.
     * @param item The device layout item.
     * @param actionTitle The action title to be displayed in the notification.
     * @param channelId The ID of the notification channel.
     * @param voiceId The voice IDs to store as the last ones.
     */
    @JvmStatic
    fun showDeviceNotification(
        context: Context,
        mac: String,
        notificationTitle: String,
        notificationText: String,
        soundKey: String?,
        data: NotificationData?,
        deviceImageUrl: String?,
        item: DeviceLayoutItem?,
        actionTitle: String?,
        channelId: String?,
        voiceId: String?
    ) {
        // If the notification is not enabled, do not show the notification.
        if (data?.enable == false) {
            // Only an explicit false stops here; null data still posts with defaults.
            return
        }

        // Save the last voice ID if it is not null.
        if (voiceId != null) {
            AppPreferences.putLastVoiceIds(context, voiceId)
        }

        // Get the application context.
        val applicationContext = context.applicationContext

        // Load the device image from the URL, or use the app icon if there is none or it fails to load.
        val remotePicture = if (deviceImageUrl.isNullOrEmpty()) {
            BitmapFactory.decodeResource(
                context.resources,
                appConfig.resources.appIconId
            )
        } else {
            // submit().get() blocks until the image loads, so this must run off the main thread;
            // Glide throws there, which falls to the app icon below.
            try {
                val futureTarget = Glide.with(applicationContext)
                    .asBitmap()
                    .load(deviceImageUrl)
                    .submit()
                val bitmap = futureTarget.get() as Bitmap
                // Scales the whole image to 120x120 pixels.
                Bitmap.createScaledBitmap(bitmap, 120, 120, true)
            } catch (e: Exception) {
                Log.e(TAG, "failed to load device image")
                BitmapFactory.decodeResource(
                    context.resources,
                    appConfig.resources.appIconId
                )
            }

        }

        // Create a bundle with the MAC address and get the main pending intent.
        val bundle = Bundle()
        bundle.putString("mac", mac)
        val pendingIntent = appConfig.getMainPendingIntent(context, bundle)

        // Get the notification manager.
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // If the notification manager is not null, create and show the notification.
        notificationManager?.let {
            // Use the default channel ID if no channel ID is provided.
            val channel = channelId ?: "default"
            val builder = NotificationCompat.Builder(applicationContext, channel)

            // Set the content intent for the notification.
            builder.setContentIntent(pendingIntent)

            // Set the large icon for the notification.
            builder.setLargeIcon(remotePicture)

            // Set the title, defaults, priority, small icon and lights for the notification.
            builder.setContentTitle(notificationTitle)
            // Defaults, priority and lights take effect only before Android 8; from then on the
            // channel's settings govern.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setSmallIcon(getNotificationIcon())
            builder.setLights(
                Color.BLUE,
                1000,
                300
            )

            // Auto cancel the notification.
            builder.setAutoCancel(true)

            // Add an action to the notification if the action title and device layout item are not null.
            if (actionTitle != null && item != null) {
                // Icon 0 means no icon. The action reuses the content intent, so it opens the same
                // screen as a tap on the body; item only gates it.
                val action = NotificationCompat.Action(0, actionTitle, pendingIntent)
                builder.mActions.add(action)
            }

            // Derive the notification ID from the MAC address and the text.
            val id = mac.hashCode() + notificationText.hashCode()

            // Get the notification type.
            when (data?.sound?.get(soundKey)?.type ?: NotificationType.normal) {
                // If the notification type is normal or voice, show a normal or voice notification.
                NotificationType.normal, NotificationType.voice -> {
                    builder.setSilent(isVoiceDialogOpened)
                    val style = NotificationCompat.BigTextStyle()
                    // No content text is set, so the text appears only through this style; the
                    // sound entry's text wins over notificationText.
                    style.bigText(
                        data?.sound?.get(soundKey)?.text
                            ?: notificationText
                    )
                    builder.setStyle(style)
                    notify(it, builder, id)
                }

                // If the notification type is mute, show a muted notification.
                NotificationType.mute -> {
                    // Mute still posts the notification, only without sound or vibration.
                    builder.setSilent(true)
                    val style = NotificationCompat.BigTextStyle()
                    style.bigText(
                        data?.sound?.get(soundKey)?.text
                            ?: notificationText
                    )
                    builder.setStyle(style)
                    notify(it, builder, id)
                }

                // If the notification type is off, only log the text.
                NotificationType.off -> Log.d(TAG, notificationText)
            }
        }
    }

    fun showSupportNotification(context: Context, feedbackId: Long, title: String, text: String) {
        val applicationContext = context.applicationContext
        val bundle = bundleOf("feedback" to feedbackId)
        val pendingIntent = appConfig.getMainPendingIntent(context, bundle)
        // Hard cast: a null service throws here, unlike the device path, which skips posting.
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(applicationContext, "support")

        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setSmallIcon(getNotificationIcon())
        builder.setLights(
            Color.BLUE,
            1000,
            300
        )
        builder.setSound(soundUri)
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)

        // Long.hashCode folds the high and low 32 bits with xor, so feedbackId 5 hashes to 5; the
        // same feedback and text replace the earlier one.
        val id = feedbackId.hashCode() + text.hashCode()

        notify(notificationManager, builder, id)
    }
}

/*
 * Posts debug notifications about voice dialogs while a persisted flag is on. Call init before
 * showVoiceNotification or updateEnabled, because both use the application context it stores. The
 * flag is read from preferences at init and written back on every update, so it survives restarts.
 */
package com.gardaria.core.domain.voice

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.gardaria.core.appConfig
import com.gardaria.core.data.sp.AppPreferences

object VoiceDevNotifications {

    private lateinit var appContext: Context
    var enabled: Boolean = false
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
        enabled = AppPreferences.getVoiceDebugNotificationsEnabled(appContext)
    }

    fun showVoiceNotification(
        dialogId: String,
        tag: String,
        text: String,
        notificationId: Long = System.currentTimeMillis()
    ) {
        if (enabled) {
            // If the notification service is not available, the call returns without showing
            // anything.
            val notificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    ?: return

            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(appContext, "support")
                .setContentTitle("VOICE DID=$dialogId")
                .setContentText("$tag: $text")
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(appConfig.resources.notificationIconId)
                .setLights(Color.BLUE, 1000, 300)
                .setSound(defaultSoundUri)
                .build()

            // By default the id is the current time in milliseconds, and toInt keeps only its low
            // 32 bits. Separate calls therefore usually post separate notifications, while reusing
            // an id replaces the earlier one.
            notificationManager.notify(notificationId.toInt(), builder)
        }
    }

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        AppPreferences.setVoiceDebugNotificationsEnabled(appContext, enabled)
    }
}

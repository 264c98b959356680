/*
 * Firebase messaging service that forwards lifecycle, token and message callbacks to the messaging
 * service held by AppServices. When that is null, each callback does only the superclass work, and
 * handleIntent drops the intent.
 */
package com.gardaria.sdk.services.gms

import android.content.Intent

import androidx.annotation.Keep

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gardaria.sdk.services.impl.AppServices

@Keep
class AppFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        @Keep
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    /**
     * Resolved once on first use, so this instance does not see a later change in AppServices.
     */
    private val messagingService by lazy { AppServices.messagingService }

    @Keep
    override fun handleIntent(intent: Intent?) {
        // Intents the delegate rejects, or every intent when the delegate is null, never reach the
        // superclass handling.
        if (messagingService?.shouldHandleIntent(intent) == true)
            super.handleIntent(intent)
    }

    @Keep
    override fun onCreate() {
        messagingService?.onCreate(applicationContext)
        super.onCreate()
    }

    @Keep
    override fun onDestroy() {
        super.onDestroy()
        messagingService?.onDestroy()
    }

    @Keep
    override fun onNewToken(token: String) {
        messagingService?.onNewToken(token)
    }

    @Keep
    override fun onMessageReceived(message: RemoteMessage) {
        // Falls back to an empty map if reading the payload throws.
        val data = try {
            message.data.toMutableMap()
        } catch (e: Exception) {
            null
        } ?: mapOf()

        val notification = message.notification

        messagingService?.onMessageReceived(
            applicationContext,
            data, notification?.title, notification?.body
        ) { sendBroadcast(it) }
    }
}

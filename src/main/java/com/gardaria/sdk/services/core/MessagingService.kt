/*
 * Declares the callbacks a push-messaging backend forwards to: service lifecycle, intent
 * filtering, token refresh and incoming messages, where onBroadcast lets the implementation send
 * an Intent through the caller.
 */
package com.gardaria.sdk.services.core

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

@Keep
interface MessagingService {

    @Keep
    fun onCreate(context: Context)

    @Keep
    fun onDestroy()

    @Keep
    fun shouldHandleIntent(intent: Intent?): Boolean

    @Keep
    fun onNewToken(token: String)

    @Keep
    fun onMessageReceived(
        context: Context,
        data: Map<String, String>,
        title: String? = null,
        body: String? = null,
        onBroadcast: (intent: Intent) -> Unit,
    )
}

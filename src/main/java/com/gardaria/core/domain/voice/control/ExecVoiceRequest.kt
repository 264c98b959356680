/*
 * Runs one voice request as a server-sent event stream and feeds the results into a producer
 * scope. While holding the manager's mutex, it checks the voice config and the credentials, builds
 * a POST that accepts an event stream, and resets the manager's timestamps. It then enqueues the
 * call with a callback that is given this scope, and suspends until the channel closes, so
 * requests sharing one manager run one after another.
 */
package com.gardaria.core.domain.voice.control

import com.gardaria.core.appConfig
import com.gardaria.core.utils.getTimeZoneId
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun ProducerScope<VoiceSseEvent>.execVoiceRequest(
    manager: VoiceManager,
    dialogId: String,
    macAddress: MacAddress,
    path: String,
    headers: Map<String, String>,
    body: RequestBody
) {
    manager.mutex.withLock {
        val config = appConfig.scopeConfig.voice
        if (config == null) {
            // On failure it emits one Error event and closes the channel, then returns before
            // awaitClose.
            trySend(VoiceSseEvent.Error(dialogId, macAddress, "not supported"))
            close()
            return
        }

        val credentials = try {
            manager.credentials.getCredentials()
        } catch (_: Exception) {
            null
        }
        if (credentials == null || !credentials.isAuthorized) {
            trySend(VoiceSseEvent.Error(dialogId, macAddress, "not authorized"))
            close()
            return
        }

        // The speech domain wins over the general one when set. toHttpUrl throws if the joined
        // string is not a valid http or https URL.
        val baseUrl = (config.speech?.urlDomain ?: config.urlDomain) + "/" + path

        val request = Request.Builder()
            .url(baseUrl.toHttpUrl())
            .apply {
                header("Accept", "text/event-stream")
                header("x-timezone", getTimeZoneId())
                header("Authorization", credentials.bearerToken)
                // Caller headers come last, so header() replaces any fixed header of the same
                // name.
                headers.forEach {
                    header(it.key, it.value)
                }
                post(body)
            }
            .build()

        val call = manager.httpClient.newCall(request)

        // Clears leftover response timestamps from a previous request before the callback can run.
        manager._voiceRequestTimestamp.value = System.currentTimeMillis()
        manager._textResponseTimestamp.value = 0L
        manager._finishResponseTimestamp.value = 0L
        manager._soundResponseTimestamp.value = 0L

        call.enqueue(VoiceManagerExecVoiceRequestCallback(this, dialogId, macAddress, manager))

        // The lock is held until the event channel is closed.
        Log.e(VoiceManager.TAG, "awaitClose - started")
        awaitClose()
        Log.e(VoiceManager.TAG, "awaitClose - completed")
    }
}

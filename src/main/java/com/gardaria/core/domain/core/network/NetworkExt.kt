/*
 * Network helpers: a retry loop around an OkHttp call, and a check for whether the active network
 * uses VPN.
 */
package com.gardaria.core.domain.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.gardaria.core.domain.core.ServerError
import com.gardaria.sdk.services.impl.AppServices

import kotlinx.coroutines.delay

import okhttp3.Response

/**
 * Retries thrown exceptions and 5xx codes, waiting 2 seconds between tries; with retries = 3 there
 * are at most 4 calls.
 */
suspend fun executeWithRetry(
    retries: Int = 3,
    block: suspend () -> Response
): Response {
    var lastResponse: Response?
    var attempt = 0
    while (true) {
        lastResponse = try {
            block()
        } catch (e: Exception) {
            if (attempt >= retries) {
                AppServices.recordException(e)
                throw e
            }
            null
        }
        if (lastResponse != null) {
            val code = lastResponse.code
            // Non-5xx codes return at once; the final 5xx is reported with its body, then returned
            // rather than thrown.
            if (code !in 500..599 || attempt >= retries) {
                if (code in 500..599) {
                    // peekBody reads a copy, so the caller can still read the body.
                    val errBody = lastResponse.peekBody(Long.MAX_VALUE).string()
                    AppServices.recordException(ServerError(mapOf("body" to errBody, "code" to code)))
                }
                return lastResponse
            }
        }
        delay(2000)
        attempt++
    }
}

/**
 * Returns true only when the active network has a VPN transport; a missing service or lookup
 * failure gives false.
 */
fun Context.isVpnEnabled(): Boolean {
    val connectivityManager =
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

    try {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return true
        }
    } catch (e: Exception) {
        // A failed lookup counts as no VPN
    }
    return false
}

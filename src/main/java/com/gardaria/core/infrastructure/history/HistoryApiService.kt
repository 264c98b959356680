/*
 * Builds and sends the two HTTP calls for one device's history: a paged GET and a DELETE of a
 * single entry by timestamp. Both methods read the history base URL from the app config on each
 * call and put the device token, as hex, into the deviceId query parameter. They send the access
 * token's bearer value as the Authorization header and pass the request to
 * ApiClient.enqueueSuspend. The raw Response goes back to the caller, which checks the status and
 * reads the body.
 */
package com.gardaria.core.infrastructure.history

import com.gardaria.core.api.ApiClient
import com.gardaria.core.getAppConfig
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.transport.core.models.DeviceToken
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Pure API service for History operations.
 * Handles only HTTP communication, no business logic.
 */
class HistoryApiService(
    private val apiClient: ApiClient
) {
    
    companion object {
        private const val PATH_HISTORY = "history"
    }
    
    /**
     * Fetches device history from the API.
     */
    suspend fun loadDeviceHistory(
        accessToken: AccessToken,
        deviceToken: DeviceToken,
        nextPageToken: Long? = null
    ): Response {
        val appConfig = getAppConfig()
        // The !! assertions throw if the devices or history section is missing from the config, so
        // both calls need that section to be present.
        val historyConfig = appConfig.scopeConfig.devices!!.history!!
        
        val url = buildString {
            append(historyConfig.urlDomain)
            append("/$PATH_HISTORY")
            append("?deviceId=")
            append(deviceToken.getAsHex())
            // A null token asks for the first page, and a value such as 42 adds
            // "&nextPageToken=42".
            if (nextPageToken != null) {
                append("&nextPageToken=")
                append(nextPageToken)
            }
        }
        
        // FORCE_NETWORK makes OkHttp skip any cached response, so every call goes to the server.
        val request = Request.Builder()
            .header("Authorization", accessToken.bearerToken)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .url(url.toHttpUrl())
            .build()
        
        return apiClient.enqueueSuspend(request)
    }
    
    /**
     * Deletes a history item from the API.
     */
    suspend fun deleteDeviceHistoryItem(
        accessToken: AccessToken,
        deviceToken: DeviceToken,
        timestamp: Long,
    ): Response {
        val appConfig = getAppConfig()
        val historyConfig = appConfig.scopeConfig.devices!!.history!!
        
        val url = buildString {
            append(historyConfig.urlDomain)
            append("/$PATH_HISTORY")
            append("?deviceId=")
            append(deviceToken.getAsHex())
            append("&timestamp=")
            append(timestamp)
        }
        
        val request = Request.Builder()
            .header("Authorization", accessToken.bearerToken)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .delete()
            .url(url.toHttpUrl())
            .build()
        
        return apiClient.enqueueSuspend(request)
    }
}

/*
 * Builds authenticated OkHttp requests against the configured user profile URL. A GET reads the
 * profile, and a POST sends the profile serialized as JSON to update it. Both pass through
 * ApiClient.enqueueSuspend and return the raw response for the caller to read.
 */
package com.gardaria.core.infrastructure.profile

import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.encodeToString
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileApiService(private val apiClient: ApiClient) {

    suspend fun getProfile(
        token: AccessToken
    ): Response {
        // The !! throws NullPointerException when no profile section is configured, and toHttpUrl
        // throws IllegalArgumentException on a malformed URL; both happen before any request is
        // built.
        val url = appConfig.scopeConfig.profile!!.userProfileUrl.toHttpUrl()

        // FORCE_NETWORK makes the request go to the server instead of being answered from the HTTP
        // cache.
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", token.bearerToken)
            .get()
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    suspend fun updateProfile(token: AccessToken, profile: UserProfile): Response {
        Log.i(ApiService.TAG, "update user profile newData=$profile")

        val url = appConfig.scopeConfig.profile!!.userProfileUrl.toHttpUrl()

        // Serialized with the shared jsonDecoder instance, so field names and default handling
        // follow that Json configuration.
        val json = jsonDecoder.encodeToString(profile)
        Log.v(ApiService.TAG, "JSON: $json")
        // toRequestBody is given no media type; the Content-Type header added below is what
        // declares the body as JSON.
        val body = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", token.bearerToken)
            .post(body)
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }
}

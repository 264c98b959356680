/*
 * Builds authentication HTTP calls against URLs from appConfig's scope configuration and hands
 * each one to ApiClient.enqueueSuspend. The calls cover starting and answering an auth or
 * account-link flow, refreshing a token, fetching AWS credentials and deleting the user profile.
 * Bodies are AuthModel or AuthRespond encoded as JSON by jsonDecoder. The link, credentials and
 * delete calls carry a bearer token, and the refresh call sends the refresh token as the bearer.
 * No status is checked and no body is parsed here.
 */
package com.gardaria.core.infrastructure.auth

import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.appConfig
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.identityPool
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.auth.dtos.AuthModel
import com.gardaria.core.infrastructure.auth.dtos.AuthRespond
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.encodeToString
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every request forces the network, bypassing the HTTP cache, and returns enqueueSuspend's
 * Response.
 */
class AuthApiService(private val apiClient: ApiClient) {

    /**
     * Posts to initAuthUrl with /sso appended when the method equals IdentityType.SSO.methodKey,
     * so a base of <base> becomes <base>/sso; every other method posts to the base unchanged.
     */
    suspend fun initAuth(authModel: AuthModel): Response {
        val url = appConfig.run {
            // toHttpUrl throws IllegalArgumentException when the configured string is not a valid
            // http or https URL.
            scopeConfig.auth.initAuthUrl.let {
                if (authModel.method == IdentityType.SSO.methodKey)
                    "$it/sso"
                else
                    it
            }.toHttpUrl()
        }
        val json = jsonDecoder.encodeToString(authModel)
        Log.i(ApiService.TAG, "JSON: $json")
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .post(json.toRequestBody())
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    /**
     * Uses the same SSO path choice as initAuth but against initLinkUrl, and adds the caller's
     * existing access token as Authorization.
     */
    suspend fun initLink(authModel: AuthModel, accessToken: AccessToken): Response {
        val url = appConfig.run {
            scopeConfig.auth.initLinkUrl.let {
                if (authModel.method == IdentityType.SSO.methodKey)
                    "$it/sso"
                else
                    it
            }.toHttpUrl()
        }
        val json = jsonDecoder.encodeToString(authModel)
        Log.i(ApiService.TAG, "JSON: $json")
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "${accessToken.bearerToken}")
            .post(json.toRequestBody())
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    /**
     * The authModel goes in the body, while the refresh token, not an access token, goes in the
     * Authorization header with a Bearer prefix.
     */
    suspend fun refreshToken(refreshToken: String, authModel: AuthModel): Response {
        // The refresh endpoint is built from the auth domain plus a fixed path, not from a
        // dedicated configured URL.
        val url = "${appConfig.scopeConfig.auth.urlDomain}/auth/refresh".toHttpUrl()
        val json = jsonDecoder.encodeToString(authModel)
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $refreshToken")
            .post(json.toRequestBody())
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    /**
     * Posts an AuthRespond to respondAuthUrl with no Authorization header; responseLink sends the
     * same kind of body with the caller's bearer token.
     */
    suspend fun responseAuth(authRespond: AuthRespond): Response {
        val url = appConfig.scopeConfig.auth.respondAuthUrl.toHttpUrl()
        Log.i(ApiService.TAG, "URL=$url")
        val json = jsonDecoder.encodeToString(authRespond)
        // Only the JSON length is logged here, whereas initAuth and initLink log the whole body.
        Log.i(ApiService.TAG, "JSON length: ${json.length}")
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .post(json.toRequestBody())
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    suspend fun responseLink(authRespond: AuthRespond, accessToken: AccessToken): Response {
        val url = appConfig.scopeConfig.auth.respondLinkUrl.toHttpUrl()
        Log.i(ApiService.TAG, "URL=$url")
        val json = jsonDecoder.encodeToString(authRespond)
        Log.i(ApiService.TAG, "JSON length: ${json.length}")
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "${accessToken.bearerToken}")
            .post(json.toRequestBody())
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    suspend fun awsCredentials(accessToken: AccessToken): Response {
        Log.i(ApiService.TAG, "get awsCredentials")
        // Sends a GET with no body, passing the configured identity pool as the identityPool query
        // parameter on the auth domain's /auth/aws path.
        val url = "${appConfig.scopeConfig.auth.urlDomain}/auth/aws?identityPool=${appConfig.identityPool}".toHttpUrl()
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "${accessToken.bearerToken}")
            .get()
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }

    /**
     * Takes the raw token string rather than an AccessToken and adds the Bearer prefix itself.
     */
    suspend fun deleteUserProfile(accessToken: String): Response {
        // The !! throws NullPointerException when scopeConfig.profile is null, before any request
        // is built.
        val url = appConfig.scopeConfig.profile!!.userProfileUrl.toHttpUrl()
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $accessToken")
            .delete()
            .url(url)
            .build()
        return apiClient.enqueueSuspend(request)
    }
}

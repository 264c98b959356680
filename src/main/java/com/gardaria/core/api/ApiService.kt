/*
 * Builds the app's HTTP requests against endpoints whose base URLs come from getAppConfig scopes,
 * and passes them to ApiClient. User, profile and auth calls mostly carry a Bearer token and go
 * through enqueue, while recipe, support and feedback calls go through enqueueSigned. Request
 * bodies are maps turned into JSON with jsonDecoder via getToJsonElement; in most methods an
 * encoding failure yields an empty body rather than an error. Some methods return an unstarted
 * Call or suspend. The log and feedback uploads take two steps: a first request reserves an upload
 * target, and its answer drives a multipart upload. Results reach callers through the OkHttp
 * Callback, an Either or a nullable value.
 */
package com.gardaria.core.api

import kotlinx.serialization.json.Json
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.getAppConfig
import com.gardaria.core.feedbackUrl
import com.gardaria.core.findMeUrl
import com.gardaria.core.getSavedRegion
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.FeedbackResponse
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.map.MapPreviewData
import com.gardaria.core.domain.scope.firmwareUrlDomain
import com.gardaria.core.domain.support.models.SyncleoDeviceConnection
import com.gardaria.core.domain.support.models.SyncleoFeedback
import com.gardaria.core.ext.await
import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.db.Converter
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.formatRfc1123DateTime
import com.gardaria.sdk.analyticsclient.SyncleoAppInfo
import com.gardaria.tools.appidmanager.AppIdManager
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import io.github.lizhangqu.coreprogress.ProgressRequestBody
import io.github.lizhangqu.coreprogress.ProgressUIListener

/**
 * Used for every encode and decode here: unknown keys in server answers such as FeedbackResponse
 * are ignored, non-strict JSON is accepted, default-valued properties are still written, and maps
 * with structured keys are allowed.
 */
internal val jsonDecoder = Json {
    allowStructuredMapKeys = true
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
}

/**
 * Keeps no mutable state of its own; each method reads the app config when it is called, so a
 * changed region or scope applies from the next request.
 */
class ApiService(
    private val apiClient: ApiClient,
    private val appContext: Application
) {

    companion object {
        val TAG: String = ApiService::class.java.simpleName

        const val HEADER_IF_MODIFIED_SINCE = "If-Modified-Since"
        const val HEADER_LAST_MODIFIED = "Last-Modified"

        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_MULTIPART = "multipart/form-data"

        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_ACCEPT = "Accept"

        private const val PATH_GRAPH = "graph"
        private const val PATH_HISTORY = "history"
        private const val PATH_DEVICES = "devices"
        private const val PATH_AUTH = "auth"
        private const val PATH_CATEGORIES = "categories"
        private const val PATH_CATEGORY = "category"
        private const val PATH_RECIPE = "recipe"
        private const val PATH_VARIATION = "variation"

        private const val PATH_MENU_STRUCT = "menu-struct"
        private const val PATH_SEARCH = "search"

        private const val PATH_PROD = "prod"

        private const val PATH_FEEDBACK = "feedback"
        private const val PATH_MESSAGES = "messages"
        private const val PATH_NEWS = "news"
        private const val PATH_RESPONSE = "response"

        private const val PATH_FEEDBACKS = "feedbacks"

        private const val PATH_GRAPHS = "graphs"
        private const val PATH_APP_LOGS = "app-logs"

        private const val PARAM_DEVICES = "devices"
        private const val PARAM_BEFORE = "before"
        private const val PARAM_AFTER = "after"
        private const val PARAM_INTERVAL = "interval"
        private const val PARAM_CLIENT = "client"

        private const val PARAM_RESPONSE = "response"
        private const val PARAM_CHALLENGE = "challenge"
        private const val PARAM_TYPE = "type"

        private const val PARAM_EMAIL = "email"
        private const val PARAM_PHONE = "phone"

        private const val PARAM_MAC = "mac"
        private const val PARAM_SESSION = "session"

        const val HEADER_TIMEZONE = "x-timezone"
    }

    /**
     * called to add new device to user profile
     *
     * @param accessToken
     * @param userDevice device, that will be added to user profile
     * @param callback
     */
    fun addDevice(accessToken: String, userDevice: UserDevice, callback: Callback?) {
        // Requires the user scope in the config; if it is absent, the !! throws before anything is
        // sent. The MAC becomes the last path segment of a PUT.
        val domain = getAppConfig().scopeConfig.user!!.urlDomain
        val url = "$domain/$PATH_DEVICES/${userDevice.mac}".toHttpUrl()

        // custom_fields starts from the stored attributes, so a later put with the same name
        // overwrites the stored value. Empty lists and conversions returning null are left out,
        // while notify is always present and falls back to NotificationData.empty().
        val customFields: Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            putAll(userDevice.deviceAttributes.orEmpty())

            userDevice.mapLocations?.also { mapLocations ->
                if (mapLocations.isNotEmpty()) {
                    Converter.instance.fromMapLocations(mapLocations)?.also {
                        put("map_locations", it)
                    }
                }
            }

            put("notify", userDevice.notification ?: NotificationData.empty())
            userDevice.shortcuts?.also { shortcuts ->
                if (shortcuts.isNotEmpty()) {
                    Converter.instance.fromControlsItems(shortcuts)?.also { put("shortcuts", it) }
                }
            }

            userDevice.voiceId?.also { voiceId ->
                put("voice_id", voiceId)
            }

            userDevice.firmwareChannel?.also { channel ->
                put("firmware_channel", channel)
            }

            userDevice.presets?.also { presets ->
                if (presets.isNotEmpty()) Converter.instance.fromPresetsToString(presets)?.also {
                    put("presets", it)
                }
            }
        }

        // The token is sent as hex, and a missing title becomes an empty name.
        val deviceAddRequest = mapOf(
            "vendor" to userDevice.vendor,
            "type" to userDevice.type,
            "token" to DeviceToken(userDevice.token).getAsHex(),
            "name" to (userDevice.title ?: ""),
            "place" to userDevice.devicePlace,
            "custom_fields" to customFields
        )

        // If encoding fails, the request still goes out with an empty body.
        var json = try {
            jsonDecoder.encodeToString(deviceAddRequest.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        Log.d(TAG, "JSON: $json")

        val jsonBody = json.toRequestBody()

        // FORCE_NETWORK sends no-cache, so the answer comes from the server rather than from a
        // stored copy.
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .put(jsonBody)
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * called to check if is firmwareChannel is available
     *
     * @param accessToken
     * @param channel firmwareChannel, that will be checked
     * @param callback
     */
    fun checkIsFirmwareChannelAvailable(accessToken: String, channel: String, callback: Callback) {
        // The channel name is appended as a path segment of the auth domain. onResponse only sees
        // 2xx or 304; any other status arrives in onFailure as an ApiClientException.
        val domain = getAppConfig().scopeConfig.auth.urlDomain
        val url = "$domain/$channel".toHttpUrl()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .get()
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * Notify server about deleting user profile
     */
    fun deleteUserProfile(accessToken: String, callback: Callback) {
        Log.d(TAG, "delete user profile")
        // DELETE on the profile URL that getUserProfileCall and the update methods also use.
        val url = getAppConfig().scopeConfig.profile!!.userProfileUrl.toHttpUrl()
        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .delete()
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * The download does not start here: the caller runs the returned Call, and progress is
     * reported as the body is read. No cache control is set, so a cached copy may be served, and
     * that reports no progress.
     */
    fun downloadFileCall(url: String, callback: ApiClient.ProgressListener): Call {
        val request = Request.Builder()
            .url(url)
            .build()

        return apiClient.enqueueWithProgress(request, callback)
    }

    /**
     * Fetches filtered.json of the given map when isMapInitialized, otherwise the device's current
     * map. For example, vendor 3, type 7, mac aabb and habId 12 append 3/7/aabb/12/filtered.json
     * to the map preview domain.
     */
    suspend fun downloadLaserMap(
        device: Device,
        mapMac: String,
        habId: Long,
        isMapInitialized: Boolean
    ): Either<String, MapPreviewData?> {
        return try {
            val url = if (isMapInitialized) {
                getAppConfig()
                    .scopeConfig.devices?.mapPreview!!.urlDomain
                    .toHttpUrlOrNull().toString() +
                        "${device.vendor}/${device.type}/$mapMac/$habId/filtered.json"
            } else {
                getAppConfig()
                    .scopeConfig.devices?.mapPreview!!.urlDomain
                    .toHttpUrlOrNull().toString() +
                        "${device.vendor}/${device.type}/$mapMac/current"
            }

            val request = Request.Builder()
                .get()
                .url(url)
                .build()

            // The body is parsed whatever the status, and a missing body reaches fromJson as null;
            // fromJson decides the Either result.
            apiClient.enqueueSuspend(request).body
                ?.string()
                .let { contentProvider ->
                    MapPreviewData.fromJson(
                        responseJson = contentProvider,
                        mapId = habId,
                        device = device
                    )
                }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a missing map preview scope hitting !!, becomes Left with
            // its message or "error".
            Either.Left(e.message ?: "error")
        }
    }

    /**
     * An unparsable url throws IllegalArgumentException before the try. Failures while sending
     * or reading, and an error status, become null.
     */
    suspend fun downloadZipFile(url: String): ByteArray? {
        val path = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("failed parse string to HttpUrl ($url)")
        Log.d(TAG, "Downloading file from: \$path")

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .addHeader(HEADER_ACCEPT, "application/zip")
            .url(path)
            .build()

        return try {
            // use closes the response on every path. The bytes are read only for a 2xx status, so
            // an error status also yields null.
            apiClient.enqueueSuspend(request).use { if (it.isSuccessful) it.body?.bytes() else null }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The code is zero-padded to six digits as the last path segment, so 42 becomes /000042, and
     * the signed POST carries the app and phone description below. An unparsable URL returns
     * silently, and the callback is never called.
     */
    fun findMeWithCode(code: Int, callback: Callback) {

        val params = hashMapOf<String, Any?>()
        params["platform"] = "android"
        params["os_ver"] = SyncleoAppInfo.osVersion
        params["app_ver"] = SyncleoAppInfo.appVersion
        params["app_install"] = SyncleoAppInfo.appInstallTime
        params["app_update"] = SyncleoAppInfo.appUpdateTime
        params["app_build"] = getAppConfig().buildInfo.build
        params["app_build_stamp"] = DateFormat.format("yyyy-MM-dd'T'kk:mm:ssz", Date(getAppConfig().buildInfo.buildDate)).toString()
        // The app id is lowercased with the default locale, as in both sendFeedback methods.
        params["phone_id"] = AppIdManager.getAppId().lowercase(Locale.getDefault())
        params["phone_name"] = SyncleoAppInfo.deviceName
        params["phone_model"] = SyncleoAppInfo.deviceName
        params["phone_wifi"] = SyncleoAppInfo.deviceWifiName

        val path = getAppConfig().findMeUrl
            .plus(String.format(Locale.ENGLISH, "/%06d", code))

        val url: HttpUrl = path.toHttpUrlOrNull() ?: return

        val json = try {
            jsonDecoder.encodeToString(params.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        // The JSON is sent as bytes with no media type and no Content-Type header.
        val body = json.toByteArray().toRequestBody()

        val request: Request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * Loads the community (beta) test config of the signed-in user, from the same domain as the
     * firmware channel check.
     */
    fun getCommunityTest(accessToken: AccessToken, callback: Callback) {
        // The whole header value comes from bearerToken, so no Bearer prefix is added here.
        val url = "${getAppConfig().scopeConfig.auth.urlDomain}/community-test".toHttpUrl()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, accessToken.bearerToken)
            .get()
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * The same token is both a path segment and the Bearer credential, and before, after and
     * interval go into the query as given. No cache control is set, so the default cache rules and
     * the cachedUrls rewrite can apply.
     */
    fun getEvtaLorData(after: Long, before: Long, interval: Long, featureName: String, token: String, callback: Callback) {
        val url = ("${getAppConfig().scopeConfig.recipes!!.urlDomain}" +
                "/$PATH_GRAPHS/$token/$featureName?$PARAM_BEFORE=$before&$PARAM_AFTER=$after&$PARAM_INTERVAL=$interval").toHttpUrl()

        val request = Request.Builder()
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $token")
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * Signed GET with no Authorization header; the list reaches only the callback.
     */
    fun getFeedBacks(callback: Callback) {
        val supportUrl = getAppConfig().scopeConfig.support!!.urlDomain

        val url = "$supportUrl/$PATH_FEEDBACKS".toHttpUrl()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * With lastId 57 for feedback 9, the URL ends in feedback/9/messages?before=57; a null lastId
     * sends no before parameter.
     */
    fun getFeedbackMessages(feedbackId: Long, lastId: Long? = null, callback: Callback) {
        val supportUrl = getAppConfig().scopeConfig.support!!.urlDomain

        val urlPath = supportUrl + "/" + PATH_FEEDBACK + "/${feedbackId}" + "/" + PATH_MESSAGES
        val urlPath2 = lastId?.let { "$urlPath?$PARAM_BEFORE=$it" } ?: urlPath
        val url = urlPath2.toHttpUrl()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * A HEAD request, so only headers arrive. There are three outcomes: the Content-Length value,
     * -1 when that header is missing or not a number, and null when sending fails. The status is
     * not checked, so an error response also yields its header or -1.
     */
    suspend fun getFileSize(url: String): Long? {
        val path = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("failed parse string to HttpUrl ($url)")
        Log.d(TAG, "Check file size from: \$path")

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .head()
            .url(path)
            .build()

        return try {
            val response = apiClient.enqueueSuspend(request)
            response.headers["Content-Length"]?.toLongOrNull() ?: -1L

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the feedback sub-scope's domain, not the support domain used by the message methods;
     * paging by lastId works as in getFeedbackMessages.
     */
    fun getNews(lastId: Long? = null, callback: Callback) {
        val supportUrl = getAppConfig().scopeConfig.support!!.feedback.urlDomain

        val urlPath = supportUrl + "/" + PATH_NEWS
        val urlPath2 = lastId?.let { "$urlPath?$PARAM_BEFORE=$it" } ?: urlPath
        val url = urlPath2.toHttpUrl()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * Import all user devices
     *
     * @param lastModified date of last modifydevice from Last-Modified header
     * @param callback
     */
    fun getUserDevices(accessToken: String, lastModified: Long?, callback: Callback) {
        Log.d(TAG, "get user devices")

        // A null lastModified becomes time 0, so If-Modified-Since carries the epoch. If the
        // server answers 304, ApiClient.enqueue passes it to onResponse rather than onFailure.
        val lm = lastModified ?: 0L
        val formattedLastModified = Date(lm).formatRfc1123DateTime()

        val domain = getAppConfig().scopeConfig.user!!.urlDomain

        val url = "$domain/$PATH_DEVICES".toHttpUrl()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .addHeader(HEADER_IF_MODIFIED_SINCE, formattedLastModified)
            .get()
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * Returns an unstarted Call. The default FORCE_NETWORK can be swapped for a policy that allows
     * the cache, so a stored profile can be read.
     */
    fun getUserProfileCall(accessToken: String, cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Call {
        Log.d(TAG, "get user profile")
        val url = getAppConfig().scopeConfig.profile!!.userProfileUrl.toHttpUrl()
        val request = Request.Builder()
            .cacheControl(cacheControl)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .get()
            .url(url)
            .build()

        return apiClient.enqueueCall(request)
    }

    /**
     * used for init authorization
     *
     * @param login user phone or email
     * @param callback used to take response from server
     */
    fun initAuth(login: String, callback: Callback) {
        val url = getAppConfig().scopeConfig.auth.initAuthUrl.toHttpUrl()

        // Every configured locale is sent, in the device's preference order.
        val locales = mutableListOf<String>()
        appContext.resources.configuration.locales.let { localeList ->
            for (i in 0 until localeList.size()) {
                locales.add(localeList[i].toString())
            }
        }

        val param = if (Pattern.compile("^\\+?\\d+$").matcher(login.trim()).matches()) PARAM_PHONE else PARAM_EMAIL
        Log.d(TAG, "request code for $login param=$param")

        // The client block describes the OS, the device and the app build; signIn sends the same
        // block.
        val params = mapOf(
            param to login,
            PARAM_CLIENT to mapOf(
                "platform" to "android",
                "osVersion" to Build.VERSION.RELEASE,
                "deviceInfo" to mapOf(
                    "vendor" to Build.BRAND,
                    "model" to Build.MODEL,
                    "name" to Build.USER
                ),
                "locales" to locales,
                "bundle" to getAppConfig().buildInfo.applicationId,
                "version" to getAppConfig().buildInfo.versionName
            )
        )

        val json = try {
            jsonDecoder.encodeToString(params.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        Log.d(TAG, "JSON: $json")
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .post(jsonBody)
            .url(url)
            .build()
        // The logged headers include no Authorization header, because this request carries none.
        Log.d(TAG, "url $url")
        Log.d(TAG, "request $request")
        Log.d(TAG, "headers ${request.headers}")

        apiClient.enqueue(request, callback)
    }

    fun loadCategories(
        devicesList: List<Device>,
        control: CacheControl?,
        callback: Callback,
        type: RecipeType? = null
    ) {
        // Only devices that have recipes or semi recipes are listed. The list of vendor and type
        // maps becomes JSON, is URL-encoded into the devices query parameter, and the type name is
        // appended when given.
        val devicesRequest = mutableListOf<Map<String, Any>>()

        for (device in devicesList) {
            if (DeviceUtils.hasRecipes(device) || DeviceUtils.hasSemiRecipes(device)) {
                devicesRequest.add(mapOf("vendor" to device.vendor, "type" to device.type))
            }
        }

        val json = try {
            jsonDecoder.encodeToString(devicesRequest.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        var path = getAppConfig().scopeConfig.recipes!!.urlDomain + "/$PATH_CATEGORIES?$PARAM_DEVICES=${Uri.encode(json)}"
        type?.let {
            path = path + "&$PARAM_TYPE=${type.name}"
        }

        val url: HttpUrl = path.toHttpUrl()
        Log.d(TAG, "URL=$url")

        // A null control leaves the request without a Cache-Control header, so the HTTP cache and
        // the cachedUrls rules decide.
        val request: Request = Request.Builder()
            .apply { control?.let { cacheControl(it) } }
            .get()
            .url(url)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    fun loadDemoSlides(callback: Callback) {
        Log.d(TAG, "loadAdvertisingItem")

        // Signed GET of the demo path under the recipes domain; the result reaches only the
        // callback.
        val url = "${getAppConfig().scopeConfig.recipes!!.urlDomain}/demo".toHttpUrl()

        Log.d(TAG, "URL=$url")

        val request: Request = Request.Builder()
            .get()
            .url(url)
            .build()

        apiClient.enqueueSigned(request, callback)
    }

    fun loadFirmwareArchive(path: String, callback: Callback) {
        // An unparsable path returns without sending and without calling the callback.
        val url = path.toHttpUrlOrNull() ?: return
        Log.d(TAG, "Downloading file from: \$path")

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .addHeader(HEADER_ACCEPT, "application/zip")
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    fun loadLatestFirmwareVersionNumber(
        deviceType: DeviceType,
        control: CacheControl?,
        callback: Callback
    ) {
        // A firmware domain configured for the saved region wins; otherwise the firmware scope
        // under devices is used. Vendor 5 and type 12 give the path 5/12/slots/latest.json after
        // that domain.
        val firmwareUrlDomain = SyncleoApplication.appRegionConfig.firmwareUrlDomain(appContext.getSavedRegion())
        val firmwareDomain = firmwareUrlDomain ?: getAppConfig().scopeConfig.devices?.firmware?.urlDomain
        val path = "$firmwareDomain/${deviceType.vendor}/${deviceType.type.toInt()}/slots/latest.json"

        val url: HttpUrl = path.toHttpUrl()
        Log.d(TAG, "URL=$url")

        val request: Request = Request.Builder()
            .apply { control?.let { cacheControl(it) } }
            .get()
            .url(url)
            .build()

        return apiClient.enqueue(request, callback)
    }

    fun loadPdfGuide(url: String, callback: Callback) {

        // Passing a String to url() makes OkHttp throw IllegalArgumentException for an unparsable
        // address before anything is queued.
        val request: Request = Request.Builder()
            .url(url)
            .build()

        return apiClient.enqueue(request, callback)
    }

    fun loadRecipeById(recipeId: String, control: CacheControl?, callback: Callback) {
        // The recipe id goes into the path as given; loadRecipeByVariation differs only by the
        // extra variation segment.
        val path = getAppConfig().scopeConfig.recipes!!.urlDomain + "/$PATH_RECIPE/$recipeId"

        val url: HttpUrl = path.toHttpUrl()
        Log.d(TAG, "URL=$url")

        val request: Request = Request.Builder()
            .apply { control?.let { cacheControl(it) } }
            .get()
            .url(url)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    fun loadRecipeByVariation(variationId: String, control: CacheControl?, callback: Callback) {
        val path = getAppConfig().scopeConfig.recipes!!.urlDomain + "/$PATH_RECIPE/$PATH_VARIATION/$variationId"

        val url: HttpUrl = path.toHttpUrl()
        Log.d(TAG, "URL=$url")

        val request: Request = Request.Builder()
            .apply { control?.let { cacheControl(it) } }
            .get()
            .url(url)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    fun loadRecipesForCategory(
        categoryId: String,
        devicesList: List<Device>,
        control: CacheControl?,
        callback: Callback,
        type: RecipeType? = null
    ) {
        val devicesRequest = mutableListOf<Map<String, Any>>()

        for (device in devicesList) {
            if (DeviceUtils.hasRecipes(device) || DeviceUtils.hasSemiRecipes(device)) {
                devicesRequest.add(mapOf("vendor" to device.vendor, "type" to device.type))
            }
        }

        val json = try {
            jsonDecoder.encodeToString(devicesRequest.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        // The category id is lowercased with the default locale before it becomes a path segment;
        // device filtering and the query follow loadCategories.
        var path = getAppConfig().scopeConfig.recipes!!.urlDomain + "/$PATH_CATEGORY/${categoryId.lowercase(Locale.getDefault())}" + "?$PARAM_DEVICES=${Uri.encode(json)}"
        type?.let {
            path = path + "&$PARAM_TYPE=${type.name}"
        }

        val url: HttpUrl = path.toHttpUrl()
        Log.d(TAG, "URL=$url")

        val request: Request = Request.Builder()
            .apply { control?.let { cacheControl(it) } }
            .get()
            .url(url)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * Called to remove device from user profile
     *
     * @param accessToken
     * @param mac mac address of device
     * @param callback
     */
    fun removeDevice(accessToken: String, mac: String, callback: Callback?) {
        Log.d(TAG, "remove device $mac")

        val domain = getAppConfig().scopeConfig.user!!.urlDomain
        // DELETE on the same devices/mac path that addDevice writes with PUT.
        val url = "$domain/$PATH_DEVICES/$mac".toHttpUrl()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .delete()
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * send user code for auth confirm
     *
     * @param session from init auth response
     * @param callback used to take resuest from server
     */
    fun responseAuth(session: String, challenge: AuthChallenge, response: String, callback: Callback) {
        // The session comes from the initAuth answer, the challenge is sent by its enum name, and
        // response holds the answer to that challenge.
        Log.d(TAG, "response for challenge ${challenge.name}")

        val url = getAppConfig().scopeConfig.auth.respondAuthUrl.toHttpUrl()

        val params = mapOf(
            PARAM_SESSION to session,
            PARAM_CHALLENGE to challenge.name,
            PARAM_RESPONSE to response
        )

        val json = try {
            jsonDecoder.encodeToString(params.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .post(jsonBody)
            .url(url)
            .build()
        apiClient.enqueue(request, callback)
    }

    fun searchRecipes(
        categories: List<String>?,
        devicesList: List<Device>?,
        query: String?,
        control: CacheControl?,
        callback: Callback,
        type: RecipeType? = null
    ) {
        // Unlike the GET loaders, search POSTs a JSON filter, and a null control falls back to
        // FORCE_NETWORK.
        val path = getAppConfig().scopeConfig.recipes!!.urlDomain + "/$PATH_SEARCH"
        val url: HttpUrl = path.toHttpUrl()

        val requestMap = hashMapOf<String, Any>()

        // Each device is reduced to its vendor and its type as a Short, the form DeviceType holds.
        val devices = devicesList?.map { device ->
            DeviceType(vendor = device.vendor, type = device.type.toShort())
        }

        // Only non-empty filters are added, so with no devices, categories or query and no type,
        // the body contains none of these keys.
        devices?.let {
            if (devices.isNotEmpty()) requestMap["devices"] = devices
        }
        categories?.let {
            if (categories.isNotEmpty()) requestMap["categories"] = categories
        }
        query?.let {
            if (query.isNotEmpty()) requestMap["query"] = query
        }
        type?.let { requestMap["type"] = it.name }

        val json = try {
            jsonDecoder.encodeToString(requestMap.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        val body = json.toRequestBody()

        val request: Request = Request.Builder()
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .cacheControl(control ?: CacheControl.FORCE_NETWORK)
            .post(body)
            .url(url)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * Unlike most methods here, this one returns without calling the callback when there is no
     * feedback URL, when the URL does not parse, or when encoding fails.
     */
    fun sendFeedback(feedback: SyncleoFeedback, callback: Callback) {
        val params = hashMapOf<String, Any?>()
        params["platform"] = "android"
        params["os_ver"] = SyncleoAppInfo.osVersion
        params["app_ver"] = SyncleoAppInfo.appVersion
        params["app_install"] = SyncleoAppInfo.appInstallTime
        params["app_update"] = SyncleoAppInfo.appUpdateTime
        params["app_build"] = getAppConfig().buildInfo.build
        params["app_build_stamp"] = DateFormat.format("yyyy-MM-dd'T'kk:mm:ssz", Date(getAppConfig().buildInfo.buildDate)).toString()
        params["phone_id"] = AppIdManager.getAppId().lowercase(Locale.getDefault())
        params["phone_name"] = SyncleoAppInfo.deviceName
        params["phone_model"] = SyncleoAppInfo.deviceName
        params["phone_wifi"] = SyncleoAppInfo.deviceWifiName

        // email is added only when present; text, attachments and devices are always added.
        feedback.email?.let {
            params["email"] = it
        }
        params["text"] = feedback.text
        params["attachments"] = feedback.attachments
        params["devices"] = feedback.devices

        val path = getAppConfig().feedbackUrl

        path ?: return
        val url: HttpUrl = path.toHttpUrlOrNull() ?: return

        val json = try {
            jsonDecoder.encodeToString(params.getToJsonElement())
        } catch (e: Exception) {
            return
        }
        // As in findMeWithCode, the body has no media type and no Content-Type header is set.
        val body = json.toByteArray().toRequestBody()

        val request: Request = Request.Builder()
            .url(url)
            .put(body)
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * The message is a JSON string built by the caller and sent as is, with no Content-Type.
     */
    fun sendFeedbackMessage(feedbackId: Long, json: String, callback: Callback) {
        val supportUrl = getAppConfig().scopeConfig.support!!.urlDomain

        val path = supportUrl + "/" + PATH_FEEDBACK + "/${feedbackId}" + "/" + PATH_MESSAGES
        val url: HttpUrl = path.toHttpUrl()

        val request: Request = Request.Builder()
            .url(url)
            .put(json.toRequestBody(null))
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    /**
     * Same URL as sendFeedbackMessage, but sent as a signed POST with an empty body instead of a
     * PUT.
     */
    fun sendFeedbackMessagesReaded(feedbackId: Long, callback: Callback) {
        val urlDomain = getAppConfig().scopeConfig.support!!.urlDomain

        val path = urlDomain + "/" + PATH_FEEDBACK + "/${feedbackId}" + "/" + PATH_MESSAGES
        val url: HttpUrl = path.toHttpUrl()

        val request: Request = Request.Builder()
            .url(url)
            .post("".toRequestBody(null))
            .build()

        return apiClient.enqueueSigned(request, callback)
    }

    fun signIn(authData: Map<String, String>, callback: Callback?) {
        Log.d(TAG, "signIn")

        // The sso path lies under the auth domain. authData is passed through unchanged, next to
        // the same client block that initAuth sends.
        val url = getAppConfig().scopeConfig.auth.urlDomain.plus("/auth/sso").toHttpUrl()

        val locales = mutableListOf<String>()
        appContext.resources.configuration.locales.let { localeList ->
            for (i in 0 until localeList.size()) {
                locales.add(localeList[i].toString())
            }
        }

        val params = mapOf(
            "authData" to authData,
            PARAM_CLIENT to mapOf(
                "platform" to "android",
                "osVersion" to Build.VERSION.RELEASE,
                "deviceInfo" to mapOf(
                    "vendor" to Build.BRAND,
                    "model" to Build.MODEL,
                    "name" to Build.USER
                ),
                "locales" to locales,
                "bundle" to getAppConfig().buildInfo.applicationId,
                "version" to getAppConfig().buildInfo.versionName
            )
        )

        val json = try {
            jsonDecoder.encodeToString(params.getToJsonElement())
        } catch (e: Exception) {
            ""
        }
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .post(jsonBody)
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * update user profile on server
     *
     * @param accessToken
     * @param userProfile before update or set new photo
     * @param callback
     */
    fun updateUserProfile(accessToken: String, userProfile: UserProfile, callback: Callback?) {
        Log.d(TAG, "update user profile newData=$userProfile")

        val url = getAppConfig().scopeConfig.profile!!.userProfileUrl.toHttpUrl()

        // Encoding is not guarded here, so a serialization failure throws to the caller instead of
        // sending an empty body.
        val json = jsonDecoder.encodeToString(UserProfile.serializer(), userProfile)
        Log.d(TAG, "JSON: $json")
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .post(jsonBody)
            .url(url)
            .build()

        apiClient.enqueue(request, callback)
    }

    /**
     * Builds the same request as updateUserProfile and returns it unstarted for the caller to
     * execute.
     */
    fun updateUserProfileCall(accessToken: String, userProfile: UserProfile): Call {
        Log.d(TAG, "update user profile newData=$userProfile")

        val url = getAppConfig().scopeConfig.profile!!.userProfileUrl.toHttpUrl()

        val json = jsonDecoder.encodeToString(UserProfile.serializer(), userProfile)
        Log.d(TAG, "JSON: $json")
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .addHeader(HEADER_AUTHORIZATION, "Bearer $accessToken")
            .post(jsonBody)
            .url(url)
            .build()

        return apiClient.enqueueCall(request)
    }

    /**
     * Two steps: a signed POST announces the phone id and the archive size, and its answer, parsed
     * as a map, supplies the url and form fields that uploadFile then posts the bytes with. The
     * callback gets failures from the first step and the upload's result, but nothing at all if
     * the first answer has no readable body.
     */
    fun uploadAppLogs(bytes: ByteArray, callback: Callback) {
        val filesize = bytes.size
        val path = getAppConfig().scopeConfig.support!!.urlDomain + "/$PATH_APP_LOGS"
        val url = path.toHttpUrl()

        val json = try {
            jsonDecoder.encodeToString(
                mapOf(
                    "phoneId" to AppIdManager.getAppId(),
                    "size" to filesize
                ).getToJsonElement()
            )
        } catch (e: Exception) {
            ""
        }
        Log.d(TAG, "JSON: $json")
        val jsonBody = json.toRequestBody()

        val request = Request.Builder()
            .addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .post(jsonBody)
            .url(url)
            .build()

        apiClient.enqueueSigned(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(call, e)
            }

            override fun onResponse(call: Call, response: Response) {
                var body: Map<String, Any?>?
                try {
                    val string = response.body?.string()
                    Log.d(TAG, "response: $string")
                    // A body that cannot be read is only logged; a null map ends the flow with no
                    // callback.
                    body = string?.let { Converter.instance.toMap(it) }
                } catch (e: IOException) {
                    Log.e(TAG, "failed to get response body", e)
                    body = null
                }
                if (body == null) return

                // The server answers with the target url and form fields for the archive upload
                val uploadUrl = body["url"] as String
                // Anything that is not a map leaves the form with no extra fields.
                val maybeFields = body["fields"]
                val headers = maybeFields
                        as? Map<String, String>
                    ?: emptyMap()

                // The archive name is logs, then a two-digit year-month-day stamp from the device
                // clock, then .zip.
                val fileName = "logs" + SimpleDateFormat("yy-MM-dd", Locale.getDefault())
                    .format(Date(System.currentTimeMillis())) + ".zip"

                // The content type given in the fields, if any, is reused for the file part.
                val contentType = headers["content-type"] ?: "application/zip"

                uploadFile(fileName, bytes, uploadUrl, headers, contentType, callback)
            }
        })
    }

    /**
     * An unparsable url or mime type returns without sending and without calling the callback. The
     * fields are added first and the file part last, and a progress listener, when given, wraps
     * the whole multipart body.
     */
    fun uploadFile(
        fileName: String,
        bytes: ByteArray,
        url: String,
        fields: Map<String, String>,
        mime: String,
        callback: Callback,
        progressCallback: ProgressUIListener? = null
    ) {
        val uploadUrl = url.toUriOrNull()
        if (uploadUrl != null) {
            val contentType = mime.toMediaTypeOrNull() ?: return
            val formData = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                for (entry in fields) {
                    addFormDataPart(entry.key, entry.value)
                }
                addFormDataPart(
                    "file",
                    fileName,
                    bytes.toRequestBody(contentType))
            }.build()

            val postBody = progressCallback
                ?.let { ProgressRequestBody(formData, it) }
                ?: formData

            val request = Request.Builder()
                .url(uploadUrl.toString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(postBody)
                .build()

            // Sent through enqueue, so an error status from the upload target reaches onFailure as
            // an ApiClientException.
            apiClient.enqueue(request, callback)
        }
    }

    /**
     * Unlike uploadFile, the progress wrapper covers only the file bytes, and the Call is built on
     * the restricted-socket client and left unstarted. null means the url or mime type did not
     * parse.
     */
    fun uploadFileCall(
        fileName: String,
        bytes: ByteArray,
        url: String,
        fields: Map<String, String>,
        mime: String,
        progressCallback: ProgressUIListener? = null
    ): Call? {
        val uploadUrl = url.toUriOrNull()
        if (uploadUrl != null) {
            val contentType = mime.toMediaTypeOrNull() ?: return null
            val formData = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                for (entry in fields) {
                    addFormDataPart(entry.key, entry.value)
                }

                val requestBody = progressCallback
                    ?.let { ProgressRequestBody(bytes.toRequestBody(contentType), it) }
                    ?: bytes.toRequestBody(contentType)
                addFormDataPart("file", fileName, requestBody)
            }.build()

            val request = Request.Builder()
                .url(uploadUrl.toString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(formData)
                .build()

            return apiClient.enqueueCallWithRestrictedSocket(request)
        } else {
            return null
        }
    }

    /**
     * Empty text with no attachments fails at once. Otherwise the method describes the user's
     * devices, zips the logs, sends the feedback with a hidden logs entry, uploads the archive to
     * the slot returned for it, and then deletes the logs. Left(Unit) marks failures before the
     * answer is decoded. After decoding, the result is Right even if the log upload fails.
     */
    suspend fun sendFeedback(
        context: Context,
        text: String,
        deviceManager: DeviceManager,
        attachments: List<Attachment> = emptyList()
    ): Either<Unit, FeedbackResponse> {

        if (text.isEmpty() && attachments.isEmpty()) {
            return Either.Left(Unit)
        } else {
            val list = mutableListOf<SyncleoDeviceConnection>()
            // Each user device is matched to discovered devices by MAC hex, and each match appends
            // "_" and its transport name, so matches A and B give _A_B, and no match gives an
            // empty transport.
            deviceManager.getUserDeviceItems().also { items ->
                if (items.isNotEmpty()) {
                    items.entries.forEach { entry ->
                        val userDevice = entry.value.userDevice
                        var connectionTypes = ""
                        deviceManager.getDiscoveredDeviceItems().filter { deviceItem ->
                            deviceItem.discoveredDevice.macAddress.asHex == userDevice.mac
                        }.run {
                            if (isNotEmpty()) forEach { discoveredDevice ->
                                connectionTypes = connectionTypes.plus("_")
                                connectionTypes = connectionTypes.plus(DeviceUtils.getTransportName(discoveredDevice.discoveredDevice))
                            }
                        }
                        // The firmware field is the string form of whatever
                        // getDeviceFirmwareVersion returns.
                        val firmwareVersion = deviceManager.getDeviceFirmwareVersion(userDevice.mac).toString()

                        // protocolVersion and mode are fixed for every reported device.
                        SyncleoDeviceConnection(
                            mac = userDevice.mac,
                            vendor = userDevice.vendor,
                            type = userDevice.type,
                            token = DeviceToken(userDevice.token).getAsHex(),
                            name = userDevice.title ?: "",
                            transport = connectionTypes,
                            protocolVersion = 1,
                            firmware = firmwareVersion,
                            mode = "control"
                        ).also { deviceItem ->
                            list.add(deviceItem)
                        }
                    }
                }
            }

            // The logs are zipped on the IO dispatcher, and the bytes are kept for the upload
            // after the server answers.
            val logsArchive = withContext(Dispatchers.IO) {
                LogWriter.getLogFilesZip(context)
            }

            val attachmentsList = attachments.toMutableList()
            // The log archive entry is always put before the user's attachments, so that its upload
            // slot is the first one. Its size is the archive's byte count, so the server knows it
            // before the upload.
            attachmentsList.add(
                0,
                Attachment(
                    name = "logs.zip",
                    type = "application/zip",
                    size = logsArchive.size,
                    hidden = true
                )
            )
            val syncleoFeedback = SyncleoFeedback(
                text = text,
                email = null,
                devices = list,
                attachments = attachmentsList
            )

            // The same app and phone fields as the callback sendFeedback; email is always null
            // here, so it is never added.
            val params = hashMapOf<String, Any?>()
            params["platform"] = "android"
            params["os_ver"] = SyncleoAppInfo.osVersion
            params["app_ver"] = SyncleoAppInfo.appVersion
            params["app_install"] = SyncleoAppInfo.appInstallTime
            params["app_update"] = SyncleoAppInfo.appUpdateTime
            params["app_build"] = getAppConfig().buildInfo.build
            params["app_build_stamp"] = DateFormat.format("yyyy-MM-dd'T'kk:mm:ssz", Date(getAppConfig().buildInfo.buildDate)).toString()
            params["phone_id"] = AppIdManager.getAppId().lowercase(Locale.getDefault())
            params["phone_name"] = SyncleoAppInfo.deviceName
            params["phone_model"] = SyncleoAppInfo.deviceName
            params["phone_wifi"] = SyncleoAppInfo.deviceWifiName

            syncleoFeedback.email?.let {
                params["email"] = it
            }
            params["text"] = syncleoFeedback.text
            params["attachments"] = syncleoFeedback.attachments
            params["devices"] = syncleoFeedback.devices

            // A missing feedback URL, an unparsable one, an encoding or sending failure, an error
            // status or an unreadable body each give Left(Unit).
            return getAppConfig().feedbackUrl?.let { urlPath ->
                val url: HttpUrl  = urlPath.toHttpUrlOrNull() ?: return@sendFeedback Either.Left(Unit)

                val content = try {
                    jsonDecoder.encodeToString(params.getToJsonElement())
                } catch (e: Exception) {
                    return@sendFeedback Either.Left(Unit)
                }
                val body = content.toByteArray().toRequestBody()

                val request = Request.Builder()
                    .url(url)
                    .put(body)
                    .build()

                val response = try {
                    apiClient.enqueueSignedSuspend(request)
                } catch (e: Exception) {
                    return@sendFeedback Either.Left(Unit)
                }

                if (!response.isSuccessful) {
                    return@sendFeedback Either.Left(Unit)
                }
                val responseString: String? = try {
                    response.body?.string()
                } catch (e: IOException) {
                    Log.e(TAG, "failed to get response body", e)
                    null
                }

                if (responseString == null) return@sendFeedback Either.Left(Unit)

                // Decoding is not guarded, so a malformed answer throws out of this function
                // instead of returning Left.
                val feedbackResponse = jsonDecoder.decodeFromString(FeedbackResponse.serializer(), responseString)

                // The first attachment slot is dropped from what the caller receives, because the
                // logs entry was inserted at index 0. The remaining slots then line up with the
                // caller's own attachments.
                val feedbackResponseNoAttachments = FeedbackResponse(
                    attachments = feedbackResponse.attachments.toMutableList().apply {
                        removeFirstOrNull()
                    },
                    feedback = feedbackResponse.feedback
                )

                // If no slot comes back, the logs are neither uploaded nor deleted.
                val upload = feedbackResponse.attachments.firstOrNull()

                if (upload == null) return@sendFeedback Either.Right(feedbackResponseNoAttachments)

                // This archive name adds -1- after logs, unlike the name used in uploadAppLogs.
                val fileName = "logs-1-" + SimpleDateFormat("yy-MM-dd", Locale.getDefault())
                    .format(Date(System.currentTimeMillis())) + ".zip"

                // The slot's url and fields drive the multipart upload. Any exception from it
                // returns Right and keeps the logs on the device.
                try {
                    uploadFileCall(
                        fileName = fileName,
                        bytes = logsArchive,
                        url = upload.url,
                        fields = upload.fields,
                        mime = upload.fields["content-type"] ?: "application/zip"
                    )?.await()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@sendFeedback Either.Right(feedbackResponseNoAttachments)
                }

                try {
                    // The logs are deleted only after the upload step, and a failure here is
                    // printed without changing the result.
                    LogWriter.deleteAllLogs(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return@sendFeedback Either.Right(feedbackResponseNoAttachments)
            } ?: return@sendFeedback Either.Left(Unit)
        }
    }
}

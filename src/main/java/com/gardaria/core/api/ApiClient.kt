/*
 * Sends all requests through one lazily built OkHttpClient with a 10 MiB disk cache, or through
 * short-lived clients made from it with newBuilder, which keeps its interceptors and cache. The
 * callback methods turn error statuses into exceptions for the caller. Requests enter through the
 * callback methods, the suspend methods, or methods that return a Call the caller must start
 * itself. enqueueSigned first passes the request through RequestSigner. Two interceptors installed
 * in createHttpClient both read the configured cachedUrls table: one rewrites caching headers on
 * network responses before the cache stores them, and the other forces cache-only reads while
 * offline.
 */
package com.gardaria.core.api

import android.content.Context
import com.gardaria.core.RequestSigner
import com.gardaria.core.appConfig
import com.gardaria.core.ext.enqueue
import com.gardaria.core.ext.enqueueSigned
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.network.RestrictedSocketFactory
import com.gardaria.sdk.analyticsclient.SingRequestCallback
import com.gardaria.sdk.analyticsclient.SyncleoError
import com.gardaria.tools.logwriter.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ApiClient(private val context: Context) {
    /**
     * Built on first use, so context.cacheDir is read only then; every call path below uses this
     * instance or a copy made from it with newBuilder.
     */
    private val httpClient: OkHttpClient by lazy { createHttpClient(this) }

    /**
     * Carries the HTTP status, the raw error body and that body parsed as JSON; the last two are
     * null when reading or parsing fails, and the exception has no message of its own.
     */
    data class ApiClientException(val code: Int, val response: String? = null, val json: JsonElement?) : IOException()

    /**
     * A null callback still sends the request, and the response is then dropped unread.
     */
    fun enqueue(request: Request, callback: Callback?) {
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "onFailure ${e.message}")
                callback?.onFailure(call, e)
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                Log.i(TAG, "onResponse $response")
                // Only 2xx and 304 reach onResponse. 304 counts as success, so a conditional
                // request such as the If-Modified-Since one in getUserDevices hands the
                // not-modified answer to the caller. Any other status, e.g. 404, is read here and
                // delivered through onFailure.
                if (!response.isSuccessful && code != 304) {
                    val body = try {
                        // string() consumes and closes the body, so the exception holds the only
                        // copy of the error text.
                        response.body?.string()
                    } catch (e: Exception) {
                        null
                    }
                    val bodyJson = try {
                        if (body == null) null else Json.parseToJsonElement(body)
                    } catch (e: Exception) {
                        null
                    }
                    callback?.onFailure(call, ApiClientException(code, body, bodyJson))
                } else {
                    callback?.onResponse(call, response)
                }
            }
        })
    }

    /**
     * Only creates the Call; nothing is sent until the caller executes or enqueues it, and the
     * status mapping of enqueue is not applied.
     */
    fun enqueueCall(request: Request): Call {
        return httpClient.newCall(request)
    }

    /**
     * Builds a one-off client that keeps the shared interceptors and cache but opens its sockets
     * through RestrictedSocketFactory; the Call is returned unstarted.
     */
    fun enqueueCallWithRestrictedSocket(request: Request): Call {
        return this.httpClient.newBuilder().apply {
            socketFactory(RestrictedSocketFactory(16 * 1024))
        }.build().newCall(request)
    }

    /**
     * Sends only after RequestSigner hands back a signed copy of the request; the status mapping
     * then matches enqueue, without the logging.
     */
    fun enqueueSigned(request: Request, callback: Callback) {
        RequestSigner.signRequest(request, object : SingRequestCallback {
            override fun onSuccess(request: Request) {
                httpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onFailure(call, e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val code = response.code
                        if (!response.isSuccessful && code != 304) {
                            val body = try {
                                response.body?.string()
                            } catch (e: Exception) {
                                null
                            }
                            val bodyJson = try {
                                if (body == null) null else Json.parseToJsonElement(body)
                            } catch (e: Exception) {
                                null
                            }
                            callback.onFailure(call, ApiClientException(code, body, bodyJson))
                            return
                        }
                        callback.onResponse(call, response)
                    }
                })
            }

            // Signing failed, so nothing is sent. The callback gets a locally built response with
            // status 418 and message SyncleoError through onResponse, not onFailure, so callers
            // must check isSuccessful to notice it.
            override fun onError(error: SyncleoError) {
                Log.i(TAG, "syncleo onError $error")
                val response = Response.Builder()
                    .protocol(Protocol.HTTP_2)
                    .request(request)
                    .code(418)
                    .message("SyncleoError")
                    .build()
                // This Call is never executed; it only gives the callback a Call bound to the
                // unsigned request.
                val call = httpClient.newCall(request)
                // An IOException thrown by the callback's own onResponse is passed back to its
                // onFailure with the same Call.
                try {
                    callback.onResponse(call, response)
                } catch (e: IOException) {
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Suspending counterpart of enqueue that hands back the Response itself instead of reporting
     * through a Callback.
     */
    suspend fun enqueueSuspend(request: Request): Response {
        return httpClient.enqueue(request)
    }

    suspend fun enqueueSignedSuspend(request: Request): Response {
        return httpClient.enqueueSigned(request)
    }

    interface ProgressListener {
        fun update(bytesRead: Long, contentLength: Long, done: Boolean)
    }

    /**
     * Passes the wrapped body's length and type through and counts bytes as the caller reads
     * source(). Progress follows reading, so a body that is never read reports nothing.
     */
    class MyProgressResponseBody(private val responseBody: ResponseBody?, private val progressListener: ProgressListener) : ResponseBody() {
        private var bufferedSource: BufferedSource? = null

        override fun contentLength(): Long {
            return responseBody?.contentLength() ?: -1L
        }

        override fun contentType(): MediaType? {
            return responseBody?.contentType()
        }

        /**
         * The counting source is created once and reused, so repeated source() calls share one
         * running total.
         */
        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = (responseBody?.source())?.let { countingSource(it).buffer() }
            }

            return bufferedSource!!
        }

        private fun countingSource(source: Source): Source {
            return object : ForwardingSource(source) {
                var totalBytesRead = 0L

                /**
                 * Each read reports the running total, and the final read returning -1 adds
                 * nothing and sets done. Reads of 8192, 8192 and 1000 bytes followed by end of
                 * stream report 8192, 16384, 17384, then 17384 with done true, each against
                 * contentLength or -1 when the length is unknown.
                 */
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    totalBytesRead += if (bytesRead != -1L) {
                        bytesRead
                    } else {
                        0
                    }
                    progressListener.update(totalBytesRead, responseBody?.contentLength() ?: -1L, bytesRead == -1L)
                    return bytesRead
                }
            }
        }
    }

    /**
     * Returns an unstarted Call on a derived client; the listener runs on whichever thread reads
     * the response body.
     */
    fun enqueueWithProgress(request: Request, progressListener: ProgressListener): Call {
        val client = httpClient.newBuilder().apply {
            // As a network interceptor it wraps only responses that come from the network, so an
            // answer served from the cache reports no progress.
            addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalResponse: Response = chain.proceed(chain.request())
                    return originalResponse.newBuilder()
                        .body(MyProgressResponseBody(originalResponse.body, progressListener)).build()
                }
            })
        }.build()
        return client.newCall(request)
    }

    companion object {
        private val TAG = ApiClient::class.java.simpleName

        private fun cacheInterceptor(chain: Interceptor.Chain): Response {
            val response: Response = chain.proceed(chain.request())
            val requestCacheKey = chain.request().url.toString()
            // The last configured key contained in the URL wins
            val cacheKey = appConfig.cachedUrls.keys.lastOrNull { requestCacheKey.contains(it) }
            return if (cacheKey !== null) {
                val maxAge = appConfig.cachedUrls[cacheKey]
                response.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .removeHeader("Pragma")
                    .removeHeader("Vary")
                    .build()
            } else {
                // URLs that match no key keep the server's own headers.
                response.newBuilder().build()
            }
        }

        /**
         * Installed with addInterceptor, so it runs before the cache. When the device is offline
         * and the URL matches a cachedUrls key, the request asks for a cached copy up to 864000
         * seconds (ten days) stale. With no usable copy OkHttp answers 504, which enqueue turns
         * into an ApiClientException. Online requests pass unchanged.
         */
        private fun networkInterceptor(client: ApiClient, chain: Interceptor.Chain): Response {
            val requestCacheKey = chain.request().url.toString()
            val cacheKey = appConfig.cachedUrls.keys.lastOrNull { requestCacheKey.contains(it) }
            var request = chain.request()
            if (!ConnectivityUtils.isNetworkAvailable(client.context) && cacheKey !== null) {
                request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=${60 * 60 * 24 * 10}")
                    .removeHeader("Pragma")
                    .removeHeader("Vary")
                    .build()
            }
            return chain.proceed(request)
        }

        internal fun createHttpClient(client: ApiClient): OkHttpClient {
            val cacheInterceptor = Interceptor { chain ->
                cacheInterceptor(chain as RealInterceptorChain)
            }
            val networkInterceptor = Interceptor { chain ->
                networkInterceptor(client, chain as RealInterceptorChain)
            }
            val cacheDirectory = client.context.cacheDir

            // The cache lives in the app's cache directory and is capped at 10 MiB.
            val cache = Cache(cacheDirectory, 10L * 1024 * 1024)
            val builder = OkHttpClient.Builder().apply {
                cache(cache)
                // addInterceptor runs before the cache, and addNetworkInterceptor runs only for
                // traffic that reaches the network; this difference is what lets the two
                // interceptors above work together.
                addInterceptor(networkInterceptor)
                addNetworkInterceptor(cacheInterceptor)
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
            }
            return builder.build()
        }
    }
}

/*
 * Turns OkHttp's callback-based calls into suspending functions. await enqueues a call, resumes
 * with whatever response arrives, and cancels the call if the coroutine is cancelled.
 * enqueueSigned first passes the request through RequestSigner and then sends the signed request.
 * A 2xx or 304 answer is returned, and any other status becomes an ApiClientException that holds
 * the raw body and parsed JSON. A signing error yields a built 418 response instead of an
 * exception.
 */
package com.gardaria.core.ext

import com.gardaria.core.RequestSigner
import com.gardaria.core.api.ApiClient
import com.gardaria.sdk.analyticsclient.SingRequestCallback
import com.gardaria.sdk.analyticsclient.SyncleoError
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Any HTTP status is returned without checking, and the caller owns the Response and must close
 * it.
 */
internal suspend fun Call.await(): Response =
    suspendCancellableCoroutine { cont ->
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Nothing to resume once the coroutine has been cancelled
                if (cont.isCancelled) return
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                cont.resume(response)
            }
        })

        // Cancelling the call makes OkHttp report onFailure, which the cancellation check above
        // ignores.
        cont.invokeOnCancellation {
            cancel()
        }
    }

internal suspend fun OkHttpClient.enqueue(
    request: Request,
): Response {
    return this.newCall(request).await()
}

internal suspend fun OkHttpClient.enqueueSigned(
    request: Request
): Response =
    suspendCancellableCoroutine { cont ->
        RequestSigner.signRequest(
            request,
            object : SingRequestCallback {
                override fun onSuccess(request: Request) {
                    // The call uses the signed request handed to the callback, not the original.
                    val call = this@enqueueSigned.newCall(request)
                    // If the coroutine was already cancelled during signing, this handler runs at
                    // once and cancels the new call.
                    cont.invokeOnCancellation { call.cancel() }
                    call.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            if (cont.isCancelled) return
                            cont.resumeWithException(e)
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            val code = response.code

                            // isSuccessful covers only 200–299, so 304 is added explicitly, and
                            // the close handler frees the response if it arrives after
                            // cancellation.
                            if (response.isSuccessful || code == 304) {
                                cont.resume(response) { response.close() }
                            } else {
                                // Attempt to read body safely (may be null)
                                val bodyString: String? = try {
                                    // string() reads and closes the body, so it is available only
                                    // once.
                                    response.body?.string()
                                } catch (e: Exception) {
                                    // If reading body fails, keep null
                                    null
                                }

                                // Try to parse JSON, but don't let parse errors replace the original cause
                                val jsonElement: JsonElement? =
                                    bodyString?.let {
                                        // A non-JSON error page, such as HTML, leaves bodyString
                                        // set and jsonElement null.
                                        try {
                                            Json.parseToJsonElement(it)
                                        } catch (e: Exception) {
                                            null
                                        }
                                    }

                                // For example, a 404 with body {"error":"x"} carries code 404,
                                // that text, and the parsed object.
                                cont.resumeWithException(
                                    ApiClient.ApiClientException(
                                        code,
                                        bodyString,
                                        jsonElement
                                    )
                                )
                            }
                        }
                    })
                }

                override fun onError(error: SyncleoError) {
                    // The built response uses the unsigned request and no body, so callers see
                    // status 418 rather than an exception.
                    val r = Response.Builder().protocol(Protocol.HTTP_2).request(request)
                        .code(418)
                        .message("SyncleoError").build()

                    try {
                        cont.resume(r)
                    } catch (e: IOException) {
                        if (cont.isCancelled) return
                        cont.resumeWithException(e) // fallback
                    }
                }
            })
    }

/*
 * Fetches demo slides over the network and publishes them through two LiveData fields. refresh
 * starts loadData, which posts LOADING and then launches the API call on an IO coroutine with a
 * callback. On success the body is decoded into a map of slide lists, cached in preferences and
 * posted along with LOADED. A failure, an unreadable body or an undecodable body posts an error
 * state instead. Both LiveData fields start with no value, so observers see nothing until refresh
 * is called.
 */
package com.gardaria.core.repo.slides

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.DemoSlide
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DemoSlidesDataSource(
    val apiService: ApiService,
    private val authManager: AuthManager,
    private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refresh calls can
     * still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val demoSlides: MutableLiveData<Map<String, List<DemoSlide>>> = MutableLiveData()
    private val loadingState: MutableLiveData<NetworkState?> = MutableLiveData()

    companion object {
        private val TAG = DemoSlidesDataSource::class.java.simpleName
    }

    /**
     * Every call issues a new request; only a call with refresh set may retry once after logout.
     */
    private fun loadData(refresh: Boolean) {
        Log.i(TAG, "load data refresh=$refresh")
        val networkInitState: NetworkState = NetworkState.LOADING
        // postValue works from any thread, which matters because the retry calls loadData from the
        // network callback.
        loadingState.postValue(networkInitState)

        val onRequestCompleted = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "network refresh failure ${e.message}")
                // Only ApiClientException carries an error response. Its element at index 1 is
                // compared as a string, and any other IOException yields null, which never
                // matches.
                val removedDevices = if (e is ApiClient.ApiClientException) {
                    e.response?.getOrNull(1)?.toString()
                } else {
                    null
                }

                // The second element of the error response marks a missing user: log out and
                // request again once; the repeated request does not retry.
                if (removedDevices == "USER_NOT_FOUND" && refresh) {
                    authManager.logout()
                    loadData(false)
                } else {
                    loadingState.postValue(NetworkState.error(e.message))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A failed body read is logged and treated as a missing body, so it falls through
                // to the error path below.
                val bodyString = try {
                    response.body?.string()
                } catch (e: IOException) {
                    Log.e(TAG, "failed to get response body", e)
                    null
                }
                Log.d(TAG, "network response: $bodyString")

                // The cache is written only after decoding succeeds, so an unparseable body is
                // never cached. The catch also covers failures from setCachedSlides.
                val demoSlides = try {
                    bodyString?.let {
                        jsonDecoder.decodeFromString<Map<String, List<DemoSlide>>>(it)
                            .also {
                                AppPreferences.setCachedSlides(context, bodyString)
                            }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "failed to parse json", e)
                    null
                }

                if (demoSlides == null) {
                    Log.d(TAG, "slides not found")
                    // No exception exists here, so the HTTP status message becomes the error text.
                    val networkState = NetworkState.error(response.message)
                    loadingState.postValue(networkState)
                    return
                }

                // The outer class is named because the local val demoSlides shadows the field.
                this@DemoSlidesDataSource.demoSlides.postValue(demoSlides)
                loadingState.postValue(NetworkState.LOADED)
            }
        }

        scope.launch(Dispatchers.IO) {
            apiService.loadDemoSlides(onRequestCompleted)
        }
    }

    fun getLoadingState(): LiveData<NetworkState?> {
        return loadingState
    }

    /**
     * This returns the mutable LiveData itself, so holders can also post into it.
     */
    fun getSlides(): MutableLiveData<Map<String, List<DemoSlide>>> {
        return demoSlides
    }

    fun refresh() {
        loadData(true)
        Log.i(TAG, "refresh")
    }
}

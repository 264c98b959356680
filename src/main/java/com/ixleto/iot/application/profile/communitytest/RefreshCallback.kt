/*
 * Handles the OkHttp result for the community test request. Failure marks the state as error. A
 * response marks it LOADED, whatever its HTTP status, and then tries to decode the body.
 */
package com.ixleto.iot.application.profile.communitytest

import com.gardaria.core.data.model.CommunityTestConfig
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.decodeFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class RefreshCallback(private val viewModel: CommunityTestViewModel) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        viewModel._loading.value = NetworkState.error()
        Log.d(CommunityTestViewModel.TAG, "onFailure")
    }

    override fun onResponse(call: Call, response: Response) {
        viewModel._loading.value = NetworkState.LOADED
        val body = try {
            response.body?.string()
        } catch (e: IOException) {
            Log.e(CommunityTestViewModel.TAG, "Failed to get response body", e)
            null
        }
        Log.d(CommunityTestViewModel.TAG, "network response: $body")
        if (body != null) {
            try {
                // A JSON body of null decodes to a null config, so optionalRefresh will refresh
                // again next time.
                viewModel._communityTestConfig.value = jsonDecoder.decodeFromString<CommunityTestConfig?>(body)
                // The timestamp is set only after a successful decode, so a parse error leaves the
                // old time in place.
                viewModel.lastCheckedTimestamp = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(CommunityTestViewModel.TAG, "Failed to parse json", e)
            }

        }
    }
}

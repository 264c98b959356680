/*
 * Receives the OkHttp result of a news request for NewsViewModel. Either outcome sets the network
 * state back to Idle. A successful body is logged and passed to handleNewMessages for merging.
 */
package com.ixleto.iot.application.profile.news

import com.gardaria.core.data.model.NetworkState
import com.gardaria.tools.logwriter.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class NewsCallback(private val viewModel: NewsViewModel) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        viewModel._networkState.value = NetworkState.Idle
        Log.d(NewsViewModel.TAG, "error", e)
    }

    override fun onResponse(call: Call, response: Response) {
        viewModel._networkState.value = NetworkState.Idle
        // Non-2xx responses are dropped silently after the reset to Idle.
        if (response.isSuccessful) {
            response.body?.string()?.let {
                Log.d(NewsViewModel.TAG, it)
                viewModel.handleNewMessages(it)
            }
        }
    }
}

package com.gardaria.core.ui

import com.gardaria.tools.logwriter.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class UploadLogsCallback(private val viewModel: MainViewModel) : Callback {
    /**
     * OkHttp calls this on its own thread; the failure is only logged.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e(MainViewModel.TAG, "Failed to upload logs", e)
    }

    /**
     * OkHttp reaches this for any HTTP response, whatever its status code.
     */
    override fun onResponse(call: Call, response: Response) {
        Log.v(MainViewModel.TAG, "Logs uploaded")
    }
}

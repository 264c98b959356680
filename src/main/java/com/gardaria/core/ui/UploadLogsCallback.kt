package com.gardaria.core.ui

import androidx.lifecycle.viewModelScope
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class UploadLogsCallback(private val viewModel: MainViewModel) : Callback {
    /**
     * OkHttp calls this on its own thread. The launch hands the failure to viewModelScope, and it
     * is dropped if the view model has already been cleared.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e(MainViewModel.TAG, "Failed to upload logs", e)

        viewModel.viewModelScope.launch {
            LogWriter.onUploadLogsFailed()
        }
    }

    /**
     * OkHttp reaches this for any HTTP response, whatever its status code.
     */
    override fun onResponse(call: Call, response: Response) {
        Log.v(MainViewModel.TAG, "Logs uploaded")
    }
}

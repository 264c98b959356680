/*
 * Receives the OkHttp result of a log upload and only logs it under the handler's tag: a verbose
 * line for any response, or an error with the exception when the call fails.
 */
package com.gardaria.core.notification

import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class UploadAppLogsCallback(private val handler: NotificationActionHandler) : Callback {
    override fun onResponse(call: Call, response: Response) {
        Log.v(NotificationActionHandler.TAG, "Logs uploaded")
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e(NotificationActionHandler.TAG, "Failed to upload logs", e)
    }
}

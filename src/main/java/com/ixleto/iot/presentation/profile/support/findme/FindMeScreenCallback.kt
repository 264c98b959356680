package com.ixleto.iot.presentation.profile.support.findme

import com.ixleto.iot.presentation.MainActivity
import com.gardaria.tools.logwriter.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import androidx.compose.runtime.MutableState

/**
 * OkHttp calls these on a background thread, so each hops to Main before touching Compose state.
 */
class FindMeScreenCallback(
    private val coroutineScope: CoroutineScope,
    private val mainActivity: MainActivity,
    private val loadingDialog: MutableState<Boolean>,
    private val result: MutableState<ResultDialogSettings?>,
    private val code: MutableState<List<String>>,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.d(
            "FindMeScreen",
            "onError=$e"
        )

        // If the scope is already cancelled, the handler never runs.
        coroutineScope.launch(Dispatchers.Main) {
            handleFailure(mainActivity, loadingDialog, result, code)
        }
    }

    /**
     * handleResponse receives only the shared state, not the response.
     */
    override fun onResponse(call: Call, response: Response) {
        coroutineScope.launch(Dispatchers.Main) {
            handleResponse(mainActivity, loadingDialog, result, code)
        }
    }
}

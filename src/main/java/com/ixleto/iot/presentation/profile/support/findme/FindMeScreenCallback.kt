/*
 * Sends the entered find-me code to the server and turns the outcome into screen state.
 * FindMeSubmit checks the code, raises the loading flag and passes the request to
 * apiService.findMeWithCode with a FindMeScreenCallback. The callback moves to the main thread and
 * calls handleFailure or handleResponse. Each of these drops the loading flag, fills the result
 * dialog and blanks every slot. The MutableState objects are the ones FindMeScreen remembers, so
 * each write recomposes that screen.
 */
package com.ixleto.iot.presentation.profile.support.findme

import android.widget.Toast
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.tools.logwriter.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.gardaria.core.api.ApiService
import com.ixleto.iot.R

/**
 * Holds the screen's own state objects so that the OkHttp callback can write to them after the
 * request ends.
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

        // OkHttp calls back on its own worker thread, so launching on Dispatchers.Main keeps the
        // state writes on the UI thread.
        coroutineScope.launch(Dispatchers.Main) {
            handleFailure(mainActivity, loadingDialog, result, code)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The response is not read here: any reply, whatever its status, leads to the success
        // dialog.
        coroutineScope.launch(Dispatchers.Main) {
            handleResponse(mainActivity, loadingDialog, result, code)
        }
    }
}

/**
 * Sends the code once all its digits are entered; the answer arrives in FindMeScreenCallback.
 * After three or more presses of backspace on an empty code (index), the code entered next is
 * first tried as a debug unlock code.
 */
internal suspend fun FindMeSubmit(
    activity: MainActivity,
    apiService: ApiService,
    index: MutableIntState,
    scope: CoroutineScope,
    code: MutableState<List<String>>,
    loadingDialog: MutableState<Boolean>,
    result: MutableState<ResultDialogSettings?>,
) {
    if (index.intValue >= 3) {
        // Blank slots count as zeros, so '12____' is tried as 120000.
        val unlockCode = code.value.joinToString("").replace('_', '0').toInt()
        if (activity.appFeaturesConfig.checkDebugOptionCode(unlockCode)) {
            code.value = code.value.map { "_" }
            Toast.makeText(activity, R.string.debug_mode_unlocked, Toast.LENGTH_LONG).show()
            return
        }
    }
    index.intValue = 0
    // Also reached when the effect reruns after the code has been cleared, so nothing is sent for
    // a partial code.
    if (code.value.last() == "_") return
    loadingDialog.value = true
    // toInt drops leading zeros, so '004217' is sent as 4217.
    apiService.findMeWithCode(
        code.value.joinToString("").toInt(),
        FindMeScreenCallback(scope, activity, loadingDialog, result, code),
    )
}

// The code could not be sent: the dialog says so and the code is cleared for another try.
internal fun handleFailure(
    mainActivity: MainActivity,
    loadingDialog: MutableState<Boolean>,
    result: MutableState<ResultDialogSettings?>,
    code: MutableState<List<String>>,
) {
    loadingDialog.value = false
    result.value = ResultDialogSettings(
        mainActivity.getString(R.string.error),
        mainActivity.getString(R.string.find_me_failed_to_send_code),
    )
    code.value = code.value.map { "_" }
}

internal fun handleResponse(
    mainActivity: MainActivity,
    loadingDialog: MutableState<Boolean>,
    result: MutableState<ResultDialogSettings?>,
    code: MutableState<List<String>>,
) {
    loadingDialog.value = false
    result.value = ResultDialogSettings(
        mainActivity.getString(R.string.find_me_success_title),
        mainActivity.getString(R.string.find_me_success),
    )
    code.value = code.value.map { "_" }
}

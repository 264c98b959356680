/*
 * Handles submission of the find-me code. With three or more recorded attempts it first tries the
 * entered digits as a debug option code. Otherwise it resets the attempt counter. When the last
 * slot holds a digit, it sends the code to the API with a FindMeScreenCallback, which handles the
 * reply.
 */
package app.findme

import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenCallback
import com.ixleto.iot.presentation.profile.support.findme.ResultDialogSettings
import com.ixleto.iot.presentation.profile.support.findme.clearCode
import com.ixleto.iot.presentation.profile.support.findme.getAttempts
import com.ixleto.iot.presentation.profile.support.findme.getCode
import com.ixleto.iot.presentation.profile.support.findme.setAttempts
import com.ixleto.iot.presentation.profile.support.findme.setSendingState
import com.gardaria.core.api.ApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Submits a find me request.
 */
private suspend fun findMeSubmitAction(
    activity: MainActivity,
    api: ApiService,
    attempt: MutableIntState,
    code: MutableState<List<String>>,
    sending: MutableState<Boolean>,
    scope: CoroutineScope,
    settings: MutableState<ResultDialogSettings?>
) {
    // After enough attempts the entered code is first tried as a debug unlock code
    if (getAttempts(attempt) >= 3) {
        val appFeaturesConfig = activity.appFeaturesConfig
        // Empty "_" slots count as zero, so ["1","2","_","_"] becomes "1200" and then 1200.
        val unlockCode = getCode(code).joinToString("") { it }.replace('_', '0').toInt()
        if (appFeaturesConfig.checkDebugOptionCode(unlockCode)) {
            clearCode(code, "_")
            Toast.makeText(activity, R.string.debug_mode_unlocked, Toast.LENGTH_LONG).show()
            // Returning here skips both the attempt reset and the network send.
            return
        }
    }
    // This is reached when attempts are below three or when the debug check fails.
    setAttempts(attempt, 0)
    if (getCode(code).last() != "_") {
        setSendingState(sending, true)
        // Leading zeros vanish in the conversion, so "0042" is sent as 42.
        val codeInt = getCode(code).joinToString("") { it }.toInt()
        val call = FindMeScreenCallback(scope, activity, code, sending, settings)
        api.findMeWithCode(codeInt, call)
    }
}

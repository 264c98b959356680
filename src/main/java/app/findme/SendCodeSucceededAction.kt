/*
 * Finishes a successful find-me send. It resets the code slots to the "_" placeholder, turns the
 * sending state off and opens the result dialog with the success title and message.
 */
package app.findme

import androidx.compose.runtime.MutableState
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.profile.support.findme.ResultDialogSettings
import com.ixleto.iot.presentation.profile.support.findme.clearCode
import com.ixleto.iot.presentation.profile.support.findme.setSendingState
import com.ixleto.iot.presentation.profile.support.findme.showResultDialog

/**
 * Clears the code, ends the sending state and shows a dialog saying the code was sent.
 */
private suspend fun sendCodeSucceededAction(
    activity: MainActivity,
    code: MutableState<List<String>>,
    sending: MutableState<Boolean>,
    settings: MutableState<ResultDialogSettings?>
) {
    // The "_" placeholder is the same one the submit path treats as an empty slot.
    clearCode(code, "_")
    setSendingState(sending, false)
    val title = activity.getString(R.string.find_me_success_title)
    val body = activity.getString(R.string.find_me_success)
    showResultDialog(settings, ResultDialogSettings(title, body))
}

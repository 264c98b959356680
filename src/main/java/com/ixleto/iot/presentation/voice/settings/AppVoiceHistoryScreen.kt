/*
 * Shows the voice manager's message list inside the common screen frame, with the history title
 * and the activity it is given.
 */
package com.ixleto.iot.presentation.voice.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogHistoryList
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.ext.LocalVoiceManager

/**
 * The voice requests and answers of this session, as the voice dialog's history shows them.
 */
@Composable
fun AppVoiceHistoryScreen(activity: MainActivity) {
    // collectAsState keeps the list current, and each new emission of the messages flow redraws
    // the history list.
    val messages by LocalVoiceManager.current.getMessages().collectAsState()
    CommonScreen(title = stringResource(R.string.history), activity = activity) {
        VoiceDialogHistoryList(messages)
    }
}

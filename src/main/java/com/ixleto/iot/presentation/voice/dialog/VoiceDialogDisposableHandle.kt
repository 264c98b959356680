/*
 * Clean-up that Compose runs when the effect returning this handle leaves composition or is
 * restarted: it logs, reports the dialog as closed by passing false to AppNotifications, then
 * disposes the view model, in that order.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.runtime.DisposableEffectResult
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.notification.AppNotifications
import com.gardaria.tools.logwriter.Log

class VoiceDialogDisposableHandle(
    private val model: VoiceDialogViewModel,
) : DisposableEffectResult {

    companion object {
        private const val TAG = "VoiceDialog"
    }

    override fun dispose() {
        "VoiceDialogWidget - onDispose".let {
            Log.d(TAG, it)
        }
        AppNotifications.setVoiceDialogOpened(false)
        model.dispose()
    }
}

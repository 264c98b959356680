/*
 * Restarts voice recording from the dialog's current state and first resets that state to Idle.
 */
package com.gardaria.core.application.voice.dialog

class RestartRecording(private val model: VoiceDialogViewModel) {

        operator fun invoke() {
            // Listening, Processing, Idle and Error all restart, so only Pause and Stop leave
            // recording halted.
            val state = model.sendMessageState.value
            when (state) {
                is VoiceDialogViewModel.UIState.Listening -> {
                    normalRestart()
                }

                is VoiceDialogViewModel.UIState.Processing -> {
                    normalRestart()
                }


                VoiceDialogViewModel.UIState.Idle, is VoiceDialogViewModel.UIState.Error -> {
                    normalRestart()
                }

                VoiceDialogViewModel.UIState.Pause, VoiceDialogViewModel.UIState.Stop -> {
                    // Recording stays paused or stopped.
                }

            }
        }

    private fun normalRestart() {
        // The state is already Idle when startRec runs, whichever of the four restarting states it
        // came from.
        model._sendMessageState.value = VoiceDialogViewModel.UIState.Idle
        model.startRec()
    }
}

package com.gardaria.core.application.voice.dialog

import android.net.Uri
import com.gardaria.core.domain.voice.control.getSelectedDeviceMac
import com.gardaria.tools.logwriter.Log
import lambdas.FlowCollectAdapter

class SendVoiceMessage(private val model: VoiceDialogViewModel, private val text: String, private val withVoice: Boolean, private val audioUri: Uri?) {

    suspend operator fun invoke() {

        // Queued posts are cleared first, so replies to an earlier message don't follow this one.
        model.clearPostQueue()

        model._sendMessageState.value = VoiceDialogViewModel.UIState.Processing(text, withVoice = withVoice)

        Log.d(VoiceDialogViewModel.TAG, "handleSendMessage - start")

        val voiceControl =model.voiceManager.handleVoiceCommand(
            userMessageText = text,
            isSoundEnabled = model.isSoundEnabled.value,
            zoneId = model.messages.value.getSelectedDeviceMac() ?: model.initialMac,
            audioUri = audioUri
        )

        // Suspends until the response flow completes, so the "end" log appears only after every
        // result is handled.
        voiceControl.collect(FlowCollectAdapter(model, 7))

        Log.d(VoiceDialogViewModel.TAG, "handleSendMessage - end")
    }

}

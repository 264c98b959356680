/*
 * Sends one text command to the voice manager and passes each result it yields into the view
 * model's post queue. Before sending, it clears that queue and marks the dialog as processing.
 */
package com.gardaria.core.application.voice.dialog

import android.net.Uri
import com.gardaria.core.domain.voice.control.selectedDeviceMac
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress

class SendVoiceMessage(private val model: VoiceDialogViewModel, private val text: String, private val withVoice: Boolean, private val audioUri: Uri?) {

    suspend operator fun invoke() {

        model.clearPostQueue()

        model._sendMessageState.value = VoiceDialogViewModel.UIState.Processing(text, withVoice = withVoice)

        Log.d(VoiceDialogViewModel.TAG, "handleSendMessage - start")

        // The device selected in the messages takes priority, and initialMac is used when none is
        // selected or the hex yields null.
        val voiceControl =model.voiceManager.handleVoiceCommand(
            txt = text,
            synth = model.isSoundEnabled.value,
            address = model.messages.value.selectedDeviceMac?.let { MacAddress.fromHex(it) } ?: model.initialMac,
            imageUri = audioUri
        )

        // This suspends until the flow completes, so the end log means every result has been
        // queued.
        voiceControl.collect { model.queuePostEvent(it) }

        Log.d(VoiceDialogViewModel.TAG, "handleSendMessage - end")
    }

}

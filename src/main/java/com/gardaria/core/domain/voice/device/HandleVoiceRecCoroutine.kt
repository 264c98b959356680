/*
 * Handles a finished device recording: recordings under 500 ms are dropped with a warning
 * notification, otherwise the recording is recognized locally if possible, and either the text or
 * the raw recording goes to the voice manager. VoiceSseEventSink collects the resulting event
 * flow. The finally block stops audio, clears the recording and cancels the recording job on every
 * exit path, including the early return.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.domain.voice.VoiceDevNotifications
import com.gardaria.core.domain.voice.VoiceRecRequestBody
import com.gardaria.core.domain.voice.control.AudioType
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.connection.DeviceConnection

internal suspend fun handleVoiceRecCoroutine(
    body: VoiceRecRequestBody,
    service: VoiceService,
    connection: DeviceConnection,
) {
    try {
        // Recordings shorter than 500 ms are not sent for recognition
        if (body.getDuration() < 500.0) {
            Log.d(VoiceService.TAG, "stopRec - too short sound")

            VoiceDevNotifications.showVoiceNotification(
                dialogId = service.voiceManager.dialogId ?: "",
                tag = "W",
                text = "stopRec - too short sound. duration=${body.getDuration()}",
            )
            return
        }

        // A null result means the raw recording is sent instead of text.
        val text = body.recognizeTextOrNull(service.applicationContext)
        Log.d("SpeechRecognition", "handleVoiceRec - recognizedText=$text")

        // Picks the reply audio format. WAV is used when the app plays the reply, and mSBC when
        // the device plays it.
        val playOnHeadphones = service.shouldPlayAppSound()

        Log.d(VoiceService.TAG, "handleVoiceRec - start playOnHeadphones=$playOnHeadphones")

        val events = if (text == null) {
            service.voiceManager.handleVoiceRec(
                recDevice = connection.device.macAddress,
                rec = body,
                audioType = if (playOnHeadphones) "audio/wav" else "audio/x-msbc",
            )
        } else {
            service.voiceManager.handleVoiceCommand(
                address = connection.device.macAddress,
                txt = text,
                synth = true,
                audioType = if (playOnHeadphones) AudioType.Wav else AudioType.Msbc,
            )
        }

        events.collect(VoiceSseEventSink(service, playOnHeadphones, connection))
    } catch (e: Exception) {
        // Any exception, including one raised while collecting events, is only logged and shown as
        // an error notification. Cleanup still runs afterwards.
        Log.d(VoiceService.TAG, "handle rec exception", e)

        VoiceDevNotifications.showVoiceNotification(
            dialogId = service.voiceManager.dialogId ?: "",
            tag = "E",
            text = "stopRec - error - $e",
        )
    } finally {
        Log.d(VoiceService.TAG, "handle rec finally")
        service.stopAudio()
        service.clearRec()
        service.cancelRecJob()
    }
}

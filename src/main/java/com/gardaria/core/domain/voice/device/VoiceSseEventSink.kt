/*
 * Collects the voice event flow and turns each event into a developer notification and, for audio,
 * playback. Text and Recognition events only show the reply or the recognized text. Audio events
 * are played through the app when playOnHeadphones is set. Otherwise they are wrapped as mSBC data
 * and sent to the device. Every event is ignored while the service reports it is listening.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.domain.voice.VoiceDevNotifications
import com.gardaria.core.domain.voice.control.VoiceSseEvent
import com.gardaria.transport.ble.voice.MsbcData
import com.gardaria.transport.ble.voice.VoiceConnection
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class VoiceSseEventSink(
    private val service: VoiceService,
    private val playOnHeadphones: Boolean,
    private val connection: DeviceConnection,
) : FlowCollector<VoiceSseEvent> {

    override suspend fun emit(value: VoiceSseEvent) = handleSseEvent(value)

    private fun handleSseEvent(event: VoiceSseEvent) {
        if (service.isListening()) return

        if (event is VoiceSseEvent.Text) {
            VoiceDevNotifications.showVoiceNotification(
                dialogId = service.voiceManager.dialogId ?: "",
                tag = "V",
                text = "stopRec - response text «${event.text}»",
            )
        } else if (event is VoiceSseEvent.Recognition) {
            VoiceDevNotifications.showVoiceNotification(
                dialogId = service.voiceManager.dialogId ?: "",
                tag = "V",
                text = "stopRec - recognized text «${event.text}»",
            )
        } else if (event is VoiceSseEvent.Audio) {
            val data = event.data
            // The duration is read as milliseconds, so 1500 becomes a 1.5 s Duration.
            val duration = event.duration
            VoiceDevNotifications.showVoiceNotification(
                dialogId = service.voiceManager.dialogId ?: "",
                tag = "V",
                text = "stopRec - play sound size=${data.size} totalMS=$duration",
            )

            if (playOnHeadphones) {
                service.playAppSound(event)
            } else {
                val msbc = MsbcData(
                    data,
                    duration.toDuration(DurationUnit.MILLISECONDS),
                )
                (connection as? VoiceConnection)
                    ?.takeIf { it.connectionState == DeviceConnectionState.READY }
                    ?.playSound(msbc)
            }
        }
    }
}

package com.gardaria.transport.ble.voice

import androidx.annotation.Keep

/**
 * Receives what a BLE voice remote sends: the button press and release, and the recorded audio.
 */
@Keep
interface VoiceDataHandler {
    /** Played audio is sent in chunks whose length is a multiple of this size. */
    @Keep fun getTxChunkSize(connection: VoiceConnection): Int

    @Keep fun onStartRec(connection: VoiceConnection)

    @Keep fun onStopRec(connection: VoiceConnection)

    @Keep fun onVoiceData(connection: VoiceConnection, data: ByteArray)
}

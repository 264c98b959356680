/*
 * Collects recorded audio bytes and sends them as an OkHttp request body labelled with the
 * recording media type.
 */
package com.gardaria.core.domain.voice

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class VoiceRecRequestBody {
    var audio: ByteArray

    constructor() {
        this.audio = ByteArray(0)
    }

    constructor(audio: ByteArray) {
        this.audio = audio
    }

    fun getDuration(): Double {
        // Gives bytes times two over 16000, times 1000; for example, 8000 bytes gives 1000.0.
        return audio.size * 2.0 / 16000.0 * 1000
    }

    val requestBody: RequestBody
        get() = audio.toRequestBody(REC_MEDIA_TYPE.toMediaType())

    fun writeData(pcmData: ByteArray) {
        // Each write builds a new array that holds the old bytes followed by the new ones.
        audio += pcmData
    }

    companion object {
        const val REC_MEDIA_TYPE = "audio/x-msbc"
        const val APP_MEDIA_TYPE = "audio/wav"
    }
}

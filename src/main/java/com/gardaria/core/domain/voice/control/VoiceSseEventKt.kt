/*
 * Gives a WAV header only for Wav audio holding more than 44 bytes.
 */
package com.gardaria.core.domain.voice.control

import com.gardaria.core.data.model.HeaderInfo

val VoiceSseEvent.Audio.wavHeader: HeaderInfo?
    get() {
        if (this.audioType != AudioType.Wav || this.data.size <= 44) return null
        return HeaderInfo.parseBytes(this.data)
    }

/*
 * Pairs a voice id with string-keyed titles and a default id.
 */
package com.gardaria.core.domain.voice.entity

data class VoiceTemperament(
    val voiceId: String,
    val title: Map<String, String>
) {

    companion object {

        const val DEFAULT_ID = "_default"

    }

}

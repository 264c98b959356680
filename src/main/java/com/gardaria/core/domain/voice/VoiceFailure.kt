/*
 * A closed set of voice failure outcomes, where only a server error carries an optional cause
 * exception.
 */
package com.gardaria.core.domain.voice

sealed class VoiceFailure {

    data object NotSupported : VoiceFailure()

    data object FileNotFound : VoiceFailure()

    data object StopDialog : VoiceFailure()

    data class ServerError(val error: Exception? = null) : VoiceFailure()
}

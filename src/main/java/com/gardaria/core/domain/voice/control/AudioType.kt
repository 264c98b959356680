/*
 * Maps four audio formats to MIME strings that serve both as their serialized names and as keys
 * for reverse lookup, where any unrecognised string yields null.
 */
package com.gardaria.core.domain.voice.control

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AudioType(val mime: String) {
  @SerialName("audio/wav")
  Wav("audio/wav"),

  @SerialName("audio/pcm")
  Pcm("audio/pcm"),

  @SerialName("audio/x-msbc")
  Msbc("audio/x-msbc"),

  @SerialName("audio/ogg")
  Ogg("audio/ogg");

  companion object {
    fun fromStringOrNull(str: String): AudioType? = when (str) {
      Wav.mime -> Wav
      Pcm.mime -> Pcm
      Msbc.mime -> Msbc
      Ogg.mime -> Ogg
      else -> null
    }
  }
}

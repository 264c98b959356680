/*
 * Decides whether a voice name means the default voice: null, empty, or exactly "_default"
 * (case-sensitive) all count as default.
 */
package com.gardaria.core.domain.voice.entity;

public final class VoiceTemperamentKt {

    public static final boolean isDefaultVoice(@org.jetbrains.annotations.Nullable()
        java.lang.String voice) {
        return ((voice == null || voice.length() == 0) || voice.equals("_default"));
    }
}

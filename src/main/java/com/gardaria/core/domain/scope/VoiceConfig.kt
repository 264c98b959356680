/*
 * Serializable DomainConfig for voice, holding optional sound, speech and language settings.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

/**
 * Only domain lacks a default, so decoding input without it fails.
 */
@Serializable
data class VoiceConfig(override val scheme: String? = null,
                       override val domain: String,
                       val sound: FeatureConfig? = null,
                       val speech: FeatureConfig? = null,
                       val languages: List<String>? = null) : DomainConfig

package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

/** Scope configuration; optional sections default to null. */
@Serializable
public data class ScopeConfig(
    val scope: String,
    val locales: Map<String, String>,
    val auth: AuthConfig,
    val profile: ProfileConfig? = null,
    val devices: DevicesConfig? = null,
    val recipes: RecipesConfig? = null,
    val support: SupportConfig? = null,
    val user: UserDevicesConfig? = null,
    val analytics: AnalyticsConfig? = null,
    val stream: StreamConfig? = null,
    val content: ContentConfig? = null,
    val images: ImageConfig? = null,
    val voice: VoiceConfig? = null,
)

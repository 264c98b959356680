package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

/**
 * Per-region preferences; every field is optional and defaults to null.
 */
@Serializable
data class RegionPreferences(
    val scope: String? = null,
    val sso: List<String>? = null,
    val shop: Map<String, String>? = null,
    val buy: Map<String, String>? = null,
    val community: Map<String, String>? = null,
    val privacy: Map<String, String>? = null,
    val regionGroupsRequired: Boolean? = null,
    val contentHome: String? = null,
    val devices: Map<String, FeatureConfig>? = null,
    val voiceLocales: List<String>? = null,
)

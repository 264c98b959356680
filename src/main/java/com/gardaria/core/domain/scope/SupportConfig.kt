/*
 * Serializable domain setting with feedback and findMe feature entries; only scheme may be left
 * out when decoding.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class SupportConfig(
    override val scheme: String? = null,
    override val domain: String,
    val feedback: FeatureConfig,
    val findMe: FeatureConfig,
) : DomainConfig

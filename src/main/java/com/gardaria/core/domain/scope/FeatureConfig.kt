/*
 * Serializable DomainConfig holding a required domain and an optional scheme.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class FeatureConfig(
    override val scheme: String? = null,
    override val domain: String,
) : DomainConfig

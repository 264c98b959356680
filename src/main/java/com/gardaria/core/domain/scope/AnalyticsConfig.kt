/*
 * Serializable wrapper that holds one FeatureConfig under the client property.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsConfig(
    val client: FeatureConfig
)

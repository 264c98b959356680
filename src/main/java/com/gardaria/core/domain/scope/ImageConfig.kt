/*
 * Serializable DomainConfig where domain precedes the nullable scheme in constructor order.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class ImageConfig(
    override val domain: String,
    override val scheme: String? = null,
) : DomainConfig

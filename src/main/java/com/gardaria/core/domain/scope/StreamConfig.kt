/*
 * Serializable domain setting; decoding needs a domain, and an absent scheme becomes null.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class StreamConfig(
    override val scheme: String? = null,
    override val domain: String,
) : DomainConfig

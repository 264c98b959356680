/*
 * Serializable domain setting; domain is required, and a missing scheme decodes to null.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class UserDevicesConfig(
    override val scheme: String? = null,
    override val domain: String,
) : DomainConfig

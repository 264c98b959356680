/*
 * Serializable DomainConfig that adds a profile path.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class ProfileConfig(
    override val scheme: String? = null,
    override val domain: String,
    val profilePath: String,
) : DomainConfig {
    /**
     * Rebuilt on every read as urlDomain followed directly by profilePath, with no separator
     * inserted.
     */
    val userProfileUrl: String get() = "$urlDomain$profilePath"
}

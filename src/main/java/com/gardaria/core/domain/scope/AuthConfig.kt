/*
 * Serializable auth endpoint settings: each of the four path fields is appended to the inherited
 * urlDomain to build the full auth and link URLs.
 */
package com.gardaria.core.domain.scope

import com.gardaria.core.domain.auth.IdentityType
import kotlinx.serialization.Serializable

@Serializable
data class AuthConfig(
    override val scheme: String? = null,
    override val domain: String,
    val initPath: String,
    val respondPath: String,
    val initLinkPath: String,
    val respondLinkPath: String,
    val methods: List<IdentityType>,
    val identityPool: String? = null,
    val userPool: String? = null,
    val authClientId: String? = null,
    val authClientSecret: String? = null,
    val graphQLApiId: String? = null,
) : DomainConfig {
    /**
     * Plain concatenation with no separator, recomputed on each read; having no backing field,
     * these URLs are left out of serialized output.
     */
    val initAuthUrl: String
        get() = "$urlDomain$initPath"

    val initLinkUrl: String
        get() = "$urlDomain$initLinkPath"

    val respondAuthUrl: String
        get() = "$urlDomain$respondPath"

    val respondLinkUrl: String
        get() = "$urlDomain$respondLinkPath"
}

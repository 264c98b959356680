package com.gardaria.core.infrastructure.auth.dtos

import kotlinx.serialization.Serializable

/**
 * A single sign-on credential: the provider's issuer (SSOType.issuer) and the code or id token it
 * returned.
 */
@Serializable
data class SSO(
    val issuer: String,
    val code: String,
)

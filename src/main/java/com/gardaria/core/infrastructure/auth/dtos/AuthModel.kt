package com.gardaria.core.infrastructure.auth.dtos

import kotlinx.serialization.Serializable

/**
 * Only client is required; every other field defaults to null when omitted.
 */
@Serializable
internal data class AuthModel(
    val method: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val sso: SSO? = null,
    val client: AuthClientInfo,
    val authData: Map<String, String>? = null,
)

package com.gardaria.core.infrastructure.auth.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only clientInfo is required; every other field defaults to null when omitted.
 */
@Serializable
data class AuthModel(
    val method: String? = null,
    @SerialName("phone")
    val principal: String? = null,
    val email: String? = null,
    val sso: SSO? = null,
    @SerialName("client")
    val clientInfo: AuthClientInfo,
    @SerialName("authData")
    val acceptedEnvelopeTypes: Map<String, String>? = null,
)

package com.gardaria.core.infrastructure.auth.dtos

import com.gardaria.core.domain.auth.AuthChallenge
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is missing.
 */
@Serializable
internal data class AuthRespond(
    val session: String,
    val request: AuthChallenge,
    val challenge: AuthChallenge,
    val response: String,
)

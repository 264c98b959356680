/*
 * Carries a session, two AuthChallenge values and a response string through kotlinx serialization.
 */
package com.gardaria.core.infrastructure.auth.dtos

import com.gardaria.core.domain.auth.AuthChallenge
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "request" maps to principal.
 */
@Serializable
data class AuthRespond(
    val session: String,
    @SerialName("request")
    val principal: AuthChallenge,
    val challenge: AuthChallenge,
    val response: String,
)

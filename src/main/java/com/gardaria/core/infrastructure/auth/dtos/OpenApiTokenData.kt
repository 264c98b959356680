package com.gardaria.core.infrastructure.auth.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Token reply of the auth server. Without a refresh token the access token does not expire.
 */
@Serializable
data class OpenApiTokenData(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("expires_in")
    val expiresIn: Long? = null,
)

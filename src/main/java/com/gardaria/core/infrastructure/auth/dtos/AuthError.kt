/*
 * Holds an auth server error built from a decoded JSON map, whose code must exactly name an
 * ErrorCode constant.
 */
package com.gardaria.core.infrastructure.auth.dtos

import kotlinx.serialization.Serializable

@Serializable(with = AuthErrorSerializer::class)
data class AuthError(
    val code: ErrorCode,
    val message: String? = "",
    val retryAfter: Double? = null
) {
    companion object {
        fun fromMap(json: Map<String, Any>): AuthError {
            // Throws when both keys are absent or when the name matches no constant.
            var code: String =
                (json["code"] ?: json["error"]) as String
            return AuthError(
                ErrorCode.valueOf(code),
                json["message"] as? String,
                (json["retry_after"] as? Number)?.toDouble()
            )
        }
    }
}

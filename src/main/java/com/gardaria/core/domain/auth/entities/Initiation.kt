/*
 * Pairs a session string with an authentication challenge, built from a loosely keyed map.
 */
package com.gardaria.core.domain.auth.entities

import com.gardaria.core.domain.auth.AuthChallenge
import kotlinx.serialization.Serializable

@Serializable(with = InitiationSerializer::class)
data class Initiation(
    val session: String,
    val challenge: AuthChallenge,
) {
    companion object {
        /**
         * Reads "session", else "id", and "challenge", else "request"; a missing key, a non-string
         * value or an unknown challenge name throws.
         */
        fun fromMap(json: Map<String, Any?>): Initiation {
            return Initiation(
                session = (json["session"] ?: json["id"]) as String,
                challenge = AuthChallenge.valueOf((json["challenge"] ?: json["request"]) as String)
            )
        }
    }
}

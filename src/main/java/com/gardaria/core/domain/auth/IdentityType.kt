/*
 * Sign-in methods, serialized under the same lowercase names as their methodKey; Keep stops code
 * shrinking from removing the enum.
 */
package com.gardaria.core.domain.auth

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class IdentityType(val methodKey: String) {
    @SerialName("email")
    EMAIL("email"),

    @SerialName("phone")
    PHONE("phone"),

    @SerialName("sso")
    SSO("sso"),

    @SerialName("anonymous")
    ANONYMOUS("anonymous")
}

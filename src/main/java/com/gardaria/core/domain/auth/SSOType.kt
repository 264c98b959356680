/*
 * Lists single sign-on providers, each carrying an issuer host string.
 */
package com.gardaria.core.domain.auth

import kotlinx.serialization.Serializable

@Serializable
enum class SSOType(val issuer: String) {
    GOOGLE("accounts.google.com"),
    YANDEX("accounts.yandex.com"),
    APPLE("appleid.apple.com")
}

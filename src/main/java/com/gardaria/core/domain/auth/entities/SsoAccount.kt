/*
 * Holds a provider ID token plus optional first and last names.
 */
package com.gardaria.core.domain.auth.entities

data class SsoAccount(
    val idToken: String,
    val firstName: String? = null,
    val lastName: String? = null,
)

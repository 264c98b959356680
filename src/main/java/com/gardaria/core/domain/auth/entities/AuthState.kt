/*
 * Authentication status: initial, unauthenticated with an optional error, or authenticated.
 */
package com.gardaria.core.domain.auth.entities

sealed class AuthState {
    data object Initial : AuthState()
    data class Unauthenticated(val error: Exception? = null) : AuthState()
    data object Authenticated : AuthState()
}

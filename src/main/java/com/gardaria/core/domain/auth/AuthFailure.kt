/*
 * A closed set of authentication failures, so callers can handle every case with an exhaustive
 * when; only server errors and rate limits carry data.
 */
package com.gardaria.core.domain.auth

import com.gardaria.core.domain.core.failures.Failure

sealed class AuthFailure : Failure {
    data class ServerError(val error: Any?) : AuthFailure()
    data class TooManyRequests(val retryAfterTimestamp: Long) : AuthFailure()

    data object AlreadyAuthorized : AuthFailure()
    data object InvalidPassword : AuthFailure()
    data object Unauthorized : AuthFailure()
    data object InvalidConfirmationCode : AuthFailure()
    data object CancelledByUser : AuthFailure()
}

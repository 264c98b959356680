/*
 * Shared Failure cases: not found, unauthorized, or a server error with any payload.
 */
package com.gardaria.core.domain.core.failures

sealed class CommonFailure : Failure {
    data object NotFound : CommonFailure()

    data object Unauthorized : CommonFailure()

    data class ServerError(val error: Any?) : CommonFailure()
}

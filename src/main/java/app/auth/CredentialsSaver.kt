/*
 * Saves the token data given at construction through the manager's credential-save call under its
 * mutex. It is the same call the refresher makes after a 2xx response.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.infrastructure.auth.dtos.OpenApiTokenData
import kotlinx.coroutines.sync.withLock

class CredentialsSaver(private val authManager: AuthManager, private val tokenData: OpenApiTokenData) {

    suspend operator fun invoke(scope: CoroutineScope) {
        authManager.mutex.withLock {
            authManager.internalSaveCredentials(tokenData)
        }
    }
}

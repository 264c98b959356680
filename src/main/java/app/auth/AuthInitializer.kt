/*
 * Calls the manager's no-error credential reset while holding its mutex, so the reset is
 * serialized with the other lock-holding auth operations.
 */
package app.auth

import Fd.D_2
import com.gardaria.core.domain.auth.AuthManager
import kotlinx.coroutines.sync.withLock

class AuthInitializer(private val authManager: AuthManager) {

    suspend operator fun invoke(scope: D_2) {
        authManager.mutex.withLock {
            authManager.internalResetCredentialsNoError()
        }
    }
}

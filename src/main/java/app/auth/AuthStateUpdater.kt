/*
 * Restores the access token and publishes the authentication state, all under the AuthManager
 * mutex. The token comes from prefs or, failing that, from secured storage. The state is then
 * chosen from the refresh token's subject first and the access token second, and emitted to
 * _authState.
 */
package app.auth

import Fd.D_2
import com.gardaria.core.data.sp.SecuredSharedPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.api.getSub
import com.gardaria.core.infrastructure.api.isAnon
import kotlinx.coroutines.sync.withLock

class AuthStateUpdater(private val authManager: AuthManager) {

    suspend operator fun invoke(scope: D_2) {
        authManager.mutex.withLock {
            val refreshToken = authManager.prefs.refreshToken
            // Without a stored token, take the one from secured storage and clear it there.
            val accessToken = authManager.prefs.accessToken
                ?: SecuredSharedPreferences.get(
                    authManager.appContext,
                    "polaris_access_token"
                )?.let { AccessToken.infiniteToken(String(it)) }?.also {
                    // Clearing the secured entry right after reading it means each stored value is
                    // picked up from there at most once.
                    SecuredSharedPreferences.putString(
                        authManager.appContext,
                        "polaris_access_token",
                        null
                    )
                }

            // When neither source has a token, the manager's current accessToken is left as it
            // was.
            if (accessToken != null) {
                authManager.accessToken = accessToken
            }
            val sub = refreshToken?.getSub()
            // An anonymous subject gives false even when the access token is authorized. With no
            // subject and no access token, the result is null.
            val isAuthenticated = when {
                sub != null -> !sub.isAnon()
                accessToken != null -> accessToken.isAuthorized()
                else -> null
            }
            // Both false and null lead to Unauthenticated.
            val newAuthState = if (isAuthenticated == true) {
                AuthState.Authenticated
            } else {
                AuthState.Unauthenticated()
            }
            authManager._authState.emit(newAuthState)
        }
    }
}

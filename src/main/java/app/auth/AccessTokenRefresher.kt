/*
 * Returns a usable access token and refreshes it first when the stored one has expired. All the
 * work runs inside the AuthManager mutex. A caller that waited on the lock re-reads the token
 * after the previous holder finishes and refreshes again only if the token is still expired. A 2xx
 * response is decoded and saved, a 5xx response fails, and any other status resets the stored
 * credentials. Every exception thrown inside the refresh block is logged and rethrown as
 * RefreshTokenFailed wrapping the original, so callers never receive UnauthorizedException
 * directly.
 */
package app.auth

import Fd.D_2
import android.util.Log
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.network.executeWithRetry
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.api.RefreshTokenFailed
import com.gardaria.core.infrastructure.api.UnauthorizedException
import com.gardaria.core.infrastructure.api.isExpired
import com.gardaria.core.infrastructure.auth.dtos.AuthClientInfo
import com.gardaria.core.infrastructure.auth.dtos.AuthError
import com.gardaria.core.infrastructure.auth.dtos.ErrorCode
import com.gardaria.core.infrastructure.auth.dtos.OpenApiTokenData
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class AccessTokenRefresher(private val authManager: AuthManager) {

    suspend operator fun invoke(scope: D_2): AccessToken? {
        // The lock stays held across the network call and the save, so no other lock-holding auth
        // operation can run in between.
        authManager.mutex.withLock {
            val accessToken = authManager.getAccessToken()
            if (accessToken.isExpired()) {
                // The refresh token is read once before the request, and every retry reuses the
                // same value.
                val currentRefreshToken = authManager.prefs.refreshToken
                try {
                    val clientInfo = AuthClientInfo.fromContext(authManager.appContext)
                    val response = executeWithRetry {
                        refreshToken(
                            refreshToken = currentRefreshToken,
                            appContext = authManager.appContext,
                            clientInfo = clientInfo
                        )
                    }
                    // Example: a 204 saves the new credentials, a 503 fails and leaves the stored
                    // credentials untouched, and a 401 or 404 resets them.
                    when (response.code) {
                        in 200..299 -> {
                            // If the body is missing, the !! throws, and the catch below turns
                            // that into RefreshTokenFailed.
                            val data = Json.decodeFromString(
                                OpenApiTokenData.serializer(),
                                response.body!!.string()
                            )
                            authManager.internalSaveCredentials(data)
                        }

                        in 500..599 -> throw RefreshTokenFailed()

                        else -> {
                            // A null body yields INTERNAL_ERROR, while a body that fails to decode
                            // yields a null error.
                            val error = try {
                                response.body?.let {
                                    jsonDecoder.decodeFromString(
                                        AuthError.serializer(),
                                        it.string()
                                    )
                                } ?: AuthError(ErrorCode.INTERNAL_ERROR)
                            } catch (e: Exception) {
                                null
                            }
                            // The credentials are reset before the throw, so they stay cleared
                            // even though the exception is wrapped below.
                            authManager.internalResetCredentials(UnauthorizedException(error))
                            throw UnauthorizedException(error)
                        }
                    }
                    // The token is read again here so the caller gets the one just stored by
                    // internalSaveCredentials.
                    return authManager.getAccessToken()
                } catch (e: Exception) {
                    Log.e(
                        scope::class.java.simpleName,
                        "Failed to get credentials. Message: ${e.message}",
                        e
                    )
                    // Because of this wrapping, a 5xx surfaces as a RefreshTokenFailed whose cause
                    // is another RefreshTokenFailed.
                    throw RefreshTokenFailed(e)
                }
            }
            // This is the non-expired path: there is no request and no save.
            return authManager.getAccessToken()
        }
    }
}

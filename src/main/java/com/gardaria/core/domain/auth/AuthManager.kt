/*
 * Holds the current access token in memory, publishes sign-in status through authState and
 * refreshes expired tokens through authApiService. The public suspend methods take mutex and
 * delegate to internal variants that expect the lock to be held already. logout skips the lock and
 * increments logoutCount, so a refresh already in flight drops its result.
 */
package com.gardaria.core.domain.auth

import android.content.Context
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.data.SecuredSharedPref
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.api.emptyToken
import com.gardaria.core.infrastructure.auth.dtos.AuthClientInfo
import com.gardaria.core.infrastructure.auth.dtos.AuthModel
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.core.infrastructure.auth.AuthApiService
import com.gardaria.core.infrastructure.auth.dtos.OpenApiTokenData
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import java.util.concurrent.atomic.AtomicInteger

@Suppress("MemberVisibilityCanBePrivate")
class AuthManager(
    internal val prefs: SecuredSharedPref,
    internal val authApiService: AuthApiService,
    internal val appContext: Context,
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * kotlinx Mutex is not reentrant, so code holding it must call the internal variants and never
     * saveCredentials or resetCredentials.
     */
    internal val mutex = Mutex()

    /**
     * Counts logout calls; getCredentials compares it before and after a refresh request to detect
     * a logout that happened in between.
     */
    private val logoutCount = AtomicInteger()

    /**
     * Volatile because isAuthorized and logout read or write it without taking mutex.
     */
    @Volatile
    var accessToken: AccessToken = emptyToken
        internal set

    internal val _authState = MutableStateFlow<AuthState>(AuthState.Initial)

    val authState: StateFlow<AuthState>
        get() = _authState

    /**
     * Loading runs asynchronously, so until it finishes authState stays Initial and isAuthorized
     * returns false.
     */
    init {
        // Restore the saved session and publish the initial auth state
        scope.launch(Dispatchers.IO) {
            mutex.withLock {
                prefs.getAccessToken()?.let { accessToken = it }
                _authState.emit(
                    if (isAuthorized()) AuthState.Authenticated else AuthState.Unauthenticated()
                )
            }
        }
    }


    fun isAuthorized(): Boolean {
        return accessToken != emptyToken && !accessToken.isAnon
    }

    suspend fun saveCredentials(data: OpenApiTokenData) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                internalSaveCredentials(data)
            }
        }
    }

    /**
     * The caller must hold mutex. With a refresh token, only the refresh token is persisted, and
     * the access token lives in memory with an absolute expiry: expiresIn 3600 at time t gives t +
     * 3,600,000 ms, and a null expiresIn gives the current time. Without a refresh token, a
     * non-expiring token is built and persisted.
     */
    internal suspend fun internalSaveCredentials(data: OpenApiTokenData) {
        val expiresAt: AccessToken = when {
            data.refreshToken != null -> {
                prefs.putRefreshToken(data.refreshToken)
                AccessToken(
                    token = data.accessToken,
                    expiresIn = System.currentTimeMillis() + ((data.expiresIn ?: 0L) * 1000),
                )
            }

            else -> {
                AccessToken.infiniteToken(data.accessToken).apply {
                    prefs.putAccessToken(this)
                }
            }
        }

        this.accessToken = expiresAt

        when {
            !expiresAt.isAnon -> _authState.emit(AuthState.Authenticated)
            else -> _authState.emit(AuthState.Unauthenticated())
        }


        SyncleoAnalyticsClient.resetConnection()
    }


    suspend fun getCredentials(): AccessToken {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                when {
                    // An empty token string means signed out, so no refresh is attempted.
                    accessToken.token.isEmpty() -> emptyToken
                    // The stored refresh token is exchanged for a new one. A failed response or
                    // any exception other than cancellation clears all credentials and returns the empty token.
                    accessToken.isExpired -> {
                        try {
                            val logoutsBefore = logoutCount.get()
                            val refreshToken = prefs.getRefreshToken()

                            // The request runs while mutex is held, so concurrent callers wait for
                            // this refresh instead of starting their own.
                            val response = authApiService.refreshToken(refreshToken, AuthModel(clientInfo = AuthClientInfo.fromContext(appContext)))

                            when {
                                // A logout during the request has already cleared everything, so
                                // the response is dropped without saving.
                                logoutCount.get() != logoutsBefore -> emptyToken

                                !response.isSuccessful -> {
                                    internalResetCredentials(null)
                                    emptyToken
                                }

                                else -> {
                                    // A null body or malformed JSON throws here and falls into the
                                    // generic catch, which clears the credentials.
                                    val successResponse = jsonDecoder.decodeFromString(OpenApiTokenData.serializer(), response.body!!.string())

                                    internalSaveCredentials(successResponse)

                                    this@AuthManager.accessToken
                                }
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that a cancelled caller does not wipe
                            // the stored session.
                            throw e
                        } catch (e: Exception) {
                            internalResetCredentials(e)
                            emptyToken
                        }
                    }

                    else -> accessToken
                }
            }
        }
    }

    suspend fun resetCredentials() {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                internalResetCredentials(null)
            }
        }
    }

    /**
     * The caller must hold mutex; e is passed along in the Unauthenticated state for observers.
     */
    internal suspend fun internalResetCredentials(e: Exception?) {
        prefs.clearRefreshToken()
        prefs.clearAccessToken()

        accessToken = emptyToken

        _authState.emit(AuthState.Unauthenticated(e))

        SyncleoAnalyticsClient.resetConnection()
    }

    /**
     * Does not suspend or lock, so it may run during a refresh; the counter is incremented first
     * so that the refresh discards its response.
     */
    fun logout() {
        logoutCount.incrementAndGet()
        prefs.clearRefreshToken()
        prefs.clearAccessToken()

        this.accessToken = emptyToken

        _authState.value = AuthState.Unauthenticated()

        SyncleoAnalyticsClient.resetConnection()
    }

    companion object {
        private const val KEY_TOKEN = "polaris_access_token"
    }
}

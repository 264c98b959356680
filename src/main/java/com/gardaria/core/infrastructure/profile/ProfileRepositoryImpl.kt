/*
 * Holds the current user profile and its loading state in two state flows, exposed together as one
 * RepoResult, and fills them from the profile service. refreshProfile runs under a mutex. It sets
 * LOADING, checks the credentials, and on success decodes the body into a UserProfile. Any failed
 * response or exception goes to handleLoadError. updateUserProfile sends an edited profile and, on
 * success, refreshes to reload the stored one. handleLoadError turns known error codes into logout
 * plus a cleared profile, and anything else into a server error.
 */
package com.gardaria.core.infrastructure.profile

import android.content.Context
import android.util.Log
import com.gardaria.core.api.ApiClient
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.RepoResult
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class ProfileRepositoryImpl(
    private val apiClient: ApiClient,
    private val context: Context,
    private val credentials: AuthManager,
    private val profileApiService: ProfileApiService
) : ProfileRepository {
    /**
     * These codes are matched against the response's error code. ERROR_USER_DELETED is only used
     * as the message of the error loading state.
     */
    companion object {
        const val ERROR_UNAUTHORIZED = "UNAUTHORIZED"
        const val ERROR_USER_NOT_FOUND = "USER_NOT_FOUND"
        const val ERROR_USER_DELETED = "error_user_deleted"
    }

    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    /**
     * Starts as LOADED, so before the first refresh observers see a null profile with no load
     * pending.
     */
    private val _loadingState = MutableStateFlow(NetworkState.LOADED)
    private val userProfile = RepoResult(_userProfile, _loadingState)
    private val mutex = Mutex()

    override fun getUserProfileState(): RepoResult<UserProfile?> {
        return userProfile
    }

    override suspend fun refreshProfile(): Either<CommonFailure, UserProfile?> {
        // Mutex is not reentrant, so nothing inside this block may call refreshProfile again or it
        // would suspend forever.
        mutex.withLock {
            _loadingState.emit(NetworkState.LOADING)
            return try {
                val token = credentials.getCredentials()
                // Unlike the unauthorized branch of handleLoadError, this path clears the profile
                // without calling logout.
                if (!token.isAuthorized) {
                    _userProfile.emit(null)
                    _loadingState.emit(NetworkState.error())
                    return Either.Left(CommonFailure.Unauthorized)
                }
                val result = profileApiService.getProfile(token)

                if (!result.isSuccessful) {
                    // Its Either.Left becomes the return value. A null body makes the non-null
                    // assertion throw, which the catch below routes to handleLoadError(e, null).
                    handleLoadError(null, result.body!!.string())
                } else {
                    val profile: UserProfile? = jsonDecoder.decodeFromString(
                        deserializer = UserProfile.serializer(),
                        string = result.body!!.string()
                    )
                    _userProfile.emit(profile)
                    _loadingState.emit(NetworkState.LOADED)
                    Either.Right(profile)
                }
            } catch (e: Exception) {
                // Covers credential, network and decoding failures alike.
                handleLoadError(e, null)
            }
        }
    }

    override suspend fun updateUserProfile(profile: UserProfile): Either<CommonFailure, Unit> {
        Log.d("ProfileRepositoryImpl", "updateProfile")
        return try {
            // Not guarded by the mutex; only the follow-up refresh takes the lock.
            val response = profileApiService.updateProfile(credentials.getCredentials(), profile)
            if (!response.isSuccessful) {
                Either.Left(
                    CommonFailure.ServerError(
                        response.body?.string()
                    )
                )
            } else {
                // Result is discarded, so the update reports success even if the reload fails,
                // though the state flows then show that failure.
                refreshProfile()
                Either.Right(Unit)
            }
        } catch (e: Exception) {
            Log.e("ProfileRepositoryImpl", "failed to update profile", e)
            Either.Left(CommonFailure.ServerError(e))
        }
    }

    suspend fun handleLoadError(
        exception: Exception?,
        response: String?
    ): Either.Left<CommonFailure, Nothing> {
        try {
            // An explicit response string wins. Otherwise the exception's response is cast to
            // String, and a non-String value throws into the catch below.
            val body = response ?: if (exception is ApiClient.ApiClientException) exception.response as String else null
            val bodyMap = if (body != null) {
                Json.parseToJsonElement(
                    body
                ).jsonObject.getToStringAnyMap()
            } else {
                null
            }
            // Without an "error" field, the second character of the raw response is used as the error code
            val errorString = bodyMap?.get("error") as? String ?: (exception as? ApiClient.ApiClientException)?.response?.getOrNull(1).toString()

            // USER_NOT_FOUND is matched case-sensitively but UNAUTHORIZED ignores case. Body
            // {"error":"unauthorized"} takes the second branch, while "user_not_found" falls to
            // the generic one.
            if (errorString == ERROR_USER_NOT_FOUND) {
                credentials.logout()
                _userProfile.emit(null)
                _loadingState.emit(NetworkState.error(ERROR_USER_DELETED))
                return Either.Left(CommonFailure.Unauthorized)
            } else if (errorString.equals(ERROR_UNAUTHORIZED, ignoreCase = true)) {
                credentials.logout()
                _userProfile.emit(null)
                _loadingState.emit(NetworkState.error(ERROR_UNAUTHORIZED))
                return Either.Left(CommonFailure.Unauthorized)
            } else {
                // The profile flow is left as is, so a previously loaded profile stays visible.
                // When called for a non-success response the exception is null, so the message and
                // failure carry null.
                _loadingState.emit(NetworkState.error(exception?.message))
                return Either.Left(CommonFailure.ServerError(exception))
            }
        } catch (e: java.lang.Exception) {
            Log.e("ProfileRepositoryImpl", "failed to update profile", e)
            _loadingState.emit(NetworkState.error(e.message))
            return Either.Left(CommonFailure.ServerError(e))
        }
    }
}

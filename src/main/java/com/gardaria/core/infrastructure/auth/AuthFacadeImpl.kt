/*
 * Implements the authentication facade over an HTTP auth API, turning sign-in, account linking and
 * challenge answers into Either results with AuthFailure on the left. Phone, email, Yandex and
 * Google sign-in build an AuthModel with client info from the app context and go through
 * internalInitAuth, while the matching link methods go through internalInitLink, which first reads
 * the stored credentials. An Initiation returned by a phone or email init call is later passed
 * back to responseAuth or responseLink, which copy its session and challenge, so the init call
 * must come first. Tokens are saved to and read from the shared AuthManager, whose authState backs
 * both state getters, and signOut and deleteAcc reset it.
 */
package com.gardaria.core.infrastructure.auth

import android.content.Context
import android.util.Log
import com.yandex.authsdk.YandexAuthResult
import com.google.android.gms.common.api.ApiException
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.AuthFailure
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.auth.EmailAddress
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.PhoneNumber
import com.gardaria.core.domain.auth.SSOType
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.network.executeWithRetry
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.infrastructure.auth.dtos.AuthClientInfo
import com.gardaria.core.infrastructure.auth.dtos.AuthError
import com.gardaria.core.infrastructure.auth.dtos.AuthModel
import com.gardaria.core.infrastructure.auth.dtos.AuthRespond
import com.gardaria.core.infrastructure.auth.dtos.ErrorCode
import com.gardaria.core.infrastructure.auth.dtos.OpenApiTokenData
import com.gardaria.core.infrastructure.auth.dtos.SSO
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class AuthFacadeImpl(
    private val credentials: AuthManager,
    val authApiService: AuthApiService,
    private val appContext: Context
) : AuthFacade {

    companion object {
        /**
         * Sets encodeDefaults so properties left at their default values are still written into
         * request JSON, and ignoreUnknownKeys so extra fields in server replies do not make
         * decoding throw.
         */
        private fun createJsonConfig(builder: JsonBuilder) {
            builder.encodeDefaults = true
            builder.ignoreUnknownKeys = true
        }
    }

    /**
     * One Json instance serves every decode in the class, so a decode here fails only on missing
     * required fields or wrong types, never on extra keys.
     */
    private val json = Json { createJsonConfig(this) }

    /**
     * Sends the sign-in request through executeWithRetry and maps the reply. A 200 or 201 carrying
     * an Initiation succeeds, and a 200 carrying token data instead saves that token and yields
     * AlreadyAuthorized. Any other status becomes TooManyRequests or ServerError, built from the
     * decoded AuthError.
     */
    suspend fun internalInitAuth(model: AuthModel): Either<AuthFailure, Initiation> {
        return try {
            val response = executeWithRetry {
                authApiService.initAuth(model)
            }
            val code = response.code
            val body = response.body
            when(code) {

                200 -> {
                    // A null body throws here, outside the inner try, and the outer catch turns it
                    // into ServerError like any other decode failure.
                    val string = body!!.string()
                    try {
                        Either.Right(json.decodeFromString<Initiation>(string))
                        } catch (e: Exception) {
                        // A token instead of an initiation means the identity is already signed in
                        val tokenData = json.decodeFromString<OpenApiTokenData>(string)
                        // If the token decode also fails, the exception escapes the inner catch
                        // and the outer one returns ServerError, so nothing is saved.
                        credentials.saveCredentials(tokenData)
                        Either.Left(AuthFailure.AlreadyAuthorized)
                        }
                }
                201 -> {
                        val string = body!!.string()
                        val initiation = json.decodeFromString<Initiation>(string)
                        Either.Right(initiation)
                }
                else -> {
                    // With no body the error defaults to INTERNAL_ERROR. A body that fails to
                    // decode as AuthError throws instead and ends as ServerError carrying the
                    // exception.
                    val errorBody = body?.string()
                    val error = errorBody?.let { json.decodeFromString<AuthError>(it) }
                        ?: AuthError(ErrorCode.INTERNAL_ERROR)

                    when (error.code) {
                        ErrorCode.TOO_MANY_REQUESTS -> {
                            // retryAfter is truncated to whole seconds before scaling, giving an
                            // absolute time in epoch ms. With retryAfter 2.7 and the clock at
                            // 1,000,000 ms, the result is 1,002,000. A null retryAfter yields the
                            // current time.
                            val retryAfterMs =
                                System.currentTimeMillis() + (error.retryAfter ?: 0.0).toLong() * 1000
                            Either.Left(AuthFailure.TooManyRequests(retryAfterMs))
                        }
                        else -> Either.Left(AuthFailure.ServerError(error))
                    }
                }
            }
        } catch (e: Exception) {
            Either.Left(AuthFailure.ServerError(e))
        }
    }

    /**
     * Uses the same status mapping as internalInitAuth, but it makes a single attempt without
     * executeWithRetry and sends the stored credentials along with the model.
     */
    suspend fun internalInitLink(model: AuthModel): Either<AuthFailure, Initiation> {
        return try {
            val token = credentials.getCredentials()
            val response  = authApiService.initLink(model, token)
            when (response.code) {
                200 -> {
                    val string = response.body!!.string()
                    try {
                        val initiation = json.decodeFromString<Initiation>(string)
                        Either.Right(initiation)
                    } catch (e: Exception) {
                        // Unlike sign-in, a 200 body that is not an Initiation is not decoded as a
                        // token and nothing is saved. The caller only sees AlreadyAuthorized.
                        Either.Left(AuthFailure.AlreadyAuthorized)
                    }
                }
                201 -> {
                        val string = response.body!!.string()
                        val initiation = json.decodeFromString<Initiation>(string)
                        Either.Right(initiation)
                }
                else -> {
                    val string = response.body?.string()
                    val error = string?.let { json.decodeFromString<AuthError>(it) } ?: AuthError(ErrorCode.INTERNAL_ERROR)
                    when(error.code){
                        ErrorCode.TOO_MANY_REQUESTS -> {
                            val retryAfterMs = System.currentTimeMillis() + (error.retryAfter ?: 0.0).toLong() * 1000
                            Either.Left(AuthFailure.TooManyRequests(retryAfterMs))
                        }
                        else -> {Either.Left(AuthFailure.ServerError(error))}
                    }
                }
            }
        } catch (e: Exception) {
            Either.Left(AuthFailure.ServerError(e))
        }
    }

    override suspend fun initAuthWithPhone(number: PhoneNumber): Either<AuthFailure, Initiation> {

        // The phone goes into principal in its formatted form. getFormattedValueOrCrash runs
        // outside any try, so whatever it throws reaches the caller rather than becoming an
        // AuthFailure.
        val authModel = AuthModel(
            method = IdentityType.PHONE.methodKey,
            principal = number.getFormattedValueOrCrash(),
            clientInfo = AuthClientInfo.fromContext(appContext)
        )

        return internalInitAuth(authModel)
    }

    override suspend fun initAuthWithEmail(address: EmailAddress): Either<AuthFailure, Initiation> {
        // The address is lowercased, so inputs that differ only in case produce the same request.
        // getOrCrash, like the phone formatter, is not wrapped in a try.
        val authModel = AuthModel(
            method = IdentityType.EMAIL.methodKey,
            email = address.getOrCrash().lowercase(),
            clientInfo =  AuthClientInfo.fromContext(appContext)
        )
        return internalInitAuth(authModel)
    }

    /**
     * Exchanges a Yandex callback for a sign-in and reports only success or failure. Any
     * Initiation the server returns is dropped, so no challenge reaches the caller.
     */
    override suspend fun signInWithYandex(callbackResult: YandexAuthResult): Either<AuthFailure, Unit> {
        try {
            return when(callbackResult){
                is YandexAuthResult.Success -> {
                    val sso = SSO(SSOType.YANDEX.issuer, callbackResult.token.value)
                    // acceptedEnvelopeTypes holds one entry, the same issuer and token pair that
                    // sso carries.
                    val authModel = AuthModel(
                        method = IdentityType.SSO.methodKey,
                        sso = sso,
                        clientInfo = AuthClientInfo.fromContext(appContext),
                        acceptedEnvelopeTypes = mapOf(sso.issuer to sso.code)
                        )
                    val authInitState = internalInitAuth(authModel)
                    return when(authInitState){
                        is Either.Left -> {
                            // AlreadyAuthorized counts as success here because internalInitAuth
                            // has already saved the returned token on that path.
                            if(authInitState.value == AuthFailure.AlreadyAuthorized) return Either.Right(Unit)
                            else Either.Left(authInitState.value)
                        }
                        is Either.Right -> Either.Right(Unit)
                    }
                }
                is YandexAuthResult.Failure -> Either.Left(AuthFailure.Unauthorized)
                // Failure maps to Unauthorized and Cancelled to CancelledByUser. Only
                // Success reaches the server.
                YandexAuthResult.Cancelled -> Either.Left(AuthFailure.CancelledByUser)
            }
        } catch (e: ApiException) {
            // Only ApiException is caught here, since network and decode errors are already
            // returned as ServerError by internalInitAuth.
            Log.e("TAG", e.message, e)
            return Either.Left(AuthFailure.Unauthorized)
        }
    }

    /**
     * Follows the same flow as the Yandex success branch, using the Google issuer and the ID token
     * exactly as given.
     */
    override suspend fun signInWithGoogle(idToken: String): Either<AuthFailure, Unit> {
        try {
            val sso = SSO(SSOType.GOOGLE.issuer, idToken)
            val authModel = AuthModel(
                method = IdentityType.SSO.methodKey,
                sso = sso,
                clientInfo = AuthClientInfo.fromContext(appContext),
                acceptedEnvelopeTypes = mapOf(sso.issuer to sso.code)
            )
            val authInitState = internalInitAuth(authModel)
            return when(authInitState){
                is Either.Left -> {
                    if(authInitState.value == AuthFailure.AlreadyAuthorized) return Either.Right(Unit)
                    else Either.Left(authInitState.value)
                }
                is Either.Right -> Either.Right(Unit)
            }
        } catch (e: ApiException) {
            Log.e("TAG", e.message, e)
            return Either.Left(AuthFailure.Unauthorized)
        }
    }

    /**
     * Mirrors the sign-in builder but goes through internalInitLink, where any exception from
     * reading the stored credentials is returned as ServerError.
     */
    override suspend fun linkPhone(number: PhoneNumber): Either<AuthFailure, Initiation> {
        val authModel = AuthModel(
            method = IdentityType.PHONE.methodKey,
            principal = number.getFormattedValueOrCrash(),
            clientInfo = AuthClientInfo.fromContext(appContext)
        )

        return internalInitLink(authModel)
    }

    override suspend fun linkEmail(address: EmailAddress): Either<AuthFailure, Initiation> {
        val authModel = AuthModel(
            method = IdentityType.EMAIL.methodKey,
            email = address.getOrCrash().lowercase(),
            clientInfo =  AuthClientInfo.fromContext(appContext)
        )
        return internalInitLink(authModel)
    }

    override suspend fun linkYandex(callbackResult: YandexAuthResult): Either<AuthFailure, Unit> {
        try {
            return when(callbackResult){
                is YandexAuthResult.Success -> {
                    val sso = SSO(SSOType.YANDEX.issuer, callbackResult.token.value)
                    val authModel = AuthModel(
                        method = IdentityType.SSO.methodKey,
                        sso = sso,
                        clientInfo = AuthClientInfo.fromContext(appContext),
                        acceptedEnvelopeTypes = mapOf(sso.issuer to sso.code)
                    )
                    val authInitState = internalInitLink(authModel)
                    return when(authInitState){
                        is Either.Left -> {
                            // AlreadyAuthorized maps to success here too, but internalInitLink
                            // saves no token on that path, so the stored credentials stay as they
                            // were.
                            if(authInitState.value == AuthFailure.AlreadyAuthorized) return Either.Right(Unit)
                            else Either.Left(authInitState.value)
                        }
                        is Either.Right -> Either.Right(Unit)
                    }
                }
                is YandexAuthResult.Failure -> Either.Left(AuthFailure.Unauthorized)
                YandexAuthResult.Cancelled -> Either.Left(AuthFailure.CancelledByUser)
            }
        } catch (e: ApiException) {
            Log.e("TAG", e.message, e)
            return Either.Left(AuthFailure.Unauthorized)
        }
    }

    override suspend fun linkGoogle(idToken: String): Either<AuthFailure, Unit> {
        try {
            val sso = SSO(SSOType.GOOGLE.issuer, idToken)
            val authModel = AuthModel(
                method = IdentityType.SSO.methodKey,
                sso = sso,
                clientInfo = AuthClientInfo.fromContext(appContext),
                acceptedEnvelopeTypes = mapOf(sso.issuer to sso.code)
            )
            val authInitState = internalInitLink(authModel)
            return when(authInitState){
                is Either.Left -> {
                    if(authInitState.value == AuthFailure.AlreadyAuthorized) return Either.Right(Unit)
                    else Either.Left(authInitState.value)
                }
                is Either.Right -> Either.Right(Unit)
            }
        } catch (e: ApiException) {
            // Prints the stack trace instead of calling Log as the other SSO methods do, but the
            // returned Unauthorized is the same.
            e.printStackTrace()
            return Either.Left(AuthFailure.Unauthorized)
        }
    }

    /**
     * Answers the challenge of an Initiation returned by the sign-in init call. On 200 the body is
     * decoded as token data and saved through AuthManager.
     */
    override suspend fun responseAuth(
        initiation: Initiation,
        response: String,
    ): Either<AuthFailure, Unit> {
        try {
            val respond = AuthRespond(
                session = initiation.session,
                challenge = initiation.challenge,
                principal = initiation.challenge,
                response = response,
            )

            // Passes 0 to executeWithRetry, whereas internalInitAuth relies on its default.
            val authApiResponse = executeWithRetry(0) { authApiService.responseAuth(respond) }
            val code = authApiResponse.code
            val body = authApiResponse.body

            return when (code) {
                200 -> {
                    val string = body!!.string()
                    val decoded = json.decodeFromString<OpenApiTokenData>(string)
                    credentials.saveCredentials(decoded)
                    Either.Right(Unit)
                }
                else -> {
                    val errorBody = body?.string()
                    val error = errorBody?.let { json.decodeFromString<AuthError>(it) }
                        ?: AuthError(ErrorCode.INTERNAL_ERROR)

                    when(error.code) {
                        // INVALID_RESPONSE is told apart by the challenge that was answered:
                        // PASSWORD_VERIFIER maps to InvalidPassword and every other challenge to
                        // InvalidConfirmationCode.
                        ErrorCode.INVALID_RESPONSE -> {
                            if(initiation.challenge ==  AuthChallenge.PASSWORD_VERIFIER) {
                                return Either.Left(AuthFailure.InvalidPassword)
                            } else return Either.Left(AuthFailure.InvalidConfirmationCode)
                        }
                        else -> Either.Left(AuthFailure.ServerError(error))
                    }

                }
            }
        } catch (e: Exception) {
            return Either.Left(AuthFailure.ServerError(e))
        }

    }

    /**
     * Answers a link challenge with the current credentials attached. A 200 reads no body and
     * saves nothing, so the stored token is unchanged.
     */
    override suspend fun responseLink(
        initiation: Initiation,
        response: String,
    ): Either<AuthFailure, Unit> {
        try {
            val userToken = credentials.getCredentials()
            val respond = AuthRespond(
                session = initiation.session,
                challenge = initiation.challenge,
                principal = initiation.challenge,
                response = response,
            )

            val authApiResponse =
                executeWithRetry(0) { authApiService.responseLink(respond, userToken) }

            return when (authApiResponse.code) {
                200 -> {
                    Either.Right(Unit)
                }
                else -> {
                    val errorBody = authApiResponse.body?.string()
                    val error = errorBody?.let { json.decodeFromString<AuthError>(it) }
                        ?: AuthError(ErrorCode.INTERNAL_ERROR)

                    when(error.code) {
                        ErrorCode.INVALID_RESPONSE -> {
                            if(initiation.challenge ==  AuthChallenge.PASSWORD_VERIFIER) {
                                return Either.Left(AuthFailure.InvalidPassword)
                            } else return Either.Left(AuthFailure.InvalidConfirmationCode)
                        }
                        else -> Either.Left(AuthFailure.ServerError(error))
                    }

                }
            }
        } catch (e: Exception) {
            return Either.Left(AuthFailure.ServerError(e))
        }

    }

    override fun watchAuthStateChanges(): Flow<AuthState> {
        return credentials.authState
    }

    /**
     * Reads the current value of the same authState that watchAuthStateChanges exposes, so both
     * views share one source.
     */
    override fun getAuthState(): AuthState = credentials.authState.value

    /**
     * Resets local credentials only, makes no server call, and always returns success.
     */
    override suspend fun signOut(): Either<AuthFailure, Unit> {
        credentials.resetCredentials()
        return Either.Right(Unit)
    }

    /**
     * Deletes the server profile with the stored token, then reuses signOut to reset local
     * credentials, but only when the response is successful. Any other status returns
     * ServerError(null) and leaves the credentials in place.
     */
    override suspend fun deleteAcc(): Either<AuthFailure, Unit> {
        return try {
            // An exception while reading the token or during the request goes to the catch and is
            // returned as ServerError carrying that exception.
            val token = credentials.getCredentials().token
            val response = authApiService.deleteUserProfile(token)
            if (response.isSuccessful) {
                signOut()
            } else {
                Either.Left(AuthFailure.ServerError(null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(AuthFailure.ServerError(e))
        }
    }

}

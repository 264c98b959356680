/*
 * Declares the sign-in, account-linking and sign-out operations, and each suspend method returns
 * its result in Either with AuthFailure on the Left. Phone and email sign-in take two steps:
 * initAuthWithPhone or initAuthWithEmail returns an Initiation, which responseAuth then takes
 * together with the user's response. Linking follows the same pattern through linkPhone or
 * linkEmail and then responseLink. The current state is available as a snapshot from getAuthState
 * and as a stream from watchAuthStateChanges.
 */
package com.gardaria.core.domain.auth

import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.auth.entities.Initiation
import com.gardaria.core.domain.core.objects.Either
import com.yandex.authsdk.YandexAuthResult
import kotlinx.coroutines.flow.Flow

interface AuthFacade {
    fun watchAuthStateChanges(): Flow<AuthState>

    fun getAuthState(): AuthState

    suspend fun initAuthWithPhone(number: PhoneNumber): Either<AuthFailure, Initiation>

    suspend fun initAuthWithEmail(address: EmailAddress): Either<AuthFailure, Initiation>

    suspend fun responseAuth(initiation: Initiation, response: String): Either<AuthFailure, Unit>

    suspend fun signInWithGoogle(idToken: String): Either<AuthFailure, Unit>

    suspend fun signInWithYandex(callbackResult: YandexAuthResult): Either<AuthFailure, Unit>

    suspend fun signOut(): Either<AuthFailure, Unit>

    suspend fun linkPhone(number: PhoneNumber): Either<AuthFailure, Initiation>

    suspend fun linkEmail(address: EmailAddress): Either<AuthFailure, Initiation>

    suspend fun responseLink(initiation: Initiation, response: String): Either<AuthFailure, Unit>

    suspend fun linkGoogle(idToken: String): Either<AuthFailure, Unit>

    suspend fun linkYandex(callbackResult: YandexAuthResult): Either<AuthFailure, Unit>

    suspend fun deleteAcc(): Either<AuthFailure, Unit>
}

/*
 * Hands a Yandex SDK auth result to the facade's signInWithYandex call, suspending until it
 * returns.
 */
package com.gardaria.core.application.auth.usecases

import com.yandex.authsdk.YandexAuthResult
import com.gardaria.core.domain.auth.AuthFacade

class SignInWithYandexUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(input: YandexAuthResult) = authFacade.signInWithYandex(input)
}

/*
 * Hands a Yandex SDK auth result straight to the facade's linkYandex call and returns its result.
 */
package com.gardaria.core.application.auth.usecases

import com.yandex.authsdk.YandexAuthResult
import com.gardaria.core.domain.auth.AuthFacade

class AddSignInWithYandexUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(input: YandexAuthResult) = authFacade.linkYandex(input)
}

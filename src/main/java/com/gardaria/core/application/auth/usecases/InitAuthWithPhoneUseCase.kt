/*
 * Suspends while the facade's initAuthWithPhone call runs with the given number, returning its
 * result.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.PhoneNumber

class InitAuthWithPhoneUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(number: PhoneNumber) = authFacade.initAuthWithPhone(number)
}

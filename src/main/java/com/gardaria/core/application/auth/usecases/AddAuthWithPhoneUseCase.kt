/*
 * Forwards a phone number to the auth facade's linkPhone call, suspending until that call returns.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.PhoneNumber

class AddAuthWithPhoneUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(number: PhoneNumber) = authFacade.linkPhone(number)
}

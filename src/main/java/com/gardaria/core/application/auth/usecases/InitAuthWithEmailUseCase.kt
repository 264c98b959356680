/*
 * Suspends while the facade's initAuthWithEmail call runs with the given address, returning that
 * call's result.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.EmailAddress

class InitAuthWithEmailUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(address: EmailAddress) = authFacade.initAuthWithEmail(address)
}

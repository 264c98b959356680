/*
 * Forwards an email address to the auth facade's linkEmail call, suspending until that call
 * completes.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.EmailAddress

class AddAuthWithEmailUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(address: EmailAddress) = authFacade.linkEmail(address)
}

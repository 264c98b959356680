/*
 * Passes an Initiation and a response string to the facade's responseLink, the counterpart of
 * ResponseAuthUseCase's responseAuth.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.entities.Initiation

class ResponseAddAuthUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(initiation: Initiation, response: String) =
        authFacade.responseLink(initiation, response)
}

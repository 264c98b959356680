/*
 * Passes an Initiation and a response string to the facade's responseAuth call, returning whatever
 * it yields.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.entities.Initiation

class ResponseAuthUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(initiation: Initiation, response: String) =
        authFacade.responseAuth(initiation, response)
}

/*
 * Passes a token string unchanged to the facade's linkGoogle call, returning its result.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade

class AddSignInWithGoogleUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(token: String) = authFacade.linkGoogle(token)
}

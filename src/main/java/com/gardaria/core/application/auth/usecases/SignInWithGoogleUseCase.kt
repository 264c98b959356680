/*
 * Hands the ID token unchanged to the facade's signInWithGoogle call and returns its result.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade

class SignInWithGoogleUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke(idToken: String) = authFacade.signInWithGoogle(idToken)
}

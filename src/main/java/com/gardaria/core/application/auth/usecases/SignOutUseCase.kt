/*
 * Suspends on the facade's signOut call and returns whatever it yields.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade

class SignOutUseCase(
    private val authFacade: AuthFacade
) {
    suspend operator fun invoke() = authFacade.signOut()
}

/*
 * Suspends on the facade's deleteAcc call and returns whatever it yields.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade

class DeleteAccUseCase(private val authFacade: AuthFacade) {
    suspend operator fun invoke() = authFacade.deleteAcc()
}

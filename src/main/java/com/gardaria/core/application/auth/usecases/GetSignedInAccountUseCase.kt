/*
 * Reads the auth state synchronously from the facade; each call queries it anew, unlike the
 * Flow-based watcher.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.AuthFacade
import com.gardaria.core.domain.auth.entities.AuthState

/**
 * Returns the current authentication state.
 */
class GetSignedInAccountUseCase(
    private val authFacade: AuthFacade
) {
    operator fun invoke(): AuthState {
        return authFacade.getAuthState()
    }
}

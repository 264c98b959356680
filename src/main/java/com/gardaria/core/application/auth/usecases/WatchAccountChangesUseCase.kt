/*
 * Exposes the facade's auth state stream as a Flow; invoke itself does not suspend, and values
 * reach the caller only while it collects.
 */
package com.gardaria.core.application.auth.usecases

import com.gardaria.core.domain.auth.entities.AuthState
import kotlinx.coroutines.flow.Flow
import com.gardaria.core.domain.auth.AuthFacade

class WatchAccountChangesUseCase(
    private val authFacade: AuthFacade
) {
    operator fun invoke() : Flow<AuthState> {
        return authFacade.watchAuthStateChanges()
    }
}

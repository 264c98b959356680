package com.gardaria.core.application.auth.usecases

import flow.DbFlow
import com.gardaria.core.domain.auth.AuthFacade

class WatchAccountChangesUseCase(
    private val authFacade: AuthFacade
) {
    /**
     * Returns the facade's DbFlow as is, with no filtering or mapping.
     */
    operator fun invoke() : DbFlow {
        return authFacade.watchAuthStateChanges()
    }
}

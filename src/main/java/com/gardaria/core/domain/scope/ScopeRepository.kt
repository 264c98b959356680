/*
 * Returns the region config directly, or refreshes it with a bare Unit failure.
 */
package com.gardaria.core.domain.scope

import com.gardaria.core.domain.core.objects.Either

interface ScopeRepository {
    fun getAppRegionConfig(): AppRegionPreferences

    suspend fun refreshAppRegionConfig(): Either<Unit, AppRegionPreferences>
}

/*
 * Each getDemoSlides call builds a fresh DemoSlidesDataSource, so separate results share no
 * LiveData. Nothing loads until the returned refresh lambda is invoked.
 */
package com.gardaria.core.repo.slides

import android.content.Context
import com.gardaria.core.api.ApiService
import com.gardaria.core.domain.auth.AuthManager

class DemoSlidesRepository(
    private val apiService: ApiService,
    private val authManager: AuthManager,
    private val context: Context
) {
    fun getDemoSlides(): DemoSlidesRepoResult {
        val source = DemoSlidesDataSource(apiService, authManager, context)
        return DemoSlidesRepoResult(
            source.getSlides(),
            source.getLoadingState()
        ) { source.refresh() }
    }
}

/*
 * Gives content sections as a nullable cached list or as a fresh load, with CommonFailure on the
 * Left.
 */
package com.gardaria.core.domain.content

import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.objects.Either

interface ContentRepository {
    suspend fun getCachedStories(): List<ContentSection>?

    suspend fun getStories(): Either<CommonFailure, List<ContentSection>>
}

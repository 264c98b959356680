/*
 * Serves a furniture catalogue grouped by category. The category load and selectCategory return
 * flows of pairs, each holding a page of furniture and a nullable UUID, and
 * loadFurnituresByCategory takes a UUID back as its startRow. Cached furniture is exposed as a
 * StateFlow, and a last-modified time is kept per UUID.
 */
package com.gardaria.core.domain.device.map

import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.FurnitureCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

interface FurnitureRepository {

    fun getCachedFurnitureLastModified(uuid: UUID): Long?

    fun getCachedFurnitures(): StateFlow<List<Furniture>>

    suspend fun getCachedCategories(): List<FurnitureCategory>

    suspend fun loadCategories(): Flow<List<FurnitureCategory>>

    suspend fun selectCategory(category: FurnitureCategory): Flow<Pair<List<Furniture>, UUID?>>

    suspend fun loadFurnituresByCategory(categoryId: UUID, startRow: UUID?): Flow<Pair<List<Furniture>, UUID?>>

    suspend fun searchFurnitureByIds(ids: List<UUID>)
}

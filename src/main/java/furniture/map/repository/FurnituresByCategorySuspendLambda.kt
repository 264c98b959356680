/*
 * Serves furnitures for a category from the shared in-memory map when present, emitting one LOADED
 * result; otherwise it starts a paged load from the first page and forwards every emitted result.
 */
package furniture.map.repository

import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector

private suspend fun furnituresByCategory(
    repository: FurnitureRepositoryImpl,
    category: FurnitureCategory,
    collector: FlowCollector<FurnituresByCategoryResult>
)
{
    val cachedFurnitures = repository._allFurnituresByCategory.value

    // A key with an empty list still counts as cached, so no network call is made.
    if (cachedFurnitures.containsKey(category.id))
    {
        // Return cached data if available
        val furnitures = cachedFurnitures[category.id]!!
        val result = FurnituresByCategoryResult(
            furnitures = furnitures,
            status = NetworkState.LOADED
        )

        collector.emit(result)
    } else
    {
        repository.loadFurnituresByCategory(category.id, null).collect { collector.emit(it) }
    }
}

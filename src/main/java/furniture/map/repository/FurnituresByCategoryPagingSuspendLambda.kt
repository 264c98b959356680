/*
 * Loads every page of furnitures for one category, appending each page to the shared per-category
 * cache and emitting the growing list after each page. A final result with no next page and LOADED
 * state follows the last page.
 */
package furniture.map.repository

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.util.UUID

private suspend fun furnituresByCategoryPaging(
    repository: FurnitureRepositoryImpl,
    categoryId: UUID,
    lastFurnitureId: UUID?,
    collector: FlowCollector<FurnituresByCategoryResult>
)
{
    // Starts from the already cached list, so pages are appended to it; e.g. 5 cached items plus
    // pages of 10 and 3 emit 15, then 18, then 18 as LOADED.
    var accumulator = repository._allFurnituresByCategory.value.getOrDefault(categoryId, emptyList()).toMutableList()
    var response = repository.furnitureApiService.getFurnituresByCategory(categoryId, lastFurnitureId)

    do
    {
        // A null result aborts the whole load by throwing.
        val (furnitures, nextPageId) = repository.processResponseFurnitureByCategory(response)
            ?: throw Exception("Response was not successful")
        accumulator.addAll(furnitures)

        repository._allFurnituresByCategory.update {
            it.toMutableMap().apply {
                put(categoryId, accumulator.toList())
            }
        }
        collector.emit(
            FurnituresByCategoryResult(
                furnitures = accumulator.toList(),
                nextPageId = nextPageId
            )
        )
        if (nextPageId != null)
        {
            response = repository.furnitureApiService.getFurnituresByCategory(categoryId, nextPageId)
        }
    } while (nextPageId != null)
    collector.emit(
        FurnituresByCategoryResult(
            furnitures = accumulator.toList(),
            nextPageId = null,
            status = NetworkState.LOADED
        )
    )

}

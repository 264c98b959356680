/*
 * Emits a single categories result built from the repository's cached categories, marked LOADED,
 * without any network call.
 */
package furniture.map.repository

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.CategoriesResult
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector

private suspend fun cachedCategories(
    repository: FurnitureRepositoryImpl,
    collector: FlowCollector<CategoriesResult>
)
{
    // Whatever the cache returns, even an empty list, is still reported as loaded.
    val cachedCategories = repository.getCachedCategories()
    val result = CategoriesResult(
        categories = cachedCategories,
        networkState = NetworkState.LOADED
    )
    collector.emit(result)
}

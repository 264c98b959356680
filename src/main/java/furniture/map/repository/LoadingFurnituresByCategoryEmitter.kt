/*
 * Emits one furnitures result with only the LOADING state set, leaving every other field at its
 * default value.
 */
package furniture.map.repository

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import kotlinx.coroutines.flow.FlowCollector

private suspend fun loadingFurnituresByCategory(
    collector: FlowCollector<FurnituresByCategoryResult>
)
{
    val result = FurnituresByCategoryResult(
        networkState = NetworkState.LOADING
    )
    collector.emit(result)
}

/*
 * Maps any failure in the furnitures flow to one emitted result whose only set field is an error
 * state with a fixed message.
 */
package furniture.map.repository

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import kotlinx.coroutines.flow.FlowCollector

private suspend fun furnituresErrorHandler(
    collector: FlowCollector<FurnituresByCategoryResult>,
    e: Throwable
)
{

    val result = FurnituresByCategoryResult(
        networkState = NetworkState.error("Server error")
    )
    collector.emit(result)
}

/*
 * Turns a failure in the categories flow into one emitted result carrying an error network state.
 */
package furniture.map.repository

import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.CategoriesResult
import kotlinx.coroutines.flow.FlowCollector

private suspend fun categoriesErrorHandler(
    collector: FlowCollector<CategoriesResult>,
    e: Throwable
)
{
    // Only the state is passed, so every other field keeps its default.
    val result = CategoriesResult(
        networkState = NetworkState.error("Server error")
    )
    collector.emit(result)
}

/*
 * Fetches furniture categories from the API, caches each raw JSON entry and emits one result:
 * decoded categories marked LOADED on HTTP success, otherwise an error state. Exceptions from
 * reading or decoding are not caught here and reach the caller.
 */
package furniture.map.repository

import com.gardaria.core.data.model.FurnitureCategoryDto
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.CategoriesResult
import com.gardaria.core.getAppConfig
import com.gardaria.core.infrastructure.core.writeCachedFurnituresCategories
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray

private suspend fun fetchCategories(
    repository: FurnitureRepositoryImpl,
    collector: FlowCollector<CategoriesResult>
)
{
    val response = repository.furnitureApiService.getFurnitureCategories()

    if (response.isSuccessful)
    {
        // The body is read into a string once and reused below, since the response body stream can
        // be consumed only once.
        val responseBody = response.body!!.string()
        val categories = jsonDecoder.decodeFromString(
            ListSerializer(FurnitureCategoryDto.serializer()),
            responseBody
        ).map { it.toDomain() }

        val categoriesJson = jsonDecoder.parseToJsonElement(responseBody) as JsonArray
        // Each array element is written to the cache as its own JSON string, stamped with the
        // current time and the configured scope.
        categoriesJson.forEach {
            writeCachedFurnituresCategories(
                repository.application,
                getAppConfig().scopeConfig.scope,
                it.toString(),
                System.currentTimeMillis()
            )
        }

        val result = CategoriesResult(
            categories = categories,
            status = NetworkState.LOADED
        )
        collector.emit(result)
    } else
    {
        val result = CategoriesResult(
            status = NetworkState.error("Server error")
        )
        collector.emit(result)
    }
}

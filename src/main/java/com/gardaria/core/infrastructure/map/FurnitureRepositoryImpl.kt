/*
 * Supplies furniture data to callers as flows and state, using both the HTTP service and locally
 * cached files. Categories are emitted first from the cache and then from the network. Category
 * pages are decoded into an item list paired with a next-page token, and failed or empty pages are
 * dropped. Searches by id run in the repository's own IO scope and skip ids that are already being
 * fetched. Their results are appended to a state flow that starts from the cached furniture read
 * at construction.
 */
package com.gardaria.core.infrastructure.map

import android.app.Application
import android.util.Log
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.data.model.FurnitureDto
import com.gardaria.core.domain.device.map.FurnitureByCategoryDto
import com.gardaria.core.domain.device.map.FurnitureRepository
import com.gardaria.core.getAppConfig
import com.gardaria.core.infrastructure.core.readCachedFurnitures
import com.gardaria.core.infrastructure.core.readCachedFurnituresCategories
import com.gardaria.core.utils.jsonDecoder
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import okhttp3.Response

/**
 * Простая реализация FurnitureRepository без сложной логики.
 */
internal class FurnitureRepositoryImpl(
    private val application: Application,
    private val furnitureApiService: FurnitureApiService
) : FurnitureRepository, CoroutineScope {

    /**
     * SupervisorJob keeps one failed search coroutine from cancelling the scope and the other
     * loads still running.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    override val coroutineContext
        get() = scope.coroutineContext

    private val _allFurnituresByCategory = MutableStateFlow(mapOf<UUID, List<FurnitureDto>>())
    private val _cachedFurnitures = MutableStateFlow(readCachedFurnitures(application))

    /**
     * Maps each furniture id to the job now loading it, so overlapping searches do not request the
     * same id twice.
     */
    private val ongoingFurnitureLoadJobs = ConcurrentHashMap<UUID, Job>()

    /**
     * Parses a page of furnitures: the loaded items and the token of the next page.
     */
    @Throws(IOException::class)
    fun processResponseFurnitureByCategory(response: Response) =
        if (!response.isSuccessful) {
            // A non-2xx status gives null, and a missing body also gives null. Malformed JSON
            // throws SerializationException from the decoder instead.
            null
        } else {
            response.body?.string()?.let { body ->
                val dto = jsonDecoder.decodeFromString<FurnitureByCategoryDto>(body)
                Pair(dto.data.map { it.toDomain() }, dto.nextPageToken)
            }
        }

    override fun getCachedFurnitureLastModified(uuid: UUID): Long? {
        return com.gardaria.core.infrastructure.core.getCachedFurnitureLastModified(application, uuid)
    }

    override fun getCachedFurnitures() = _cachedFurnitures.asStateFlow()

    override suspend fun loadCategories() = flow {
        val response = furnitureApiService.getFurnitureCategories()
        val body = response.body?.string()
        if (response.isSuccessful && body != null) {
            emit(jsonDecoder.decodeFromString<List<FurnitureCategory>>(body))
        }
    }.onStart {
        // Collectors get the cached list at once, and it may be empty, before the network request
        // runs.
        emit(getCachedCategories())
    }.catch {
        // On failure the cached categories emitted on start remain
    }

    override suspend fun loadFurnituresByCategory(
        categoryId: UUID,
        startRow: UUID?
    ) = flow {
        val response = furnitureApiService.getFurnituresByCategory(categoryId, startRow)
        // A null page, from a failed status or a missing body, emits nothing. A page with no items
        // is removed by the filter.
        val page = processResponseFurnitureByCategory(response)
        if (page != null) {
            emit(page)
        }
    }.filter { (furnitures, _) ->
        furnitures.isNotEmpty()
    }.catch {
        // A failed page load emits nothing
    }

    override suspend fun selectCategory(category: FurnitureCategory) = flow {
        emitAll(loadFurnituresByCategory(category.id, null))
    }.filter { (furnitures, _) ->
        furnitures.isNotEmpty()
    }

    override suspend fun searchFurnitureByIds(ids: List<UUID>) {
        if (ids.isEmpty()) return

        // Фильтруем IDs, которые уже начали загружаться
        val idsToLoad = ids.filterNot { id ->
            ongoingFurnitureLoadJobs[id]?.isActive == true
        }
        // Only ids without an active job are requested: for [a, b] with a still loading, only b is
        // fetched.
        if (idsToLoad.isEmpty()) {
            Log.d("FurnitureRepository", "All requested furniture IDs are already being loaded: $ids")
            return
        }
        
        launch {
            // The launched coroutine's own job is recorded for each id before the request, so
            // later calls treat these ids as in progress.
            val job = coroutineContext.job
            idsToLoad.forEach { ongoingFurnitureLoadJobs[it] = job }
            try {
                val page = processResponseFurnitureByCategory(furnitureApiService.getFurnituresByIds(idsToLoad))
                if (page != null) {
                    _cachedFurnitures.update { cached -> cached + page.first }
                }
            } catch (e: IOException) {
                Log.w("FurnitureRepository", "Failed to load furnitures: $idsToLoad", e)
            } catch (e: SerializationException) {
                Log.w("FurnitureRepository", "Failed to decode furnitures: $idsToLoad", e)
            } finally {
                // Clearing the ids in finally frees them for a retry after success, failure or
                // cancellation.
                idsToLoad.forEach { ongoingFurnitureLoadJobs.remove(it) }
            }
        }
    }

    override suspend fun getCachedCategories(): List<FurnitureCategory> {
        val scope = getAppConfig().scopeConfig.scope
        // Cached categories are kept separately for each config scope, and a missing cache gives
        // an empty list.
        return readCachedFurnituresCategories(application, scope).orEmpty()
    }
}

/*
 * Builds requests for the furniture endpoints under the images domain taken from the app config.
 * There are three calls: a GET for the category list, a POST that lists one category's furniture
 * page by page, and a POST that searches furniture by ids. Each method reads the config when it is
 * called and sends its request through ApiClient.enqueueSuspend. It returns the raw Response and
 * leaves the status check and JSON parsing to the caller.
 */
package com.gardaria.core.infrastructure.map

import com.gardaria.core.api.ApiClient
import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.getAppConfig
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Pure API service for Furniture operations.
 * Handles only HTTP communication, no business logic.
 */
class FurnitureApiService(
    private val apiClient: ApiClient
) {

    /**
     * Loads furniture categories from the API.
     */
    suspend fun getFurnitureCategories(): Response {
        val scopeConfig = getAppConfig().scopeConfig
        // The safe calls give null when the images config or its urlDomain is absent, or when the
        // domain is not a valid URL.
        val domainHost = scopeConfig.images?.urlDomain?.toHttpUrlOrNull()

        val request = Request.Builder().run {
            get()
            url("${domainHost}/furniture/categories")
            build()
        }
        return apiClient.enqueueSuspend(request)
    }

    /**
     * Loads furnitures by category from the API with pagination support.
     */
    suspend fun getFurnituresByCategory(categoryId: UUID, startRow: UUID? = null): Response {
        val scopeConfig = getAppConfig().scopeConfig
        val domainHost = scopeConfig.images?.urlDomain?.toHttpUrlOrNull()
        // Without startRow the body is the empty JSON object {}, which asks for the first page.
        // Otherwise start_row carries the UUID string of the row the next page begins at.
        val requestJsonBody = buildJsonObject {
            startRow?.let { put("start_row", startRow.toString().getToJsonElement()) }
        }
        val requestBody = Json.encodeToString(requestJsonBody)
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder().run {
            post(requestBody)
            url("${domainHost}/furniture/category/$categoryId")
            build()
        }
        return apiClient.enqueueSuspend(request)
    }

    /**
     * Fetches the records for all the given ids in one POST, with the whole list in the body under
     * the "ids" key.
     */
    suspend fun getFurnituresByIds(ids: List<UUID>): Response {
        val scopeConfig = getAppConfig().scopeConfig
        val domainHost = scopeConfig.images?.urlDomain?.toHttpUrlOrNull()
        val requestJsonBody = buildJsonObject {
            put("ids", ids.getToJsonElement())
        }
        val requestBody = Json.encodeToString(requestJsonBody)
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder().run {
            post(requestBody)
            url("${domainHost}/furniture/search")
            build()
        }
        return apiClient.enqueueSuspend(request)
    }
}

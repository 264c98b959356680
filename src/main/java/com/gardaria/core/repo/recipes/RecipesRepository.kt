package com.gardaria.core.repo.recipes

import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType

/**
 * RecipesRepository provides basic queries of recipes list.
 */
class RecipesRepository(private val apiService: ApiService) {

    /**
     * search recipes based on filters.
     *
     * @param devices the devices of recipe, also query filter. default value is empty list.
     * @param categories the categories of recipe, also query filter. default value is empty list.
     * @param query query string. default value is empty.
     * @param refresh refresh flag. default value is true.
     * @return RecipesRepoResult, which includes recipes list, loadingState, filter and refresh callbacks
     */
    fun searchRecipes(
            devices: List<Device> = emptyList(),
            categories: List<String> = emptyList(),
            query: String = "",
            type: RecipeType?,
            refresh: Boolean = true,
    ): RecipesRepoResult {
        // A new source per search, so separate searches keep separate results and states.
        val dataSource = RecipesDataSource(apiService)

        dataSource.loadWithFilter(devices, categories, query, type, refresh)

        return RecipesRepoResult(
                dataSource.recipes,
                dataSource.loadingState,
                { devices, categories, query, type -> dataSource.loadWithFilter(devices, categories, query, type, true) },
                { dataSource.refresh(type) },
        )
    }
}

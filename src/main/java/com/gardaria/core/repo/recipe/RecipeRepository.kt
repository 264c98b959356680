package com.gardaria.core.repo.recipe

import com.gardaria.core.api.ApiService

/**
 * RecipeRepository gets a recipe by recipe id or device variation id.
 */
class RecipeRepository(private val apiService: ApiService) {

    /**
     * request recipe based on recipe id.
     *
     * @param recipeId recipe id
     * @param refresh whether manually refresh.
     * @return RecipeRepoResult, which includes recipe data, loadingState and refresh callback
     */
    fun getRecipeById(
            recipeId: String,
            refresh: Boolean,
    ): RecipeRepoResult {
        // Each call builds its own data source, so results never share state. The refresh lambda
        // reloads only this source.
        val dataSource = RecipeDataSource(apiService)

        dataSource.loadByRecipeId(recipeId, refresh)

        return RecipeRepoResult(
                dataSource.recipe,
                dataSource.loadingState,
                { dataSource.refresh() }
        )
    }

    /**
     * request recipe with given device variation id.
     *
     * @param variationId variation id
     * @param refresh whether manually refresh.
     */
    fun getRecipeByVariation(
            variationId: String,
            refresh: Boolean,
    ): RecipeRepoResult {
        // Same as getRecipeById: a fresh source per call, with refresh bound to it.
        val dataSource = RecipeDataSource(apiService)

        dataSource.loadByVariationId(variationId, refresh)

        return RecipeRepoResult(
                dataSource.recipe,
                dataSource.loadingState,
                { dataSource.refresh() }
        )
    }
}

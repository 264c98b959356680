package com.gardaria.core.repo.recipes

import androidx.lifecycle.LiveData
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.domain.core.network.NetworkState

/**
 * RecipesRepoResult is result of recipes query.
 *
 * @property data: live data of recipes
 * @property loadingState: loading state
 * @property loadWithFilter: update the query filter with given parameters
 * @property refresh: manually refresh the recipes with given query
 */
data class RecipesRepoResult (
        val data: LiveData<List<Recipe>?>,
        val loadingState: LiveData<NetworkState?>,
        val loadWithFilter: (devices: List<Device>, categories: List<String>, query: String, type: RecipeType?) -> Unit,
        val refresh: () -> Unit,
)

package com.gardaria.core.repo.recipe

import androidx.lifecycle.LiveData
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.domain.core.network.NetworkState

/**
 * RecipeRepoResult is result of recipe query.
 *
 * @property data: live data of recipe
 * @property loadingState: loading state
 * @property refresh: manually refresh the recipe
 */
data class RecipeRepoResult (
        val data: LiveData<Recipe?>,
        val loadingState: LiveData<NetworkState>,
        val refresh: () -> Unit,
)

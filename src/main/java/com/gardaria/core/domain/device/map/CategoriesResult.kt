/*
 * Pairs a list of furniture categories with the network state of fetching them; both default to an
 * empty list and LOADING.
 */
package com.gardaria.core.domain.device.map

import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.domain.core.network.NetworkState

data class CategoriesResult(
    val categories: List<FurnitureCategory> = emptyList(),
    val networkState: NetworkState = NetworkState.LOADING
)

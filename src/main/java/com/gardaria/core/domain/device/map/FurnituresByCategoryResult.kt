/*
 * Holds a page of furniture items with its next-page token and network state, defaulting to empty,
 * null and LOADING.
 */
package com.gardaria.core.domain.device.map

import com.gardaria.core.data.model.Furniture
import com.gardaria.core.domain.core.network.NetworkState
import java.util.UUID

data class FurnituresByCategoryResult(
    val furnitureItems: List<Furniture> = emptyList(),
    val nextPageToken: UUID? = null,
    val networkState: NetworkState = NetworkState.LOADING
)

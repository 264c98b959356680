/*
 * Bundles a categories source's LiveData outputs with a callback that reloads them.
 */
package com.gardaria.core.repo.categories

import androidx.lifecycle.LiveData
import com.gardaria.core.data.model.Category
import com.gardaria.core.domain.core.network.NetworkState

data class CategoriesRepoResult(
    val data: LiveData<List<Category>?>,
    val loadingState: LiveData<NetworkState?>,
    val refresh: () -> Unit
) {
}

/*
 * Bundles one data source's slides, loading state and refresh action, so callers can observe and
 * reload without holding the source.
 */
package com.gardaria.core.repo.slides

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.data.model.DemoSlide
import com.gardaria.core.domain.core.network.NetworkState

data class DemoSlidesRepoResult(
    val slides: MutableLiveData<Map<String, List<DemoSlide>>>,
    val loadingState: LiveData<NetworkState?>,
    val refresh: () -> Unit,
)

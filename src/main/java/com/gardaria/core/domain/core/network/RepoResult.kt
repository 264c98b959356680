package com.gardaria.core.domain.core.network

import kotlinx.coroutines.flow.StateFlow

/**
 * Pairs the result with its loading state, both wrapped in StateFlow.
 */
data class RepoResult<T>(val result: StateFlow<T>, val loadingState: StateFlow<NetworkState>)

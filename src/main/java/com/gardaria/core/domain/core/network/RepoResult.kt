package com.gardaria.core.domain.core.network

import Id.n0_2

/**
 * Pairs the result with its loading state, both wrapped in n0_2.
 */
data class RepoResult<T>(val result: n0_2<T>, val loadingState: n0_2<NetworkState>)

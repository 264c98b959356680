/*
 * A view model that holds the community test config fetched from the API, along with a network
 * state, both exposed as read-only StateFlows. The refresh call launches the request on
 * Dispatchers.IO and passes a RefreshCallback bound to this view model. That callback writes the
 * two flows and lastCheckedTimestamp directly, which is why they are internal or public.
 */
package com.ixleto.iot.application.profile.communitytest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.CommunityTestConfig
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.network.NetworkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CommunityTestViewModel(
    val apiService: ApiService,
    private val authManager: AuthManager
) : ViewModel() {

    companion object {
        internal val TAG: String = CommunityTestViewModel::class.java.simpleName
    }

    /**
     * Holds the time of the last successful parse, or 0 after a logged-out refresh. Null is
     * treated as 0, so the hour check below always passes.
     */
    var lastCheckedTimestamp: Long? = null

    internal val _communityTestConfig = MutableStateFlow<CommunityTestConfig?>(null)
    val communityTestConfig = _communityTestConfig.asStateFlow()

    internal val _loading = MutableStateFlow(NetworkState.LOADED)
    val loading = _loading.asStateFlow()

    fun optionalRefresh() {
        // Refreshes when the user is unauthorized, no config is held, the last call failed, or
        // more than 3,600,000 ms have passed. For example, a check at 10:00 followed by one at
        // 10:30 gives 1,800,000 ms, so there is no refresh if the other conditions hold.
        if (!authManager.isAuthorized() || _communityTestConfig.value == null || _loading.value == NetworkState.error() || System.currentTimeMillis() - (lastCheckedTimestamp ?: 0L) > 1 * 60 * 60 * 1000) {
            refresh()
        }
    }

    fun refresh() {
        val accessToken = authManager.accessToken
        // When logged out, clears the cached state instead of calling the API.
        if (!authManager.isAuthorized()) {
            lastCheckedTimestamp = 0
            _communityTestConfig.value = null
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            apiService.getCommunityTest(accessToken, RefreshCallback(this@CommunityTestViewModel))
        }
    }
}

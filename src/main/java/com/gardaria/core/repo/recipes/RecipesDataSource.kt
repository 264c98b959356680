/*
 * Runs recipe searches for a stored filter of devices, categories and query.
 * RecipesNetworkCallback writes each response into this object's internal LiveData. loadWithFilter
 * stores the filter and then loads; refresh reloads the stored filter with the cache bypassed. The
 * type is not stored, so every call must pass it.
 */
package com.gardaria.core.repo.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.data.model.Recipe
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.CacheControl

/**
 * RecipesDataSource implements recipes data load & refresh.
 *
 */
class RecipesDataSource(private val apiService: ApiService) {
    companion object {
        internal val TAG = RecipesDataSource::class.java.simpleName
    }

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Internal so that RecipesNetworkCallback can post to it. It stays null until the first
     * successful, parsable response.
     */
    internal val _recipes = MutableLiveData<List<Recipe>?>(null)

    /**
     * These fields are read inside the launched coroutine, not when loadData is called, so a
     * change made before the coroutine runs is what gets sent.
     */
    var devices: List<Device> = emptyList()
    var categories: List<String> = emptyList()
    var query: String = ""

    internal val _loadingState = MutableLiveData<NetworkState?>(null)
    val loadingState: LiveData<NetworkState?> = _loadingState

    val recipes: LiveData<List<Recipe>?> = _recipes

    private fun loadData(refresh: Boolean, type: RecipeType?) {
        Log.i(TAG, "load data refresh=$refresh")
        // LOADING is posted before the launch, so observers see it before any callback can post a
        // result.
        _loadingState.postValue(NetworkState.LOADING)
        scope.launch {
            val networkCallback = RecipesNetworkCallback(this@RecipesDataSource)
            // When refresh is true, FORCE_NETWORK bypasses the cache; when it is false, null is
            // passed instead.
            apiService.searchRecipes(categories, devices, query, if (refresh) CacheControl.FORCE_NETWORK else null, networkCallback, type)
        }
    }

    /**
     * load recipes with given filter.
     *
     * @param refresh refresh flag
     */
    fun loadWithFilter(devices: List<Device>, categories: List<String>, query: String, type: RecipeType?, refresh: Boolean) {
        this.devices = devices
        this.categories = categories
        this.query = query

        loadData(refresh, type)
    }

    /**
     * reload the data with the refresh flag set.
     */
    fun refresh(type: RecipeType?) {
        // Always forces the network and reuses the stored filter.
        loadData(true, type)
    }
}

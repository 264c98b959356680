/*
 * Loads one recipe, by recipe id or by variation id, in two stages: a cache-only request, then a
 * forced network request. The results are published through the recipe and loadingState LiveData.
 * loadByRecipeId and loadByVariationId choose the key, and loadData snapshots it and launches the
 * cache request on the IO scope. cacheCallback may post a cached recipe, then always issues the
 * network request with networkCallback. Only networkCallback moves the state from LOADING to
 * LOADED or to an error.
 */
package com.gardaria.core.repo.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * RecipeDataSource implements recipe data load & refresh.
 *
 */
class RecipeDataSource(private val apiService: ApiService) {
    companion object {
        private val TAG = RecipeDataSource::class.java.simpleName
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later loads can
     * still launch. The IO dispatcher keeps the apiService calls off the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Starts as null and stays null until a body decodes. Every later result is compared with it,
     * so an equal recipe is not posted again.
     */
    private val _recipe = MutableLiveData<Recipe?>(null)

    /**
     * A non-empty recipeId selects lookup by id; otherwise variationId is used. Each public load
     * method sets one of the two and clears the other.
     */
    private var recipeId: String = ""
    private var variationId: String = ""

    private val _loadingState = MutableLiveData<NetworkState>()
    val loadingState: LiveData<NetworkState> = _loadingState

    val recipe: LiveData<Recipe?> = _recipe

    private fun loadData(refresh: Boolean) {
        // The ids are copied to locals so that both callbacks of this load request the same key,
        // even if a later load call changes the fields.
        val recipeId = this.recipeId
        val variationId = this.variationId

        Log.i(TAG, "load data refresh=$refresh")
        // postValue is used because callbacks run off the main thread. A cached result does not
        // change this state; it stays LOADING until the network request ends.
        _loadingState.postValue(NetworkState.LOADING)

        val networkCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "network refresh failure ${e.message}")
                _loadingState.postValue(NetworkState.error(e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(TAG, "network refresh response ")
                val body = response.body
                var bodyStr: String? = null

                if (body != null) {
                    try {
                        bodyStr = body.string()
                    } catch (e: IOException) {
                        Log.e(TAG, "failed to get response body", e)
                    }
                }

                // If the body is missing, unreadable or fails to decode, the exception is logged
                // and recipes stays null.
                var recipes: Recipe? = null
                try {
                    recipes = getJsonDecoder().decodeFromString(bodyStr ?: "")
                } catch (e: Exception) {
                    Log.d(TAG, "failed to parse recipe", e)
                }
                if (recipes == null) {
                    // Uses the HTTP reason phrase as the error message. A recipe already posted
                    // from the cache stays in the LiveData while the state reports the error.
                    _loadingState.postValue(NetworkState.error(response.message))
                } else {
                    // Skips posting when the network recipe equals the cached one, so observers
                    // are not notified twice with the same data.
                    if (recipes != _recipe.value) {
                        _recipe.postValue(recipes)
                    }
                    _loadingState.postValue(NetworkState.LOADED)
                }
            }
        }

        val cacheCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "cache failure ${e.message}")
                // A failed cache call still goes on to the network, so a cache miss does not end
                // the load.
                scope.launch {
                    if (recipeId.isNotEmpty()) {
                        apiService.loadRecipeById(recipeId, CacheControl.FORCE_NETWORK, networkCallback)
                    } else {
                        apiService.loadRecipeByVariation(variationId, CacheControl.FORCE_NETWORK, networkCallback)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(TAG, "cache response")

                val body = response.body
                var bodyStr: String? = null

                if (body != null) {
                    try {
                        bodyStr = body.string()
                    } catch (e: IOException) {
                        Log.e(TAG, "failed to get response body", e)
                    }
                }

                var recipe: Recipe? = null
                try {
                    recipe = getJsonDecoder().decodeFromString(bodyStr ?: "")
                } catch (e: Exception) {
                    Log.d(TAG, "failed to parse recipe", e)
                }

                // The cached recipe is shown at once, but the loading state is not touched.
                if (recipe != null && recipe != _recipe.value) {
                    _recipe.postValue(recipe)
                }

                // Runs whether or not the cached body decoded, so the cache only supplies a quick
                // first value.
                scope.launch {
                    if (recipeId.isNotEmpty()) {
                        apiService.loadRecipeById(recipeId, CacheControl.FORCE_NETWORK, networkCallback)
                    } else {
                        apiService.loadRecipeByVariation(variationId, CacheControl.FORCE_NETWORK, networkCallback)
                    }
                }
            }
        }

        // With FORCE_CACHE, OkHttp answers a cache miss with a 504 response. That body fails to
        // decode, nothing is posted, and the network request follows.
        scope.launch {
            if (recipeId.isNotEmpty()) {
                apiService.loadRecipeById(recipeId, CacheControl.FORCE_CACHE, cacheCallback)
            } else {
                apiService.loadRecipeByVariation(variationId, CacheControl.FORCE_CACHE, cacheCallback)
            }
        }
    }

    /**
     * load recipe based on given recipe id.
     *
     * @param recipeId recipe id
     * @param refresh refresh flag
     */
    fun loadByRecipeId(recipeId: String, refresh: Boolean) {
        this.recipeId = recipeId
        // Clearing variationId keeps a stale variation from ever being used, because loadData
        // routes on recipeId alone.
        this.variationId = ""
        loadData(refresh)
    }

    /**
     * load recipe based on given device variation id.
     *
     * @param variationId variation id
     * @param refresh refresh flag
     */
    fun loadByVariationId(variationId: String, refresh: Boolean) {
        this.recipeId = ""
        this.variationId = variationId
        loadData(refresh)
    }

    /**
     * reload the data with the refresh flag set.
     */
    fun refresh() {
        // Reuses the ids stored by the last load call and goes through the same cache-then-network
        // sequence.
        loadData(refresh = true)
    }
}

/*
 * Handles the OkHttp callback of a recipe search and writes the outcome into its
 * RecipesDataSource. It reads the whole body first and posts an error for a non-2xx status. It
 * then decodes a JSON list of Recipe and posts an error if that fails. The new list is posted only
 * when it differs from the one shown, and LOADED follows.
 */
package com.gardaria.core.repo.recipes

import com.gardaria.core.data.model.Recipe
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.repo.recipes.RecipesDataSource.Companion.TAG
import com.gardaria.core.utils.getJsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * RecipesNetworkCallback processes the network response of a recipes request.
 *
 */
class RecipesNetworkCallback(private val source: RecipesDataSource) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.i(TAG, "network refresh failure ${e.message}")
        // A transport failure posts the exception message as the error and leaves the recipe list
        // unchanged.
        source._loadingState.postValue(NetworkState.error(e.message))
    }

    override fun onResponse(call: Call, response: Response) {
        Log.i(TAG, "network refresh response ")
        val body = response.body
        var bodyStr: String? = null

        if (body != null) {
            try {
                // string() reads the whole body. If it throws, bodyStr stays null, and a
                // successful status then leads to a parse error.
                bodyStr = body.string()
            } catch (e: IOException) {
                Log.e(TAG, "failed to get response body", e)
            }
        }
        Log.w(TAG, "network response: $bodyStr")

        // isSuccessful means a code from 200 to 299. For example, a 404 posts "HTTP 404" and
        // returns without touching the list.
        if (!response.isSuccessful) {
            source._loadingState.postValue(NetworkState.error("HTTP ${response.code}"))
            return
        }

        // A parse failure posts an error and keeps the shown list.
        var recipes: List<Recipe> = emptyList()
        try {
            recipes = getJsonDecoder().decodeFromString(ListSerializer(Recipe.serializer()), bodyStr ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "failed to parse json", e)
            source._loadingState.postValue(NetworkState.error(e.message))
            return
        }

        // This is the last value applied; a postValue still pending on the main thread is not seen
        // here.
        val oldList = source.recipes.value
        val newList = recipes

        // For example, old [A, B] and new [A, C] post at i = 1, while old [A, B] and new [A, B]
        // post nothing. A null or empty old list, or a size change, always posts the new list.
        if (oldList != null && oldList.isNotEmpty() && oldList.size == newList.size) {
            // check if every item is same
            for (i in newList.indices) {
                if (newList[i] != oldList[i]) {
                    source._recipes.postValue(newList)
                    break
                }
                if (i == newList.size - 1) {
                    break
                }
            }
        } else {
            source._recipes.postValue(newList)
        }

        // LOADED is posted after every successful response with a parsable body.
        source._loadingState.postValue(NetworkState.LOADED)
    }
}

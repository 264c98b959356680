/*
 * Loads recipe categories for a list of devices, first from the cache and then from the network,
 * and exposes them and the load progress as LiveData. Each load method stores the devices and
 * calls loadData. loadData posts LOADING and launches the cache request. The cache callback
 * publishes usable data and then launches the network request, whose callback ends with LOADED or
 * an error. Lists equal to the current value are not posted again.
 */
package com.gardaria.core.repo.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.api.ApiService
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CategoriesDataSource(private val apiService: ApiService) {

    /**
     * Coroutine scope on the IO dispatcher in which every ApiService request of this source is
     * launched.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private val mutableCategories = MutableLiveData<List<Category>?>(null)
    val categories: LiveData<List<Category>?>
        get() = mutableCategories
    /**
     * Device list for every request; each load method replaces it, and the callbacks read it only
     * when they launch the network request.
     */
    var devices = listOf<Device>()

    private val mutableLoadingState = MutableLiveData<NetworkState?>(null)
    val loadingState: LiveData<NetworkState?>
        get() = mutableLoadingState

    fun loadAllCategories(refresh: Boolean, type: RecipeType? = null) {
        // Takes every device currently in appConfig's devicesMap.
        devices = appConfig.devicesMap.values.toList()
        loadData(refresh, type)
    }

    fun loadDeviceCategories(device: Device, refresh: Boolean, type: RecipeType? = null) {
        devices = listOf(device)
        loadData(refresh, type)
    }

    fun loadDevicesCategories(devices: List<Device>, refresh: Boolean, type: RecipeType? = null) {
        this.devices = devices
        loadData(refresh, type)
    }

    fun refresh(type: RecipeType? = null) {
        // Reuses the device list from the last load method.
        loadData(true, type)
    }

    /**
     * Пока запросы идут последовательно: сначала кэш, затем сеть.
     */
    private fun loadData(refresh: Boolean, type: RecipeType?) {

        Log.i(TAG, "load data refresh=$refresh")
        // postValue can be called from any thread, which lets loadData and both callbacks update
        // state without switching to the main thread.
        mutableLoadingState.postValue(NetworkState.LOADING)

        val networkCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "network refresh failure " + e.message)
                mutableLoadingState.postValue(NetworkState.error(e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(TAG, "network refresh response ")
                // A body read failure yields null, which is decoded as an empty string, fails to
                // parse, and so ends in the error state below.
                val responseString = try {
                    response.body?.string()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to get response body", e)
                    null
                }
                Log.i(TAG, "network getCategories response: $responseString")
                val categories = try {
                    jsonDecoder.decodeFromString(
                        ListSerializer(Category.serializer()),
                        responseString ?: ""
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse json", e)
                    null
                }

                // Null means the body or its JSON could not be used; an empty list keeps the
                // current categories but still reports LOADED.
                if (categories != null) {
                    if (categories.isNotEmpty()) {
                        val currentCategories = mutableCategories.value
                        // Posts when there is nothing yet or the sizes differ; with equal sizes
                        // the lists are compared by element equality, e.g. three current and three
                        // new items differing at index 1 set needPost at i = 1 and post, while
                        // identical items post nothing.
                        if (currentCategories == null || currentCategories.isEmpty() || currentCategories.size != categories.size) {
                            mutableCategories.postValue(categories)
                        } else {
                            var needPost = false
                            for (i in categories.indices) {
                                if (categories[i] != currentCategories[i]) {
                                    needPost = true
                                    break
                                }
                            }
                            if (needPost) {
                                mutableCategories.postValue(categories)
                            }
                        }
                    }
                    mutableLoadingState.postValue(NetworkState.LOADED)
                } else {
                    // Reports the response's HTTP status message, as no exception text exists
                    // here.
                    mutableLoadingState.postValue(NetworkState.error(response.message))
                }
            }
        }

        val cacheCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i(TAG, "cache failure " + e.message)
                // A failed cache read does not stop loading; the network request is still made.
                scope.launch { apiService.loadCategories(devices, CacheControl.FORCE_NETWORK, networkCallback, type) }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(TAG, "cache response")
                val responseString = try {
                    response.body?.string()
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to get response body", e)
                    null
                }
                Log.i(TAG, "cache getCategories response: $responseString")
                val categories = try {
                    jsonDecoder.decodeFromString(
                        ListSerializer(Category.serializer()),
                        responseString ?: ""
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse json", e)
                    // Unlike the network path, a parse failure here becomes an empty list, so
                    // nothing is posted, no error is reported and the network request below still
                    // runs.
                    listOf()
                }

                if (categories.isNotEmpty()) {
                    val currentCategories = mutableCategories.value
                    if (currentCategories == null || currentCategories.isEmpty() || currentCategories.size != categories.size) {
                        mutableCategories.postValue(categories)
                    } else {
                        var needPost = false
                        for (i in categories.indices) {
                            if (categories[i] != currentCategories[i]) {
                                needPost = true
                                break
                            }
                        }
                        if (needPost) {
                            mutableCategories.postValue(categories)
                        }
                    }
                }

                // after the cache, always ask the network
                scope.launch { apiService.loadCategories(devices, CacheControl.FORCE_NETWORK, networkCallback, type) }
            }
        }

        // Starts the chain with the cache-only request; the network request is launched only from
        // one of cacheCallback's methods.
        scope.launch { apiService.loadCategories(devices, CacheControl.FORCE_CACHE, cacheCallback, type) }
    }

    companion object {
        /**
         * Resolves to the enclosing class's simple name, falling back to "TAG" if there is none.
         */
        private val TAG: String = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}

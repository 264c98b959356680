/*
 * Creates a new CategoriesDataSource for every request, starts its load at once and returns its
 * two LiveData streams with a refresh lambda, so each result has its own state and loads
 * independently of earlier results. The three methods differ only in which devices the source is
 * given.
 */
package com.gardaria.core.repo.categories

import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType

class CategoriesRepository(private val apiService: ApiService) {

    fun getAllCategories(refresh: Boolean, type: RecipeType?): CategoriesRepoResult {
        val categorySource = CategoriesDataSource(apiService)
        categorySource.loadAllCategories(refresh, type)
        return CategoriesRepoResult(
            categorySource.categories,
            categorySource.loadingState,
            //we don't use parameters
            fun() { categorySource.refresh(type) }
        )
    }

    fun getDeviceCategories(
        device: Device,
        refresh: Boolean,
        type: RecipeType?
    ): CategoriesRepoResult {
        val categorySource = CategoriesDataSource(apiService)
        categorySource.loadDeviceCategories(device, refresh, type)

        return CategoriesRepoResult(
            categorySource.categories,
            categorySource.loadingState,
            //we don't use parameters
            fun() { categorySource.refresh(type) }
        )
    }

    fun getDevicesCategories(
        devices: List<Device>,
        refresh: Boolean,
        type: RecipeType?
    ): CategoriesRepoResult {
        val categorySource = CategoriesDataSource(apiService)
        categorySource.loadDevicesCategories(devices, refresh, type)

        return CategoriesRepoResult(
            categorySource.categories,
            categorySource.loadingState,
            { categorySource.refresh(type) }
        )
    }
}

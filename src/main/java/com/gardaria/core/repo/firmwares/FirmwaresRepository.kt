/*
 * Each getFirmwares call builds its own data source, so separate calls share no cache. refresh
 * runs at once, but a new source has no registered devices yet, so nothing is fetched until
 * loadForDevice is used.
 */
package com.gardaria.core.repo.firmwares

import com.gardaria.core.api.ApiService

class FirmwaresRepository internal constructor(private val apiService: ApiService) {

    fun getFirmwares(
        @Suppress("UNUSED_PARAMETER") notRunningApp: Boolean
    ): FirmwaresRepoResult {
        val dataSource = FirmwaresDataSource(apiService)
        dataSource.refresh()
        return FirmwaresRepoResult(
            firmwares = dataSource.firmwares,
            firmwaresFlow = dataSource.firmwaresFlow,
            loadingState = dataSource.loadingState,
            loadForDevice = { vendor, deviceCode ->
                dataSource.loadFirmwareForDevice(vendor, deviceCode.toShort())
            },
            refresh = { dataSource.refresh() }
        )
    }
}

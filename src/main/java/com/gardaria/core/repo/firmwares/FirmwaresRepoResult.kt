/*
 * Bundles what callers get: the live map, a flow of its updates, the loading state, and actions to
 * load one device or reload all of them.
 */
package com.gardaria.core.repo.firmwares

import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.transport.core.models.DeviceType
import kotlinx.coroutines.flow.Flow

data class FirmwaresRepoResult(
    val firmwares: Map<DeviceType, Pair<Long, DeviceFirmwares?>?>,
    val firmwaresFlow: Flow<Map<DeviceType, Pair<Long, DeviceFirmwares?>?>>,
    val loadingState: Flow<NetworkState>,
    val loadForDevice: (vendor: String, deviceCode: Int) -> Unit,
    val refresh: () -> Unit
)

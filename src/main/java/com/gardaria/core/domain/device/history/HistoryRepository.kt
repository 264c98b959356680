/*
 * Loads the history of one device page by page. init takes the UserDeviceItem, while the paging
 * and loading calls take no device of their own. loadingState reports network progress.
 * watchHistoryChanges streams the current pair of a nullable Long and a DeviceHistory, and
 * currentHistory holds the latest such pair. deleteLocalHistory works on a list of MACs instead.
 */
package com.gardaria.core.domain.device.history

import com.gardaria.core.data.model.DeviceHistory
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.objects.Either
import kotlinx.coroutines.flow.StateFlow

interface HistoryRepository {
    fun init(userDeviceItem: UserDeviceItem)

    val loadingState: StateFlow<NetworkState?>

    fun watchHistoryChanges(): StateFlow<Pair<Long?, DeviceHistory>?>

    val currentHistory: Pair<Long?, DeviceHistory>?

    suspend fun loadNextPage(): Either<CommonFailure, Unit>

    suspend fun loadHistory(timeStampEnd: Long?): Either<CommonFailure, Unit>

    suspend fun deleteHistory(timeStamp: Long): Either<CommonFailure, Unit>

    suspend fun deleteLocalHistory(macs: List<String>)
}

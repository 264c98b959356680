/*
 * One page of device history items, with the token for the next page or null when there is none.
 */
package com.gardaria.core.data.model

data class DeviceHistory(
    val nextPageToken: Long?,
    val data: List<HistoryItem>
) {
    companion object {
        val empty: DeviceHistory
            get() = DeviceHistory(
                nextPageToken = null,
                data = emptyList()
            )
    }
}

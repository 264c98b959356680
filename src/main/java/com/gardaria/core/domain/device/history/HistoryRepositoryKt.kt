@file:JvmName("HistoryRepositoryKt")

package com.gardaria.core.domain.device.history

import com.gardaria.core.data.model.DeviceHistory

import tuples.Pair2

val Pair2<Long?, DeviceHistory>.history: DeviceHistory
    get() = second

val Pair2<Long?, DeviceHistory>.lastLoadedTimestamp: Long?
    get() = first

/**
 * A null nextPageToken marks the last page; lastLoadedTimestamp is not consulted.
 */
val Pair2<Long?, DeviceHistory>.hasMoreData: Boolean
    get() = history.nextPageToken != null

/*
 * Names the parts of a pair holding an optional timestamp and a history page. hasMoreData is true
 * whenever the page has a nextPageToken.
 */
@file:JvmName("HistoryRepositoryKt")

package com.gardaria.core.domain.device.history

import com.gardaria.core.data.model.DeviceHistory


val Pair<Long?, DeviceHistory>.history: DeviceHistory
    get() = second

val Pair<Long?, DeviceHistory>.lastLoadedTimestamp: Long?
    get() = first

val Pair<Long?, DeviceHistory>.hasMoreData: Boolean
    get() = history.nextPageToken != null

package com.ixleto.iot.application.device.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.DeviceHistory
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.domain.device.history.HistoryRepository
import com.gardaria.core.domain.device.history.hasMoreData
import com.gardaria.core.domain.device.history.history
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Usage history of one device, loaded page by page from the cloud and kept in the database (off the
 * main thread).
 */
class HistoryViewModel(
    private val apiService: ApiService,
    val historyRepository: HistoryRepository,
    private val deviceManager: DeviceManager
) : ViewModel() {

    var userDeviceItem: UserDeviceItem? = null
        private set

    /** Which device data each history line shows: "name" of the value, optional "feature". */
    val historyRules: List<Map<String, String>>?
        get() = userDeviceItem?.device?.params?.historyParams?.historyRules

    val loading: StateFlow<NetworkState?> = historyRepository.loadingState

    /** Timestamp of the oldest loaded server item, and the history shown. */
    val historyItems: StateFlow<Pair<Long?, DeviceHistory>?> = historyRepository.watchHistoryChanges()

    // Changes after each completed reload, so the list scrolls back to the top.
    private val _scrollUp = MutableStateFlow(0)
    val scrollUp: StateFlow<Int> = _scrollUp.asStateFlow()

    private var loadJob: Job? = null

    /** Called on every recomposition; only a new MAC switches the device. */
    fun init(mac: String) {
        if (userDeviceItem?.userDevice?.mac == mac) return
        val item = deviceManager.getUserDeviceItem(mac) ?: return
        userDeviceItem = item
        historyRepository.init(item)
    }

    /**
     * Reloads the newest history; when more pages exist, the next page follows. A load already
     * running is not started twice.
     */
    fun loadHistory() {
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val hadMore = historyRepository.currentHistory?.hasMoreData == true
            historyRepository.loadHistory(null)
            if (hadMore) historyRepository.loadNextPage()
            _scrollUp.value++
        }
    }

    fun cancelLoading() {
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Loads again only after a failed load or while nothing is shown; [hoursSinceNow] is how far
     * back the graphs need data.
     */
    fun refreshIfErrorOrEmpty(hoursSinceNow: Long? = null) {
        val failed = loading.value?.status == Status.FAILED
        val empty = historyRepository.currentHistory?.history?.data.isNullOrEmpty()
        if (!failed && !empty) return
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            historyRepository.loadHistory(hoursSinceNow?.let { System.currentTimeMillis() - it * 3600_000L })
        }
    }

    fun deleteHistoryItem(item: HistoryItem, index: Int, recorder: UiTestActionRecorder) {
        viewModelScope.launch(Dispatchers.IO) { historyRepository.deleteHistory(item.timestamp) }
        recorder.recordSwipeLeft(TestTags.HISTORY_ITEM(index))
    }
}

package com.ixleto.iot.application.device.evtalor

import androidx.lifecycle.ViewModel
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.GraphResponse
import com.gardaria.core.domain.device.DataType
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Statistics charts of a sensor device: one chart per chart feature, each over its own period
 * (day, week, month or year), loaded from the cloud's graphs endpoint.
 */
class EvtaLorViewModel(
    private val apiService: ApiService
) : ViewModel() {

    private val _selectedDataTypes = MutableStateFlow<Map<String, DataType>?>(null)
    val selectedDataTypes: StateFlow<Map<String, DataType>?> = _selectedDataTypes.asStateFlow()

    private val _chartsData = MutableStateFlow<Map<String, List<GraphResponse>>>(emptyMap())
    val chartsData: StateFlow<Map<String, List<GraphResponse>>> = _chartsData.asStateFlow()

    private var token: String = ""

    /** [token] is the device token in hex: it names the device and authorises the request. */
    fun init(token: String) {
        this.token = token
    }

    fun updateAllCharts(features: List<DeviceFeature>) {
        features.forEach { loadChart(it.name) }
    }

    fun setDataType(featureName: String, dataType: DataType) {
        _selectedDataTypes.update { (it ?: emptyMap()) + (featureName to dataType) }
        loadChart(featureName)
    }

    private fun loadChart(featureName: String) {
        val dataType = _selectedDataTypes.value?.get(featureName) ?: DataType.DAY
        // Times are in seconds: the period ends now, and each point covers one interval.
        val before = System.currentTimeMillis() / 1000
        val (period, interval) = when (dataType) {
            DataType.DAY -> DAY to HOUR
            DataType.WEEK -> 7 * DAY to DAY
            DataType.MONTH -> 30 * DAY to DAY
            DataType.YEAR -> 365 * DAY to 30 * DAY
        }
        apiService.getEvtaLorData(before - period, before, interval, featureName, token, object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string()
                    if (!it.isSuccessful || body == null) return
                    val values = runCatching { jsonDecoder.decodeFromString<List<GraphResponse>>(body) }.getOrNull() ?: return
                    _chartsData.update { charts -> charts + (featureName to values) }
                }
            }
        })
    }

    private companion object {
        const val HOUR = 3600L
        const val DAY = 24 * HOUR
    }
}

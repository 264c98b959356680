/*
 * Renders a chart statistics screen for one device, drawing one chart widget per chart feature
 * that DeviceUtils derives from the device. Each time the screen resumes, it initialises the view
 * model with the device token as hex and asks it to refresh every chart. Each widget reads two
 * view-model flows keyed by feature name: the selected data type, which defaults to DAY, and the
 * chart values, which default to an empty list. Its four chips write a new data type back under
 * that same name, and the widget recomposes when the flows emit.
 */
package com.ixleto.iot.presentation.device.evtalor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixleto.iot.R
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel
import com.ixleto.iot.presentation.home.OutlinedChip
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.DataType
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.presentation.widgets.LifecycleHandler
import com.gardaria.core.presentation.widgets.text.Text700
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.GraphEvtaLor
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.tools.logwriter.Log

@Suppress("LongMethod")
@Composable
fun EvtaLorScreen(
    userDeviceItem: UserDeviceItem,
    model: EvtaLorViewModel = hiltViewModel(),
) {
    // With no device, the composable returns before registering the lifecycle handler, so nothing
    // is drawn and no chart data is requested.
    val device = userDeviceItem.device ?: return
    val userDevice = userDeviceItem.userDevice

    // This list is not remembered, so it is recomputed on every recomposition; the remember below
    // compares it by equality as one of its keys.
    val deviceChartFeatures = DeviceUtils.getDeviceChartFeatures(device)

    // The remember keeps one lambda instance for LifecycleHandler until the model, the user device
    // or the feature list changes. Inside it, init always runs before updateAllCharts.
    val initChartData = remember(model, userDevice, deviceChartFeatures) {
        {
            model.init(userDevice.deviceToken.getAsHex())
            model.updateAllCharts(deviceChartFeatures)
        }
    }

    LifecycleHandler(
        onResume = initChartData,
    )

    CommonScreen(
        title = stringResource(R.string.feature_chart_statistics),
    ) {
        val featuresList = deviceChartFeatures
        LazyColumn {
            // This log call runs each time the LazyColumn content lambda executes, not once per
            // item.
            Log.e("featuresList", featuresList.toString())
            // There is one leading 10dp spacer, then each feature is followed by its own 10dp
            // spacer.
            item {
                Spacer(modifier = Modifier.height(10.dp))
            }
            items(featuresList) { feature ->
                EvtaLorWidget(model, feature)
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

@Composable
fun EvtaLorWidget(
    evtaLorViewModel: EvtaLorViewModel,
    feature: DeviceFeature,
) {
    val context = getCurrentContext()

    val suffixText: String? = DeviceUtils.getFeatureSuffixText(context, feature, null)

    // For example, a title "Temp" with suffix "°C" becomes "Temp - °C". An empty or null suffix
    // leaves the title unchanged. The "-" fallback applies only when the title is null and the
    // suffix is null or empty.
    val featureTitle = DeviceUtils.getFeatureTitle(context, null, feature).let { title ->
        if (!suffixText.isNullOrEmpty()) "$title - $suffixText" else title
    } ?: "-"

    val dataType by evtaLorViewModel.selectedDataTypes.collectAsState()

    // If the map is null or has no entry for this feature name, the chart is shown as DAY.
    val type = dataType?.get(feature.name) ?: DataType.DAY

    // An empty map is used until the flow first emits.
    val chartData by evtaLorViewModel.chartsData.collectAsState(emptyMap())

    // A feature with no entry yet is passed to the graph as an empty list.
    val dataList by rememberUpdatedState(chartData[feature.name] ?: mutableListOf())

    Column(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text700(text = featureTitle, fontSize = 20.sp)
        LazyRow(
            modifier = Modifier
                .padding(horizontal = 30.dp, vertical = 15.dp)
                .fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Only the chip whose DataType equals the current type is drawn as selected. Each
            // onClick lambda is remembered per model and feature.
            item {
                OutlinedChip(
                    title = stringResource(R.string.feature_chart_day),
                    isSelected = type == DataType.DAY,
                    modifier = Modifier.wrapContentWidth(),
                    onClick = remember(evtaLorViewModel, feature) {
                        { selectDayType(evtaLorViewModel, feature) }
                    },
                )
            }
            item {
                OutlinedChip(
                    title = stringResource(R.string.feature_chart_week),
                    isSelected = type == DataType.WEEK,
                    onClick = remember(evtaLorViewModel, feature) {
                        { selectWeekType(evtaLorViewModel, feature) }
                    },
                )
            }
            item {
                OutlinedChip(
                    title = stringResource(R.string.month),
                    isSelected = type == DataType.MONTH,
                    onClick = remember(evtaLorViewModel, feature) {
                        { selectMonthType(evtaLorViewModel, feature) }
                    },
                )
            }
            item {
                OutlinedChip(
                    title = stringResource(R.string.feature_chart_year),
                    isSelected = type == DataType.YEAR,
                    onClick = remember(evtaLorViewModel, feature) {
                        { selectYearType(evtaLorViewModel, feature) }
                    },
                )
            }
        }

        // The graph receives the values together with the active type, so both change when the
        // selection changes.
        GraphEvtaLor(values = dataList, dataType = type)
    }
}

/**
 * Each helper stores the type under feature.name, so features that share a name also share a
 * selection.
 */
private fun selectDayType(model: EvtaLorViewModel, feature: DeviceFeature) {
    model.setDataType(feature.name, DataType.DAY)
}

private fun selectWeekType(model: EvtaLorViewModel, feature: DeviceFeature) {
    model.setDataType(feature.name, DataType.WEEK)
}

private fun selectMonthType(model: EvtaLorViewModel, feature: DeviceFeature) {
    model.setDataType(feature.name, DataType.MONTH)
}

private fun selectYearType(model: EvtaLorViewModel, feature: DeviceFeature) {
    model.setDataType(feature.name, DataType.YEAR)
}

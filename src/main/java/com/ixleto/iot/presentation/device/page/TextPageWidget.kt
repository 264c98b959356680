/*
 * Two composables render device page items. InfoPageWidget hands a layout item, the live and
 * selected device states and the selected preset's id to WidgetConditions with the settingsInfo
 * condition types and textPageListItem as content. TextPageWidget draws the item's localized title
 * as centered, padded 14sp text.
 */
package com.ixleto.iot.presentation.device.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.presentation.widgets.ConditionTypes
import com.gardaria.core.presentation.widgets.WidgetConditions
import com.gardaria.core.utils.DeviceUtils

/**
 * The live state goes in as state and the selected state as fallbackState; checkedValue is null
 * whenever no preset item is selected.
 */
@Composable
fun InfoPageWidget(item: DeviceLayoutItem, actualDeviceState: State<DeviceState?>,
                   selectedDeviceState: State<DeviceState?>,
                   device: Device, selectedPresetItem: State<DeviceLayoutItem?>, userDevice: UserDevice) {
    // Reading each State's value here makes this widget recompose when those states change. The
    // row shows the item's title and its value.
    WidgetConditions(
        device,
        userDevice = userDevice,
        item = item,
        state = actualDeviceState.value,
        fallbackState = selectedDeviceState.value,
        checkedValue = selectedPresetItem.value?.presetId,
        conditionTypes = ConditionTypes.settingsInfo,
        content = textPageListItem
    )
}

@Composable
fun TextPageWidget(item: DeviceLayoutItem) {
    val context = LocalContext.current
    // With no keys, remember computes the color once and keeps it across recompositions; a null
    // item color yields Color.Unspecified, so Text uses its default color.
    val color = remember { item.color?.let { Color(
        DeviceUtils.getColorParamsResource(it, context)
    ) } ?: Color.Unspecified }
    // A null localized title becomes an empty string, so the padded Text is still laid out.
    Text(
        item.localizedTitle() ?: "",
        modifier = Modifier.padding(16.dp),
        color = color,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )

}

/*
 * Renders a device layout item as a labelled on/off row. SwitchWidget reads the selected and
 * actual device states, derives the row's label, checked flag and enabled flag through the item
 * extension functions, and hands them to SwitchItem. When the user flips the switch, the new value
 * goes to handleAction as a numeric amount. SwitchItem only handles layout: text on the left and a
 * GradientSwitch on the right.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.GradientSwitch

@Composable
fun SwitchWidget(
    device: Device,
    userDevice: UserDevice,
    selectedDeviceState: State<DeviceState?>,
    actualDeviceState: State<DeviceState?>,
    item: DeviceLayoutItem,
    handleAction: HandleDeviceLayoutItemAction
) {
    item.valueStrings
    val context = LocalContext.current
    // A null state becomes a default DeviceState, so the extension calls below always receive a
    // non-null state.
    val selectedDevStateVal = selectedDeviceState.value ?: DeviceState()
    val actualDevStateVal = actualDeviceState.value ?: DeviceState()

    // The keys use the raw state values, so the title is recomputed when the selected state
    // changes, including a change to or from null.
    val label =
        remember(device, item, selectedDeviceState.value) {
            item.getDisplayedTitle(context, device, selectedDeviceState.value)
        }

    // This depends on both the actual and selected states, so a change in either one recomputes
    // the checked flag.
    var value = remember(device, item, selectedDeviceState.value, actualDeviceState.value) {
        item.isChecked(device, userDevice, actualDevStateVal, selectedDevStateVal, null)
    }

    val isEnabled = remember(device, item, selectedDeviceState.value, actualDeviceState.value) {
        item.isEnabled(device, userDevice, actualDevStateVal, selectedDevStateVal)
    }

    SwitchItem(
        text = label ?: "",
        enabled = isEnabled,
        checked = value,
    ) { checked ->
        // Keep the local checked state in sync before dispatching the action
        value = checked
        // The Boolean is sent as an amount: checked gives 1.0 and unchecked gives 0.0. isSelected
        // is always true here.
        handleAction.invoke(
            deviceLayoutItem = item,
            amount = if (checked) 1.0 else 0.0,
            isSelected = true
        )
    }

}

@Composable
private fun SwitchItem(
    text: String,
    subText: String? = null,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The text column takes 70% of the row. Together with SpaceBetween, this pushes the switch
        // to the right edge.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(vertical = 8.dp)
        ) {
            Text(
                text = text,
            )
            // The second line appears only when subText is non-null.
            subText?.let {
                Text400(
                    modifier = Modifier.padding(vertical = 2.dp),
                    text = it,
                )
            }
        }
        GradientSwitch(
            modifier = Modifier
                .padding(end = 12.dp),
            checked = checked,
            enabled = enabled,
            onCheckedChange = onCheckedChange
        )
    }
}

/*
 * Composable that shows a device's home info items in one horizontal row. It takes the device from
 * the given item and keeps only the layout items that are visible for the device, its user device
 * and the current state. It then lays them out at equal width with dividers between them. The same
 * state object feeds both the visibility filter and every item widget.
 */
package com.ixleto.iot.presentation.home.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.getHomeInfoLayoutItems
import com.gardaria.core.ext.isVisible
import com.gardaria.core.presentation.controls.TopInfoLayoutItemWidget

@Composable
fun HomeInfoWidget(
    modifier: Modifier = Modifier,
    item: UserDeviceItem?,
    actualDeviceState: State<DeviceState?>,
    leadingContent: @Composable () -> Unit = {},
    trailingContent: @Composable () -> Unit = {},
    userViewModel: UserViewModel,
    color: Color = MaterialTheme.colorScheme.onBackground,
) {
  // Draws nothing when the item or its device is null.
  val device = item?.device ?: return
  val userDevice = item.userDevice
  // Reading the state value here and using it as a remember key makes the filtered list follow
  // state changes.
  val state = actualDeviceState.value
  // Visible home info items, recomputed when the device or its state changes
  val list by remember(device, state) {
    mutableStateOf(
        device.getHomeInfoLayoutItems().filter {
          // A null state is replaced by a default DeviceState in both state arguments.
          it.isVisible(
              device,
              userDevice,
              actualDeviceState.value ?: DeviceState(),
              actualDeviceState.value ?: DeviceState(),
          )
        }
    )
  }
  Box(modifier = modifier) {

    Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Dividers go only before items after the first, so three items get two dividers and
            // an empty list leaves an empty row.
            for (i in list.indices) {
                if (i != 0) VerticalDivider(color = MaterialTheme.colorScheme.onBackground)
                // Weight 1f splits the row width equally among the items.
                TopInfoLayoutItemWidget(list[i], Modifier.weight(1f).padding(horizontal = 4.dp), actualDeviceState, actualDeviceState, device, leadingContent, trailingContent, userViewModel, color)
            }
        }
    }
}

/*
 * Renders a clickable outlined card for one container entry of a device layout. ContainerTile
 * takes the entries stored under the container's layout key and keeps the visible ones. It passes
 * them to LayoutListItems, which groups them by position into rows of at most two. LayoutListItems
 * then calls back into the local LayoutResolver to draw each entry as a header or info widget.
 */
package com.gardaria.core.widgets.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getSpanSize
import com.gardaria.core.ext.isVisible
import com.gardaria.core.presentation.controls.HeaderContainerItemWidget
import com.gardaria.core.presentation.controls.InfoWidget
import com.gardaria.core.data.model.DeviceLayoutItem as Item

@Composable
fun ContainerTile(
    modifier: Modifier = Modifier,
    containerItem: DeviceLayoutItem,
    userDeviceItem: State<UserDeviceItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    userViewModel: UserViewModel,
    onClick: () -> Unit
) {
    // Being a RowScope extension, it runs only inside the Row built by LayoutListItems, which is
    // what lets InfoWidget take weight(1f) and share the row width with its neighbour.
    @Composable
    fun RowScope.LayoutResolver(item: DeviceLayoutItem) {
        when (item.type) {
            Item.ItemType.header -> HeaderContainerItemWidget(
                Modifier,
                item,
                userDeviceItem
            )

            Item.ItemType.info -> {
                // An info entry whose layout string contains "container" draws nothing, as does
                // any item type other than header or info; a null layout counts as not containing
                // it.
                if (item.layout?.contains("container") == true) {
                    // Nested container layouts are not rendered here
                } else {
                    InfoWidget(
                        Modifier.size(80.dp).weight(1f).padding(vertical = 10.dp),
                        item,
                        userDeviceItem,
                        actualDeviceState,
                        selectedDeviceState,
                        userViewModel = userViewModel
                    )
                }
            }

            else -> {
            }
        }
    }

    // Without a device or user device the function returns before the card is built, so nothing at
    // all is shown.
    val device = userDeviceItem.value?.device ?: return
    val userDevice = userDeviceItem.value?.userDevice ?: return

    // Rebuilt whenever any of the three state values changes; a null actual or selected state is
    // checked as a default DeviceState(), and a missing layout list gives no entries.
    val layoutItems = remember(userDeviceItem.value, actualDeviceState.value, selectedDeviceState.value) {
        device.layout?.get(containerItem.layout)?.filter {
            it.isVisible(
                device,
                userDevice,
                actualDeviceState.value ?: DeviceState(),
                selectedDeviceState.value
                    ?: DeviceState()
            )
        } ?: emptyList()
    }
    OutlinedTileCard(
        modifier = modifier,
        onClick = onClick) {
        LayoutListItems(layoutItems) { layoutItem ->
            LayoutResolver(layoutItem)
        }
    }
}

@Composable
fun LayoutListItems(
    layoutItems: List<DeviceLayoutItem>,
    itemResolver: @Composable RowScope.(layoutItem: DeviceLayoutItem) -> Unit
) {

    // Example: positions 1,1,1,2 with no full-width entry give a group of three, drawn as rows
    // [a,b] and [c], then a separate group [d].
    var i = 0
    while (i < layoutItems.size) {
        val item = layoutItems[i]
        val currentPosition = item.position
        val itemsGroup = mutableListOf<DeviceLayoutItem>()
        itemsGroup += item
        i++

        // A full-width item stays alone; otherwise following items with the same position join its group
        if (item.getSpanSize() != 2) {
            // Only consecutive entries join a group, and a joining entry's own span size is not
            // checked.
            while (i < layoutItems.size) {
                val nextItem = layoutItems[i]
                if (nextItem.position != currentPosition) break
                itemsGroup += nextItem
                i++
            }
        }

        // IntrinsicSize.Min height lets the VerticalDivider placed between two entries stretch to
        // the height of the taller one.
        val rows = itemsGroup.chunked(2)
        for (row in rows) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                row.forEachIndexed { index, rowItem ->
                    if (index != 0) VerticalDivider()
                    itemResolver(rowItem)
                }
            }
        }
    }
}

/*
 * Draws a clickable tile with the layout item's displayed title and, when the history holds any
 * entries, the date and time of the newest one. The device comes from a LiveData and the history
 * from a StateFlow, so the tile recomposes when either changes; userViewModel is accepted but not
 * read.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text500
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import java.text.DateFormat
import java.util.Date

/**
 * The graph tile of the manual controls: its title and the time of the latest history entry.
 * A tap opens the device history.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun GraphItemWidget(
    modifier: Modifier,
    item: DeviceLayoutItem,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
) {
    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState()
    val history by historyViewModel.historyItems.collectAsState()
    val deviceNavController = LocalDeviceNavController.current
    // Before the device LiveData emits, the device passed is null; a null title becomes an empty
    // string.
    val title = item.getDisplayedTitle(getCurrentContext(), userDeviceItem?.device) ?: ""
    // Picks the newest entry by timestamp: for timestamps 100, 300 and 200 it picks 300. Null
    // history or an empty list gives null, which hides the date line.
    val last = history?.second?.data?.maxByOrNull { it.timestamp }
    // With no device nav controller in the composition, the tap does nothing.
    OutlinedTileCard(modifier.clickable { deviceNavController?.navigate(DeviceDestinations.History) }) {
        Column(Modifier.padding(15.dp)) {
            Text500(title)
            // Date reads the timestamp as milliseconds since the epoch; the text uses the default
            // locale and time zone.
            if (last != null) Text300(DateFormat.getDateTimeInstance().format(Date(last.timestamp)))
        }
    }
}

/*
 * Renders one device log entry as a full-width row, with a spacer before or after the message
 * depending on entry type, so sent and received entries sit on opposite sides.
 */
package com.ixleto.iot.presentation.debug.devicelogs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.gardaria.core.utils.debug.DeviceLog
import com.gardaria.core.utils.debug.DeviceLogType
import java.util.Date

@Composable
fun DeviceLogItem(
    scope: LazyItemScope,
    index: Int,
    list: List<DeviceLog>,
    model: DebugDeviceLogsViewModel,
) {

    // Index must lie within list, or the lookup throws.
    val item = list[index]

    Row(Modifier.fillMaxWidth()) {

        // Sent entries are pushed to the right
        when (item.type) {
            // Spacer weight 0.30 plus message weight 0.70 splits the row 30/70; a type with no
            // spacer leaves the message as the only weighted child, so it takes the full width.
            DeviceLogType.InternalTx,
            DeviceLogType.CommandSend,
            -> Spacer(Modifier.weight(0.30f))

            else -> {
                //  do nothing
            }
        }

        // Date reads the timestamp as epoch milliseconds; the copy button passes the raw entry
        // text to the view model.
        LogMessageItem(
            time = timeFormat.format(Date(item.timestamp)),
            text = item.text,
            modifier = Modifier
                .padding(8.dp)
                .weight(0.70f),

            copyButtonAction = {
                model.copyTextResult(item.text)
            }
        )

        // Received entries are pushed to the left
        when (item.type) {
            // These types are disjoint from the sent ones above, so an entry gets at most one
            // spacer.
            DeviceLogType.InternalRx,
            DeviceLogType.CommandReceive,
            -> Spacer(Modifier.weight(0.30f))

            else -> {
                //  do nothing
            }
        }

    }

}

/*
 * Renders one history entry as a composable lambda over a RowScope. Kind 0 shows the entry's
 * formatted time above its values, and every other kind places that same content inside a list
 * item with the extended background colour.
 */
package app.history.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.device.history.SecondString
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.ListItemPd
import java.text.SimpleDateFormat
import java.util.Date

class HistoryItemContent(
    val dateFormat: SimpleDateFormat,
    val item: HistoryItem,
    val viewModel: HistoryViewModel,
    val context: Context,
    val kind: Int,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        when (kind) {
            0 -> {
                // Time of the entry followed by its values
                Column {
                    // The timestamp goes into Date, so it is read as milliseconds since the epoch.
                    val timeText = dateFormat.format(Date(item.timestamp))
                    Text400(timeText)
                    SecondString(item.values, viewModel, context)
                }
            }
            else -> {
                val background = ExtendedColorScheme.background
                ListItemPd(backgroundColor = background) {
                    // Passing kind 0 makes the nested instance draw the plain column instead of
                    // wrapping again, using the list item's receiver as its RowScope.
                    HistoryItemContent(dateFormat, item, viewModel, context, 0)(this)
                }
            }
        }
    }
}

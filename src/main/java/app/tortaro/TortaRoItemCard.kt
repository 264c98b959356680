/*
 * Renders one test item as a column of label and value rows. The rows show the item's position in
 * the run and its start time. When the item has a labelled result, they also show its status with
 * percentage and, unless it was cancelled, the old firmware, update duration, time until online
 * and target file name. invoke is the Function3 entry point and forwards its scope, composer and
 * flags to the stored composable lambda. The text comes from the item, the view model's config
 * state and the context's string resources.
 */
package app.tortaro

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.gardaria.core.data.model.TortaRoItem
import com.gardaria.core.utils.FileUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * itemIndex is zero-based. timeFormat renders absolute start times, while durationFormat renders
 * millisecond differences wrapped in a Date.
 */
class TortaRoItemCard(
    private val itemIndex: Int,
    private val viewModel: TortaRoViewModel,
    private val item: TortaRoItem,
    private val context: Context,
    private val timeFormat: SimpleDateFormat,
    private val durationFormat: SimpleDateFormat
) : Function3<ColumnScope, Composer, Int, Any?> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Any? {
        // The cast depends on a composable receiver lambda taking the Composer and change flags as
        // extra parameters at runtime, so the three invoke arguments can be passed straight
        // through.
        @Suppress("UNCHECKED_CAST")
        return (content as Function3<ColumnScope, Composer, Int, Any?>).invoke(p1, p2, p3)
    }

    private val content: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(4.dp).fillMaxWidth()) {
            // Shows the one-based position against the configured count, so itemIndex 2 with count
            // 5 gives [3/5]. If the config state holds null, the count prints as null.
            Text(
                text = "" + "[${itemIndex + 1}/${viewModel.firmwareConfig.value?.count}]"
            )
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "" + context.getString(R.string.firmware_test_title_start)
                )
                // The start time is epoch milliseconds wrapped in a Date and formatted with
                // timeFormat, with a leading space that separates it from the label.
                Text(
                    text = " ${timeFormat.format(Date(item.startTime))}",
                    color = colorResource(R.color.colorWhite),
                )
            }
            // When testResult is null, nothing is shown below the start time row.
            item.testResult?.let { result ->
                val resultText = when (result) {
                    TortaRoItem.TortaRoResult.SUCCESS -> {
                        context.getString(R.string.ok)
                    }
                    TortaRoItem.TortaRoResult.FAILED -> {
                        context.getString(R.string.firmware_test_failed)
                    }
                    TortaRoItem.TortaRoResult.CANCELLED -> {
                        context.getString(R.string.firmware_test_cancelled)
                    }
                    TortaRoItem.TortaRoResult.TIMEOUT -> {
                        context.getString(R.string.firmware_test_timeout)
                    }
                    // Results without a label leave the remaining rows out
                    else -> return@let
                }
                // A missing percentage prints as 0, so SUCCESS with a null percentage reads as the
                // ok string followed by ", 0%".
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = "" + context.getString(R.string.firmware_test_status)
                    )
                    Text(
                        text = "$resultText, ${item.percentageCompleted ?: 0}%",
                        color = colorResource(R.color.colorWhite),
                    )
                }
                // A cancelled result shows only the status row. Every other labelled result adds
                // the four detail rows.
                when (result) {
                    TortaRoItem.TortaRoResult.CANCELLED -> {}
                    else -> {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = "" + context.getString(R.string.firmware_test_old_firmware_version)
                            )
                            Text(
                                text = item.oldFirmware.toString(),
                                color = colorResource(R.color.colorWhite),
                            )
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = context.getString(R.string.firmware_test_update_time) + ": "
                            )
                            // The update time is endTime minus startTime in milliseconds. For
                            // example, 90000 ms shows as 01:30 under a mm:ss pattern, but the
                            // output depends on durationFormat's pattern and time zone.
                            Text(
                                text = durationFormat.format(Date(item.endTime - item.startTime)).toString(),
                                color = colorResource(R.color.colorWhite),
                            )
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = context.getString(R.string.firmware_test_online_after) + ": "
                            )
                            // The time until online is measured from endTime to onlineTime and
                            // formatted the same way as the update time.
                            Text(
                                text = durationFormat.format(Date(item.onlineTime - item.endTime)),
                                color = colorResource(R.color.colorWhite),
                            )
                        }
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = context.getString(R.string.firmware_test_target_firmware) + ": "
                            )
                            // A null targetFirmware shows an empty string instead of a file name
                            // looked up through FileUtils.
                            Text(
                                text = item.targetFirmware?.let { FileUtils.getFileName(context, it) }
                                    ?: "",
                                color = colorResource(R.color.colorWhite),
                            )
                        }
                    }
                }
            }
        }
    }
}

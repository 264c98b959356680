/*
 * Draws a user's weight history as a graph with one point per calendar day, and below it compares
 * the selected, earliest and latest weights. The composable collects several UserViewModel flows
 * and buckets the history into days from the first entry to the last. It then passes the per-day
 * weights to GraphWidget. Tapping a point writes that day's entry back to selectedDateDot, which
 * recomposes the widget with the new selection index and comparison values.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.shape.RoundedCornerShape
import android.text.format.DateUtils
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.utils.clearWholeDayMillis
import com.gardaria.core.widgets.GraphWidget
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import java.util.Calendar

@Composable
fun UserWeightItemWidget(
    modifier: Modifier = Modifier, userViewModel: UserViewModel
) {
    val suffix = stringResource(R.string.suffix_kilograms)
    val selectedLocalUser by userViewModel.selectedLocalUser.collectAsState()
    val selectedDateDot by userViewModel.selectedDateDot.collectAsState()
    val lastReceivedWeight by userViewModel.lastReceivedWeight.collectAsState()
    val lastSavedWeight by userViewModel.lastSavedWeight.collectAsState()
    val userWeightHistory by userViewModel.userWeightHistory.collectAsState()

    // Recomputed only when the history changes; the list holds one slot per day, with null where a
    // day has no entry.
    val dailyData = remember(userWeightHistory) {
        val min = userWeightHistory.minByOrNull { it.date }
        val max = if (min != null) userWeightHistory.maxByOrNull { it.date } else null

        // Without entries there are no days to show
        if (min == null || max == null) {
            mutableStateOf<List<UserWeight?>>(emptyList())
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = max.date
            calendar.clearWholeDayMillis()
            val last = calendar.timeInMillis
            calendar.timeInMillis = min.date
            calendar.clearWholeDayMillis()
            val first = calendar.timeInMillis

            val data = mutableListOf<UserWeight?>()

            // only gets the last weight of each day
            var day = first
            // Each pass covers the half-open range from day to next and appends the latest entry
            // in it. Two entries two days apart therefore yield three slots, the middle one null.
            while (day <= last) {
                calendar.timeInMillis = day
                // Adding DAY_OF_MONTH instead of a fixed 24 hours keeps each step on calendar days
                // across daylight-saving changes.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val next = calendar.timeInMillis
                // The upper bound next - 1 keeps an entry stamped exactly at next out of this day,
                // so it is counted only once, in the following day.
                val last = userWeightHistory.filter { it.date in day..next - 1 }
                    .maxByOrNull { it.date }
                data.add(last)
                day = next
            }

            mutableStateOf<List<UserWeight?>>(data.toList())
        }
    }

    val selectedDot = selectedDateDot
    val latest = userWeightHistory.maxByOrNull { it.date }
    val latestWeight = latest?.let { it.weight / 1000 }
    val latestDate = latest?.date
    val earliest = userWeightHistory.minByOrNull { it.date }
    val earliestWeight = earliest?.let { it.weight / 1000 }
    val earliestDate = earliest?.date

    // indexOf compares whole UserWeight entries, and -1 becomes null, meaning no point is
    // selected.
    val selectedIndex = remember(selectedDot, dailyData.value.isNotEmpty()) {
        mutableStateOf(dailyData.value.indexOf(selectedDateDot).takeIf { it != -1 })
    }
    val weights = dailyData.value.map { it?.let { weight -> weight.weight / 1000 } }
    // Lets the click lambda read the current daily list even if GraphWidget still holds a lambda
    // from an earlier composition.
    val updatedDailyData by rememberUpdatedState(dailyData.value)
    val targetWeight = remember(selectedLocalUser) {
        mutableStateOf(selectedLocalUser?.let { it.targetWeight.toDouble() / 1000 })
    }

    // No measures are shown in the comparison
    val comparisonMeasures = null

    OutlinedTileCard(modifier = modifier, shape = RoundedCornerShape(15.dp)) {
        // A null index, or one past the list, clears the selection because getOrNull returns null.
        GraphWidget(
            Modifier.height(250.dp),
            weights,
            targetWeight.value,
            selectedIndex,
            { index: Int? ->
                userViewModel.selectedDateDot.value = index?.let { updatedDailyData.getOrNull(it) }
            }
        )
        // The selected weight, date and label all come from selectedDot, so they are null together
        // when nothing is selected.
        UserWeightComparisonWidget(
            Modifier.padding(vertical = 10.dp),
            selectedDot?.let { it.weight / 1000 },
            latestWeight,
            earliestWeight,
            null,
            comparisonMeasures,
            earliestDate,
            latestDate,
            selectedDot?.date,
            selectedDot?.let { (it.weight / 1000).toString() },
            suffix
        )
    }
}

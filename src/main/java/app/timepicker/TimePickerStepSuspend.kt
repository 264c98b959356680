/*
 * Moves a time-picker column one item back or forward with an animated scroll, working from the
 * value currently shown rather than from the scroll position. In HOURS_MINUTES mode it looks up
 * the parsed hour in dialogData's hoursList, shifted by 24 in some cases when wrapHours is set. In
 * any other mode it looks up the value parsed from secondsText in minutesList. The found index
 * minus or plus one is passed to animateScrollToItem, and only the backward path drops negative
 * results.
 */
package app.timepicker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode
import com.gardaria.core.presentation.widgets.timepicker.dialogData
import com.gardaria.core.presentation.widgets.timepicker.parsedValueText

// collapsed selects the direction: 0 steps to the previous item, any other value to the next one
internal suspend fun timePickerStep(
    collapsed: Int,
    mode: PickerViewMode,
    wrapHours: Boolean,
    valueText: Function3<*, *, *, String?>,
    secondsText: Function3<*, *, *, String?>,
    dialogState: MutableState<*>,
    networkState: State<*>,
    timePickerScrollController: LazyListState
) {
    when (collapsed) {
        0 -> {
            if (mode == PickerViewMode.HOURS_MINUTES) {
                var baseHour: Int = parsedValueText(valueText, networkState, dialogState).toInt()
                if (wrapHours) {
                    val hoursList: List<Int?>? = dialogData(owner = dialogState).hoursList
                    // When stepping backward with wrapping, an hour missing from the list, or any
                    // hour when the list is null, is looked up as hour + 24. For example, an
                    // absent 3 becomes 27.
                    if (!(hoursList != null && hoursList.contains(baseHour))) {
                        baseHour += 24
                    }
                }
                val hourIndex: Int?
                val hoursList: List<Int?>? = dialogData(owner = dialogState).hoursList
                // A missing value gives indexOf -1, so the result is -2, which is filtered out
                // below along with the -1 produced from index 0.
                hourIndex = hoursList?.indexOf(baseHour)?.minus(1)
                hourIndex?.takeIf { it >= 0 }?.let { index -> timePickerScrollController.animateScrollToItem(index) }
            } else {
                val minuteIndex: Int?
                val minutesList: List<Int?>? = dialogData(owner = dialogState).minutesList
                // This branch runs for every mode other than HOURS_MINUTES and searches
                // minutesList for the value parsed from secondsText.
                minuteIndex = minutesList?.let { list ->
                    list.indexOf(parsedValueText(secondsText, dialogState, networkState).toInt()) - 1
                }
                minuteIndex?.takeIf { it >= 0 }?.let { index -> timePickerScrollController.animateScrollToItem(index) }
            }
        }
        else -> {
            if (mode == PickerViewMode.HOURS_MINUTES) {
                var baseHour: Int = parsedValueText(valueText, networkState, dialogState).toInt()
                if (wrapHours) {
                    val hoursList: List<Int?>? = dialogData(owner = dialogState).hoursList
                    // Stepping forward with wrapping uses the opposite test: an hour that is
                    // present is shifted by 24, so a 5 found in the list is looked up as 29.
                    if (hoursList != null && hoursList.contains(baseHour)) {
                        baseHour += 24
                    }
                }
                val hourIndex: Int?
                val hoursList: List<Int?>? = dialogData(owner = dialogState).hoursList
                // No lower bound check follows, so a missing value gives -1 + 1 = 0 and scrolls to
                // the first item.
                hourIndex = hoursList?.indexOf(baseHour)?.plus(1)
                hourIndex?.let { index -> timePickerScrollController.animateScrollToItem(index) }
            } else {
                val minuteIndex: Int?
                val minutesList: List<Int?>? = dialogData(owner = dialogState).minutesList
                minuteIndex = minutesList?.let { list ->
                    list.indexOf(parsedValueText(secondsText, dialogState, networkState).toInt()) + 1
                }
                // As with hours, a value not found in the list scrolls to index 0.
                minuteIndex?.let { index -> timePickerScrollController.animateScrollToItem(index) }
            }
        }
    }
}

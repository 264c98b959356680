/*
 * Scrolls one time-picker column, without animation, so that the value closest to the dialog's
 * current minutes or seconds becomes the first visible item. The minutes branch acts only in
 * HOURS_MINUTES mode and the seconds branch only in MINUTES_SECONDS mode, and any other pairing
 * does nothing. The target comes from nearestValueOrNull on the column's list in dialogData. If
 * that yields nothing, the code falls back to the parsed text clamped to the list's first and last
 * entries. A scroll is issued only if the target is an element of the list.
 */
package app.timepicker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gardaria.core.ext.nearestValueOrNull
import com.gardaria.core.presentation.widgets.timepicker.PickerViewMode
import com.gardaria.core.presentation.widgets.timepicker.dialogData
import com.gardaria.core.presentation.widgets.timepicker.parsedSecondsText
import com.gardaria.core.presentation.widgets.timepicker.parsedValueText

// collapsed selects the column: 0 snaps the minutes column, any other value the seconds column
internal suspend fun timePickerSnap(
    collapsed: Int,
    mode: PickerViewMode,
    valueText: Function3<*, *, *, String?>,
    dialogState: MutableState<*>,
    networkState: State<*>,
    timePickerScrollController: LazyListState
) {
    when (collapsed) {
        0 -> {
            if (mode == PickerViewMode.HOURS_MINUTES) {
                val minutesList: List<Int>? = dialogData(owner = dialogState).minutesList
                // A null or empty list means no scroll, and this check also keeps first() and
                // last() below from throwing NoSuchElementException.
                if (!(minutesList == null || minutesList.isEmpty())) {
                    val nearestMinute: Int? = minutesList.nearestValueOrNull(dialogData(owner = dialogState).minutes)
                    var targetMinute: Int
                    if (nearestMinute != null) {
                       targetMinute = nearestMinute
                    } else {
                       val clampedMinute = parsedValueText(valueText, dialogState, networkState).toInt()
                       // coerceIn needs first() <= last() or it throws IllegalArgumentException.
                       // With [0, 15, 30, 45], a parsed 50 becomes 45 and a parsed -5 becomes 0.
                       targetMinute = clampedMinute.coerceIn(minutesList.first(), minutesList.last())
                    }
                    // A clamped value that is not itself in the list, such as 20 against [0, 15,
                    // 30, 45], gives -1 here, becomes null and skips the scroll.
                    val clampedMinuteIndex: Int? = minutesList.indexOf(targetMinute).takeIf { idx -> idx != -1 }
                    // An index from indexOf already lies in 0 until size, so this coerceIn never
                    // changes it.
                    val clampedIndex: Int? = clampedMinuteIndex?.let { idx -> idx.coerceIn(0, minutesList.size) }
                    clampedIndex?.let { safeIndex ->
                        timePickerScrollController.scrollToItem(safeIndex, 0)
                    }
                }
            }
        }
        else -> {
            if (mode == PickerViewMode.MINUTES_SECONDS) {
                val secondsList: List<Int>? = dialogData(owner = dialogState).secondsList
                if (!(secondsList == null || secondsList.isEmpty())) {
                    val nearestSecond: Int? = secondsList.nearestValueOrNull(dialogData(owner = dialogState).seconds)
                    var targetSecond: Int
                    if (nearestSecond != null) {
                        targetSecond = nearestSecond
                    } else {
                        val clampedSecond = parsedSecondsText(valueText, dialogState, networkState).toInt()
                        // Same clamping as the minutes branch, applied to the value from
                        // parsedSecondsText.
                        targetSecond = clampedSecond.coerceIn(secondsList.first(), secondsList.last())
                    }
                    val clampedSecondIndex: Int? = secondsList.indexOf(targetSecond).takeIf { idx -> idx != -1 }
                    val clampedIndex: Int? = clampedSecondIndex?.let { idx -> idx.coerceIn(0, secondsList.size) }
                    clampedIndex?.let { safeIndex ->
                        timePickerScrollController.scrollToItem(safeIndex, 0)
                    }
                }
            }
        }
    }
}

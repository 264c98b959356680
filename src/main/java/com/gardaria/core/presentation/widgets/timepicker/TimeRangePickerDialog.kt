/*
 * Shows a dialog with two scrolling number pickers so the user can choose a time, either hours and
 * minutes or minutes and seconds, and returns the choice as a whole number of seconds.
 * DayTimePickerDialog converts an hour and minute pair to seconds, calls TimeRangePickerDialog,
 * and splits the seconds it gets back into hours and minutes. TimeRangePickerDialog keeps one
 * TimePickerState. That state supplies the value lists and the current picks. Picker changes
 * replace it through hoursPicked, minutesPicked or secondsPicked, and OK reads
 * getTotalPickedSeconds from it. Two LazyListStates drive the pickers, and the arrow buttons
 * scroll those same states.
 */
package com.gardaria.core.presentation.widgets.timepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.gardaria.core.R
import com.gardaria.core.data.model.Limit
import com.gardaria.core.domain.common.StepRule
import com.gardaria.core.domain.common.enabled
import com.gardaria.core.ext.getCurrentAppDataStore
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.widgets.NumberPicker
import com.gardaria.core.presentation.widgets.fmtTwoDigits
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.buttons.SecondaryTransparentOutlinedButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import kotlinx.coroutines.launch

/**
 * Picks a time of day, stepping by whole minutes, over the fixed dayTimePickerLimit range. Any
 * leftover seconds in the result are dropped when it is split back into hours and minutes.
 */
@Composable
fun DayTimePickerDialog(
    hours: Int,
    minutes: Int,
    onPickTime: (h: Int, m: Int) -> Unit, onDismissRequest: () -> Unit
) {
    val title = stringResource(R.string.time_setting)

    // Builds a Double so it fits initialSeconds. For example, 7 hours and 30 minutes gives 7*3600
    // + 30*60 = 27000.0.
    val seconds = hours * 60.0 * 60.0 + minutes * 60.0
    // Keyed on onPickTime, so the lambda is rebuilt only when the callback changes. For 27000 it
    // gives 27000 / 3600 = 7 hours and (27000 % 3600) / 60 = 1800 / 60 = 30 minutes.
    val onSelect: (Int) -> Unit = remember(onPickTime) {
        { totalSeconds ->
            onPickTime(
                totalSeconds / 3600,
                (totalSeconds % 3600) / 60
            )
        }
    }

    TimeRangePickerDialog(
        title = title,
        limit = dayTimePickerLimit,
        stepRules = null,
        initialSeconds = seconds,
        onSelect = onSelect,
        onDismissRequest = onDismissRequest,
        mode = PickerViewMode.HOURS_MINUTES,
    )
}

/**
 * The second argument is 24*3600 - 60 = 86340 seconds, which is 23:59.
 */
private val dayTimePickerLimit = Limit(
    0.0, 24.0 * 60.0 * 60 - 60, 0.0, 60.0
)

/**
 * The result goes to onSelect only when OK is tapped. Cancel and dismissing the dialog call only
 * onDismissRequest. The two pickers always follow mode: the first column is hours or minutes, and
 * the second is minutes or seconds.
 */
@Composable
fun TimeRangePickerDialog(
    title: String,
    limit: Limit,
    stepRules: List<StepRule>?,
    initialSeconds: Double,
    onSelect: (seconds: Int) -> Unit, onDismissRequest: () -> Unit, mode: PickerViewMode = PickerViewMode.HOURS_MINUTES,
    formatHours: ((Int, Int, Int) -> String)? = null,
    formatMinutes: ((Int, Int, Int) -> String)? = null,
    formatSeconds: ((Int, Int, Int) -> String)? = null
) {
    val scope = rememberCoroutineScope()

    // Read once for each composition and then captured by the remembered lambdas and derived state
    // below.
    val isDelayStartFeature = getCurrentAppDataStore().delayStartFeature.value

    // The remember has no keys, so this state lasts across recompositions. Only the LaunchedEffect
    // below rebuilds it, and only when limit or initialSeconds changes. A change to stepRules or
    // mode alone does not rebuild it.
    val state = remember {
        mutableStateOf(TimePickerState.initial(limit, initialSeconds, stepRules, mode))
    }
    // With the flag on, an hour that is not in hoursList is shown as hours + 24, so hours 2 shows
    // as 26 when 2 is missing from the list. If hoursList is null, orEmpty makes the check fail,
    // so 24 is always added.
    val displayHours = remember {
        derivedStateOf {
            if (isDelayStartFeature) {
                if (state.value.hoursList.orEmpty().contains(state.value.hours)) state.value.hours else state.value.hours + 24
            } else
                state.value.hours
        }
    }

    fun getFormatHours(hours: Int): String =
        if (formatHours != null) formatHours(hours, state.value.minutes, state.value.seconds) else hours.fmtTwoDigits

    fun getFormatMinutes(minutes: Int): String =
        if (formatMinutes != null) formatMinutes(displayHours.value, minutes, state.value.seconds) else minutes.fmtTwoDigits

    fun getFormatSeconds(seconds: Int): String =
        if (formatSeconds != null) formatSeconds(displayHours.value, state.value.minutes, seconds) else seconds.fmtTwoDigits

    // Recalculate the state when the limit or the initial value changes
    LaunchedEffect(limit, initialSeconds) {
        state.value = TimePickerState.initial(limit, initialSeconds, stepRules, mode)
    }

    // The dialog is at least 300 dp tall, or half the screen height when that is larger. An 800 dp
    // tall screen gives 400 dp.
    val maxHeight = 300f.coerceAtLeast(getCurrentConfig().screenHeightDp / 2f)

    // The first picker shows hours or minutes, the second one minutes or seconds, depending on the mode
    val firstInitialIndex: Int
    val secondInitialIndex: Int
    when (mode) {
        PickerViewMode.HOURS_MINUTES -> {
            // indexOf returns -1 when the value is missing, and coerceAtLeast turns that into 0,
            // the top item. A null list, or one that fails the enabled check, also starts at 0.
            firstInitialIndex =
                state.value.hoursList?.takeIf(List<Int>::enabled)?.indexOf(displayHours.value)?.coerceAtLeast(0) ?: 0
            secondInitialIndex = state.value.minutesList?.takeIf(List<Int>::enabled)?.indexOf(state.value.minutes)
                ?.coerceAtLeast(0) ?: 0
        }

        PickerViewMode.MINUTES_SECONDS -> {
            firstInitialIndex = state.value.minutesList?.takeIf(List<Int>::enabled)?.indexOf(state.value.minutes)
                ?.coerceAtLeast(0) ?: 0
            secondInitialIndex = state.value.secondsList?.takeIf(List<Int>::enabled)?.indexOf(state.value.seconds)
                ?.coerceAtLeast(0) ?: 0
        }
    }

    // rememberLazyListState uses these indices only on first composition. Later changes to state
    // do not move the lists, so the effects and arrow buttons scroll them explicitly.
    val firstListState = rememberLazyListState(firstInitialIndex)
    val secondListState = rememberLazyListState(secondInitialIndex)

    // Keep the second picker on the picked value when its list changes
    LaunchedEffect(state.value.minutesList?.firstOrNull()) {
        if (mode == PickerViewMode.HOURS_MINUTES) {
            val index = state.value.minutesList?.indexOf(state.value.minutes) ?: -1
            if (index >= 0) secondListState.scrollToItem(index)
        }
    }
    // Keyed on the whole seconds list, unlike the minutes effect above. It does work only in
    // MINUTES_SECONDS mode, where the seconds picker uses secondListState.
    LaunchedEffect(state.value.secondsList) {
        if (mode == PickerViewMode.MINUTES_SECONDS) {
            val index = state.value.secondsList?.indexOf(state.value.seconds) ?: -1
            if (index >= 0) secondListState.scrollToItem(index)
        }
    }

    // Undoes the +24 display shift that displayHours applies when the flag is on. The !! assumes
    // hoursList is non-null, which holds while the hours picker is shown, because that picker is
    // composed only inside hoursList?.let.
    val onHoursPicked: (Int) -> Unit = {
        val hour = if (isDelayStartFeature) if (state.value.hoursList!!.contains(it)) it else it + 24 else it
        state.value = state.value.hoursPicked(hour)
    }

    val onMinutesPicked: (Int) -> Unit = {
        state.value = state.value.minutesPicked(it)
    }
    val onSecondsPicked: (Int) -> Unit = {
        state.value = state.value.secondsPicked(it)
    }

    // The dialog has three parts: the title, a row with the up and down arrows and the two
    // pickers, and a row with Cancel and OK. The weights split the card 0.6 to 0.3 between the two
    // rows.
    Dialog(onDismissRequest = onDismissRequest) {
        OutlinedTileCard(
            Modifier.fillMaxWidth().height(maxHeight.dp),
            Arrangement.SpaceEvenly,
            Alignment.CenterHorizontally,
            10.dp
        ) {
            Text400(
                title,
                modifier = Modifier.padding(top = 10.dp).fillMaxWidth(),
                textAlign = TextAlign.Center,
                maxLines = 2,
                softWrap = true
            )
            Row(
                modifier = Modifier.fillMaxWidth().weight(0.6f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // The up arrow only scrolls the first list one item back. It does not set a
                    // value in state directly. In HOURS_MINUTES mode it looks up the shown hour,
                    // displayHours, rather than the stored hour, because the list holds shown
                    // values.
                    IconButton(
                        onClick = {
                            scope.launch {
                                if (mode == PickerViewMode.HOURS_MINUTES) {
                                    state.value.hoursList?.let {
                                        val current = it.indexOf(displayHours.value)
                                        if (current > 0) firstListState.animateScrollToItem(current - 1)
                                    }
                                } else {
                                    state.value.minutesList?.let {
                                        val current = it.indexOf(state.value.minutes)
                                        if (current > 0) firstListState.animateScrollToItem(current - 1)
                                    }
                                }
                            }
                        },
                        modifier = Modifier.testTagRecorder("HoursUp"),
                        enabled = if (mode == PickerViewMode.HOURS_MINUTES) state.value.hoursList?.let {
                            displayHours.value != it.firstOrNull()
                        } ?: true else state.value.minutesList?.let {
                            state.value.minutes != it.firstOrNull()
                        } ?: true,
                    ) {
                        Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
                    }
                    // The down arrow scrolls only when the current value is in the list and is not
                    // the last item. For a 24 item list, lastIndex is 23, so index 22 moves to 23
                    // and index 23 stays.
                    IconButton(
                        onClick = {
                            scope.launch {
                                if (mode == PickerViewMode.HOURS_MINUTES) {
                                    state.value.hoursList?.let {
                                        val current = it.indexOf(displayHours.value)
                                        if (current >= 0 && current < it.lastIndex) {
                                            firstListState.animateScrollToItem(current + 1)
                                        }
                                    }
                                } else {
                                    state.value.minutesList?.let {
                                        val current = it.indexOf(state.value.minutes)
                                        if (current >= 0 && current < it.lastIndex) {
                                            firstListState.animateScrollToItem(current + 1)
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier.testTagRecorder("HoursDown"),
                        enabled = if (mode == PickerViewMode.HOURS_MINUTES) state.value.hoursList?.let {
                            displayHours.value != it.lastOrNull()
                        } ?: true else state.value.minutesList?.let {
                            state.value.minutes != it.lastOrNull()
                        } ?: true,
                    ) {
                        Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
                    }
                }

                // A picker whose list is null is left out completely, so the row can show a single
                // picker or none.
                when (mode) {
                    PickerViewMode.HOURS_MINUTES -> {
                        state.value.hoursList?.let {
                            // A custom label, when formatHours is given, passes the current
                            // minutes and seconds from state along with the row's hour.
                            NumberPicker(
                                state = firstListState,
                                numbers = it,
                                onChange = {
                                    onHoursPicked.invoke(it)
                                },
                                formatLabel = formatHours?.let { fmt ->
                                    { h: Int -> fmt(h, state.value.minutes, state.value.seconds) }
                                }
                            )
                        }
                        // Minute labels get displayHours, the shown hour, not the stored hour, so
                        // a custom format sees the same value the user sees.
                        state.value.minutesList?.let {
                            NumberPicker(
                                state = secondListState,
                                numbers = it,
                                onChange = onMinutesPicked,
                                formatLabel = formatMinutes?.let { fmt ->
                                    { m: Int -> fmt(displayHours.value, m, state.value.seconds) }
                                }
                            )
                        }
                    }

                    PickerViewMode.MINUTES_SECONDS -> {
                        // In this mode minutes take the first column and firstListState, so the
                        // left arrows step through minutes.
                        state.value.minutesList?.let {
                            NumberPicker(
                                state = firstListState,
                                numbers = it,
                                onChange = onMinutesPicked,
                                formatLabel = formatMinutes?.let { fmt ->
                                    { m: Int -> fmt(displayHours.value, m, state.value.seconds) }
                                }
                            )
                        }
                        state.value.secondsList?.let {
                            NumberPicker(
                                state = secondListState,
                                numbers = it,
                                onChange = onSecondsPicked,
                                formatLabel = formatSeconds?.let { fmt ->
                                    { s: Int -> fmt(displayHours.value, state.value.minutes, s) }
                                }
                            )
                        }
                    }
                }

                // The right hand arrows work the same way as the left ones, but on
                // secondListState. They choose the minutes or seconds list and value according to
                // mode.
                Column {
                    IconButton(
                        onClick = {
                            scope.launch {
                                // The list and value are read inside the coroutine, so they come
                                // from the state at the moment of the click.
                                val items =
                                    if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutesList else state.value.secondsList
                                val value =
                                    if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutes else state.value.seconds
                                items?.let {
                                    val current = it.indexOf(value)
                                    if (current > 0) secondListState.animateScrollToItem(current - 1)
                                }
                            }
                        },
                        modifier = Modifier.testTagRecorder("MinutesUp"),
                        enabled = if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutesList?.let {
                            state.value.minutes != it.firstOrNull()
                        } ?: true else state.value.secondsList?.let {
                            state.value.seconds != it.firstOrNull()
                        } ?: true,
                    ) {
                        Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
                    }
                    IconButton(
                        onClick = {
                            scope.launch {
                                val items =
                                    if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutesList else state.value.secondsList
                                val value =
                                    if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutes else state.value.seconds
                                items?.let {
                                    val current = it.indexOf(value)
                                    // When the value is not found, current is -1 and this check
                                    // skips the scroll, just as at the last index.
                                    if (current >= 0 && current < it.lastIndex) {
                                        secondListState.animateScrollToItem(current + 1)
                                    }
                                }
                            }
                        },
                        modifier = Modifier.testTagRecorder("MinutesDown"),
                        enabled = if (mode == PickerViewMode.HOURS_MINUTES) state.value.minutesList?.let {
                            state.value.minutes != it.lastOrNull()
                        } ?: true else state.value.secondsList?.let {
                            state.value.seconds != it.lastOrNull()
                        } ?: true,
                    ) {
                        Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).weight(0.3f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel calls only onDismissRequest, so the picked value is never passed to
                // onSelect.
                SecondaryTransparentOutlinedButton(
                    modifier = Modifier.weight(1f).padding(horizontal = 5.dp).testTagRecorder("TIMER_CANCEL"),
                    content = { Text400(stringResource(android.R.string.cancel)) },
                    onClick = onDismissRequest
                )
                // OK passes the total from state to onSelect but does not call onDismissRequest.
                // Closing the dialog after a selection is up to the caller.
                SecondaryTransparentOutlinedButton(
                    modifier = Modifier.weight(1f).padding(horizontal = 5.dp).testTagRecorder("TIMER_OK"),
                    content = { Text400(stringResource(android.R.string.ok)) },
                    onClick = {
                        onSelect(state.value.getTotalPickedSeconds())
                    }
                )
            }
        }
    }
}

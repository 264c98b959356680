/*
 * Renders a device's schedule list. The screen waits for the view model's device item, observes
 * its sorted schedules and derives the device's schedule config once per item, then shows either
 * an empty-state message or a card with one swipeable tile per schedule. Each tile opens the
 * editor on click, deletes its schedule on a leftward swipe and toggles it with a switch, all
 * through the shared view model. The add button asks canCreateSchedules, which checks per-day
 * limits from the device's config, and then either opens the editor for a new schedule or shows a
 * limit toast.
 */
package com.ixleto.iot.presentation.device.schedule.list

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.ScheduleConfigItem
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.ScheduleConfigItemKt.findConfigByScheduleId
import com.gardaria.core.data.model.getDateTimeString
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.presentation.widgets.text.Text700
import com.gardaria.core.utils.SchedulesUtils
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.ListItemPd
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.transport.core.utils.getBit

@Composable
fun SchedulesScreen(vm: SchedulesViewModel) {
    val context = getCurrentContext()
    val navController = LocalDeviceNavController.current ?: LocalAppNavController.current
    val userDeviceItem by vm.userDeviceItem.observeAsState()
    // Until the view model delivers a device item, the composable returns without drawing
    // anything; it recomposes and continues once the observed value changes.
    val device = userDeviceItem?.device ?: return
    val schedules by vm.sortedSchedules.observeAsState(initial = emptyList())
    // This is keyed on the observed item, so the config is derived again only when a different
    // device item arrives, not on every recomposition. It may be null or empty and is passed on as
    // is.
    val config = remember(userDeviceItem) { SchedulesUtils.getScheduleConfig(device) }
    val recorder = LocalUiTestActionRecorder.current

    CommonScreen(
        title = stringResource(R.string.schedule),
        actions = {
            IconButton(
                onClick = {
                    if (canCreateSchedules(device, schedules)) {
                        navController.navigate(DeviceDestinations.EditSchedule(null))
                    } else {
                        Toast.makeText(context, R.string.schedule_max, Toast.LENGTH_LONG).show()
                    }
                },
                modifier = Modifier.testTagRecorder("AddScheduleButton")
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
        content = {
            if (schedules.isEmpty()) {
                Text700(
                    text = stringResource(R.string.you_do_not_have_any_schedules),
                    modifier = Modifier.align(Alignment.Center)
                )
                // This ends only the content lambda, so the title bar and the add action still
                // render when there are no schedules.
                return@CommonScreen
            }
            OutlinedTileCard(
                modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                shape = RoundedCornerShape(5.dp),
                containerColor = ExtendedColorScheme.background
            ) {
                LazyColumn {
                    // Each schedule's index serves as its list key. LazyColumn requires keys to be
                    // unique, so two items with the same index would fail. The key also keeps each
                    // tile's swipe state attached to its schedule when the sorted order changes.
                    itemsIndexed(
                        items = schedules,
                        key = { _, item -> item.index }
                    ) { index, item ->
                        if (index != 0) {
                            // Dividers go only between rows, so the first row has none above it.
                            HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                        }
                        // Tags come from the list position, not the schedule index, so they follow
                        // display order. The row gets the schedule tag, the switch gets the switch
                        // tag, and clicking records the row tag before opening the editor for this
                        // schedule's index.
                        val testTag = TestTags.SCHEDULE_TAG(index)
                        val actionTestTag = TestTags.SWITCH_ON_SCHEDULE_ITEM_TAG(index)
                        ScheduleTile(
                            item = item,
                            viewModel = vm,
                            scheduleConfig = config,
                            testTag = actionTestTag,
                            tag = testTag,
                            navigateToEditSchedule = {
                                recorder.recordAction(testTag)
                                navController.navigate(DeviceDestinations.EditSchedule(item.index))
                            }
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun ScheduleTile(
    item: ScheduleItem,
    viewModel: SchedulesViewModel,
    scheduleConfig: List<ScheduleConfigItem>?,
    modifier: Modifier = Modifier,
    testTag: String = "",
    tag: String,
    navigateToEditSchedule: () -> Unit
) {
    // This looks up this schedule's entry in the device config by its index; its readOnly flag
    // later decides whether the switch is enabled.
    val config = findConfigByScheduleId(scheduleConfig, item.index)
    val recorder = LocalUiTestActionRecorder.current
    // A swipe from end to start deletes the schedule through the view model and records the swipe
    // for the UI test recorder. Because the change is never confirmed, the row leaves the screen
    // only when the observed list stops containing it. The swipe counts once it passes a quarter
    // of the width, for example 100 px on a 400 px row.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.EndToStart) {
                viewModel.deleteSchedule(item.index)
                recorder.recordSwipeLeft(tag)
            }
            // The box never settles in a dismissed state
            false
        },
        positionalThreshold = { it * 0.25f }
    )
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            val direction = dismissState.dismissDirection
            val alignment = when (direction) {
                // Only the end-to-start direction is enabled, so the else branches cover the
                // settled state, where no icon is drawn.
                SwipeToDismissBoxValue.EndToStart -> Alignment.CenterEnd
                else -> Alignment.CenterStart
            }
            val icon = when (direction) {
                SwipeToDismissBoxValue.EndToStart -> Icons.Default.Delete
                else -> null
            }
            val iconScale by animateFloatAsState(
                if (dismissState.targetValue == SwipeToDismissBoxValue.Settled) 0.75f else 1f
            )
            val color by animateColorAsState(
                when (dismissState.targetValue) {
                    // Red shows both while settled and while heading to a delete; only a
                    // start-to-end target, which this box disables, fades to transparent.
                    SwipeToDismissBoxValue.EndToStart -> Color.Red
                    SwipeToDismissBoxValue.StartToEnd -> Color.Transparent
                    SwipeToDismissBoxValue.Settled -> Color.Red
                }
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .background(color),
                contentAlignment = alignment
            ) {
                if (icon != null) {
                    Icon(
                        icon,
                        contentDescription = null,
                        modifier = Modifier.scale(iconScale),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                }
            }
        },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true
    ) {
        ListItemPd(
            modifier = modifier
                .testTag(tag)
                .padding(horizontal = 10.dp)
                .clickable { navigateToEditSchedule() },
            backgroundColor = ExtendedColorScheme.background,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // With no name, the date-time text becomes the only line, centered vertically; with a
            // name, it is shown beneath in a smaller, disabled color.
            val nameEmpty = item.name.isEmpty()
            Column(
                verticalArrangement = if (nameEmpty) Arrangement.Center else Arrangement.SpaceBetween
            ) {
                Text400(
                    text = item.name.takeIf { !nameEmpty } ?: item.getDateTimeString(getCurrentContext())
                )
                if (!nameEmpty) {
                    Text400(
                        text = item.getDateTimeString(getCurrentContext()),
                        color = ExtendedColorScheme.onBackgroundDisabled,
                        fontSize = 10.sp
                    )
                }
            }
            // run makes a tagged Modifier the receiver, which is handed to the switch as this.
            Modifier.testTagRecorder(testTag).run {

                // The low seven bits of days are masked off, so the switch is on only when a
                // higher bit is set. For example, days of 129 gives 129 and -128 = 128, so it is
                // checked, while days of 5 gives 0, so it is unchecked. A read-only config
                // disables the switch, and each change goes to toggleSchedule with the new state.
                GradientSwitch(
                    modifier = this,
                    checked = (item.days.toInt() and 127.inv()) != 0,
                    enabled = !config.readOnly
                ) { isChecked ->
                    viewModel.toggleSchedule(item, isChecked)
                }
            }
        }
    }
}

/**
 * This returns true as soon as one creatable config still has room. Configs that forbid creation
 * are skipped, and when none qualifies the result is false.
 */
private fun canCreateSchedules(device: Device, schedules: List<ScheduleItem>): Boolean {
    val configList = SchedulesUtils.getScheduleConfig(device)
    // A device with no schedule config imposes no limit.
    if (configList.isNullOrEmpty()) return true
    for (config in configList) {
        if (!config.canCreate) continue
        // A creatable config without a per-day limit allows creation at once, before any counting.
        if (config.maxPerDay == null) return true

        // Counts are rebuilt for each config, one slot per day position from 0 to 6.
        val dayCounts = IntArray(7)
        for (schedule in schedules) {
            val ids = config.ids
            // A null id list means the config covers every schedule; otherwise schedules whose
            // index is not listed are not counted.
            if (ids != null && !ids.contains(schedule.index)) continue
            val days = schedule.days.toInt()
            for (day in 0 until 7) {
                // Each schedule adds one to every day position whose bit is set; for example, a
                // schedule with bits 0 and 1 set adds to slots 0 and 1.
                if (days.getBit(day) == 1) {
                    dayCounts[day]++
                }
            }
        }

        // A schedule can be added while at least one weekday is below the limit
        for (count in dayCounts) {
            // With maxPerDay 2 and two schedules covering all seven days, every count is 2, so
            // this config fails and the next one is tried. If one of them instead covers only day
            // 0, the counts become 2, 1, 1 and so on, and creation is allowed.
            if (count < config.maxPerDay!!) return true
        }
    }
    return false
}

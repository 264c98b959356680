/*
 * Turns a flat list of device control items into lazy list rows and draws them. DeviceControlsList
 * records the list's measured width and collects the selected preset and device user, then hands
 * everything to controlsListItems, which walks the items: neighbouring items with the same
 * position form a group, items between a container head and tail become one outlined card, and all
 * picker sliders are drawn together in one row. MiddleItemsRow picks a widget for each item type
 * and sends clicks to handleAction, the view models or the navigation controllers. The width state
 * is written by the list's layout callback and read by every row.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.R
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.domain.device.controls.ActionItem
import com.gardaria.core.domain.device.controls.AddPresetItem
import com.gardaria.core.domain.device.controls.AddStepItem
import com.gardaria.core.domain.device.controls.ArcItem
import com.gardaria.core.domain.device.controls.ArcScalesItem
import com.gardaria.core.domain.device.controls.ButtonPowerItem
import com.gardaria.core.domain.device.controls.BuyButtonItem
import com.gardaria.core.domain.device.controls.ContainerHeadItem
import com.gardaria.core.domain.device.controls.ContainerTailItem
import com.gardaria.core.domain.device.controls.CurrentWeightItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.ErrorItem
import com.gardaria.core.domain.device.controls.FillerItem
import com.gardaria.core.domain.device.controls.GraphItem
import com.gardaria.core.domain.device.controls.HeaderItem
import com.gardaria.core.domain.device.controls.InfoManualItem
import com.gardaria.core.domain.device.controls.JoystickItem
import com.gardaria.core.domain.device.controls.MultiUserItem
import com.gardaria.core.domain.device.controls.SavePresetItem
import com.gardaria.core.domain.device.controls.SaveWeightItem
import com.gardaria.core.domain.device.controls.SeparatorItem
import com.gardaria.core.domain.device.controls.SliderItem
import com.gardaria.core.domain.device.controls.SmartButtonItem
import com.gardaria.core.domain.device.controls.StepHeaderItem
import com.gardaria.core.domain.device.controls.StepItem
import com.gardaria.core.domain.device.controls.TextItem
import com.gardaria.core.domain.device.controls.UserSelectorItem
import com.gardaria.core.domain.device.controls.UserWeightItem
import com.gardaria.core.domain.device.controls.WeightHistoryItem
import com.gardaria.core.domain.device.controls.getSpanSize
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.getCanDrag
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.fmt
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.getManualBottomItems
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.controls.ActionItemButton
import com.gardaria.core.presentation.controls.ActionItemWidget
import com.gardaria.core.presentation.controls.AddPresetItemWidget
import com.gardaria.core.presentation.controls.AddStepItemWidget
import com.gardaria.core.presentation.controls.BuyButtonItemWidget
import com.gardaria.core.presentation.controls.DeviceUserSelectorWidget
import com.gardaria.core.presentation.controls.ErrorWidget
import com.gardaria.core.presentation.controls.FillerItemWidget
import com.gardaria.core.presentation.controls.HeaderItemWidget
import com.gardaria.core.presentation.controls.InfoWidget
import com.gardaria.core.presentation.controls.JoystickArcWidget
import com.gardaria.core.presentation.controls.LocalUserSelectorWidget
import com.gardaria.core.presentation.controls.ManualSliderWidget
import com.gardaria.core.presentation.controls.PickerSliderWidget
import com.gardaria.core.presentation.controls.SavePresetItemWidget
import com.gardaria.core.presentation.controls.StepHeaderItemWidget
import com.gardaria.core.presentation.controls.StepItemWidget
import com.gardaria.core.presentation.controls.TextWidget
import com.gardaria.core.presentation.controls.TopTextItemWidget
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.domain.getMultiUserConfig
import com.gardaria.core.widgets.layouts.ContainerTile
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard

/**
 * Blank lazy items of fixed height; the number in each name is the height in dp.
 */
@Composable
fun LazyItemScope.renderSpacer60() = Spacer(Modifier.height(60.dp))

@Composable
fun LazyItemScope.renderSpacer70() = Spacer(Modifier.height(70.dp))

@Composable
fun LazyItemScope.renderSpacer20() = Spacer(Modifier.height(20.dp))
@Composable
fun LazyItemScope.renderSpacer124() = Spacer(Modifier.height(124.dp))

/**
 * Hosts the controls in a lazy column driven by listState and passes the items, view models,
 * states and callbacks on to controlsListItems, together with the measured width and two states it
 * collects itself.
 */
@Composable
fun DeviceControlsList(
    userDeviceItem: State<UserDeviceItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    controlsItems: List<DeviceControlsItem>,
    listState: LazyListState,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    showDefault: Boolean = true,
    navigateToCatalog: (Device) -> Unit,
    onLeftIconClick: ((WeighingMode) -> Unit)? = null,
    onUserSelected: ((UserBody) -> Unit)? = null,
    onDeleteUser: ((String?) -> Unit)? = null,
    onRightIconClick: (Int, Int, Int) -> Unit = { _, _, _ -> },
) {
    val portrait = isPortrait
    // Width of the list in pixels, 0 until the first layout pass; until the callback writes the
    // real width, rows of one or two items compute an item width of 0, and they recompose once it
    // changes.
    val columnWidth = remember { mutableIntStateOf(0) }
    // Collected once for the whole list and passed down as State; a row reads selectedDeviceUserId
    // only when an action tile is clicked, as the slot sent with the action.
    val selectedPreset = deviceViewModel.selectedPresetItemLive.observeAsState()
    val selectedDeviceUserId = userViewModel.selectedDeviceUserId.collectAsState()

    LazyColumn(
        // The measured list width sizes the items of rows with up to two items
        Modifier
            .onGloballyPositioned { columnWidth.intValue = it.size.width }
            .fillMaxSize(),
        listState,
    ) {
        controlsListItems(
            userDeviceItem = userDeviceItem,
            middleControlsItems = controlsItems,
            userViewModel = userViewModel,
            deviceViewModel = deviceViewModel,
            historyViewModel = historyViewModel,
            actualDeviceState = actualDeviceState,
            selectedDeviceState = selectedDeviceState,
            columnWidth = columnWidth,
            selectedPreset = selectedPreset,
            selectedDeviceUserId = selectedDeviceUserId,
            showDefault = showDefault,
            handleAction = handleAction,
            navigateToCatalog = navigateToCatalog,
            onLeftIconClick = onLeftIconClick,
            onUserSelected = onUserSelected,
            onDeleteUser = onDeleteUser,
        )
    }
}

/**
 * Adds the lazy items for the controls. Grouping only joins neighbours, so items of one position
 * must sit next to each other: positions 3, 3, 4, 3 give the groups [3, 3], [4] and [3]. A group
 * is split into rows of two, so a group [a, b, c] gives the rows [a, b] and [c], and a group that
 * starts with an item of span size 2 holds only that item. showDefault only decides how many empty
 * items end the list.
 */
fun LazyListScope.controlsListItems(
    userDeviceItem: State<UserDeviceItem?>,
    middleControlsItems: List<DeviceControlsItem>,
    userViewModel: UserViewModel,
    deviceViewModel: DeviceViewModel,
    historyViewModel: HistoryViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    columnWidth: State<Int>,
    selectedPreset: State<Any?>,
    selectedDeviceUserId: State<Int?>,
    showDefault: Boolean = false,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    onLeftIconClick: ((WeighingMode) -> Unit)? = null,
    onUserSelected: ((UserBody) -> Unit)? = null,
    onDeleteUser: ((String?) -> Unit)? = null,
) {
    // Read once while the items are added; used by the picker row and for the trailing items.
    val device = userDeviceItem.value?.device

    // True for sliders whose style is picker; used both to collect them and to drop their rows
    // from the ordinary flow.
    val isPickerSlider = { deviceControlsItem: DeviceControlsItem ->
        deviceControlsItem is SliderItem && deviceControlsItem.deviceLayoutItem.style == "picker"
    }
    // Collected from the whole list up front, so the combined picker row can be placed with the
    // group holding the last picker and still include pickers from earlier groups.
    val pickerItems = middleControlsItems.filter(isPickerSlider)
    // Set by a container head and cleared by a tail; while set, the next ordinary item starts a
    // card.
    var isContainer = false
    var i = 0
    while (i < middleControlsItems.size) {
        val item = middleControlsItems[i]

        // Head and tail markers only switch the mode and move i on; this loop does not draw them.
        when {
            item is ContainerHeadItem -> {
                isContainer = true
                i++
                continue
            }

            item is ContainerTailItem -> {
                isContainer = false
                i++
                continue
            }
        }
        if (isContainer) {
            // Everything up to the container tail goes into one card
            val containerRows = mutableListOf<List<List<DeviceControlsItem>>>()
            // Each pass adds one position group of the card, as that group's list of rows.
            while (i < middleControlsItems.size) {
                val containerItem = middleControlsItems[i]
                // A further head inside a card is skipped and the same card goes on.
                if (containerItem is ContainerHeadItem) {
                    i++
                    isContainer = true
                    continue
                }
                // The tail closes the card and is stepped over, so the outer loop resumes after
                // the container; a list that ends without a tail still produces the card.
                if (containerItem is ContainerTailItem) {
                    i++
                    isContainer = false
                    break
                }
                val containerPosition = containerItem.position
                val containerGroup = mutableListOf(containerItem)
                i++
                if (containerItem.getSpanSize() != 2) {
                    // Same grouping rule as outside containers: a span-2 item stays alone, other
                    // items gather the following ones of the same position.
                    while (i < middleControlsItems.size && middleControlsItems[i].position == containerPosition) {
                        containerGroup.add(middleControlsItems[i])
                        i++
                    }
                }
                // Info tiles of one position share a single row, other items go two per row
                containerRows.add(
                    if (containerGroup.any { it is InfoManualItem }) listOf(containerGroup) else containerGroup.chunked(2)
                )
            }
            // Card padding is 15 dp when any info tile is in it, else 0 dp when any step is in it,
            // else 5 dp, so info tiles win over steps.
            val hasInfoItems = containerRows.flatMap { it.flatten() }.any { it is InfoManualItem }
            val hasStepItems = containerRows.flatMap { it.flatten() }.any { it is StepItem }
            val cardPadding = if (hasInfoItems) 15.dp else if (hasStepItems) 0.dp else 5.dp
            // The whole container is one lazy item without a key, so all its rows are composed
            // together.
            item {
                OutlinedTileCard(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
                    contentPadding = cardPadding,
                    containerColor = ExtendedColorScheme.background,
                ) {
                    for (rows in containerRows) {
                        for (row in rows) {
                            val rowItem = row.firstOrNull() ?: continue
                            // positionIndex is the index in the full list of the first item equal
                            // to the row's first item; widgets add their index within the row to
                            // it for test tags, so a row starting at index 7 tags its second
                            // action tile with 8.
                            MiddleItemsRow(
                                userDeviceItem = userDeviceItem,
                                middleControlsItems = row,
                                userViewModel = userViewModel,
                                deviceViewModel = deviceViewModel,
                                historyViewModel = historyViewModel,
                                actualDeviceState = actualDeviceState,
                                selectedDeviceState = selectedDeviceState,
                                columnWidth = columnWidth,
                                selectedPreset = selectedPreset,
                                selectedDeviceUserId = selectedDeviceUserId,
                                handleAction = handleAction,
                                navigateToCatalog = navigateToCatalog,
                                onLeftIconClick = onLeftIconClick,
                                item = rowItem,
                                onUserSelected = onUserSelected,
                                onDeleteUser = onDeleteUser,
                                positionIndex = middleControlsItems.indexOfFirst { it == row.firstOrNull() },
                            )
                        }
                    }
                }
            }
            // i already points past the tail, so the ungrouped path below is skipped.
            continue
        }
        val currentPosition = item.position
        val group = mutableListOf(item)
        i++

        if (item.getSpanSize() != 2) {
            // A span-2 item forms a group by itself even when its neighbours share its position.
            while (i < middleControlsItems.size && middleControlsItems[i].position == currentPosition) {
                group.add(middleControlsItems[i])
                i++
            }
        }
        val rows = group.chunked(2)
        // All picker sliders are shown together in one row after the last of them
        if (pickerItems.isNotEmpty() && pickerItems.last() in group) {
            // Without a user device this returns from controlsListItems altogether, so no later
            // rows and none of the trailing items are added.
            val userDevice = userDeviceItem.value?.userDevice ?: return
            // Every picker gets weight 0.5, so all share the width equally with 10 dp gaps, and
            // the row is at most 160 dp high.
            item {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                        .heightIn(max = 160.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Loops over every picker of the list, not only this group's; a null device
                    // skips each widget through continue.
                    for (pickerItem in pickerItems) {
                        PickerSliderWidget(
                            Modifier.weight(0.5f),
                            pickerItem.deviceLayoutItem,
                            device ?: continue,
                            userDevice,
                            actualDeviceState,
                            selectedDeviceState,
                            handleAction,
                        )
                    }
                }
            }
        }
        // The lambda never returns null, so firstNotNullOf yields its result for the row's first
        // item: a row is dropped when its first item is a picker, since pickers appear in the
        // combined row.
        val rowsWithoutPickers = rows.filter { row -> !row.firstNotNullOf(isPickerSlider) }
        // i has already moved past this group, so the prefix differs between groups and keys stay
        // unique; a group that ends at i = 5 gives the keys 5/0 and 5/1.
        val keyPrefix = i
        itemsIndexed(rowsWithoutPickers, key = { index, _ -> "$keyPrefix/$index" }) { _, row ->
            MiddleItemsRow(
                modifier = Modifier.padding(horizontal = 15.dp),
                userDeviceItem = userDeviceItem,
                middleControlsItems = row,
                userViewModel = userViewModel,
                deviceViewModel = deviceViewModel,
                historyViewModel = historyViewModel,
                actualDeviceState = actualDeviceState,
                selectedDeviceState = selectedDeviceState,
                columnWidth = columnWidth,
                selectedPreset = selectedPreset,
                selectedDeviceUserId = selectedDeviceUserId,
                handleAction = handleAction,
                navigateToCatalog = navigateToCatalog,
                onLeftIconClick = onLeftIconClick,
                item = row.first(),
                onUserSelected = onUserSelected,
                onDeleteUser = onDeleteUser,
                positionIndex = middleControlsItems.indexOfFirst { it == row.firstOrNull() },
            )
        }
    }
    // With showDefault off a single empty item ends the list; otherwise one empty item plus one
    // per manual bottom item of the device, none of them when the device is null.
    if (!showDefault) {
        item { }
        return
    }
    item { }
    device?.getManualBottomItems()?.forEach {
        item { }
    }
}

/**
 * Draws one row of controls by item type. item is the row's first item and decides drag support
 * for every action tile in the row, and the first item's aspect is given to fillers. Nothing is
 * drawn until the user device item, its user device and the device nav controller are all present.
 */
@Composable
private fun MiddleItemsRow(
    modifier: Modifier = Modifier,
    userDeviceItem: State<UserDeviceItem?>,
    middleControlsItems: List<DeviceControlsItem>,
    userViewModel: UserViewModel,
    deviceViewModel: DeviceViewModel,
    historyViewModel: HistoryViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    columnWidth: State<Int>,
    selectedPreset: State<Any?>,
    selectedDeviceUserId: State<Int?>,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    onLeftIconClick: ((WeighingMode) -> Unit)? = null,
    item: DeviceControlsItem,
    onUserSelected: ((UserBody) -> Unit)? = null,
    onDeleteUser: ((String?) -> Unit)? = null,
    positionIndex: Int,
) {
    val device = userDeviceItem.value?.device ?: return
    val userDevice = userDeviceItem.value?.userDevice ?: return
    // Screen size in dp, used to size wide rows, the joystick and the height caps.
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val screenHeightDp = configuration.screenHeightDp

    val appNavController = LocalAppNavController.current
    val deviceNavController = LocalDeviceNavController.current ?: return
    // Rows with tall widgets keep their own height, other rows take the height of their tallest item
    val hasTallItems = middleControlsItems.any { it is JoystickItem || it is StepItem || it is UserWeightItem }

    Row(
        modifier = modifier
            .fillMaxHeight()
            .then(if (hasTallItems) Modifier else Modifier.height(IntrinsicSize.Max))
    ) {
        // Aspect of the row's first item, handed to filler tiles.
        val aspect = middleControlsItems.firstOrNull()?.deviceLayoutItem?.aspect
        // Integer division; rows are never empty. For example, a three-item row on a 360dp screen
        // gives 120 each, and a two-item row in a 1080 px column at density 3 gives 180 each.
        val itemWidth = if (middleControlsItems.size > 2) {
            screenWidthDp / middleControlsItems.size
        } else {
            (columnWidth.value / LocalDensity.current.density).toInt() / middleControlsItems.size
        }
        middleControlsItems.forEachIndexed { index, controlItem ->
            when (controlItem) {
                is ActionItem -> {
                    // Falls back to the numbered content tag when the layout item has no tag or an
                    // empty one.
                    val uiTestTag = controlItem.deviceLayoutItem.uiTestTag.orEmpty()
                        .ifEmpty { TestTags.MANUAL_CONTENT_TAG(index + positionIndex) }
                    // Dragging is decided by the row's first item; when allowed, a dropped layout
                    // item and its key go to handleDragAndDropResult, otherwise no drag callback
                    // is given.
                    val onDragAndDrop = if (item.deviceLayoutItem.getCanDrag()) {
                        { item: DeviceLayoutItem, key: String -> deviceViewModel.handleDragAndDropResult(item, key) }
                    } else {
                        null
                    }
                    // Each action tile takes an equal weight of the row and is capped at a third
                    // of the screen height, such as 260 dp on a 780 dp tall screen.
                    ActionItemWidget(
                        Modifier.weight(1f).fillMaxHeight(),
                        uiTestTag,
                        controlItem.deviceLayoutItem,
                        selectedPreset,
                        actualDeviceState,
                        selectedDeviceState,
                        device,
                        userDevice,
                        {
                            // The selected device user is read at click time and sent as the slot.
                            handleAction(
                                controlItem.deviceLayoutItem,
                                slot = selectedDeviceUserId.value,
                            )
                        },
                        itemWidth,
                        maxHeight = (screenHeightDp / 3).dp,
                        onDragAndDrop = onDragAndDrop,
                    )
                }

                is InfoManualItem -> {
                    val layout = controlItem.deviceLayoutItem.layout
                    // Layouts starting with container open a page of their own by swapping the
                    // prefix, so a layout container2 navigates to screen.page2; tiles after the
                    // first in a row get a 5 dp start gap.
                    if (layout != null && layout.startsWith("container")) {
                        ContainerTile(
                            Modifier
                                .weight(1f)
                                .padding(start = if (index != 0) 5.dp else 0.dp, top = 10.dp),
                            controlItem.deviceLayoutItem,
                            userDeviceItem,
                            actualDeviceState,
                            selectedDeviceState,
                            userViewModel,
                            {
                                val pageLayout = controlItem.deviceLayoutItem.layout
                                    ?.let { "screen.page" + it.removePrefix("container") }
                                deviceNavController.navigate(DeviceDestinations.PageLayoutScreenControls(pageLayout))
                            },
                        )
                    } else {
                        // Other info tiles have a fixed 80 dp height and the computed item width
                        // instead of a weight; the title and value tags append -title and -value
                        // to the item's tag.
                        InfoWidget(
                            Modifier
                                .height(80.dp)
                                .width(itemWidth.dp)
                                .padding(vertical = 10.dp)
                                .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                            controlItem.deviceLayoutItem,
                            userDeviceItem,
                            actualDeviceState,
                            selectedDeviceState,
                            controlItem.deviceLayoutItem.uiTestTag + "-title",
                            controlItem.deviceLayoutItem.uiTestTag + "-value",
                            userViewModel = userViewModel,
                        )
                    }
                }

                is JoystickItem -> {
                    // A square of 67.5 % of the shorter screen side, 243 dp on a 360 by 780 dp
                    // screen, recomputed only when the screen size changes.
                    val itemSize = remember(screenHeightDp, screenWidthDp) {
                        minOf(screenWidthDp, screenHeightDp) * 0.675f
                    }
                    JoystickArcWidget(
                        modifier = Modifier.testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        device = device,
                        userDevice = userDevice,
                        actualDeviceState = actualDeviceState,
                        item = controlItem.deviceLayoutItem,
                        actionJoystick = { action, layoutItem -> deviceViewModel.actionJoystick(action, layoutItem) },
                        widthItemDp = itemSize,
                    )
                }

                is ErrorItem -> {
                    // Uses the Error state only when it is a Byte; a missing value or one of
                    // another type shows as error 0.
                    val error = (actualDeviceState.value?.get("Error") as? Byte)?.toInt() ?: 0
                    ErrorWidget(device, controlItem, error)
                }

                is TextItem -> {
                    TextWidget(controlItem.deviceLayoutItem)
                }

                is SliderItem -> {
                    if (controlItem.deviceLayoutItem.style == "picker") {
                        // The 5 dp start gap is added only when every item of the row is a picker
                        // and this one is not the first, as found by indexOf on equal items; these
                        // pickers are 160 dp high.
                        val allPickers = middleControlsItems.all { it.deviceLayoutItem.style == "picker" }
                        PickerSliderWidget(
                            Modifier
                                .padding(
                                    start = if (allPickers && middleControlsItems.indexOf(controlItem) >= 1) 5.dp else 0.dp,
                                    top = 10.dp,
                                )
                                .height(160.dp)
                                .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                            controlItem.deviceLayoutItem,
                            device,
                            userDevice,
                            actualDeviceState,
                            selectedDeviceState,
                            handleAction,
                        )
                    } else {
                        // Other sliders are tagged with their index in the row plus positionIndex.
                        ManualSliderWidget(
                            device,
                            userDevice,
                            actualDeviceState,
                            selectedDeviceState,
                            controlItem.deviceLayoutItem,
                            handleAction,
                            Modifier.testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                            testTag = TestTags.MANUAL_SLIDER(index + positionIndex),
                        )
                    }
                }

                is CurrentWeightItem -> {
                    // The weight is divided by 1000 and shown with the kilogram suffix, so 72500
                    // becomes 72.5 before fmt formats it; no UserWeight in the state shows 0.
                    val userWeight = actualDeviceState.value?.get("UserWeight") as? UserWeight
                    val weight = userWeight?.weight ?: 0.0
                    TopTextItemWidget(
                        modifier
                            .fillMaxHeight()
                            .padding(vertical = 20.dp)
                            .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        (weight / 1000.0).fmt(),
                        stringResource(R.string.suffix_kilograms),
                        MaterialTheme.colorScheme.onBackground,
                        50.sp,
                    )
                }

                is SeparatorItem -> {
                    VerticalDivider(color = MaterialTheme.colorScheme.onBackground)
                }

                is AddPresetItem -> {
                    AddPresetItemWidget(
                        Modifier.weight(1f).testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        { handleAction(controlItem.deviceLayoutItem) },
                    )
                }

                is AddStepItem -> {
                    // Adds a step through the view model directly, without handleAction; the tag
                    // is fixed rather than taken from the layout item.
                    AddStepItemWidget(
                        Modifier
                            .padding(start = 2.dp, end = 2.dp)
                            .weight(1f)
                            .testTagRecorder("AddStepButton"),
                        onClick = { deviceViewModel.addStep() },
                    )
                }

                is BuyButtonItem -> {
                    // Removes the device controls destination, inclusive, from the device back
                    // stack before opening the catalog for this device.
                    BuyButtonItemWidget(
                        Modifier.weight(1f).testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        {
                            deviceNavController.popBackStack(DeviceDestinations.Controls, true)
                            navigateToCatalog(device)
                        },
                    )
                }

                is FillerItem -> {
                    // Fillers get the row's aspect and item width, capped at a third of the screen
                    // height.
                    FillerItemWidget(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        aspect,
                        itemWidth,
                        (getCurrentConfig().screenHeightDp / 3).dp,
                    )
                }

                is UserWeightItem -> {
                    // A layout item with a measure shows the body parameter graph, otherwise the
                    // user weight widget; neither takes a row weight.
                    if (controlItem.deviceLayoutItem.measure != null) {
                        UserBodyParamGraphWidget(
                            Modifier
                                .padding(top = 10.dp)
                                .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                            userViewModel,
                            controlItem,
                        )
                    } else {
                        UserWeightItemWidget(
                            Modifier
                                .padding(top = 10.dp)
                                .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                            userViewModel,
                        )
                    }
                }

                is GraphItem -> {
                    // Graphs get the device, user and history view models and fill the row's
                    // height.
                    GraphItemWidget(
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 15.dp, vertical = 10.dp)
                            .fillMaxHeight()
                            .testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        controlItem.deviceLayoutItem,
                        deviceViewModel,
                        userViewModel,
                        historyViewModel,
                    )
                }

                is HeaderItem -> {
                    HeaderItemWidget(
                        Modifier.weight(1f).testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        controlItem.deviceLayoutItem,
                        userDeviceItem,
                    )
                }

                is SavePresetItem -> {
                    SavePresetItemWidget(
                        Modifier
                            .padding(start = 2.dp, end = 2.dp)
                            .weight(1f)
                            .testTagRecorder("SavePresetButton"),
                        { handleAction(controlItem.deviceLayoutItem) },
                    )
                }

                is WeightHistoryItem -> {
                    // Opens the weight history page of the device graph.
                    ActionItemButton(
                        Modifier.weight(1f).testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        stringResource(com.ixleto.iot.R.string.weight_history),
                        controlItem.deviceLayoutItem,
                        device,
                        onClick = { deviceNavController.navigate(DeviceDestinations.WeightHistory) },
                    )
                }

                is SaveWeightItem -> {
                    // Saving the weight goes to the user view model, not through handleAction.
                    ActionItemButton(
                        Modifier.weight(1f).testTagRecorder(controlItem.deviceLayoutItem.uiTestTag.orEmpty()),
                        stringResource(com.ixleto.iot.R.string.save_current_weight),
                        controlItem.deviceLayoutItem,
                        device,
                        onClick = { userViewModel.handleSaveWeight() },
                    )
                }

                is StepHeaderItem -> {
                    // The header takes weight inside its column, and a divider follows it.
                    Column {
                        StepHeaderItemWidget(Modifier.weight(1f), device, controlItem)
                        HorizontalDivider(
                            Modifier.padding(horizontal = 15.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    }
                }

                is StepItem -> {
                    Column {
                        // The last argument is the delete callback, given only for deletable steps
                        // and null otherwise.
                        StepItemWidget(
                            Modifier.padding(horizontal = 1.dp),
                            controlItem,
                            userDeviceItem,
                            actualDeviceState,
                            selectedDeviceState,
                            {
                                // Steps with a layout act like other layout items through
                                // handleAction; steps without one are selected in the view model.
                                if (controlItem.deviceLayoutItem.layout != null) {
                                    handleAction(controlItem.deviceLayoutItem)
                                } else {
                                    deviceViewModel.selectStep(controlItem.step)
                                }
                            },
                            if (controlItem.deletable) {
                                { deviceViewModel.deleteStep(controlItem.step) }
                            } else {
                                null
                            },
                        )
                        HorizontalDivider(
                            Modifier.padding(horizontal = 15.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                        )
                    }
                }

                is UserSelectorItem -> {
                    // Nothing is drawn for a user selector unless a selection callback is given.
                    if (onUserSelected != null) {
                        // Devices without a multi-user config choose among local user bodies,
                        // others among device users.
                        if (device.getMultiUserConfig() == null) {
                            // A user with id -1 opens profile settings when signed in; any other
                            // user opens its body editor, and adding a user opens the editor with
                            // id 0.
                            LocalUserSelectorWidget(
                                Modifier.padding(top = 10.dp),
                                userViewModel,
                                {
                                    if (it.id == -1 && SyncleoApplication.authManager.isAuthorized()) {
                                        appNavController.navigate(AppDestinations.ProfileSettings)
                                    } else {
                                        appNavController.navigate(AppDestinations.EditBodyScreen(it.id, it.uuid.toString()))
                                    }
                                },
                                onUserSelected,
                                { appNavController.navigate(AppDestinations.EditBodyScreen(0)) },
                                onLeftIconClick,
                            )
                        } else {
                            val hasAuth = SyncleoApplication.authManager.isAuthorized()
                            DeviceUserSelectorWidget(
                                userViewModel,
                                hasAuth,
                                Modifier.padding(top = 10.dp),
                                { user ->
                                    val userBody = user.userBody
                                    // The same rule for device users; a user without a body opens
                                    // the editor with id 0 and the user's uuid.
                                    if (userBody != null && userBody.id == -1 &&
                                        SyncleoApplication.authManager.isAuthorized()
                                    ) {
                                        appNavController.navigate(AppDestinations.ProfileSettings)
                                    } else {
                                        appNavController.navigate(
                                            AppDestinations.EditBodyScreen(
                                                user.userBody?.id ?: 0,
                                                user.userUuid.toString(),
                                            )
                                        )
                                    }
                                },
                                onDeleteUser,
                                { deviceNavController.navigate(DeviceDestinations.LocalUsers) },
                            )
                        }
                    }
                }

                is ArcItem,
                is MultiUserItem,
                is SmartButtonItem,
                is ArcScalesItem,
                is ButtonPowerItem,
                is ContainerHeadItem,
                is ContainerTailItem -> {}
            }
        }
    }
}

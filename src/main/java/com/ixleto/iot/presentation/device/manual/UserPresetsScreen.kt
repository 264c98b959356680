/*
 * Builds the user presets screen for the selected device. UserPresetsScreen turns the view model's
 * LiveData into Compose state and derives the preset list and the control items from the selected
 * user device item. It hands both to a portrait or a landscape layout. Each layout shows a
 * shortcuts panel beside or above a draggable controls list, followed by UserPresetOptions.
 * UserPresetOptions shows drop targets only while a user preset is being dragged. The three
 * observed states and one LazyListState are shared by whichever layout is chosen.
 */
package com.ixleto.iot.presentation.device.manual

import com.gardaria.core.data.model.Device
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.DropTargetKeys
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.getDeviceUserPresetsControls
import com.gardaria.core.domain.uitest.record
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.presentation.widgets.Draggable
import com.gardaria.core.presentation.widgets.DropTarget
import com.gardaria.core.presentation.widgets.LocalDragTargetInfo
import com.gardaria.core.utils.DeviceUtils

/**
 * Landscape layout. The controls list and the shortcuts panel sit side by side in one Box, and
 * UserPresetOptions is composed after that Box inside the same CommonScreen content.
 */
@Composable
private fun LandscapeUserPresetsScreen(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    layoutItemAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    selectedUserDeviceItem: State<UserDeviceItem?>,
    selectedDeviceState: State<DeviceState?>,
    selectedDevice: State<DeviceState?>,
    deviceControlsItems: List<DeviceControlsItem>,
    listState: LazyListState,
) {
    // The left and right fractions add up to 1 for each device class: 0.9 + 0.1 on tablets and
    // 0.87 + 0.13 otherwise. In a 1000 px wide Box on a phone, the list gets 870 px at the default
    // start and the panel gets the remaining 130 px at CenterEnd, so the two do not overlap.
    val toLeft = if (isTablet) 0.9f else 0.87f
    val toLeftModifier = Modifier
        .fillMaxWidth(toLeft)
        .fillMaxHeight(1f)

    val toRight = if (isTablet) 0.1f else 0.13f
    val rightModifier = Modifier
        .fillMaxWidth(toRight)
        .fillMaxHeight(1f)

    CommonScreen(
        title = stringResource(R.string.personal_modes),
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The list receives both device states, with the names crossed over:
            // selectedDeviceState is passed as actualDeviceState, and the merged selectedDevice is
            // passed as selectedDeviceState. Portrait passes them the same way.
            Draggable(
                modifier = toLeftModifier,
                content = {
                    DeviceControlsList(
                        userDeviceItem = selectedUserDeviceItem,
                        actualDeviceState = selectedDeviceState,
                        selectedDeviceState = selectedDevice,
                        controlsItems = deviceControlsItems,
                        listState = listState,
                        deviceViewModel = deviceViewModel,
                        userViewModel = userViewModel,
                        historyViewModel = historyViewModel,
                        handleAction = layoutItemAction,
                        navigateToCatalog = navigateToCatalog,
                    )
                }
            )

            // Shortcuts panel pinned to the right edge
            Column(
                modifier = rightModifier.align(Alignment.CenterEnd)
            ) {
                ShortcutsPanelWidget(
                    selectedUserDeviceItem,
                    deviceViewModel,
                    selectedDeviceState,
                    selectedDevice,
                    userViewModel
                )
            }
        }
        // It is composed after the Box but emits nothing unless a user preset is being dragged,
        // because UserPresetOptions returns early otherwise.
        UserPresetOptions(
            userDeviceItem = selectedUserDeviceItem
        )
    }
}


/**
 * Portrait layout. The shortcuts panel is stacked on top, and the draggable list fills the rest of
 * the column.
 */
@Composable
private fun PortraitUserPresetsScreen(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    layoutItemAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    selectedUserDeviceItem: State<UserDeviceItem?>,
    selectedDeviceState: State<DeviceState?>,
    selectedDevice: State<DeviceState?>,
    deviceControlsItems: List<DeviceControlsItem>,
    listState: LazyListState,
) {
    CommonScreen(
        title = stringResource(R.string.personal_modes)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            ShortcutsPanelWidget(
                selectedUserDeviceItem,
                deviceViewModel,
                selectedDeviceState,
                selectedDevice,
                userViewModel
            )
        

            // Because the panel is measured first in the Column, fillMaxSize here only gets the
            // height that remains after the panel.
            Draggable(
                modifier = Modifier.fillMaxSize(1f),
                content = {
                    DeviceControlsList(
                        userDeviceItem = selectedUserDeviceItem,
                        actualDeviceState = selectedDeviceState,
                        selectedDeviceState = selectedDevice,
                        controlsItems = deviceControlsItems,
                        listState = listState,
                        deviceViewModel = deviceViewModel,
                        userViewModel = userViewModel,
                        historyViewModel = historyViewModel,
                        handleAction = layoutItemAction,
                        navigateToCatalog = navigateToCatalog,
                    )
                }
            )
        }
        // Over the list, as in landscape: after the list inside the column it would get no height.
        UserPresetOptions(
            userDeviceItem = selectedUserDeviceItem
        )
    }
}

/**
 * Shows a 72 dp strip of drop targets while a user preset is dragged. It always holds a delete
 * target and adds a share target only when the selected device allows sharing. Each target is
 * identified by its DropTargetKeys key.
 */
@Composable
fun UserPresetOptions(
    userDeviceItem: State<UserDeviceItem?>,
) {
    val localUiTestActionRecorder = LocalUiTestActionRecorder.current

    // The drag info is taken from the composition local and passed through record with the UI test
    // recorder before any of its fields are read.
    val dragInfo = LocalDragTargetInfo.current.record(localUiTestActionRecorder)

    // The drop targets are shown only while a user preset is being dragged
    if (!dragInfo.isDragging) return
    val draggedItem = dragInfo.dragData
    // After this check, draggedItem is smart-cast to DeviceLayoutItem. Dragging any other data, or
    // a layout item that is not a user preset, shows no targets.
    if (draggedItem !is DeviceLayoutItem || !draggedItem.isUserPreset) return

    val modifier = Modifier
        .fillMaxWidth(1f)
        .height(72.dp)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The inner box is inset by 2 dp, keeps its top corners square, rounds its bottom corners
        // by half its size, and is drawn at 70% opacity.
        Box(
            modifier = Modifier
                .fillMaxHeight(1f)
                .padding(2.dp)
                .clip(
                    RoundedCornerShape(
                        topStartPercent = 0,
                        topEndPercent = 0,
                        bottomEndPercent = 50,
                        bottomStartPercent = 50
                    )
                )
                .alpha(0.7f)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(1f)
            ) {
                // Both targets use weight 1f. When sharing is allowed, each gets half of the 68 dp
                // left after the 2 dp padding on top and bottom, which is 34 dp. Without sharing,
                // the delete target takes all 68 dp.
                DropTarget(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.White),
                    key = DropTargetKeys.DeletePreset.key
                ) { _, _ ->
                    BasicText(
                        text = stringResource(R.string.delete_mode),
                        modifier = Modifier.fillMaxWidth(1f),
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // This reads userDeviceItem.value during composition, so the share target appears
                // or disappears as the selected item changes. With no item selected,
                // canSharePresets receives null.
                if (DeviceUtils.canSharePresets(userDeviceItem.value?.device)) {
                    DropTarget(
                        modifier = Modifier
                            .weight(1f)
                            .background(Color.White),
                        key = DropTargetKeys.SharePreset.key
                    ) { _, _ ->
                        BasicText(
                            text = stringResource(R.string.share_preset),
                            modifier = Modifier.fillMaxWidth(1f),
                            style = TextStyle(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}


/**
 * Entry point. It observes the view model, derives the presets and the control items, and picks
 * the layout from isPortrait.
 */
@Composable
fun UserPresetsScreen(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    deviceLayoutArguments: DeviceLayoutArguments?,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
) {

    // observeAsState starts from each LiveData's current value, so all three states may hold null
    // until a value is posted.
    val selectedUserDeviceItem = deviceViewModel.userDeviceItem.observeAsState()
    val selectedDeviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    val selectedDevice = deviceViewModel.getMergedSelectedDeviceStateLive().observeAsState()

    // remember without keys keeps a single derivedStateOf. It recomputes only when the selected
    // user device item it reads changes.
    val userPresets = remember {
        derivedStateOf { selectedUserDeviceItem.userPresetsOf() }
    }

    // This reads both selectedUserDeviceItem and userPresets, so it recomputes when either
    // changes. deviceLayoutArguments is captured when the lambda is first remembered, and it is
    // not a State this can track.
    val deviceControlsItems = remember {
        derivedStateOf { selectedUserDeviceItem.deviceControlsForPresets(deviceLayoutArguments, userPresets) }
    }
    // The list state is created here, not inside each layout, so both branches share one scroll
    // position. rememberLazyListState is saveable, so the position also survives state
    // restoration.
    val listState = rememberLazyListState()
    // deviceControlsItems.value is read in this composable in both branches, so a change in the
    // derived list recomposes the chosen layout with the new items.
    if (isPortrait) {
        PortraitUserPresetsScreen(
            deviceViewModel = deviceViewModel,
            userViewModel = userViewModel,
            historyViewModel = historyViewModel,
            layoutItemAction = handleAction,
            navigateToCatalog = navigateToCatalog,
            selectedUserDeviceItem = selectedUserDeviceItem,
            selectedDeviceState = selectedDeviceState,
            selectedDevice = selectedDevice,
            deviceControlsItems = deviceControlsItems.value,
            listState = listState
        )
    } else {
        LandscapeUserPresetsScreen(
            deviceViewModel = deviceViewModel,
            userViewModel = userViewModel,
            historyViewModel = historyViewModel,
            layoutItemAction = handleAction,
            navigateToCatalog = navigateToCatalog,
            selectedUserDeviceItem = selectedUserDeviceItem,
            selectedDeviceState = selectedDeviceState,
            selectedDevice = selectedDevice,
            deviceControlsItems = deviceControlsItems.value,
            listState = listState
        )
    }
}

/**
 * Returns null when no item is selected or when the item has no userDevice or no presets.
 */
private fun State<UserDeviceItem?>.userPresetsOf(): List<UserPreset>? {
    return value?.userDevice?.presets
}

/**
 * Builds the control items for the presets of the selected item. A null item gives an empty list,
 * and null presets are passed on as an empty list, so callers never see null.
 */
private fun State<UserDeviceItem?>.deviceControlsForPresets(
    deviceLayoutArguments: DeviceLayoutArguments?,
    presets: State<List<UserPreset>?>
): List<DeviceControlsItem> {
    return value?.getDeviceUserPresetsControls(
        presets.value.orEmpty(),
        deviceLayoutArguments
    ).orEmpty()
}

/*
 * Renders an editor for building a personal preset of a device and hands the user's edits to
 * AddUserPresetViewModel. It turns the device's preset-editor layout into a grid of rows. Rows
 * flagged as in a container are drawn inside an outlined card, and the rest are drawn as plain
 * padded rows. Each cell is drawn by GetPresetEditorItem, which picks a widget by item type and
 * sends clicks and slider values back to the view model. The screen collects the view model's
 * selected state and name so that controls and the name summary recompose when they change. A
 * local dialog writes the name, and the save action leaves the screen only through the callback
 * given to savePreset.
 */
package com.ixleto.iot.presentation.device.userpresets

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.dialogs.InputDialog
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceLayoutItem.ItemType
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.getPresetEditorControls
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.getLayoutItemGrid
import com.gardaria.core.ext.getRow
import com.gardaria.core.ext.isInContainer
import com.gardaria.core.ext.isVisible
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.controls.ActionItemButton
import com.gardaria.core.presentation.controls.ActionItemWidget
import com.gardaria.core.presentation.controls.FillerItemWidget
import com.gardaria.core.presentation.controls.GradientSliderTickWidget
import com.gardaria.core.presentation.controls.HeaderItemWidget
import com.gardaria.core.presentation.controls.PickerSliderWidget
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard

@Composable
fun AddUserPresetScreen(
    navHostController: NavHostController,
    arguments: DeviceLayoutArguments?,
    userDeviceItem: UserDeviceItem,
    addUserPresetViewModel: AddUserPresetViewModel
) {
    // Without a device the screen returns before composing anything, so the init effect below is
    // also never launched.
    val device = userDeviceItem.device ?: return
    // Keyed on Unit, so init runs once when the screen enters composition. It is not rerun if
    // userDeviceItem or arguments change later while the screen stays composed.
    LaunchedEffect(Unit) {
        addUserPresetViewModel.init(userDeviceItem, arguments)
    }
    val selectedState = addUserPresetViewModel.selectedDeviceState.collectAsState()
    val context = getCurrentContext()
    // The grid is rebuilt only when userDeviceItem changes. If the device has no preset-editor
    // controls the list is empty, and only the bottom spacer is shown.
    val items = remember(userDeviceItem) {
        device.getPresetEditorControls()?.getLayoutItemGrid() ?: emptyList()
    }
    val showDialog = remember { mutableStateOf(false) }
    val name = addUserPresetViewModel.name.collectAsState()
    if (showDialog.value) {
        // Holds the name as it was when the dialog opened, and onSave compares against it. Saving
        // the same text writes nothing. The check runs before the empty-to-"+" substitution, so
        // clearing a name that is already "+" writes "+" again.
        val nameValue = name.value
        InputDialog(
            onDismissRequest = { showDialog.value = false },
            onSave = { newName ->
                showDialog.value = false
                if (nameValue != newName) {
                    // An empty name is stored as "+"
                    val newValue = newName.ifEmpty { "+" }
                    addUserPresetViewModel.name.value = newValue
                }
            }, initialValue = nameValue
        )
    }

    // Pressing save does not pop the back stack directly. The screen pops it only if savePreset
    // invokes the callback it is given.
    CommonScreen(
        title = context.getString(R.string.personal_modes),
        actions = {
            IconButton(
                modifier = Modifier.testTagRecorder("SavePresetButton"),
                onClick = {
                    addUserPresetViewModel.savePreset { navHostController.popBackStack() }
                }
            ) {
                Icon(
                    imageVector = Icons.Filled.Done,
                    contentDescription = "Save"
                )
            }
        }
    ) {
        // Each grid entry becomes one lazy item holding all of its sub-rows. Card rows get 15dp
        // side padding and a 10dp top padding, while plain rows get 10dp horizontal padding.
        LazyColumn {
            items.forEach { row ->
                if (row.isInContainer()) {
                    item {
                        OutlinedTileCard(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 15.dp, top = 10.dp, end = 15.dp),
                            shape = RoundedCornerShape(5.dp),
                            containerColor = ExtendedColorScheme.background
                        ) {
                            row.getRow().forEach { rowItems ->
                                Row {
                                    // Each cell gets weight(1f), so visible cells in a row share
                                    // the width equally. A hidden cell returns before using its
                                    // modifier, so the remaining cells split the space.
                                    rowItems.forEach { rowItem ->
                                        rowItem.GetPresetEditorItem(
                                            modifier = Modifier.weight(1f),
                                            device = device,
                                            userDevice = userDeviceItem.userDevice,
                                            vm = addUserPresetViewModel,
                                            showNameDialog = {
                                                showDialog.value = true
                                            },
                                            selectedState = selectedState
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    item {
                        row.getRow().forEach { rowItems ->
                            Row(modifier = Modifier.padding(horizontal = 10.dp)) {
                                rowItems.forEach { rowItem ->
                                    rowItem.GetPresetEditorItem(
                                        modifier = Modifier.weight(1f),
                                        device = device,
                                        userDevice = userDeviceItem.userDevice,
                                        vm = addUserPresetViewModel,
                                        showNameDialog = {
                                            showDialog.value = true
                                        },
                                        selectedState = selectedState
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Adds 16dp of space after the last grid row.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Draws one layout item for the preset editor. It returns early if the item is hidden for the
 * selected state. Otherwise it dispatches on the item type to a button, header, slider or filler
 * widget. Clicks and values are routed to the view model.
 */
@Composable
fun DeviceLayoutItem.GetPresetEditorItem(
    modifier: Modifier = Modifier,
    device: Device,
    userDevice: UserDevice,
    vm: AddUserPresetViewModel,
    showNameDialog: () -> Unit,
    selectedState: State<DeviceState?>
) {
    // The selected state is passed for both state arguments. Before any state is selected, a
    // default DeviceState() stands in for both.
    if (!isVisible(device, userDevice, selectedState.value ?: DeviceState(), selectedState.value ?: DeviceState())) {
        return
    }
    // Collected here so the name button's summary recomposes as soon as the dialog writes a new
    // name.
    val name = vm.name.collectAsState()

    @Composable
    fun getItem() {
        // One height value shared by ActionItemWidget and FillerItemWidget, so plain buttons and
        // fillers line up within a row.
        val itemHeight = 30
        when (this.type) {
            ItemType.button -> {
                // A button whose measure is "input_name" opens the naming dialog instead of
                // changing device state. It shows the current name as its summary, and an empty
                // name gives a null summary.
                if (measure == "input_name") {
                    ActionItemButton(
                        modifier = modifier.testTagRecorder(uiTestTag.orEmpty()),
                        title = getCurrentContext().getString(R.string.schedule_name),
                        item = this,
                        device = device,
                        summary = name.value.ifEmpty { null },
                        containerColor = ExtendedColorScheme.actionContainerUnselected,
                        contentColor = ExtendedColorScheme.actionContentUnselected,
                        onClick = showNameDialog
                    )
                } else {
                    // The same selectedState is given as both the actual and the selected state.
                    // The widget therefore reflects only the preset being edited. A click passes
                    // this item to handleDeviceLayoutClick.
                    ActionItemWidget(
                        modifier = modifier,
                        uiTestTag = uiTestTag.orEmpty(),
                        title = uiTestTag,
                        item = this,
                        actualDeviceState = selectedState,
                        selectedDeviceState = selectedState,
                        device = device,
                        userDevice = userDevice,
                        onClick = { vm.handleDeviceLayoutClick(this) },
                        height = itemHeight
                    )
                }
            }

            ItemType.header -> {
                HeaderItemWidget(item = this, device = device)
            }

            ItemType.slider -> {
                // Picker-style sliders get a fixed height of 150dp and use the view model's
                // handleAction directly.
                if (style == "picker") {
                    PickerSliderWidget(
                        modifier = modifier
                            .testTagRecorder(uiTestTag.orEmpty())
                            .height(150.dp)
                            .padding(horizontal = 5.dp),
                        item = this,
                        device = device,
                        userDevice = userDevice,
                        actualDeviceState = selectedState,
                        selectedDeviceState = selectedState,
                        handleAction = vm.handleAction
                    )
                } else {
                    // Every other slider gets a snapshot of the selected state, or a default
                    // DeviceState() if none is selected. It reports values through a lambda.
                    GradientSliderTickWidget(
                        device = device,
                        selectedDeviceState = selectedState.value ?: DeviceState(),
                        item = this,
                        testTag = uiTestTag,
                        handleAction = { value ->
                            if (value != null) {
                                // Null slider values are dropped, so only a real value is
                                // forwarded together with this item.
                                vm.handleDeviceLayoutClick(this, value)
                            }
                        }
                    )
                }

            }

            ItemType.fill -> {
                // A filler occupies its weighted share at the common item height, keeping the
                // other cells in the row aligned.
                FillerItemWidget(modifier, null, itemHeight)
            }

            else -> {

            }
        }
    }

    // The nested composable runs once per call and closes over this item, modifier and the
    // collected name. Item types not matched above render nothing.
    getItem()
}

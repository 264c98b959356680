package com.gardaria.core.presentation.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.ErrorItem
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.DragTarget
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.presentation.widgets.text.Text500
import com.gardaria.core.utils.device.DeviceMessages

/**
 * A tile of the manual controls: the item's title (or the given title) on a card that is
 * highlighted while the item is checked (for presets, while it is the selected preset) and dimmed
 * while its precondition fails.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ActionItemWidget(
    modifier: Modifier,
    uiTestTag: String,
    item: DeviceLayoutItem,
    selectedPreset: State<Any?>? = null,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    userDevice: UserDevice,
    onClick: () -> Unit,
    itemWidth: Int = 0,
    maxHeight: Dp = Dp.Unspecified,
    onDragAndDrop: ((DeviceLayoutItem, String) -> Unit)? = null,
    title: String? = null,
    height: Int? = null,
) {
    val actual = actualDeviceState.value ?: DeviceState()
    val selected = selectedDeviceState.value ?: actual
    val presetId = (selectedPreset?.value as? DeviceLayoutItem)?.presetId
    val enabled = item.isEnabled(device, userDevice, actual, selected)
    val checked = item.isChecked(device, userDevice, actual, selected, presetId)
    val text = title ?: item.getDisplayedTitle(getCurrentContext(), device, selected, true) ?: ""
    val button = @Composable { buttonModifier: Modifier ->
        ActionItemButton(
            buttonModifier,
            text,
            item,
            device,
            containerColor = if (checked) ExtendedColorScheme.actionContainerSelected else ExtendedColorScheme.actionContainerUnselected,
            contentColor = if (checked) ExtendedColorScheme.actionContentSelected else ExtendedColorScheme.actionContentUnselected,
            onClick = { if (enabled) onClick() },
        )
    }
    val tileModifier = modifier.heightIn(max = maxHeight).then(if (height != null) Modifier.height(height.dp) else Modifier)
        .alpha(if (enabled) 1f else 0.5f).testTagRecorder(uiTestTag)
    if (onDragAndDrop == null) {
        button(tileModifier)
        return
    }
    // A long press lifts the tile; dropped on a target (share, delete, a shortcut slot) it reports that target's key.
    DragTarget(tileModifier, item, { dropped, key -> key?.let { onDragAndDrop(dropped, it) } }, { button(Modifier) }) {
        button(Modifier)
    }
}

/** A button tile with a title and an optional summary line below it. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ActionItemButton(
    modifier: Modifier,
    title: String,
    item: DeviceLayoutItem,
    device: Device,
    summary: String? = null,
    containerColor: Color = ExtendedColorScheme.actionContainerUnselected,
    contentColor: Color = ExtendedColorScheme.actionContentUnselected,
    onClick: () -> Unit,
) {
    Card(
        modifier = modifier.padding(4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = contentColor),
    ) {
        Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text500(title, textAlign = TextAlign.Center, color = contentColor)
            if (summary != null) Text300(summary, color = contentColor)
        }
    }
}

/** The device's text for the current error code. */
@Composable
fun ErrorWidget(device: Device, item: ErrorItem, error: Int) {
    val text = item.deviceLayoutItem.localizedTitle()
        ?: DeviceMessages.getErrorCodeText(device, error, getCurrentContext())
    Text400(text, Modifier.fillMaxWidth().padding(15.dp), color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
}

/** A plain text row showing the item's title. */
@Composable
fun TextWidget(item: DeviceLayoutItem) {
    Text400(item.localizedTitle() ?: "", Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp))
}

/** The picker style of a slider: the manual slider drawn in the given cell. */
@Composable
fun PickerSliderWidget(
    modifier: Modifier,
    item: DeviceLayoutItem,
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction,
) {
    ManualSliderWidget(device, userDevice, actualDeviceState, selectedDeviceState, item, handleAction, modifier)
}

/** The tile that starts adding a personal preset. */
@Composable
fun AddPresetItemWidget(modifier: Modifier, onClick: () -> Unit) {
    SimpleTile(modifier, stringResource(R.string.add_preset), onClick)
}

/** The tile that saves the current settings as a personal preset. */
@Composable
fun SavePresetItemWidget(modifier: Modifier, onClick: () -> Unit) {
    SimpleTile(modifier, stringResource(R.string.save_preset), onClick)
}

/** The tile that leads to the catalog to buy the device. */
@Composable
fun BuyButtonItemWidget(modifier: Modifier, onClick: () -> Unit) {
    SimpleTile(modifier, stringResource(R.string.buy), onClick)
}

@Composable
private fun SimpleTile(modifier: Modifier, text: String, onClick: () -> Unit) {
    Card(
        modifier = modifier.padding(4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.actionContainerUnselected),
    ) {
        Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
            Text500(text, color = ExtendedColorScheme.actionContentUnselected)
        }
    }
}

/**
 * An empty cell that keeps its neighbours in place. With an aspect the height follows the width
 * (height = width / aspect), capped at maxHeight.
 */
@Composable
fun FillerItemWidget(modifier: Modifier, aspect: Float?, itemWidth: Int, maxHeight: Dp = Dp.Unspecified) {
    val height = if (aspect != null && aspect > 0f) (itemWidth / aspect).dp else itemWidth.dp
    Box(modifier.width(itemWidth.dp).height(if (maxHeight != Dp.Unspecified && height > maxHeight) maxHeight else height))
}

/** A section title of the controls. */
@Composable
fun HeaderItemWidget(modifier: Modifier = Modifier, item: DeviceLayoutItem, userDeviceItem: State<UserDeviceItem?>) {
    HeaderItemWidget(modifier, item, userDeviceItem.value?.device)
}

@Composable
fun HeaderItemWidget(modifier: Modifier = Modifier, item: DeviceLayoutItem, device: Device?) {
    val title = item.getDisplayedTitle(getCurrentContext(), device) ?: return
    Text500(title, modifier.padding(horizontal = 15.dp, vertical = 8.dp))
}

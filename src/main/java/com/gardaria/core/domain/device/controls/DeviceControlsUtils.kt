package com.gardaria.core.domain.device.controls

import android.content.Context
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceLayoutItem.ItemType
import com.gardaria.core.data.model.DeviceLayoutManualKey
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getKey
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.ext.isVisible
import com.gardaria.core.ext.toDeviceLayoutItem

/**
 * The control a manual screen draws for one layout item: the item type picks the widget, and
 * among the rest the rows of DeviceLayoutItemRows that have a control of their own get it (the
 * presets' "savePreset" and "addPreset", the scales' "userSelector" and "saveWeight").
 */
fun DeviceLayoutItem.toControlsItem(): DeviceControlsItem = when (type) {
    ItemType.button_power -> ButtonPowerItem(this)
    ItemType.header, ItemType.title -> HeaderItem(this)
    ItemType.container_head -> ContainerHeadItem(this)
    ItemType.container_tail -> ContainerTailItem(this)
    ItemType.slider, ItemType.timer -> SliderItem(this)
    ItemType.text, ItemType.text_input -> TextItem(this)
    ItemType.error -> ErrorItem(this)
    ItemType.separator -> SeparatorItem(this)
    ItemType.graph -> GraphItem(this)
    ItemType.fill -> FillerItem(this)
    ItemType.info -> InfoManualItem(this)
    else -> when (row) {
        "savePreset" -> SavePresetItem(this)
        "addPreset" -> AddPresetItem(this)
        "userSelector" -> UserSelectorItem(this)
        "saveWeight" -> SaveWeightItem(this)
        else -> ActionItem(this)
    }
}

/** The visible items of one layout of the device, as controls in position order. */
private fun UserDeviceItem.controlsOf(
    items: List<DeviceLayoutItem>?,
    lastState: DeviceState,
    state: DeviceState,
): List<DeviceControlsItem> =
    items.orEmpty()
        .filter { it.isVisible(device, userDevice, lastState, state) }
        .map { it.toControlsItem() }
        .sortedBy { it.position }

/** The controls of the manual screen ("manual.content"). */
@Suppress("UNUSED_PARAMETER")
fun getDeviceManualControls(
    userDeviceItem: UserDeviceItem,
    context: Context,
    lastState: DeviceState,
    state: DeviceState,
    showHeader: Boolean = true,
    showFooter: Boolean = true,
): List<DeviceControlsItem> =
    userDeviceItem.controlsOf(userDeviceItem.device.layout?.get(DeviceLayoutManualKey.content.getKey()), lastState, state)

/** The controls under the manual screen ("manual.bottom"). */
@Suppress("UNUSED_PARAMETER")
fun getDeviceManualBottom(
    userDeviceItem: UserDeviceItem,
    lastState: DeviceState,
    state: DeviceState,
    showHeader: Boolean = true,
    showFooter: Boolean = true,
): List<DeviceControlsItem> =
    userDeviceItem.controlsOf(userDeviceItem.device.layout?.get(DeviceLayoutManualKey.bottom.getKey()), lastState, state)

/** The modes of one level: the manual items whose level is that level. */
fun getDeviceModesControls(
    userDeviceItem: UserDeviceItem,
    level: Int,
    lastState: DeviceState,
    state: DeviceState,
): List<DeviceControlsItem> =
    userDeviceItem.controlsOf(
        userDeviceItem.device.layout?.get(DeviceLayoutManualKey.content.getKey())?.filter { it.level == level },
        lastState,
        state,
    )

/** The controls of a named layout of the device. */
@Suppress("UNUSED_PARAMETER")
fun UserDeviceItem.getLayoutControls(
    context: Context,
    layoutName: String,
    lastState: DeviceState,
    state: DeviceState,
): List<DeviceControlsItem> = controlsOf(device.layout?.get(layoutName), lastState, state)

/** The user's presets as action controls, built from the layout's template when there is one. */
fun UserDeviceItem.getDeviceUserPresetsControls(
    presets: List<UserPreset>,
    arguments: DeviceLayoutArguments?,
): List<DeviceControlsItem> =
    presets.mapIndexed { index, preset ->
        ActionItem(preset.toDeviceLayoutItem(device, index, arguments?.template, arguments))
    }

/** The layout of the preset editor ("preset.editor"), or null when the device has none. */
fun Device.getPresetEditorControls(): List<DeviceLayoutItem>? = layout?.get("preset.editor")

/**
 * The shortcut controls: the saved shortcuts, else the device's default ones, each as a smart
 * button, and the user device holding that shortcut list (saved by the caller when it changed).
 */
@Suppress("UNUSED_PARAMETER")
fun getDeviceShortcutsControls(
    item: UserDeviceItem,
    context: Context,
    presets: List<UserPreset>,
    state: DeviceState,
    lastUpdatedPresetId: Int?,
): Pair<List<DeviceControlsItem>, UserDevice?> {
    val shortcuts = item.userDevice.shortcuts ?: item.device.getDefaultShortcutsLayoutItems()
    return shortcuts.map(::SmartButtonItem) to item.userDevice.copy(shortcuts = shortcuts)
}

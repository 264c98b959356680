/*
 * Draws the shortcut buttons for a device screen and for a compact home-screen row, always from a
 * list of four DeviceControlsItem entries. A SmartButtonItem becomes a smart-button circle, which
 * is active only when the device state's "SmartButton" entry converts to a layout item. An
 * ActionItem becomes a layout action whose enabled state, checked state and icon are recomputed
 * whenever their inputs change. On the device screen, each action is also a DragTarget and each
 * slot is a DropTarget keyed by the Shortcut drop key plus the slot index, so a drop reports that
 * key to deviceViewModel.handleDragAndDropResult. Disabled items are drawn at 0.4 alpha and take
 * no clicks.
 */
package com.ixleto.iot.presentation.device.manual

import android.graphics.Bitmap
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.application.home.HomeViewModel
import com.gardaria.core.R
import com.gardaria.core.appConfig
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.DropTargetKeys
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.domain.device.controls.ActionItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.SmartButtonItem
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isUserPreset
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.ext.toSmartButtonDeviceLayoutItem
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.DragTarget
import com.gardaria.core.presentation.widgets.DropTarget
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.widgets.layouts.OutlinedTileCard

/**
 * Device-screen entry point. It collects the shortcut list and the selected user id, draws nothing
 * unless there are exactly four shortcuts, and then picks the portrait row or the landscape column
 * from isPortrait. Both layouts get the same arguments, so the slot indices and drop keys match in
 * either orientation.
 */
@Composable
fun ShortcutsPanelWidget(
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    userViewModel: UserViewModel,
) {
    // Passed down as a State rather than a value, so click handlers read .value when the click
    // happens and always send the current user id.
    val selectedDeviceUserId = userViewModel.selectedDeviceUserId.collectAsState()
    // Until the flow emits, the empty initial list fails the size check below, so the panel stays
    // absent instead of drawing a partial set.
    val shortcuts by deviceViewModel.shortcutsControls.collectAsState(initial = emptyList())

    // The panel is shown only for a full set of four shortcuts
    if (shortcuts.size != 4) return

    // Both branches build the same child widgets in the same order. Only the container differs: a
    // 75 dp tall row in portrait and a 75 dp wide column in landscape.
    if (isPortrait) {
        PortraitShortcutsPanel(
            shortcuts,
            userDeviceItem,
            deviceViewModel,
            actualDeviceState,
            selectedDeviceState,
            selectedDeviceUserId
        )
    } else {
        LandscapeShortcutsPanel(
            shortcuts,
            userDeviceItem,
            deviceViewModel,
            actualDeviceState,
            selectedDeviceState,
            selectedDeviceUserId
        )
    }
}

/**
 * Home-screen variant. The shortcut list is taken from a map keyed by the device MAC, and the
 * panel is drawn only when that entry exists and holds exactly four items. Its children talk to
 * HomeViewModel, get no slot index and have no drag or drop support.
 */
@Composable
fun HomeShortcutsPanelWidget(
    modifier: Modifier = Modifier,
    userDeviceItem: UserDeviceItem,
    homeViewModel: HomeViewModel,
    actualDeviceState: State<DeviceState?>,
    shortcutsState: State<Map<String, List<DeviceControlsItem>>>,
    userViewModel: UserViewModel,
) {
    val selectedDeviceUserId = userViewModel.selectedDeviceUserId.collectAsState()
    // A device with no entry in the map returns here, so the Row is never composed for it.
    val shortcuts = shortcutsState.value[userDeviceItem.userDevice.mac] ?: return

    if (shortcuts.size != 4) return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Unspecified),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Items that are neither SmartButtonItem nor ActionItem compose nothing. SpaceEvenly then
        // spreads the remaining buttons across the full width.
        shortcuts.forEach { item ->
            when (item) {
                is SmartButtonItem -> SmartButtonHomeWidget(
                    userDeviceItem,
                    homeViewModel,
                    actualDeviceState
                )

                is ActionItem -> ShortcutHomeActionWidget(
                    item.deviceLayoutItem,
                    userDeviceItem,
                    homeViewModel,
                    actualDeviceState,
                    selectedDeviceUserId
                )

                else -> {}
            }
        }
    }
}

/**
 * Portrait panel: a pill-shaped card 75 dp tall with side and bottom padding, holding an evenly
 * spaced row. The "BottomModesRow" test tag is set only here, not on the landscape column.
 */
@Composable
private fun PortraitShortcutsPanel(
    shortcuts: List<DeviceControlsItem>,
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    selectedDeviceUserId: State<Int?>,
) {
    OutlinedTileCard(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .padding(bottom = 20.dp)
            .height(75.dp),
        shape = RoundedCornerShape(50),
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .testTagRecorder("BottomModesRow"),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The index is the item's position in the list, from 0 to 3, and it becomes the suffix
            // of that slot's drop key. For example, the third shortcut is index 2 and listens on
            // "<Shortcut key>/2".
            shortcuts.forEachIndexed { index, item ->
                when (item) {
                    is SmartButtonItem -> SmartButtonWidget(
                        Modifier,
                        index,
                        userDeviceItem,
                        deviceViewModel,
                        actualDeviceState,
                    )

                    is ActionItem -> ShortcutActionWidget(
                        Modifier,
                        index,
                        item.deviceLayoutItem,
                        userDeviceItem,
                        deviceViewModel,
                        actualDeviceState,
                        selectedDeviceState,
                        selectedDeviceUserId,
                        deviceViewModel::handleDragAndDropResult,
                    )

                    else -> {}
                }
            }
        }
    }
}

/**
 * Landscape panel: the same four children stacked in a card 75 dp wide and at least 90 dp tall,
 * with vertical and end padding.
 */
@Composable
private fun LandscapeShortcutsPanel(
    shortcuts: List<DeviceControlsItem>,
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    selectedDeviceUserId: State<Int?>,
) {
    OutlinedTileCard(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .padding(end = 10.dp)
            .width(75.dp)
            .heightIn(min = 90.dp),
        shape = RoundedCornerShape(50),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            shortcuts.forEachIndexed { index, item ->
                when (item) {
                    is SmartButtonItem -> SmartButtonWidget(
                        Modifier,
                        index,
                        userDeviceItem,
                        deviceViewModel,
                        actualDeviceState,
                    )

                    is ActionItem -> ShortcutActionWidget(
                        Modifier,
                        index,
                        item.deviceLayoutItem,
                        userDeviceItem,
                        deviceViewModel,
                        actualDeviceState,
                        selectedDeviceState,
                        selectedDeviceUserId,
                        deviceViewModel::handleDragAndDropResult,
                    )

                    else -> {}
                }
            }
        }
    }
}

/**
 * Device-screen action button. It draws nothing unless the UserDeviceItem has both device and
 * userDevice. Enabled state, checked state, bitmap icon and network image start as false or null
 * and are filled in by a LaunchedEffect, so the first frame is dimmed, cannot be clicked and shows
 * no icon. The button is a DragTarget carrying its DeviceLayoutItem, and it sits inside a
 * DropTarget through ShortcutWidget. A drop with a non-null key is forwarded to onDragAndDrop
 * together with the dragged item.
 */
@Composable
private fun ShortcutActionWidget(
    modifier: Modifier,
    index: Int,
    deviceLayoutItem: DeviceLayoutItem,
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    selectedDeviceUserId: State<Int?>,
    onDragAndDrop: (DeviceLayoutItem, String) -> Unit,
) {
    val context = LocalContext.current
    val device = userDeviceItem.value?.device ?: return
    val userDevice = userDeviceItem.value?.userDevice ?: return
    // Observed LiveData; its presetId is an effect key below, so picking another preset recomputes
    // the checked state.
    val selectedPresetItem = deviceViewModel.selectedPresetItemLive.observeAsState()
    val isActionChecked = remember { mutableStateOf(false) }
    val isActionEnabled = remember { mutableStateOf(false) }
    var iconBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var networkImageSource by remember { mutableStateOf<NetworkImageSource?>(null) }

    // The effect restarts whenever any key changes, for example a new actual state value, a new
    // selected state value or a preset switch. Its body then overwrites all four remembered states
    // at once.
    LaunchedEffect(
        deviceLayoutItem,
        selectedDeviceState.value,
        actualDeviceState.value,
        device,
        userDevice,
        selectedPresetItem.value?.presetId,
    ) {
        // A missing state is replaced by an empty DeviceState, so the extension calls below always
        // receive non-null states.
        val actualState = actualDeviceState.value ?: DeviceState()
        val selectedState = selectedDeviceState.value ?: DeviceState()
        // Enablement depends on the actual state, the selected state and the configured target
        // platform.
        isActionEnabled.value = deviceLayoutItem.isEnabled(
            device,
            userDevice,
            actualState,
            selectedState,
            appConfig.targetPlatform
        )
        // Checked state also takes the selected preset id, which is null when no preset item is
        // selected.
        isActionChecked.value = deviceLayoutItem.isChecked(
            device,
            userDevice,
            actualState,
            selectedState,
            selectedPresetItem.value?.presetId
        )
        // R.drawable.ic_default_program is passed as the fallback drawable for the icon lookup.
        iconBitmap = deviceLayoutItem.getDisplayedIcon(
            context,
            device,
            true,
            actualState,
            R.drawable.ic_default_program
        )
        // Set only when the layout item has an image. When it is set, the icon widgets draw it in
        // preference to iconBitmap and without the tint.
        networkImageSource = deviceLayoutItem.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }

    // A checked action uses the primary color and an unchecked one uses onBackground. That color
    // feeds both the icon tint and the border.
    val contentColor = if (isActionChecked.value) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground
    }
    val colorFilter = ColorFilter.tint(contentColor)
    // A two-stop gradient of one color, used because the border in ShortcutWidget takes a Brush
    // and not a Color.
    val brush = Brush.linearGradient(listOf(contentColor, contentColor))

    // Clip, test tag and the click modifier go on the DragTarget, so the hit area is circular. The
    // lambda after the item passes the drop key to onDragAndDrop only when it is non-null.
    DragTarget(
        modifier
            .clip(CircleShape)
            .testTagRecorder("${deviceLayoutItem.uiTestTag}-bottom")
            .then(
                if (isActionEnabled.value) {
                    // Attached only while enabled, so a disabled action ignores taps. The user id
                    // is read when the tap happens.
                    Modifier.clickable {
                        deviceViewModel.handleDeviceLayoutClick(
                            deviceLayoutItem,
                            userId = selectedDeviceUserId.value
                        )
                    }
                } else {
                    Modifier
                }
            ),
        deviceLayoutItem,
        { item, key -> key?.let { onDragAndDrop(item, it) } },
        {
            // This content is only the bare icon, with the same tint and image, and none of
            // ShortcutWidget's border, drop target or dimming.
            ShortcutIconWidget(
                bitmap = iconBitmap,
                colorFilter = colorFilter,
                imageSource = networkImageSource,
            )
        },
    ) {
        // Dimmed to 0.4 alpha while disabled. The slot index is passed through to build this
        // slot's drop key.
        ShortcutWidget(
            Modifier.alpha(if (isActionEnabled.value) 1f else 0.4f),
            iconBitmap,
            colorFilter,
            brush,
            networkImageSource,
            index,
        )
    }
}

/**
 * Device-screen smart button. It reads the "SmartButton" entry of the actual device state as a
 * Shortcut and converts it against the device presets. The button is active, clickable and
 * gradient-coloured only when that conversion yields an item. It has no drag source, but
 * ShortcutWidget still makes its slot a drop target under its index. Taps call
 * deviceViewModel.handleSmartButtonClick.
 */
@Composable
private fun SmartButtonWidget(
    modifier: Modifier,
    index: Int,
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    actualDeviceState: State<DeviceState?>,
) {
    // Nothing is drawn for an item without a device.
    val device = userDeviceItem.value?.device ?: return
    val context = LocalContext.current
    val presets = userDeviceItem.value?.userDevice?.presets ?: emptyList()
    // The safe cast yields null when the entry is missing or is not a Shortcut, which leaves the
    // button inactive.
    val shortcut = actualDeviceState.value?.get("SmartButton") as? Shortcut
    var isActive by remember { mutableStateOf(false) }
    // A null shortcut short-circuits to a null item through the safe call.
    val smartButtonItem = shortcut?.toSmartButtonDeviceLayoutItem(device, presets)
    // isActive is set here during composition from whether an item can be built. The click handler, the
    // alpha and the gradient tint all depend on it.
    isActive = smartButtonItem != null

    // The icon is cached per combination of smartButtonItem, device and the actualDeviceState
    // holder. The holder is keyed, not its value, so a new state that yields an equal
    // smartButtonItem reuses the cached bitmap.
    var bitmap = key(smartButtonItem, device, actualDeviceState) {
        remember {
            // User presets fall back to the default smart button icon
            val iconItem = if (smartButtonItem != null && smartButtonItem.isUserPreset) null else smartButtonItem
            // The fallback drawable comes from this app's own R, not the core R used by the action
            // buttons.
            iconItem.getDisplayedIcon(
                context,
                device,
                true,
                actualDeviceState.value ?: DeviceState(),
                com.ixleto.iot.R.drawable.ic_device_smart_button
            )
        }
    }

    val gradientStart = ExtendedColorScheme.gradientStart
    val gradientEnd = ExtendedColorScheme.gradientEnd
    val gradientBrush = Brush.linearGradient(listOf(gradientStart, gradientEnd))
    val shortcutContentUnselected = ExtendedColorScheme.shortcutContentUnselected
    // Recomputed only when the item or the device changes. When present, it is shown instead of
    // the bitmap.
    val networkImageSource = remember(smartButtonItem, device) {
        smartButtonItem?.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }

    val brush: Brush
    val colorFilter: ColorFilter?
    if (isActive) {
        // The tint is applied to a copy held in the local variable, so the remembered bitmap stays
        // untinted and repeated recompositions never stack tints. The colorFilter is left null so
        // that the gradient pixels are not flattened by a tint.
        bitmap = bitmap?.let { ImageUtils.setGradientTint(it, gradientStart, gradientEnd) }
        brush = gradientBrush
        colorFilter = null
    } else {
        // When inactive, the icon and the border both take the flat shortcutContentUnselected
        // color.
        colorFilter = ColorFilter.tint(shortcutContentUnselected)
        brush = Brush.linearGradient(listOf(shortcutContentUnselected, shortcutContentUnselected))
    }

    // The faint gradient fill at 0.3 alpha is drawn even when inactive, and clickable(enabled =
    // isActive) stops taps in that case.
    Box(
        modifier = modifier
            .background(gradientBrush, CircleShape, alpha = 0.3f)
            .clip(CircleShape)
            .clickable(enabled = isActive) { deviceViewModel.handleSmartButtonClick() }
    ) {
        ShortcutWidget(
            Modifier.alpha(if (isActive) 1f else 0.4f),
            bitmap,
            colorFilter,
            brush,
            networkImageSource,
            index,
        )
    }
}

/**
 * Home-screen smart button. It follows the same rules as SmartButtonWidget but reads the
 * UserDeviceItem directly, uses onBackground for the inactive color and has no index or drop
 * target. Taps send the whole UserDeviceItem to homeViewModel.handleSmartButtonClick.
 */
@Composable
private fun SmartButtonHomeWidget(
    userDeviceItem: UserDeviceItem,
    homeViewModel: HomeViewModel,
    actualDeviceState: State<DeviceState?>,
) {
    val device = userDeviceItem.device ?: return
    val userDevice = userDeviceItem.userDevice
    val context = LocalContext.current
    // Presets fall back to an empty list, so the conversion below always receives a list.
    val presets = userDeviceItem.userDevice.presets ?: emptyList()
    val shortcut = actualDeviceState.value?.get("SmartButton") as? Shortcut
    var isActive by remember { mutableStateOf(false) }
    val smartButtonItem = shortcut?.toSmartButtonDeviceLayoutItem(device, presets)
    // As on the device screen, the button is active exactly when a smart-button item could be
    // built.
    isActive = smartButtonItem != null

    // Unlike the device-screen version, this cache is also keyed by userDevice.
    val networkImageSource = remember(smartButtonItem, device, userDevice) {
        smartButtonItem?.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }

    var bitmap = key(smartButtonItem, device, userDevice, actualDeviceState) {
        remember {
            // User presets fall back to the default smart button icon
            val iconItem = if (smartButtonItem != null && smartButtonItem.isUserPreset) null else smartButtonItem
            iconItem.getDisplayedIcon(
                context,
                device,
                true,
                actualDeviceState.value ?: DeviceState(),
                com.ixleto.iot.R.drawable.ic_device_smart_button
            )
        }
    }

    val gradientStart = ExtendedColorScheme.gradientStart
    val gradientEnd = ExtendedColorScheme.gradientEnd
    val gradientBrush = Brush.linearGradient(listOf(gradientStart, gradientEnd))
    val unselectedColor = MaterialTheme.colorScheme.onBackground

    val brush: Brush
    val colorFilter: ColorFilter?
    if (isActive) {
        // The tint is applied to a local copy, so the cached bitmap stays untinted, and
        // colorFilter is left null so the gradient shows through.
        bitmap = bitmap?.let { ImageUtils.setGradientTint(it, gradientStart, gradientEnd) }
        brush = gradientBrush
        colorFilter = null
    } else {
        colorFilter = ColorFilter.tint(unselectedColor)
        brush = Brush.linearGradient(listOf(unselectedColor, unselectedColor))
    }

    // A fresh Modifier is used because this widget takes no modifier parameter.
    Box(
        modifier = Modifier
            .background(gradientBrush, CircleShape, alpha = 0.3f)
            .clip(CircleShape)
            .clickable(enabled = isActive) { homeViewModel.handleSmartButtonClick(userDeviceItem) }
    ) {
        ShortcutHomeWidget(
            Modifier.alpha(if (isActive) 1f else 0.4f),
            bitmap,
            colorFilter,
            brush,
            networkImageSource,
        )
    }
}

/**
 * Home-screen action button. Unlike the device-screen version, each state is seeded with a
 * synchronous computation at first composition, so the first frame is already correct; a
 * LaunchedEffect then refreshes it when inputs change. The actual state is passed for both the
 * actual and the selected argument. The button counts as enabled only when isEnabled holds and the
 * device MAC appears among the discovered devices. Taps go to
 * homeViewModel.handleDeviceLayoutClick.
 */
@Composable
private fun ShortcutHomeActionWidget(
    deviceLayoutItem: DeviceLayoutItem,
    userDeviceItem: UserDeviceItem,
    homeViewModel: HomeViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceUserId: State<Int?>,
) {
    val context = LocalContext.current
    val device = userDeviceItem.device ?: return
    val userDevice = userDeviceItem.userDevice
    // A map keyed by device MAC, so each home card finds its own selected preset.
    val selectedPresetItems by homeViewModel.selectedPresetItemsLive.collectAsState()
    val discoveredDevices by homeViewModel.discoveredDevices.collectAsState()

    // The remember is keyed on the whole map, so any change to it re-reads this device's entry.
    val selectedPresetItem by remember(selectedPresetItems) {
        mutableStateOf(selectedPresetItems[userDevice.mac])
    }
    var isActionChecked by remember {
        mutableStateOf(
            deviceLayoutItem.isChecked(
                device,
                userDevice,
                actualDeviceState.value ?: DeviceState(),
                actualDeviceState.value ?: DeviceState(),
                selectedPresetItem?.presetId
            )
        )
    }
    // An action is usable only when it is enabled and the device is discovered nearby
    var isActionEnabled by remember {
        // The trailing == true turns a null discoveredDevices list into "not discovered", which
        // disables the button.
        mutableStateOf(
            deviceLayoutItem.isEnabled(
                device,
                userDevice,
                actualDeviceState.value ?: DeviceState(),
                actualDeviceState.value ?: DeviceState(),
                appConfig.targetPlatform
            ) && discoveredDevices?.any { it.macAddress.asHex == userDevice.mac } == true
        )
    }
    // When no icon resolves for an item that has a title and no row, the default program drawable
    // is used. For example, a titled item with row == null and no icon shows ic_default_program,
    // while an item with a row and no icon shows nothing.
    var iconBitmap by remember {
        val displayedIcon = deviceLayoutItem.getDisplayedIcon(
            context,
            device,
            true,
            actualDeviceState.value ?: DeviceState(),
            R.drawable.ic_default_program
        )
        mutableStateOf(
            if (displayedIcon == null && deviceLayoutItem.title != null && deviceLayoutItem.row == null) {
                ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_default_program)
            } else {
                displayedIcon
            }
        )
    }
    var networkImageSource by remember {
        mutableStateOf(deviceLayoutItem.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) })
    }

    // discoveredDevices is a key, so a device appearing or disappearing in discovery re-evaluates
    // enablement.
    LaunchedEffect(
        deviceLayoutItem,
        actualDeviceState.value,
        device,
        userDevice,
        discoveredDevices,
        selectedPresetItem?.presetId,
    ) {
        // One state value serves as both the actual and the selected argument, matching the
        // initial computation above.
        val deviceState = actualDeviceState.value ?: DeviceState()
        isActionEnabled = deviceLayoutItem.isEnabled(
            device,
            userDevice,
            deviceState,
            deviceState,
            appConfig.targetPlatform
        ) && discoveredDevices?.any { it.macAddress.asHex == userDevice.mac } == true
        isActionChecked = deviceLayoutItem.isChecked(
            device,
            userDevice,
            deviceState,
            deviceState,
            selectedPresetItem?.presetId
        )
        val displayedIcon = deviceLayoutItem.getDisplayedIcon(
            context,
            device,
            true,
            deviceState,
            R.drawable.ic_default_program
        )
        // Same fallback rule as the initial value, so refreshed icons behave the same as the first
        // frame.
        iconBitmap = if (displayedIcon == null && deviceLayoutItem.title != null && deviceLayoutItem.row == null) {
            ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_default_program)
        } else {
            displayedIcon
        }
        networkImageSource = deviceLayoutItem.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }

    val contentColor = if (isActionChecked) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground
    }
    val brush = Brush.linearGradient(listOf(contentColor, contentColor))
    val colorFilter = ColorFilter.tint(contentColor)

    // Alpha, clip and the conditional click are applied to the whole widget, so the circular
    // border fades too when the button is disabled.
    ShortcutHomeWidget(
        Modifier
            .alpha(if (isActionEnabled) 1f else 0.4f)
            .clip(CircleShape)
            .then(
                if (isActionEnabled) {
                    Modifier.clickable {
                        // The selected user id read at tap time is passed as the points argument.
                        homeViewModel.handleDeviceLayoutClick(
                            userDeviceItem,
                            deviceLayoutItem,
                            points = selectedDeviceUserId.value
                        )
                    }
                } else {
                    Modifier
                }
            ),
        iconBitmap,
        colorFilter,
        brush,
        networkImageSource,
    )
}

/**
 * Makes the icon fill the row height and adds a 1 dp circular border drawn with the given brush.
 */
@Composable
private fun ShortcutHomeWidget(
    modifier: Modifier = Modifier,
    bitmap: Bitmap?,
    colorFilter: ColorFilter?,
    brush: Brush,
    imageSource: NetworkImageSource?,
) {
    ShortcutHomeIconWidget(
        modifier
            .fillMaxHeight()
            .border(1.dp, brush, CircleShape),
        bitmap,
        colorFilter,
        imageSource,
    )
}

/**
 * A square box as tall as its parent. A network image takes priority and is drawn untinted through
 * Coil; otherwise the bitmap is drawn with the color filter. When both are null, the box is left
 * empty. Either image fills 60 % of the box.
 */
@Composable
private fun ShortcutHomeIconWidget(
    modifier: Modifier = Modifier,
    bitmap: Bitmap?,
    colorFilter: ColorFilter?,
    imageSource: NetworkImageSource?,
) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        if (imageSource != null) {
            Image(
                painter = rememberAsyncImagePainter(imageSource.getImageUrl(1.0)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.6f),
                contentScale = ContentScale.Fit,
            )
        } else if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.6f),
                colorFilter = colorFilter,
            )
        }
    }
}

/**
 * Fixed 48 dp square icon with the same image-priority rule as the home icon. It rotates back and
 * forth while isShaking is true and sits still otherwise.
 */
@Composable
private fun ShortcutIconWidget(
    modifier: Modifier = Modifier,
    bitmap: Bitmap?,
    colorFilter: ColorFilter?,
    imageSource: NetworkImageSource?,
    isShaking: Boolean = false,
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Shakes the icon while it is a drop candidate
    val rotation: State<Float> = key(isShaking) {
        // Swings between -5 and 5 degrees, taking 65 ms per direction and reversing, so one full
        // back-and-forth takes 130 ms.
        if (isShaking) {
            infiniteTransition.animateFloat(
                -5f,
                5f,
                infiniteRepeatable(tween(65), RepeatMode.Reverse),
                label = "",
            )
        } else {
            // A constant zero rotation. Because of key(isShaking), switching the flag discards the
            // previous animation or state instead of reusing it.
            remember { mutableFloatStateOf(0f) }
        }
    }

    // The rotation is applied in the graphics layer, so shaking does not change the layout size.
    Box(
        modifier = modifier
            .size(48.dp)
            .graphicsLayer(rotationZ = rotation.value)
            .aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        if (imageSource != null) {
            Image(
                painter = rememberAsyncImagePainter(imageSource.getImageUrl(1.0)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.6f),
                contentScale = ContentScale.Fit,
            )
        } else if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.6f),
                colorFilter = colorFilter,
            )
        }
    }
}

@Composable
private fun ShortcutWidget(
    modifier: Modifier = Modifier,
    bitmap: Bitmap?,
    colorFilter: ColorFilter?,
    brush: Brush,
    imageSource: NetworkImageSource?,
    index: Int,
) {
    // Each slot listens under "<Shortcut key>/<index>". isInBound and isDropped come from
    // DropTarget and decide how the icon below is drawn.
    DropTarget(modifier, "${DropTargetKeys.Shortcut.key}/$index") { isInBound, isDropped ->
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When isInBound and isDropped are both true, the bitmap and the network image are
            // withheld, leaving only the bordered circle. isDropped alone drives the shaking.
            ShortcutIconWidget(
                Modifier.border(1.dp, brush, CircleShape),
                if (isInBound && isDropped) null else bitmap,
                colorFilter,
                if (isInBound && isDropped) null else imageSource,
                isDropped,
            )
        }
    }
}

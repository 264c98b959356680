/*
 * Builds the manual control page of a device. DeviceManualScreen observes the user device item,
 * the live and selected device states and the firmware versions, asks about a firmware update,
 * starts the device subscription, loads device users, handles back presses and then picks the
 * portrait or landscape layout. Both layouts show a top bar, the scrolling controls from
 * DeviceManualControls, which builds the control items and hands them to DeviceControlsList, the
 * bottom power buttons and the shortcuts panel; portrait stacks the buttons under the list,
 * landscape puts them in a side panel. The isAskedToUpdate flag on the view model keeps an
 * answered prompt closed.
 */
package com.ixleto.iot.presentation.device.manual

import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import app.device.DeviceStateCollector
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.ShadowBox
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.GotUpdateInfo
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import android.net.Uri
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.core.models.DeviceFirmware
import java.util.UUID
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.domain.device.controls.ButtonPowerItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.getDeviceManualBottom
import com.gardaria.core.domain.device.controls.getDeviceManualControls
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.LocalShowVoiceDialog
import com.gardaria.core.ext.LocalVoiceFeaturesEnabled
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.backgroundGradient
import com.gardaria.core.presentation.core.style.gradientHorizontalBrush
import com.gardaria.core.presentation.widgets.Draggable
import com.gardaria.core.presentation.widgets.text.Text500
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.buttons.SolidOutlinedButton
import com.gardaria.transport.core.models.MacAddress

/**
 * Mic icon tinted with the not-in-progress start colour and without a content description.
 */
@Composable
fun renderMicIcon()=  Icon(painter = painterResource(R.drawable.baseline_mic_none_24),
    contentDescription = null,
    tint = ExtendedColorScheme.startButtonNotInProgress
)

/**
 * Observed states and arguments are handed unchanged to the layout for the current orientation;
 * the update dialog and the effects are set up here, once for both layouts.
 */
@Composable
fun DeviceManualScreen(
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    onDeleteLocalUser: (UserBody) -> Unit,
    onDeleteDeviceUser: (UUID) -> Unit,
    navigateToCatalog: (Device) -> Unit,
    navigateToFirmware: (Uri?, Uri?, Int?, DeviceFirmware?, String?, FirmwareType) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val listState = rememberLazyListState()
    val appNavController = LocalAppNavController.current
    // Null until the user device item is loaded; the bottom list and the control list stay empty
    // until then.
    val selectedUser = deviceViewModel.userDeviceItem.observeAsState()
    // The layouts fall back to an empty DeviceState wherever either of these is null.
    val actualDeviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    val selectedDeviceState = deviceViewModel.getMergedSelectedDeviceStateLive().observeAsState()
    val currentVersion by deviceViewModel.firmwareVersionLive.observeAsState()
    val latestVersion by deviceViewModel.latestFirmwareVersion.observeAsState()

    // The update found by the last check; the top bar is told only whether it is set.
    val infoToUpgrade = remember { mutableStateOf<GotUpdateInfo?>(null) }

    // Whether the firmware update dialog is shown
    val askedToUpdate = remember { mutableStateOf(false) }

    // Looks for an available firmware update when the installed or latest version changes
    LaunchedEffect(currentVersion, latestVersion) {
        // Once the prompt was answered (isAskedToUpdate), no later result reopens it.
        if (!deviceViewModel.isAskedToUpdate) {
            // The check runs on the IO dispatcher; a null result opens nothing and keeps any
            // update found earlier.
            withContext(Dispatchers.IO) { deviceViewModel.checkHaveFirmwareUpdates() }?.let { info ->
                infoToUpgrade.value = info
                askedToUpdate.value = true
            }
        }
    }

    val info = infoToUpgrade.value
    // Shown while an update is known and the prompt flag is set; closing clears only the flag, so
    // the info and the top bar marker stay.
    if (info != null && askedToUpdate.value) {
        FirmwareUpdateDialog(
            updateInfo = info,
            closeAction = { dismissUpdatePrompt(deviceViewModel, askedToUpdate) },
            updateAction = { onUpdateConfirmed(deviceViewModel, navigateToFirmware, info, selectedUser.value) }
        )
    }

    // Keyed on a constant, so it starts once; the call suspends inside repeatOnLifecycle and is
    // cancelled when the screen leaves composition.
    LaunchedEffect(null) {
        deviceViewModel.observeDeviceLifecycle(lifecycleOwner)
    }

    // Loads the device users once when the screen is first composed.
    LaunchedEffect(Unit) {
        userViewModel.loadDeviceUsers()
    }

    // The closure is remembered against the back stack state object, and BackHandler routes system
    // back presses to it.
    val onBack: () -> Unit = remember(deviceHostController.currentBackStackEntryAsState()) {
        { handleBackNavigation(deviceHostController, appNavController) }
    }
    BackHandler(onBack = onBack)

    // Bottom controls are built from the same two states, counting unloaded ones as empty; without
    // a user device item the list is empty.
    val deviceManualBottom = selectedUser.value?.let {
        getDeviceManualBottom(
            it,
            actualDeviceState.value ?: DeviceState(),
            selectedDeviceState.value ?: DeviceState(),
            true,
            true
        )
    } ?: emptyList()

    // Both layouts get identical arguments; they differ only in where the list, buttons and
    // shortcuts go.
    if (isPortrait) {
        PortraitDeviceManualScreen(
            list = deviceManualBottom,
            userDeviceItem = selectedUser,
            model = deviceViewModel,
            action = onBack,
            info = infoToUpgrade.value,
            model1 = historyViewModel,
            listState = listState,
            model2 = userViewModel,
            actualDeviceState = actualDeviceState,
            selectedDeviceState = selectedDeviceState,
            handleAction = handleAction,
            onDeleteLocalUser = onDeleteLocalUser,
            onDeleteDeviceUser = onDeleteDeviceUser,
            navigateToCatalog = navigateToCatalog
        )
    } else {
        LandscapeDeviceManualScreen(
            list = deviceManualBottom,
            userDeviceItem = selectedUser,
            model = deviceViewModel,
            action = onBack,
            info = infoToUpgrade.value,
            model1 = historyViewModel,
            listState = listState,
            model2 = userViewModel,
            actualDeviceState = actualDeviceState,
            selectedDeviceState = selectedDeviceState,
            handleAction = handleAction,
            onDeleteLocalUser = onDeleteLocalUser,
            onDeleteDeviceUser = onDeleteDeviceUser,
            navigateToCatalog = navigateToCatalog
        )
    }
}

/**
 * Portrait layout: the controls fill the area under the top bar, and a bottom column drawn over
 * them holds a shadow, a row with the optional voice button and the power buttons, and the
 * shortcuts panel.
 */
@Composable
private fun PortraitDeviceManualScreen(
    list: List<DeviceControlsItem>,
    userDeviceItem: State<UserDeviceItem?>,
    model: DeviceViewModel,
    action: () -> Unit,
    info: GotUpdateInfo?,
    model1: HistoryViewModel,
    listState: LazyListState,
    model2: UserViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction,
    onDeleteLocalUser: (UserBody) -> Unit,
    onDeleteDeviceUser: (UUID) -> Unit,
    navigateToCatalog: (Device) -> Unit
) {
    val deviceNavController = LocalDeviceNavController.current
    val enabled = LocalVoiceFeaturesEnabled.current
    // The settings action of the top bar opens the device settings graph.
    Scaffold(
        topBar = {
            DeviceManualTopBar(
                userDeviceItem,
                info != null,
                model,
                { openDeviceSettingsPortrait(deviceNavController) },
                action
            )
        }
    ) { paddingValues ->
        Draggable(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundGradient)
        ) {
            // Picking a weighing mode opens the weighing page with that mode.
            DeviceManualControls(
                model,
                model2,
                model1,
                listState,
                userDeviceItem,
                actualDeviceState,
                selectedDeviceState,
                handleAction,
                onDeleteLocalUser,
                onDeleteDeviceUser,
                { mode -> openWeighingPortrait(deviceNavController, mode) },
                navigateToCatalog
            )
            // Drawn after the controls, so the shadow and bottom column sit on top of the list's
            // lower part.
            ShadowBox(Modifier.align(Alignment.BottomCenter))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The voice button needs voice features enabled; when they are off, the power
                    // buttons take the whole row.
                    if (enabled) {
                        DeviceManualVoiceButton(
                            Modifier
                                .padding(start = 15.dp, top = 20.dp, bottom = 20.dp)
                                .size(48.dp),
                            userDeviceItem.value?.userDevice
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        DeviceManualBottom(
                            bottomControls = list,
                            device = userDeviceItem.value?.device,
                            userDevice = userDeviceItem.value?.userDevice,
                            actualDeviceState = actualDeviceState,
                            selectedDeviceState = selectedDeviceState,
                            handleAction = handleAction
                        )
                    }
                }
                ShortcutsPanelWidget(userDeviceItem, model, actualDeviceState, selectedDeviceState, model2)
            }
        }
    }
}

/**
 * Landscape layout: the controls take the left part of the box and a side panel on the right holds
 * the power and voice buttons next to the shortcuts; the split depends on whether a power button
 * is present and on the number of shortcuts.
 */
@Composable
private fun LandscapeDeviceManualScreen(
    list: List<DeviceControlsItem>,
    userDeviceItem: State<UserDeviceItem?>,
    model: DeviceViewModel,
    action: () -> Unit,
    info: GotUpdateInfo?,
    model1: HistoryViewModel,
    listState: LazyListState,
    model2: UserViewModel,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction,
    onDeleteLocalUser: (UserBody) -> Unit,
    onDeleteDeviceUser: (UUID) -> Unit,
    navigateToCatalog: (Device) -> Unit
) {
    val deviceNavController = LocalDeviceNavController.current
    // Shortcuts start empty until the flow emits; a count of exactly 4 is one input to the width
    // split.
    val shortcuts by model.shortcutsControls.collectAsState(emptyList())
    val enabled = LocalVoiceFeaturesEnabled.current
    Scaffold(
        topBar = {
            DeviceManualTopBar(
                userDeviceItem,
                info != null,
                model,
                { openDeviceSettingsLandscape(deviceNavController) },
                action
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundGradient)
        ) {
            // Controls take less width when a power button and four shortcuts share the side panel
            val controlsModifier = when {
                // Paired widths add up to the whole: 0.78 with 0.22 or 0.87 with 0.13 on phones
                // and 0.85 with 0.15 or 0.9 with 0.1 on tablets. In the first case the controls
                // fill the box and the panel is drawn over their right edge.
                !list.any { it is ButtonPowerItem } && shortcuts.size != 4 -> Modifier.fillMaxSize()
                list.any { it is ButtonPowerItem } && shortcuts.size == 4 -> if (isTablet) {
                    Modifier.fillMaxWidth(0.85f).fillMaxHeight()
                } else {
                    Modifier.fillMaxWidth(0.78f).fillMaxHeight()
                }
                else -> if (isTablet) {
                    Modifier.fillMaxWidth(0.9f).fillMaxHeight()
                } else {
                    Modifier.fillMaxWidth(0.87f).fillMaxHeight()
                }
            }
            val panelModifier = if (list.any { it is ButtonPowerItem } && shortcuts.size == 4) {
                if (isTablet) {
                    Modifier.fillMaxWidth(0.15f).fillMaxHeight().align(Alignment.CenterEnd)
                } else {
                    Modifier.fillMaxWidth(0.22f).fillMaxHeight().align(Alignment.CenterEnd)
                }
            } else {
                if (isTablet) {
                    Modifier.fillMaxWidth(0.1f).fillMaxHeight().align(Alignment.CenterEnd)
                } else {
                    Modifier.fillMaxWidth(0.13f).fillMaxHeight().align(Alignment.CenterEnd)
                }
            }
            Draggable(controlsModifier) {
                DeviceManualControls(
                    model,
                    model2,
                    model1,
                    listState,
                    userDeviceItem,
                    actualDeviceState,
                    selectedDeviceState,
                    handleAction,
                    onDeleteLocalUser,
                    onDeleteDeviceUser,
                    { mode -> openWeighingLandscape(deviceNavController, mode) },
                    navigateToCatalog
                )
            }
            // The panel is split into two equal columns: bottom-aligned power and voice buttons,
            // and the shortcuts.
            Row(
                modifier = panelModifier,
                horizontalArrangement = Arrangement.Center
            ) {
                Column(
                    modifier = Modifier.weight(0.5f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                    ) {
                        DeviceManualBottom(
                            bottomControls = list,
                            device = userDeviceItem.value?.device,
                            userDevice = userDeviceItem.value?.userDevice,
                            actualDeviceState = actualDeviceState,
                            selectedDeviceState = selectedDeviceState,
                            handleAction = handleAction
                        )
                    }
                    if (enabled) {
                        DeviceManualVoiceButton(
                            Modifier
                                .padding(end = 10.dp, bottom = 10.dp)
                                .size(55.dp),
                            userDeviceItem.value?.userDevice
                        )
                    }
                }
                Column(
                    modifier = Modifier.weight(0.5f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ShortcutsPanelWidget(userDeviceItem, model, actualDeviceState, selectedDeviceState, model2)
                }
            }
        }
    }
}

/**
 * Builds the control items for the current device and shows them through DeviceControlsList with
 * showDefault false, so one empty item ends the list. Arguments go by position: onDeleteUser
 * becomes onLeftIconClick and onDeleteLocalUser becomes onUserSelected.
 */
@Composable
fun DeviceManualControls(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    listState: LazyListState,
    userDeviceItem: State<UserDeviceItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction,
    onDeleteLocalUser: (UserBody) -> Unit,
    onDeleteDeviceUser: (UUID) -> Unit,
    onDeleteUser: ((WeighingMode) -> Unit)? = null,
    navigateToCatalog: (Device) -> Unit
) {
    val context = LocalContext.current
    // Without a user device item the list is empty; missing states count as empty.
    val list = userDeviceItem.value?.let { item ->
        getDeviceManualControls(
            item,
            context,
            actualDeviceState.value ?: DeviceState(),
            selectedDeviceState.value ?: DeviceState(),
            true,
            true
        )
    } ?: emptyList()
    // The last lambda turns the id string into a UUID: a null id is ignored, and a string that is
    // not a UUID makes UUID.fromString throw IllegalArgumentException.
    DeviceControlsList(
        userDeviceItem,
        actualDeviceState,
        selectedDeviceState,
        list,
        listState,
        deviceViewModel,
        userViewModel,
        historyViewModel,
        handleAction,
        false,
        navigateToCatalog,
        onDeleteUser,
        onDeleteLocalUser,
        { uuid -> uuid?.let { onDeleteDeviceUser(UUID.fromString(it)) } }
    )
}

/**
 * Draws a power button for each ButtonPowerItem among the bottom controls, in order, and skips all
 * other items; nothing is drawn until both device and user device are known. The test tag uses the
 * index in the whole list, so a power button after two other items gets index 2.
 */
@Composable
fun DeviceManualBottom(
    bottomControls: List<DeviceControlsItem>,
    device: Device?,
    userDevice: UserDevice?,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction
) {
    if (device == null || userDevice == null) return
    for ((index, control) in bottomControls.withIndex()) {
        val powerItem = control as? ButtonPowerItem
        if (powerItem != null) {
            val modifier = Modifier.testTagRecorder(TestTags.BOTTOM_POWER_BUTTON(index))
            BottomPowerButtonWidget(
                modifier = modifier,
                item = powerItem.deviceLayoutItem,
                device = device,
                userDevice = userDevice,
                actualDeviceState = actualDeviceState,
                handleAction = handleAction,
                selectedDeviceState = selectedDeviceState
            )
        }
    }
}

/**
 * Round outlined voice button; it is absent without a user device, and a click passes the device's
 * mac, parsed as hex, to the voice dialog callback.
 */
@Composable
fun DeviceManualVoiceButton(modifier: Modifier = Modifier, device: UserDevice?) {
    val dev = device ?: return
    val onVoice = LocalShowVoiceDialog.current
    SolidOutlinedButton(
        modifier = modifier,
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        borderWidth = 2.dp,
        content = {
            Icon(painter = painterResource(R.drawable.ic_voice), contentDescription = null)
        },
        onClick = { onVoiceMacClick(dev, onVoice) }
    )
}

private fun onVoiceMacClick(device: UserDevice, onVoice: (MacAddress) -> Unit) {
    onVoice(MacAddress.fromHex(device.mac))
}

/**
 * Power button for the bottom area: outlined while the device is not in progress mode and filled
 * with the gradient while it is. Both variants send the item to handleAction and are enabled by
 * the layout item's rules for the current states, missing states counting as empty.
 */
@Composable
fun BottomPowerButtonWidget(
    modifier: Modifier = Modifier,
    item: DeviceLayoutItem,
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    handleAction: HandleDeviceLayoutItemAction,
    selectedDeviceState: State<DeviceState?>
) {
    val config = LocalConfiguration.current
    val actual = actualDeviceState.value ?: DeviceState()
    val selected = selectedDeviceState.value ?: DeviceState()
    val enabled = item.isEnabled(device, userDevice, actual, selected)
    val title = item.getDisplayedTitle(getCurrentContext(), device, actual)
    // Portrait gives a full-width bar; any other orientation gives a 65 dp wide column filling the
    // height, with its label rotated.
    val finalModifier = if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
        modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 20.dp)
    } else {
        modifier
            .width(65.dp)
            .fillMaxHeight()
            .padding(vertical = 10.dp)
            .padding(end = 10.dp)
    }
    // True when the device reports progress mode; it selects the gradient button and the -checked
    // tag.
    val shouldBeStart = DeviceUtils.isProgressMode(device, actual)
    // Invisible marker that exposes the button state to UI tests
    Box(
        Modifier
            .size(0.dp)
            .testTagRecorder(item.uiTestTag + if (shouldBeStart) "-checked" else "-unchecked")
    )
    if (!shouldBeStart) {
        SolidOutlinedButton(
            modifier = finalModifier,
            enabled = enabled,
            borderWidth = 2.dp,
            borderBrush = gradientHorizontalBrush,
            content = { renderStartButtonText(title, config) },
            onClick = { handleAction(item) }
        )
    } else {
        GradientButton(
            finalModifier,
            { handleAction(item) },
            enabled,
            2.dp
        ) {
            renderInProgressButtonText(title, config)
        }
    }
}

/**
 * Button label in the not-in-progress colour, rotated by -90 degrees in any orientation other than
 * portrait; a null title shows empty.
 */
@Composable
private fun renderStartButtonText(text: String?, config: Configuration) {
    val label = text ?: ""
    val modifier = if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
        Modifier.rotate(-90f)
    } else {
        Modifier
    }
    Text500(label, modifier, ExtendedColorScheme.startButtonNotInProgress)
}

/**
 * Same label in the in-progress colour.
 */
@Composable
private fun renderInProgressButtonText(text: String?, config: Configuration) {
    val label = text ?: ""
    val modifier = if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
        Modifier.rotate(-90f)
    } else {
        Modifier
    }
    Text500(label, modifier, ExtendedColorScheme.startButtonInProgress)
}

/**
 * Navigation helpers; a null controller makes each a no-op, and the portrait and landscape
 * variants reach the same destinations.
 */
private fun openDeviceSettingsPortrait(hostController: NavHostController?) {
    hostController?.navigate(DeviceDestinations.DeviceSettingsNavigation)
}

private fun openWeighingPortrait(hostController: NavHostController?, mode: WeighingMode) {
    hostController?.navigate(DeviceDestinations.Weighing(mode))
}

private fun openDeviceSettingsLandscape(hostController: NavHostController?) {
    hostController?.navigate(DeviceDestinations.DeviceSettingsNavigation)
}

private fun openWeighingLandscape(hostController: NavHostController?, mode: WeighingMode) {
    hostController?.navigate(DeviceDestinations.Weighing(mode))
}

/**
 * Update prompt naming the firmware type with the current and latest versions; confirming runs
 * updateAction, dismissing runs closeAction.
 */
@Composable
fun FirmwareUpdateDialog(
    updateInfo: GotUpdateInfo,
    closeAction: () -> Unit,
    updateAction: () -> Unit
) {
    OutlinedAlertDialog(
        title = stringResource(R.string.firmware_update),
        message = stringResource(
            R.string.firmware_update_available_from_version,
            updateInfo.firmwareType.name,
            updateInfo.currentVersion,
            updateInfo.latestVersion
        ),
        confirmText = stringResource(R.string.update),
        dismissText = stringResource(R.string.no),
        onDismissRequest = closeAction,
        onConfirm = updateAction
    )
}

/**
 * Back goes first through the device graph: any page other than Controls is popped. On Controls it
 * acts on the app graph: from the device categories or demo slides it pops back to the demo
 * slides, keeping them; from any other page but Home it clears the stack and opens Home; on Home
 * it does nothing.
 */
private fun handleBackNavigation(
    deviceHostController: NavHostController,
    appNavController: NavHostController
) {
    val deviceDestination = deviceHostController.currentDestination
    if (deviceDestination != null && !deviceDestination.hasRoute(DeviceDestinations.Controls::class)) {
        deviceHostController.popBackStack()
        return
    }
    val appDestination = appNavController.currentDestination
    if (appDestination != null && !appDestination.hasRoute(AppDestinations.Home::class)) {
        val destination = appNavController.currentBackStackEntry?.destination
        if (destination != null && destination.hasRoute(AppDestinations.DeviceCategoriesScreen::class) ||
            destination != null && destination.hasRoute(AppDestinations.DemoSlides::class)
        ) {
            appNavController.popBackStack(AppDestinations.DemoSlides, false)
        } else {
            appNavController.clearStackAndNavigate(AppDestinations.Home)
        }
    }
}

/**
 * Records the answer on the view model so later version changes do not reopen the prompt, then
 * closes the dialog.
 */
private fun dismissUpdatePrompt(
    model: DeviceViewModel,
    asked: MutableState<Boolean>
) {
    model.isAskedToUpdate = true
    asked.value = false
}

/**
 * Records the answer, then starts the firmware flow with no files or firmware object, only the
 * slot and firmware type of the found update and the user device's firmware channel.
 */
private fun onUpdateConfirmed(
    model: DeviceViewModel,
    onUpdate: (Uri?, Uri?, Int?, DeviceFirmware?, String?, FirmwareType) -> Unit,
    info: GotUpdateInfo,
    model2: UserDeviceItem?
) {
    model.isAskedToUpdate = true
    onUpdate(
        null,
        null,
        info.slotId,
        null,
        model2?.userDevice?.firmwareChannel,
        info.firmwareType
    )
}

/**
 * While the screen is started, each new device syncs the connection and subscribes its state. Back on the screen from
 * another page of the device (the step editor, the modes), the device is not new, and the selection made there stays.
 */
private suspend fun DeviceViewModel.observeDeviceLifecycle(owner: LifecycleOwner) =
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // The filter compares with the device stored on the view model, so restarting the STARTED
        // block with the same device emits nothing; onEach stores each new device before the
        // collector gets it.
        userDeviceItem.asFlow().mapNotNull { it?.device }.filter { it != subscribedDevice }
            .onEach { subscribedDevice = it }.collect(DeviceStateCollector(this@observeDeviceLifecycle, 1))
    }

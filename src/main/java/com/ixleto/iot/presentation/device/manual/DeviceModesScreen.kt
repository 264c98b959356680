/*
 * Shows the device modes screen. It observes the selected device, its actual state and its merged
 * selected state from the device view model, then builds the list of mode controls from them. The
 * result goes to a portrait or a landscape layout, chosen by orientation. Both layouts show the
 * same shortcuts panel and draggable controls list: stacked in portrait, side by side in
 * landscape. The back action either goes to the activity's back dispatcher or navigates up inside
 * the device host, depending on the current route.
 */
package com.ixleto.iot.presentation.device.manual

import com.gardaria.core.data.model.Device
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.getDeviceModesControls
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.presentation.widgets.Draggable

@Composable
fun DeviceModesScreen(
    mainActivity: MainActivity,
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    mode: Int,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit
) {
    // observeAsState yields null until each LiveData first emits, which is why the values below
    // are null-checked or given defaults.
    val selectedDevice = deviceViewModel.userDeviceItem.observeAsState()
    val deviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    val selectedDeviceState = deviceViewModel.getMergedSelectedDeviceStateLive().observeAsState()

    // With no device selected yet the list is empty. Missing states become a default
    // DeviceState(), so controls can be built before live state arrives.
    val deviceModesControls = selectedDevice.value?.let {
        getDeviceModesControls(
            it,
            mode,
            deviceState.value ?: DeviceState(),
            selectedDeviceState.value ?: DeviceState(),
        )
    } ?: emptyList()

    // Created here rather than inside each layout, so both branches share one list state.
    // rememberLazyListState is saveable, so the scroll position can outlive recreation.
    val configGroup = rememberLazyListState()

    // remember has no keys, so the lambda is built once and keeps the first deviceHostController
    // and mainActivity it saw. currentDestination is still read at click time.
    val onBackClick: () -> Unit = remember {
        {
            with(deviceHostController) {
                // On the Controls destination the press goes to the activity's back dispatcher so
                // its own back handling runs. A null destination fails the == true check and falls
                // through to navigateUp, which pops one entry in the device host.
                if (currentDestination?.hasRoute(DeviceDestinations.Controls::class) == true) {
                    mainActivity.onBackPressedDispatcher.onBackPressed()
                } else {
                    navigateUp()
                }
            }
        }
    }

    // Checked on every recomposition, so the layout follows the current orientation while both
    // branches get identical arguments.
    if (isPortrait) {
        PortraitDeviceModesScreen(
            deviceViewModel = deviceViewModel,
            userViewModel = userViewModel,
            historyViewModel = historyViewModel,
            deviceModesControls = deviceModesControls,
            selectedDevice = selectedDevice,
            deviceState = deviceState,
            selectedDeviceState = selectedDeviceState,
            configGroup = configGroup,
            handleAction = handleAction,
            navigateToCatalog = navigateToCatalog,
            onBackClick = onBackClick
        )
    } else {
        LandscapeDeviceModesScreen(
            deviceViewModel = deviceViewModel,
            userViewModel = userViewModel,
            historyViewModel = historyViewModel,
            deviceModesControls = deviceModesControls,
            selectedDevice = selectedDevice,
            deviceState = deviceState,
            selectedDeviceState = selectedDeviceState,
            configGroup = configGroup,
            handleAction = handleAction,
            navigateToCatalog = navigateToCatalog,
            onBackClick = onBackClick
        )
    }
}

/**
 * Portrait arrangement: the shortcuts panel sits on top and the draggable controls list fills the
 * space below it.
 */
@Composable
private fun PortraitDeviceModesScreen(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    deviceModesControls: List<DeviceControlsItem>,
    selectedDevice: State<UserDeviceItem?>,
    deviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    configGroup: LazyListState,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    onBackClick: () -> Unit
) {
    CommonScreen(
        title = stringResource(R.string.modes),
        onBackClick = onBackClick
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Measured first, so it takes its natural height before the controls list is laid out.
            ShortcutsPanelWidget(
                selectedDevice,
                deviceViewModel,
                deviceState,
                selectedDeviceState,
                userViewModel
            )
        

            // Draggable items
            Draggable(Modifier.fillMaxSize()) {
                // Placed in a Column, so fillMaxSize here only gets the height left after the
                // shortcuts panel.
                DeviceControlsList(
                    userDeviceItem = selectedDevice,
                    controlsItems = deviceModesControls,
                    listState = configGroup,
                    userViewModel = userViewModel,
                    deviceViewModel = deviceViewModel,
                    historyViewModel = historyViewModel,
                    actualDeviceState = deviceState,
                    selectedDeviceState = selectedDeviceState,
                    handleAction = handleAction,
                    navigateToCatalog = navigateToCatalog,
                )
            }
        
        }
    }
}

/**
 * Landscape arrangement: the controls list sits on the left and the shortcuts panel is pinned to
 * the right edge within one Box.
 */
@Composable
private fun LandscapeDeviceModesScreen(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    deviceModesControls: List<DeviceControlsItem>,
    selectedDevice: State<UserDeviceItem?>,
    deviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    configGroup: LazyListState,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit,
    onBackClick: () -> Unit
) {
    // Width fractions are paired with cardRowScreenFactor so the two add up to the full width. For
    // example, 0.9 + 0.1 on tablets and 0.87 + 0.13 on phones, so the list and panel do not
    // overlap.
    val dialogColumnScreenFactor = if (isTablet) {
        Modifier.fillMaxWidth(0.9f).fillMaxHeight(1f)
    } else {
        Modifier.fillMaxWidth(0.87f).fillMaxHeight(1f)
    }

    // The panel gets the narrower share, and tablets give it a smaller fraction than phones.
    val cardRowScreenFactor = if (isTablet) {
        Modifier.fillMaxWidth(0.1f).fillMaxHeight(1f)
    } else {
        Modifier.fillMaxWidth(0.13f).fillMaxHeight(1f)
    }

    CommonScreen(
        title = stringResource(R.string.modes),
        onBackClick = onBackClick,
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // With no alignment given it sits at the Box's top-start, opposite the panel.
                Draggable(dialogColumnScreenFactor) {
                    DeviceControlsList(
                        userDeviceItem = selectedDevice,
                        controlsItems = deviceModesControls,
                        listState = configGroup,
                        userViewModel = userViewModel,
                        deviceViewModel = deviceViewModel,
                        historyViewModel = historyViewModel,
                        actualDeviceState = deviceState,
                        selectedDeviceState = selectedDeviceState,
                        handleAction = handleAction,
                        navigateToCatalog = navigateToCatalog,
                    )
                }

                // Shortcuts panel pinned to the right edge
                Column(modifier = cardRowScreenFactor.align(Alignment.CenterEnd)) {
                    // Same panel as in portrait, here stretched to the full height of the
                    // right-hand strip.
                    ShortcutsPanelWidget(
                        selectedDevice,
                        deviceViewModel,
                        deviceState,
                        selectedDeviceState,
                        userViewModel
                    )
                }
            }
        }
    )
}

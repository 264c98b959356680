/*
 * Shows the controls for one named device layout. The screen watches the selected device item and
 * two device states from the device view model as Compose state, and builds the layout's control
 * items from them on each recomposition. A leading header item is taken out and used as the screen
 * title. The rest is drawn as a shortcuts panel above a draggable controls list, inside a shared
 * scaffold whose back button either hands off to the activity or pops this navigation host.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.Column
import com.gardaria.core.data.model.Device
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.domain.device.controls.getLayoutControls
import com.gardaria.core.presentation.widgets.Draggable

/**
 * Takes its view models and callbacks from the caller and passes them on unchanged to the child
 * widgets, so these parameters set how the controls behave.
 */
@Composable
fun LayoutControlsScreen(
    mainActivity: MainActivity,
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    layoutName: String,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit
) {
    // 1. Observe / gather required state (device, device states)
    val userDeviceItem = deviceViewModel.userDeviceItem.observeAsState()
    // observeAsState gives null until the LiveData first emits, so later code falls back to an
    // empty DeviceState.
    val deviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    // The merged selected state is observed separately and passed alongside the plain device state
    // to the layout builder and to every child widget.
    val mergedDeviceState = deviceViewModel.getMergedSelectedDeviceStateLive().observeAsState()
    val context = LocalContext.current

    // 2. Calculate layout items for the requested layoutName
    val layoutItems = userDeviceItem.value?.let { deviceItem ->
        deviceItem.getLayoutControls(
            context,
            layoutName,
            deviceState.value ?: DeviceState(),
            mergedDeviceState.value ?: DeviceState()
        )
    }

    // A leading header item becomes the screen title and is removed from the list
    val (items, title) = when {
        // Until the device item arrives, the screen shows no controls and an empty title instead
        // of failing.
        layoutItems == null -> Pair(emptyList<DeviceControlsItem>(), "")
        // Only the first item is checked. For example, [header "Pump", switch, slider] gives the
        // title "Pump" and the items [switch, slider]. A header in any other position stays in the
        // list and gets no special handling.
        layoutItems.firstOrNull()?.deviceLayoutItem?.type == DeviceLayoutItem.ItemType.header -> {
            val headerItem = layoutItems.firstOrNull()
            // A null localized title becomes an empty string, so the title is never null.
            val name = headerItem?.deviceLayoutItem?.localizedTitle().orEmpty()
            Pair(layoutItems.drop(1), name)
        }
        else -> Pair(layoutItems, "")
    }

    // 3. Prepare the list state
    val listState = rememberLazyListState()

    // 4. Handle the back action
    val onBackAction: () -> Unit = remember {
        {
            // The lambda is remembered once but reads currentDestination each time it runs, so it
            // acts on the destination shown when back is pressed.
            val currentDestination = deviceHostController.currentDestination
            // On the Controls route, back goes to the activity's dispatcher, so leaving the screen
            // is handled outside this host's back stack.
            if (currentDestination != null && currentDestination.hasRoute(DeviceDestinations.Controls::class)) {
                // Let the activity handle the back press
                mainActivity.onBackPressedDispatcher.onBackPressed()
            } else {
                // Go to previous screen in host graph
                deviceHostController.popBackStack()
            }
        }
    }

    // 5. Render the screen scaffold
    CommonScreen(
        title = title,
        onBackClick = onBackAction
    ) {
        // The shortcuts panel comes first in the column, so it sits above the controls list.
        Column(modifier = Modifier.fillMaxSize()) {
            // Render Shortcut Panel
            renderShortcutsPanel(userDeviceItem, deviceViewModel, deviceState, mergedDeviceState, userViewModel)
        

            // Main content: Device controls
            renderDraggableContent(userDeviceItem, deviceState, mergedDeviceState, items , listState, deviceViewModel, userViewModel,  historyViewModel , handleAction, navigateToCatalog)
        
        }
    }
}

@Composable
private fun renderShortcutsPanel(
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    deviceState: State<DeviceState?>,
    mergedDeviceState: State<DeviceState?>,
    userViewModel: UserViewModel
) {
    // The State holders are passed rather than their values, so the widget reads the current
    // device data itself.
    ShortcutsPanelWidget(userDeviceItem, deviceViewModel, deviceState, mergedDeviceState, userViewModel)
}

@Composable
private fun renderDraggableContent(
    userDeviceItem: State<UserDeviceItem?>,
    deviceState: State<DeviceState?>,
    mergedDeviceState: State<DeviceState?>,
    items: List<DeviceControlsItem>,
    listState: LazyListState,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    navigateToCatalog: (Device) -> Unit
) {
    // The list receives the items with any header already removed, so the title is not drawn again
    // as a control.
    Draggable(modifier = Modifier.fillMaxSize()) {
        DeviceControlsList(userDeviceItem, deviceState, mergedDeviceState, items, listState, deviceViewModel, userViewModel, historyViewModel, handleAction, navigateToCatalog = navigateToCatalog)
    }
}

/*
 * Renders one named page of a device's layout as a scrollable list of widgets inside a common
 * screen that has a title and a back action. The composable reads the user device, the actual and
 * merged device states, the selected preset and the selected user from the two view models. It
 * then picks the layout list by name and takes a leading header item as the title. Visible rows
 * are filtered again whenever either device state changes, and each row is sent by its type to a
 * page widget. Button clicks and slider actions go back to the device view model's layout click
 * handler.
 */
package com.ixleto.iot.presentation.device.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.isVisible
import com.gardaria.core.presentation.controls.SliderSettingsWidget
import com.gardaria.core.widgets.layouts.LazyColumn

@Composable
fun PageLayoutScreen(
    mainActivity: MainActivity,
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
    layoutName: String,
) {

    val dummyUserDeviceItem by deviceViewModel.userDeviceItem.observeAsState()
    val presetItemLive = deviceViewModel.selectedPresetItemLive.observeAsState()

    val userId = userViewModel.selectedDeviceUserId.collectAsState()

    val selectedPresetItem = deviceViewModel.selectedPresetItemLive.observeAsState()
    val deviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    val mergedDeviceState = deviceViewModel.getMergedSelectedDeviceStateLive().observeAsState()
    // Remembered once so the slider widgets get the same handler instance on every recomposition.
    val handleAction = remember {
        HandleDeviceLayoutItemAction(deviceViewModel::handleDeviceLayoutClick)
    }
    // Both returns leave the screen empty until the user device item and both of its fields are
    // non-null.
    val device = dummyUserDeviceItem?.device ?: return
    val userDevice = dummyUserDeviceItem?.userDevice ?: return
    // Keyless remember reads the layout only on first composition, so later changes to layoutName
    // or to the device layout are not picked up here. An unknown name gives an empty list, which
    // ends at the empty check below.
    val layout = remember {
        device.layout?.get(layoutName) ?: listOf()
    }
    val header = layout.firstOrNull()

    // A leading header item becomes the screen title and is not rendered as a row
    val itemTitle = remember {
        if (header?.type == DeviceLayoutItem.ItemType.header) {
            header.localizedTitle() ?: ""
        } else {
            ""
        }
    }
    // Example: layout [header, button, text] gives the header's title and rows [button, text].
    // With no leading header, every item is a row and the title stays empty.
    val layoutItems = remember {
        if (header?.type == DeviceLayoutItem.ItemType.header) {
            layout.drop(1)
        } else {
            layout
        }
    }

    // Held in state so the list below recomposes only when a new filter result is written.
    val visibleItems = remember { mutableStateOf<List<DeviceLayoutItem>>(listOf()) }

    // Filtering runs inside a group keyed by both state values. A null state is replaced by an
    // empty DeviceState before each visibility check.
    key(deviceState.value, mergedDeviceState.value) {
        val filtered = layoutItems.filter {
            val currentState = mergedDeviceState.value ?: DeviceState()

            it.isVisible(
                device,
                userDevice,
                deviceState.value ?: DeviceState(),
                currentState
            )
        }.toList()

        // Comparing first skips writing an equal list, which would otherwise invalidate readers of
        // visibleItems for no change.
        if (visibleItems.value != filtered) visibleItems.value = filtered
    }
    // With no visible rows, nothing is shown at all, not even the title or the back button.
    if (visibleItems.value.isEmpty()) return

    val listState = rememberLazyListState()
    // On the Controls destination, back goes to the activity's dispatcher. For any other or null
    // destination, it pops the device host's back stack.
    val onBack = remember<() -> Unit> {
        {
            val destination = deviceHostController.currentDestination
            if (destination != null && destination.hasRoute(DeviceDestinations.Controls::class)) {
                mainActivity.onBackPressedDispatcher.onBackPressed()
            } else {
                deviceHostController.popBackStack()
            }
        }
    }

    CommonScreen(
        title = itemTitle,
        onBackClick = onBack) {

        LazyColumn(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 0.dp,
                    bottom = 0.dp
                )
                .fillMaxSize(),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Rows have no stable keys, so list identity is by position. Item types other than the
            // five handled here render nothing.
            items(visibleItems.value) { item ->
                when (item.type) {
                    // The click reads userId.value when the click happens, so it uses the user
                    // selected at that moment rather than at composition.
                    DeviceLayoutItem.ItemType.button ->
                        ButtonPageWidget(
                            item = item,
                            mainActivity = mainActivity,
                            selectedPresetItem = presetItemLive,
                            actualDeviceState = deviceState,
                            selectedDeviceState = mergedDeviceState,
                            device = device,
                            userDevice = userDevice,
                            onClick = {
                                deviceViewModel.handleDeviceLayoutClick(item, userId = userId.value)
                            }
                        )

                    DeviceLayoutItem.ItemType.icon -> IconPageWidget(item = item, device = device)
                    DeviceLayoutItem.ItemType.text -> TextPageWidget(item)
                    DeviceLayoutItem.ItemType.info ->
                        InfoPageWidget(
                            item,
                            deviceState,
                            mergedDeviceState,
                            device,
                            selectedPresetItem,
                            userDevice
                        )
                    DeviceLayoutItem.ItemType.slider ->
                        SliderSettingsWidget(
                            device,
                            userDevice,
                            deviceState,
                            mergedDeviceState,
                            item,
                            handleAction
                        )
                    else -> {}
                }
            }
        }
    }
}

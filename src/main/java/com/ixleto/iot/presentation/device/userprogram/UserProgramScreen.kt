/*
 * Renders a device's user-program settings screen in Compose and sends a start command from it.
 * The screen reads the device and its live states from DeviceViewModel, filters the device layout
 * under UserProgramViewModel's layoutKey, and draws one list row per visible layout item, followed
 * by a start button. Slider and switch changes go back to DeviceViewModel through one shared
 * action handler. The start button goes to UserProgramViewModel. A keyed effect leaves for the
 * "controls" route whenever the device's state counts as a progress state.
 */
package com.ixleto.iot.presentation.device.userprogram

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.presentation.widgets.buttons.GradientButton
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.isProgressState
import com.gardaria.core.ext.isVisible
import com.gardaria.core.presentation.controls.SliderWidget
import com.gardaria.core.presentation.controls.SwitchWidget
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils

/**
 * userProgram and programIndex are used only by the viewModel.init call. Nothing is drawn until
 * DeviceViewModel supplies both a device and a user device.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProgramScreen(
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    viewModel: UserProgramViewModel,
    authManager: AuthManager,
    userProgram: ByteArray,
    programIndex: Int
) {
    // remember has no keys, so the handler is built once and keeps the deviceViewModel seen on the
    // first composition. It forwards every argument except layoutIndex and always passes
    // isUserProgram = false.
    val handleLayoutAction: HandleDeviceLayoutItemAction = remember {
        HandleDeviceLayoutItemAction { layoutItem, item, isFront, isVisible, isEnabled, isEditable, canChange, isCompact, isDetailed, itemIndex, layoutIndex ->
            deviceViewModel.handleDeviceLayoutClick(
                layoutItem, item, isFront, isVisible, isEnabled, isEditable, canChange, isCompact, isDetailed, itemIndex,
                isUserProgram = false
            )
        }
    }

    // This call sits directly in the composable body rather than in an effect, so it runs again on
    // every recomposition, before layoutKey is read below.
    viewModel.init(deviceViewModel, userProgram, programIndex)

    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState()

    // Returning here draws nothing while the LiveData has no value or either field is null.
    // Because userDeviceItem is observed state, a later emission recomposes the screen and passes
    // this check.
    val device: Device = userDeviceItem?.device ?: return
    val userDevice: UserDevice = userDeviceItem?.userDevice ?: return

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    val deviceState = deviceViewModel.getDeviceStateLive(true).observeAsState()
    val selectedDeviceState = deviceViewModel.selectedDeviceStateLive.observeAsState()

    // The filtered list is rebuilt only when one of the two states, the device or the user device
    // changes. A missing layout map or key gives an empty list, which leaves only the start
    // button. A null state is checked as a default DeviceState().
    val layoutItems: List<DeviceLayoutItem> = remember(selectedDeviceState.value, deviceState.value, device, userDevice) {
        device.layout?.get(viewModel.layoutKey)?.filter {
            it.isVisible(
                device,
                userDevice,
                deviceState.value ?: DeviceState(),
                selectedDeviceState.value ?: DeviceState()
            )
        } ?: emptyList()
    }

    // The first header item only supplies the bar title and is not drawn as a row. With no header
    // the title is empty.
    val title: String = layoutItems.firstOrNull { it.type == DeviceLayoutItem.ItemType.header }?.localizedTitle() ?: ""

    val isAuthorized = authManager.isAuthorized()

    var isDefault by remember { mutableStateOf(false) }
    var isSaved by remember { mutableStateOf(false) }
    // Both flags are recomputed when the states, the device or the filtered list change. Both hold
    // the negation of the view-model check. For example, isSavedValues() returning false while
    // authorized gives isSaved = true, and an unauthorized user always gets false.
    LaunchedEffect(selectedDeviceState.value, deviceState.value, device, layoutItems) {
        isDefault = !viewModel.isDefaultValues()
        isSaved = !viewModel.isSavedValues() && isAuthorized
    }

    // Remembered so the scroll position survives recompositions.
    val listState = rememberLazyListState()

    // Leave this screen once the device reports a running program
    LaunchedEffect(key1 = deviceState.value) {
        deviceState.value?.let {
            if (device.isProgressState(it)) {
                // popUpTo removes the entries above the existing "controls" entry but keeps that
                // entry itself (inclusive = false), and then the "controls" route is pushed.
                deviceHostController.navigate("controls") {
                    popUpTo("controls") {
                        inclusive = false
                    }
                }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = title) })
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            state = listState
        ) {
            // Each row indexes into the same filtered list, so a row count change comes only from
            // layoutItems being rebuilt.
            items(count = layoutItems.size, itemContent = { index ->
                val item: DeviceLayoutItem = layoutItems[index]

                when (item.type) {
                    DeviceLayoutItem.ItemType.icon -> {
                        // A row is drawn only when the item has an image and getDeviceAltImage
                        // returns a value, otherwise the row stays empty. The picture is a centred
                        // square a quarter of the screen width, for example 90dp on a 360dp-wide
                        // screen.
                        val data = item.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
                        data?.let {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                Image(
                                    painter = rememberAsyncImagePainter(model = ImageUtils.getImageUrl(it, 1.0)),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(vertical = 10.dp)
                                        .align(Alignment.Center)
                                        .width(screenWidth / 4)
                                        .height(screenWidth / 4),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }
                    DeviceLayoutItem.ItemType.text -> {
                        // An item with no localized title shows an empty, centred line.
                        Text(
                            text = item.localizedTitle() ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp),
                            textAlign = TextAlign.Center
                        )
                    }

                    DeviceLayoutItem.ItemType.slider -> {
                        // The widgets get the State holders instead of their values, so they read
                        // the current states themselves. Their changes go through
                        // handleLayoutAction.
                        SliderWidget(
                            device,
                            userDevice,
                            selectedDeviceState,
                            deviceState,
                            item,
                            handleLayoutAction
                        )
                    }
                    DeviceLayoutItem.ItemType.switch -> {
                        SwitchWidget(
                            device,
                            userDevice,
                            selectedDeviceState,
                            deviceState,
                            item,
                            handleLayoutAction
                        )
                    }
                    else -> {}
                }
            })
            // This trailing row is always added after the layout rows, even when the layout list
            // is empty.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()

                ) {
                    // The button is a fixed 320dp wide and centred. Clicking it only calls
                    // sendStart(). If the device then reports a progress state, the effect above
                    // leaves this screen.
                    GradientButton(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .height(48.dp)
                            .align(Alignment.Center)
                            .width(320.dp),
                        onClick = {
                            viewModel.sendStart()
                        },
                        text = stringResource(2131755995)
                    )
                }

            }
        }
    }
}

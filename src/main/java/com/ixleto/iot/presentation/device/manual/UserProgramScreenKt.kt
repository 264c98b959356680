/*
 * Shows an editable user program for a device. UserProgramScreen initialises the view model with
 * the program bytes and variant index, waits for the user device item, then lists the visible
 * layout items of the view model's layout key with buttons at the bottom. RenderLayoutItem draws
 * each item by type, and sliders, switches and dropdowns send changes to the view model's
 * handleAction. The buttons call actionDefault, actionSave and actionStart, and a finished start
 * pops this page off the device back stack. The live and selected device states decide which items
 * are visible and what sliders show.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.isVisible
import com.gardaria.core.presentation.controls.DropDownLayoutItemWidget
import com.gardaria.core.presentation.controls.SliderSettingsWidget
import com.gardaria.core.presentation.controls.SwitchWidget
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Button labels for save, start and reset; start uses the in-progress colour, the others
 * onBackground.
 */
@Composable
fun RowScope.renderSaveButton(){
    Text(stringResource(R.string.save),
        color = MaterialTheme.colorScheme.onBackground)
}
@Composable
fun RowScope.renderStartButton() {
    Text(stringResource(R.string.start),
        color =ExtendedColorScheme.startButtonInProgress)
}
@Composable
fun RowScope.renderResetButton(){
    Text(stringResource(R.string.reset_default_program_values),
        color = MaterialTheme.colorScheme.onBackground)
}
/**
 * A 124 dp blank lazy item.
 */
@Composable
fun LazyItemScope.renderSpacer() = Spacer(Modifier.height(124.dp))

/**
 * Edits a user program: the view model is initialised with the program bytes and variant index,
 * then the page lists the visible layout items with action buttons underneath. Nothing is drawn
 * until both device and user device exist.
 */
@Composable
fun UserProgramScreen(
    deviceHostController: NavHostController,
    viewModel: UserProgramViewModel,
    authManager: AuthManager,
    userProgram: ByteArray,
    deviceVariantIndex: Int,
) {
    viewModel.init(userProgram, deviceVariantIndex)

    val scope = rememberCoroutineScope()
    val userDeviceItem = viewModel.userDeviceItem.observeAsState()

    val device = userDeviceItem.value?.device ?: return
    val userDevice: UserDevice = userDeviceItem.value?.userDevice ?: return

    // Screen width in dp as a float, halved for icon sizes.
    val scW = LocalConfiguration.current.screenWidthDp.toFloat()
    val deviceStateLive = viewModel.deviceStateLive.observeAsState()
    val selectedDeviceState = viewModel.selectedDeviceState.collectAsState()

    // Recomputed when either state, the device or the user device changes: the layout under the
    // view model's key, keeping only visible items; a device without that layout gives an empty
    // list.
    val layoutItems = remember(selectedDeviceState.value, deviceStateLive.value, device, userDevice) {
        device.layout?.get(viewModel.getLayoutKey())?.filter { item ->
            item.isVisible(
                device,
                userDevice,
                deviceStateLive.value ?: DeviceState(),
                selectedDeviceState.value
            )
        } ?: emptyList()
    }

    // Title from the first header item, empty when there is none or its title is null.
    val title = layoutItems.firstOrNull { it.type == DeviceLayoutItem.ItemType.header }?.localizedTitle() ?: ""

    val isAuthorized = authManager.isAuthorized()
    // The three flags start false, so no buttons show until the effect below has run once.
    var mSheetStateSave by remember { mutableStateOf(false) }
    var mSheetStateStart by remember { mutableStateOf(false) }
    var mSheetStateReset by remember { mutableStateOf(false) }

    // Decides which action buttons are shown whenever the device state or layout changes
    LaunchedEffect(selectedDeviceState.value, deviceStateLive.value, device, layoutItems) {
        // Save and reset flags are set on every run; the start flag follows the authorisation read
        // during this composition.
        mSheetStateSave = true
        mSheetStateStart = isAuthorized
        mSheetStateReset = true
    }

    val listState = rememberLazyListState()

    CommonScreen(
        title = title,
        bottomContent = {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp)) {
                // Signed-out users get a sign-in hint above the buttons.
                if (!isAuthorized) {
                    Text(
                        text = stringResource(R.string.user_devices_login),
                        modifier = Modifier.padding(4.dp).fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center
                    )
                }

                // mSheetStateSave gates the Default button, which calls actionDefault with the
                // authorisation flag, and mSheetStateStart gates the Save button, which calls
                // actionSave; a signed-out user therefore sees Default without Save.
                if (mSheetStateSave || mSheetStateStart) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        if (mSheetStateSave) {
                            OutlinedButton(
                                onClick = { viewModel.actionDefault(isAuthorized) },
                                modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
                            ) {
                                Text(text = "Default")
                            }
                        }
                        if (mSheetStateStart) {
                            OutlinedButton(
                                onClick = { viewModel.actionSave() },
                                modifier = Modifier.weight(1f).padding(horizontal = 4.dp)
                            ) {
                                Text(text = "Save")
                            }
                        }
                    }
                }

                // mSheetStateReset gates the full-width Start button, which calls actionStart with
                // a completion callback.
                if (mSheetStateReset) {
                    Button(
                        onClick = {
                            viewModel.actionStart {
                                // Navigation must happen on the main thread, and the thread that
                                // runs the callback is not assumed. This dispatches popBackStack
                                // onto Main.
                                // The power and the settings sends both call back; only the first leaves this page.
                                scope.launch(Dispatchers.Main) { deviceHostController.popBackStack<DeviceDestinations.UserProgram>(inclusive = true) }
                            }
                        },
                        modifier = Modifier.padding(horizontal = 4.dp).fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = Color.White
                        )
                    ) {
                        Text(text = "Start")
                    }
                }
            }
        },
        content = {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // One list item per visible layout item, followed by a 16 dp spacer.
                items(layoutItems) { item ->
                    RenderLayoutItem(item, device, userDevice, viewModel, scW, deviceStateLive, selectedDeviceState)
                }
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    )
}

/**
 * Draws one layout item by its type; types other than icon, text, slider, switch and dropdown draw
 * nothing. Controls send changes to the view model's handleAction.
 */
@Composable
private fun RenderLayoutItem(
    item: DeviceLayoutItem,
    device: Device,
    userDevice: UserDevice,
    model: UserProgramViewModel,
    scW: Float,
    deviceStateLive: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
) {
    when (item.type) {
        // Icons use the device's alternative image for the item's image name, centred in a square
        // of half the screen width, 180 dp on a 360 dp screen; nothing is drawn when the item has
        // no image or the lookup gives null.
        DeviceLayoutItem.ItemType.icon -> {
            val src = item.image?.let {
                DeviceImageUtils.getDeviceAltImage(device, it)
            }

            if (src != null) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Image(
                        painter = rememberAsyncImagePainter(src.getImageUrl(1.0)),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .align(Alignment.Center)
                            .size((scW / 2).dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }

        // Text items show the localized title centred, or empty text when it is null.
        DeviceLayoutItem.ItemType.text -> {
            Text(
                text = item.localizedTitle() ?: "",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                textAlign = TextAlign.Center
            )
        }

        DeviceLayoutItem.ItemType.slider -> {
            // A realtime or running device's slider reads the device's state; the program's values
            // are laid over it, so the slider shows the value that it set.
            val shownDeviceState = remember { derivedStateOf<DeviceState?> { DeviceState().apply { putAll(deviceStateLive.value ?: DeviceState()); putAll(selectedDeviceState.value ?: DeviceState()) } } }
            SliderSettingsWidget(
                device,
                userDevice,
                shownDeviceState,
                selectedDeviceState,
                item,
                model.handleAction,
                PaddingValues(horizontal = 10.dp)
            )
        }

        DeviceLayoutItem.ItemType.switch  -> {
            // Switches and dropdowns take the selected state and the live state directly, without
            // merging.
            SwitchWidget(device, userDevice, selectedDeviceState, deviceStateLive, item, model.handleAction)
        }

        DeviceLayoutItem.ItemType.dropdown -> {
            DropDownLayoutItemWidget(
                device,
                userDevice,
                selectedDeviceState,
                deviceStateLive,
                item,
                handleAction = model.handleAction
            )
        }

        else -> Unit
    }
}

/*
 * Shows a device's about page, where the user edits its name, location and room and sees each
 * firmware slot's installed version next to the latest one. DeviceAboutScreen reads the user
 * device, device state, firmware versions and pending dialog from DeviceViewModel, and saves edits
 * through UserDeviceManager on the IO dispatcher. FirmwaresCard picks which firmware rows to show,
 * and FirmwareTile turns each row into a headline, a version line and two gestures. A tap asks the
 * view model to update that firmware without a file. A long press first stores the firmware type,
 * then opens a document picker whose result starts an update from the chosen file.
 */
package com.ixleto.iot.presentation.device.settings

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixleto.iot.R
import com.ixleto.iot.presentation.profile.support.feedback.LoadingAlertDialog
import com.ixleto.iot.presentation.profile.support.feedback.MessageAlertDialog
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.dialogs.InputDialog
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.commands.DeviceFirmwareSlots
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.GotUpdateInfo
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.latestVersionBySlotId
import com.gardaria.core.data.model.localize
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.EditTilePd
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.ListItemPd
import com.gardaria.transport.core.models.DeviceFirmware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun DeviceAboutScreen(
    userDeviceManager: UserDeviceManager,
    deviceViewModel: DeviceViewModel,
    navigateToFirmware: (GotUpdateInfo?) -> Unit,
) {
    // observeAsState gives null until the LiveData emits; the next line then returns early, so
    // nothing is drawn until a user device exists.
    val userDeviceItem = deviceViewModel.userDeviceItem.observeAsState().value
    val userDevice = userDeviceItem?.userDevice ?: return
    val device = userDeviceItem.device
    // The State object itself is passed to FirmwaresCard, not its value, so the device state is
    // read inside that composable.
    val deviceStateLive = deviceViewModel.getDeviceStateLive().observeAsState()
    val dialogItem = deviceViewModel.dialogFlow.collectAsState().value

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each of these three flags is set by its tile's click and cleared on both dismiss and save,
    // so at most one dialog opens per tap.
    var isDeviceNameDialog = remember { mutableStateOf(false) }
    var isDeviceLocationDialog = remember { mutableStateOf(false) }
    var isDeviceRoomlDialog = remember { mutableStateOf(false) }
    // Firmware type chosen before the file picker is opened
    val firmwareType = remember { mutableStateOf<FirmwareType?>(null) }
    // The callback runs only for RESULT_OK with a non-null URI. It reads firmwareType set just
    // before launch and falls back to wifi if nothing was stored.
    val updateFirmwareFilePickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) result.data?.data?.let {
            deviceViewModel.updateFirmware(
                context = context,
                lifecycle = lifecycleOwner.lifecycle,
                autoinstall = true,
                fileUri = it,
                firmwareType = firmwareType.value ?: FirmwareType.wifi,
                navigateToFirmware = navigateToFirmware
            )
        }
    }

    if (dialogItem != null) {
        // Below CREATED the whole composable returns here, so neither the dialog nor the rest of
        // the screen is drawn in that pass.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        // Both dialog kinds clear the view model's dialog flow when dismissed, which sets
        // dialogItem back to null and removes the dialog.
        when (dialogItem) {
            is Dialog.LoadingDialog -> LoadingAlertDialog(dialogItem) { deviceViewModel.clearDialogFlow() }
            is Dialog.MessageDialog -> MessageAlertDialog(dialogItem) { deviceViewModel.clearDialogFlow() }
        }
    }

    // The dialog starts from the current title or an empty string. It saves only a changed,
    // non-empty title. For example, with title "Kitchen", saving "Kitchen" or "" writes nothing.
    if (isDeviceNameDialog.value)
        (userDevice.title ?: "").let {
            InputDialog(
                onDismissRequest = { isDeviceNameDialog.value = false },
                onSave = { title ->
                    isDeviceNameDialog.value = false
                    if (it != title && title.isNotEmpty()) {
                        // The save runs off the main thread and stores a copy of userDevice with
                        // only the title replaced.
                        coroutineScope.launch(Dispatchers.IO) {
                            userDeviceManager.saveDevice(
                                userDevice.copy(
                                    title = title
                                )
                            )
                        }
                    }
                },
                title = stringResource(R.string.device_name),
                initialValue = it
            )

        }
    // Location is saved only when it changed. An empty entry passes a null place to savePlace.
    // Otherwise the existing place is copied with the new location, or a new DevicePlace is built
    // from the location alone.
    if (isDeviceLocationDialog.value) (userDevice.devicePlace?.location ?: "").let {
        InputDialog(
            onDismissRequest = { isDeviceLocationDialog.value = false },
            onSave = { title ->
                isDeviceLocationDialog.value = false
                if (it != title) {
                    coroutineScope.launch(Dispatchers.IO) {
                        userDeviceManager.savePlace(
                            userDevice, title.takeUnless { it.isEmpty() }?.let { location ->
                                userDevice.devicePlace?.copy(location = location) ?: DevicePlace(location)
                            })
                    }
                }
            },
            title = stringResource(R.string.location),
            initialValue = it,
            options = userDeviceManager.getAllUserDevices()
                .map { it.devicePlace?.location ?: "" }
                .filter { it.isNotEmpty() }
                .distinct()
        )
    }
    // Unlike location, the room is saved even when unchanged. An empty entry stores a null room.
    // If devicePlace is null, the copy is null too, so savePlace gets a null place.
    if (isDeviceRoomlDialog.value) (userDevice.devicePlace?.room ?: "").let {
        InputDialog(
            onDismissRequest = { isDeviceRoomlDialog.value = false },
            onSave = { title ->
                isDeviceRoomlDialog.value = false
                coroutineScope.launch(Dispatchers.IO) {
                    userDeviceManager.savePlace(
                        userDevice, devicePlace = userDevice.devicePlace?.copy(
                            room = title.takeUnless { it.isEmpty() }
                        )
                    )
                }
            },
            title = stringResource(R.string.room),
            initialValue = it,
            options = userDeviceManager.getAllUserDevices()
                .map { it.devicePlace?.room ?: "" }
                .filter { it.isNotEmpty() }
                .distinct()
        )
    }
    // These feed FirmwaresCard as plain values, unlike the device state.
    val latestFirmwareVersion = deviceViewModel.getLatestFirmwareVersion().observeAsState()
    val firmwareVersionLive = deviceViewModel.getFirmwareVersionLive().observeAsState()
    CommonScreen(
        title = stringResource(
            R.string.device_about
        )
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // An empty first item, together with the 8.dp spacing, puts a gap above the first
            // card.
            item {
                Spacer(Modifier)
            }
            item {
                CardList {
                    EditTilePd(
                        overline = stringResource(R.string.device_name),
                        value = userDevice.title ?: "",
                        onClick = {
                            isDeviceNameDialog.value = true
                        })
                    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                    EditTilePd(
                        overline = stringResource(R.string.location),
                        value = userDevice.devicePlace?.location
                            ?: stringResource(R.string.not_set),
                        onClick = {
                            isDeviceLocationDialog.value = true
                        })
                    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
                    // The room tile is clickable only once a location exists, which keeps the room
                    // dialog from opening without a place to copy. Until then it shows the
                    // set-location-first text instead of a room.
                    EditTilePd(
                        overline = stringResource(R.string.room),
                        clickable = userDevice.devicePlace?.location != null,
                        value = userDevice.devicePlace?.room ?: stringResource(
                            R.string.set_location_first
                        ), onClick = {
                            isDeviceRoomlDialog.value = true
                        })
                }
            }
            item {
                // onSelect and onClick both ignore slotId; only the firmware type reaches
                // updateFirmware.
                FirmwaresCard(
                    device,
                    deviceStateLive,
                    latestFirmwareVersion.value,
                    firmwareVersionLive.value,
                    userDevice.firmwareChannel,
                    onSelect = { type: FirmwareType, slotId: Int? ->
                        deviceViewModel.updateFirmware(
                            context = context,
                            lifecycle = lifecycleOwner.lifecycle,
                            autoinstall = true,
                            fileUri = null,
                            firmwareType = type,
                            navigateToFirmware = navigateToFirmware
                        )
                    },
                    onClick = { type: FirmwareType, slotId: Int? ->
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.setType("application/octet-stream")
                        firmwareType.value = type
                        updateFirmwareFilePickLauncher.launch(intent)
                    })
            }
        }
    }
}

@Composable
fun FirmwaresCard(
    device: Device,
    deviceState: State<DeviceState?>,
    latestDeviceVersion: DeviceFirmwares?,
    deviceVersion: DeviceFirmware?,
    firmwareChannel: String?,
    onSelect: ((FirmwareType, Int?) -> Unit)?,
    onClick: ((FirmwareType, Int?) -> Unit)?,
) {
    // The Firmware entry of the device state, if it is a DeviceFirmwareSlots, maps each slot key
    // to a pair of firmware type and version.
    val firmwares = (deviceState.value?.get("Firmware") as? DeviceFirmwareSlots)?.versions
    // The wifi version comes from the first wifi slot in the state; if there is none, the view
    // model's firmware version is used.
    val wifiVersion = firmwares?.values?.firstOrNull { it.first == FirmwareType.wifi }?.second
        ?: deviceVersion
    // The mcu version comes from the first mcu slot; if there is none, the HardWare string in the
    // device state is parsed.
    val mcuVersion = firmwares?.values?.firstOrNull { it.first == FirmwareType.mcu }?.second
        ?: (deviceState.value?.get("HardWare") as? String)?.let { DeviceFirmware.fromString(it) }
    val customs =
        firmwares?.entries?.filter { it.value.first == FirmwareType.custom }?.toList()
    // The card is drawn only when there is at least one row to show.
    if (wifiVersion != null || mcuVersion != null || !customs.isNullOrEmpty()) CardList {
        wifiVersion?.let {
            // The slot id is the index of the first wifi entry in the device's firmwareSlots; -1
            // becomes null. If it is unknown, the latest version is looked up for slot 0.
            val wifiSlotId =
                device.params?.firmwareSlots?.indexOfFirst { it?.type == FirmwareType.wifi }?.takeIf { it != -1 }
            FirmwareTile(
                device,
                FirmwareType.wifi,
                wifiSlotId,
                it,
                latestDeviceVersion?.latestVersionBySlotId(
                    wifiSlotId ?: 0,
                    firmwareChannel
                ),
                onSelect,
                onClick
            )
        }
        // A divider goes between rows only when a row came before, so the card never starts with
        // one.
        mcuVersion?.let {
            if (wifiVersion != null) HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
            // The mcu lookup passes mcuSlotId even when it is null. Without a known slot, the tile
            // gets no callbacks, so tap and long press do nothing.
            val mcuSlotId =
                device.params?.firmwareSlots?.indexOfFirst { it?.type == FirmwareType.mcu }?.takeIf { it != -1 }
            FirmwareTile(
                device,
                FirmwareType.mcu,
                mcuSlotId,
                it,
                latestDeviceVersion?.latestVersionBySlotId(
                    mcuSlotId,
                    firmwareChannel
                ),
                if (mcuSlotId != null) onSelect else null,
                if (mcuSlotId != null) onClick else null
            )
        }
        // Custom rows use the state map's key as their slot id, not an index into the device
        // params, and never get callbacks. Each custom row after the first, or after a wifi or mcu
        // row, gets a divider.
        customs?.forEachIndexed { index, item ->
            val slotId = item.key
            if (mcuVersion != null || wifiVersion != null || index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
            FirmwareTile(
                device,
                item.value.first,
                slotId,
                item.value.second,
                latestDeviceVersion?.latestVersionBySlotId(
                    slotId,
                    firmwareChannel
                ),
                null, null
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FirmwareTile(
    device: Device,
    firmwareType: FirmwareType,
    slotId: Int? = null,
    currentVersion: DeviceFirmware,
    latestFirmwareVersion: DeviceFirmware?,
    onSelect: ((FirmwareType, Int?) -> Unit)?,
    onClick: ((FirmwareType, Int?) -> Unit)?
) {
    // An update counts only when compareTo returns exactly -1; 0, 1 or any other value means no
    // update, as does a missing latest version.
    val hasUpdate = latestFirmwareVersion != null && latestFirmwareVersion.compareTo(currentVersion) == -1
    // When an update exists, the headline names it, and mcu uses the hardware wording.
    val headline = if (hasUpdate) when (firmwareType) {
        FirmwareType.wifi -> stringResource(R.string.firmware_update_available)
        FirmwareType.mcu -> stringResource(R.string.hardware_update_available)
        else -> stringResource(R.string.firmware_update_available)
    }
    else device.messages?.get("firmware.slot.$slotId.title")?.localize() ?: when (firmwareType) {
        FirmwareType.wifi -> stringResource(R.string.firmware_version)
        FirmwareType.mcu -> stringResource(R.string.hardware_version)
        else -> stringResource(R.string.firmware_version) + " (${slotId ?: 0})"
    }
    // With an update, both versions go into the latest_firmware format string; otherwise only the
    // current version is shown.
    val supporting = if (hasUpdate) stringResource(
        R.string.latest_firmware,
        "$currentVersion",
        latestFirmwareVersion ?: ""
    ) else currentVersion.toString()
    // Tap calls onSelect and long press calls onClick. With null callbacks the tile still reacts
    // to the gestures but does nothing.
    ListItemPd(
        modifier = Modifier.combinedClickable(
            onLongClick = { onClick?.invoke(firmwareType, slotId) },
            onClick = { onSelect?.invoke(firmwareType, slotId) }
        )
    ) {
        Text400(text = headline)
        Text400(
            text = supporting,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

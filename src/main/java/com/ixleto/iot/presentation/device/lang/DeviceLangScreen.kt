/*
 * Shows a device's voice packages, the active one first and then the others the device lists, and
 * lets the user switch to one or download one. The active package comes from the view model's
 * langSetup and takes its title from the device's params. Entries that are installed or have no
 * URL are selected directly. Others start the view model's download task on an IO coroutine, which
 * is handed a local dialog state. Two dialogs sit above the list: one follows the view model's
 * firmware flow through the transfer statuses, and the other follows the local state. Pausing the
 * screen or closing the progress dialog both clear the local state and cancel the download.
 */
package com.ixleto.iot.presentation.device.lang

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.iot.R
import androidx.annotation.Keep
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.domain.device.params.localizedTitle
import com.gardaria.core.presentation.widgets.KeepScreenOn
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareState
import com.gardaria.transport.firmware.core.FirmwareStatus
import com.gardaria.core.presentation.widgets.LifecycleHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Centred heading in medium title style for the choice list.
 */
@Composable
fun voicePackageSelectText() {
    Text(
        stringResource(R.string.voice_package_select),
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

@Composable
fun voicePackageCurrentText() {
    Text(
        stringResource(R.string.voice_package_current),
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

/**
 * Transparent list row that holds the current-package heading.
 */
@Composable
fun LazyItemScope.voicePackageCurrentRow() {
    ListItem(
        headlineContent = { voicePackageCurrentText() },
        colors = ListItemDefaults.colors(Color.Transparent),
    )
}

@Composable
fun voicePackageUploadingText() {
    Text(stringResource(R.string.voice_package_uploading))
}

/**
 * Label for use inside a button's row content.
 */
@Composable
fun RowScope.okButtonLabel() {
    Text(stringResource(R.string.ok))
}

@Composable
fun uploadingStatusText() {
    Text(stringResource(R.string.voice_package_uploading))
}

@Composable
fun LazyItemScope.voicePackageSelectRow() {
    ListItem(
        headlineContent = { voicePackageSelectText() },
        colors = ListItemDefaults.colors(Color.Transparent),
    )
}

/**
 * Icons here pass a null content description, so accessibility services treat them as decorative.
 */
@Composable
fun selectedCheckboxIcon() {
    Icon(painterResource(R.drawable.ic_device_checkbox_selected), null)
}

@Composable
fun downloadIcon() {
    Icon(painterResource(R.drawable.baseline_download_24), null)
}

@Composable
fun DeviceLangScreen(viewModel: DeviceLangViewModel) {
    // userDeviceItem is LiveData and langSetup is a flow; both recompose the screen when they
    // change.
    val userDeviceItem = viewModel.userDeviceItem.observeAsState()
    val langSetup = viewModel.langSetup.collectAsState().value
    val device = userDeviceItem.value?.device
    // Voices are keyed by strings; a missing device, params, lang or voices gives an empty list.
    val langs = device?.params?.lang?.voices?.entries?.toList() ?: emptyList()
    val current = langSetup?.current
    // Looks up the active package's title using its id as a string key. If there is no entry or no
    // title, it falls back to id.version, so id 3 version 2 shows 3.2. The value is null when
    // nothing is active, and the row then shows -.
    val currentLang = if (current != null) {
        device?.params?.lang?.voices?.get(current.id.toString())?.localizedTitle(device)
            ?: "${current.id}.${current.version}"
    } else {
        null
    }

    val firmwareFlow = viewModel.firmwareFlow.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Local state for the preparation dialog, where null hides the dialog. It is kept separate
    // from firmwareFlow, which drives the progress dialog.
    val state = remember { mutableStateOf<FirmwareState?>(null) }
    val scope = rememberCoroutineScope()

    KeepScreenOn()
    // On pause, hides the preparation dialog and cancels any download.
    LifecycleHandler(
        lifecycleOwner,
        onResume = { },
        onPause = {
            state.value = null
            viewModel.cancelDownload()
        }
    )

    // This dialog can be closed only with its button, because back and outside taps are disabled.
    // Closing it clears the local state and cancels the download.
    LoadingPackageDialog(firmwareFlow) {
        state.value = null
        viewModel.cancelDownload()
    }

    // Closing this dialog only hides it; no cancel is issued.
    PrepareLoadingPackageDialog(state) {
        state.value = null
    }

    CommonScreen(
        title = stringResource(R.string.voice_package_title),
    ) {
        LazyColumn {
            item {
                Text(text = stringResource(R.string.voice_package_current))
            }
            item {
                ListItem(
                    headlineContent = {
                        Text(text = currentLang ?: "-", modifier = Modifier.fillMaxWidth())
                    },
                    leadingContent = {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
            }
            item {
                Text(text = stringResource(R.string.voice_package_select))
            }
            // Keys that are not valid Short numbers are skipped, for example "abc" or "40000",
            // which is above 32767.
            langs.forEach { lang ->
                val id = lang.key.toShortOrNull() ?: return@forEach
                // The active package is hidden unless a different version of it can be downloaded
                if (current != null && current.id == id &&
                    (lang.value.version != null && lang.value.version == current.version || lang.value.url == null)
                ) {
                    // With active id 2 version 5: entry 2 at version 5 is hidden, and entry 2 with
                    // no URL is hidden. Entry 2 at version 6 with a URL is shown, and so is entry
                    // 2 with no version but a URL.
                    return@forEach
                }
                // An entry counts as installed when an installed record matches both its id and
                // its version; a null langSetup counts as not installed.
                val isInstalled = langSetup?.installed?.any { it.id == id && it.version == lang.value.version } ?: false
                // Entries with no URL or already installed are selected directly. All others need
                // a download and show a trailing arrow.
                val isClickable = lang.value.url == null || isInstalled
                val title = lang.value.localizedTitle(device)
                item {
                    ListItem(
                        headlineContent = {
                            Text(
                                text = title ?: "$id.${lang.value.version}",
                                modifier = Modifier.fillMaxWidth()
                            )
                        },
                        modifier = Modifier.clickable {
                            if (isClickable) {
                                // A missing version is sent as 0.
                                viewModel.selectLang(id, lang.value.version ?: 0)
                            } else {
                                downloadLang(scope, state, viewModel, lang.value.url ?: "")
                            }
                        },
                        trailingContent = if (!isClickable) {
                            { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
                        } else {
                            null
                        },
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                    )
                }
            }
        }
    }
}

/**
 * Launches on Dispatchers.IO in the screen's remembered scope, which is cancelled when the screen
 * leaves composition. The task runs with the model as receiver and gets the local dialog state and
 * the URL.
 */
private fun downloadLang(scope: CoroutineScope, state: MutableState<FirmwareState?>, model: DeviceLangViewModel, url: String) {
    scope.launch(Dispatchers.IO) {
        with(model) {
            langDownloadTask(state, url)
        }
    }
}

@Composable
fun LoadingPackageDialog(
    state: State<FirmwareState?>,
    onClose: () -> Unit
) {
    // No dialog is shown while the firmware state is null.
    val firmwareState = state.value ?: return

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            val text = when (firmwareState.status) {
                // FAILED, NO_UPDATES and COMPLETED show OK and every other status shows Cancel;
                // both buttons call onClose.
                FirmwareStatus.FAILED,
                FirmwareStatus.NO_UPDATES,
                FirmwareStatus.COMPLETED -> stringResource(R.string.ok)
                else -> stringResource(R.string.cancel)
            }
            TextButton(
                onClick = onClose
            ) {
                Text(
                    text = text
                )
            }
        },
        modifier = Modifier.wrapContentHeight(),
        title = {
            Text(text = stringResource(R.string.voice_package_title))
        },
        text = {
            Column {
                when (firmwareState.status) {
                    FirmwareStatus.FAILED -> {
                        // FAILED_TO_CHECK and FAILED_TO_DOWNLOAD share the download message. Any
                        // other error, including none, is reported as a lost connection.
                        val text = when (firmwareState.error) {
                            FirmwareError.FAILED_TO_CHECK,
                            FirmwareError.FAILED_TO_DOWNLOAD -> stringResource(R.string.firmware_failed_to_download)
                            FirmwareError.FAILED_TO_UPLOAD -> stringResource(R.string.firmware_failed_to_upload)
                            else -> stringResource(R.string.firmware_lost_connection)
                        }
                        Message(text)
                    }
                    FirmwareStatus.CONNECTING -> Loading(stringResource(R.string.waiting_for_connection))
                    // NO_UPDATES and PREPARE both show the download-failed message.
                    FirmwareStatus.NO_UPDATES,
                    FirmwareStatus.PREPARE -> Message(stringResource(R.string.firmware_failed_to_download))
                    FirmwareStatus.COMPLETED -> Message(stringResource(R.string.voice_package_download_completed))
                    FirmwareStatus.CHECKING -> Loading(stringResource(R.string.firmware_downloading))
                    FirmwareStatus.DOWNLOADING -> Loading(stringResource(R.string.firmware_downloading))
                    // Upload and reconnect show numeric progress and a bar; the other busy
                    // statuses show a spinner.
                    FirmwareStatus.UPLOADING -> UpdateProgress(
                        stringResource(R.string.firmware_uploading),
                        firmwareState.progress
                    )
                    FirmwareStatus.RECONNECTING -> UpdateProgress(
                        stringResource(R.string.firmware_reconnecting),
                        firmwareState.progress
                    )
                }
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    )
}

@Composable
fun PrepareLoadingPackageDialog(
    state: State<FirmwareState?>,
    onClose: () -> Unit
) {
    // Shown whenever the local state holds any value, including statuses that have no body text.
    val firmwareState = state.value ?: return

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            if (firmwareState.status != FirmwareStatus.CONNECTING) {
                TextButton(
                    onClick = onClose
                ) {
                    Text(
                        text = stringResource(R.string.ok)
                    )
                }
            }
        },
        modifier = Modifier.wrapContentHeight(),
        title = {
            Text(text = stringResource(R.string.voice_package_title))
        },
        text = {
            Column {
                when (firmwareState.status) {
                    // FAILED shows the Wi-Fi requirement message; any other status apart from
                    // CONNECTING shows only the title and OK.
                    FirmwareStatus.FAILED -> Message(stringResource(R.string.wifi_connection_required_message))
                    FirmwareStatus.CONNECTING -> Loading(stringResource(R.string.waiting_for_connection))
                    else -> {}
                }
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    )
}

@Keep
@Composable
private fun Message(text: String) {
    Text(
        modifier = Modifier.padding(bottom = 24.dp),
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

@Keep
@Composable
private fun Loading(text: String) {
    // Text above an indeterminate spinner, both laid out in the caller's Column.
    Text(
        modifier = Modifier.padding(bottom = 16.dp),
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
    CircularProgressIndicator()
}

@Keep
@Composable
private fun UpdateProgress(text: String, progress: Float) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 16.dp),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // progress is a percentage, and toInt truncates it, so 42.9 shows as 42%.
        Text(
            text = "${progress.toInt()}%",
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }
    // Scales the percentage to the bar's 0 to 1 range, so 42.9 fills it to 0.429.
    LinearProgressIndicator(
        progress = {
            progress / 100f
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(16.dp, 8.dp, 16.dp, 8.dp),
        color = MaterialTheme.colorScheme.primary
    )
    // Fixed explanatory text below the bar.
    Text(
        text = stringResource(R.string.firmware_update_text),
        modifier = Modifier.padding(16.dp),
        textAlign = TextAlign.Center
    )
}

/*
 * Shows the firmware update flow as one screen that redraws from the view model's state. The
 * status flow picks which view appears: a spinner, a message with a button, or a progress bar. The
 * chunk-size flow decides whether a warning appears above the progress. Button taps go either to
 * the caller's callbacks or to the view model's start-update action, and the view model is
 * cancelled when the hosting lifecycle is destroyed. The private helpers share one pill-shaped
 * ActionButton so every button looks the same.
 */
package com.gardaria.transport.firmware.ui

import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareStatus
import com.gardaria.transport.firmware.core.FirmwareViewModel
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData
import com.gardaria.transport.firmware.ui.widgets.LifecycleHandler

@OptIn(ExperimentalMaterial3Api::class)
@Keep
@Composable
fun FirmwareScreen(
    data: ConfiguratorResourcesData,
    model: FirmwareViewModel,
    onClickOk: () -> Unit,
    onClickNoUpdatesOk: () -> Unit,
    onClickBack: () -> Unit,
) {
    // collectAsState recomposes the screen on each emission; status.status picks the branch below,
    // while status.progress and status.error feed only the progress and failure views.
    val status by model.firmwareFlow.collectAsState()
    // Read only in the UPLOADING and RECONNECTING branches, where a value below 128 turns on the
    // warning: 64 shows it, while 128 or more hides it.
    val fwChunkSize by model.fwChunkSize.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only onDestroy does work: when the current lifecycle owner is destroyed, model.cancel() runs
    // so the view model's work is stopped with the screen.
    LifecycleHandler(
        lifecycleOwner = lifecycleOwner,
        onCreate = {},
        onDestroy = {
            model.cancel()
        }
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(data.topAppBarTitle)
                },
                navigationIcon = {
                    IconButton(onClick = { onClickBack() }) {
                        // A null contentDescription gives the back icon no spoken label.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                ),
            )
        }
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp, top = 16.dp, end = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The surrounding Box pads the start, top and end by 16dp but leaves the bottom at 0,
            // and centres this column in the remaining space.
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Any status not listed below falls to the empty else branch, which leaves the
                // column blank.
                when (status.status) {
                    FirmwareStatus.CONNECTING -> {
                        Loading(
                            text = data.waitingForConnection,
                        )
                    }

                    FirmwareStatus.CHECKING -> {
                        Loading(data.firmwareChecking)
                    }

                    // This branch has its own callback, onClickNoUpdatesOk, unlike COMPLETED and
                    // FAILED, which both use onClickOk.
                    FirmwareStatus.NO_UPDATES -> {
                        Text(
                            text = data.noUpdatesFound,
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(bottom = 24.dp)
                        )
                        ActionButton(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(40.dp),
                            onClick = { onClickNoUpdatesOk() },
                            text = data.ok,
                        )
                    }

                    // The message comes straight from the model rather than from the status flow,
                    // and a null message shows as empty text; Next hands actionStartUpdate to the
                    // button unwrapped.
                    FirmwareStatus.PREPARE -> {
                        Text(
                            text = model.prepareMessage.orEmpty(),
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(bottom = 24.dp)
                        )
                        ActionButton(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(40.dp),
                            onClick = model.actionStartUpdate,
                            text = data.next,
                        )
                    }

                    // Uploading and reconnecting use the same progress view and differ only in
                    // their label text.
                    FirmwareStatus.UPLOADING -> {
                        UpdateProgress(
                            data = data,
                            showWarning = fwChunkSize < 128,
                            text = data.firmwareUploading,
                            progress = status.progress,
                        )
                    }

                    FirmwareStatus.RECONNECTING -> {
                        UpdateProgress(
                            data = data,
                            showWarning = fwChunkSize < 128,
                            text = data.firmwareReconnecting,
                            progress = status.progress,
                        )
                    }

                    FirmwareStatus.COMPLETED -> {
                        Message(
                            data,
                            data.firmwareCompleted,
                            onClick = onClickOk,
                        )
                    }

                    // The four listed errors each have their own text; any other error value falls
                    // back to the lost-connection text, the same as LOST_CONNECTION.
                    FirmwareStatus.FAILED -> {
                        Message(
                            data,
                            when (status.error) {
                                FirmwareError.FAILED_TO_CHECK -> data.firmwareFailedToCheck
                                FirmwareError.FAILED_TO_DOWNLOAD -> data.firmwareFailedToDownload
                                FirmwareError.FAILED_TO_UPLOAD -> data.firmwareFailedToUpload
                                FirmwareError.LOST_CONNECTION -> data.firmwareLostConnection
                                else -> data.firmwareLostConnection
                            },
                            onClick = onClickOk,
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Shows a centred title with an OK button under it, used for both the completed and the failed
 * outcome.
 */
@Keep
@Composable
private fun Message(data: ConfiguratorResourcesData, text: String, onClick: () -> Unit) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 24.dp)
    )
    ActionButton(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .height(40.dp),
        onClick = { onClick() },
        text = data.ok,
    )
}

/**
 * Builds the progress view from top to bottom: an optional warning, the status label, a
 * whole-number percentage, the bar, and a fixed explanatory footer.
 */
@Keep
@Composable
private fun UpdateProgress(
    data: ConfiguratorResourcesData,
    showWarning: Boolean,
    text: String,
    progress: Float
) {
    // When showWarning is true, the long-firmware message sits above everything else in this view.
    if (showWarning) {
        Text(
            text = data.errorMessageLongFirmware,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(16.dp)
        )
    }
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 16.dp)
    )
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // toInt() drops the fraction rather than rounding, so a progress of 42.9 shows as "42%".
        Text("${progress.toInt()}%",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        )
    }
    // Progress arrives as a percentage; the indicator expects 0..1
    LinearProgressIndicator(
        progress = {
            progress / 100f
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.primary,
    )
    // The footer text appears whatever the progress or warning state.
    Text(
        text = data.firmwareUpdateText,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(16.dp)
    )
}

/**
 * Shows a label above an indeterminate spinner for the waiting states, connecting and checking.
 */
@Keep
@Composable
private fun Loading(text: String) {
    Text(text,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 16.dp)
    )
    CircularProgressIndicator()
}

/**
 * RoundedCornerShape(50) is a percentage, so the 40dp-high buttons get fully rounded ends. Empty
 * contentPadding keeps the label from being squeezed inside that height. The label uses the
 * surface colour so it stands out against the button fill.
 */
@Keep
@Composable
private fun ActionButton(modifier: Modifier, onClick: () -> Unit, text: String) {
    Button(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        contentPadding = PaddingValues(),
        onClick = onClick
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.surface,
            style = MaterialTheme.typography.titleSmall,
            textAlign = TextAlign.Center
        )
    }
}

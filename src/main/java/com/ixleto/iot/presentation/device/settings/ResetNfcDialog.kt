/*
 * Shows a dialog that waits for an NFC tag and asks NfcViewModel to clear it, then reports the
 * result through the callbacks. On each resume, a tag handler is installed on the shared
 * AppIntentHandler and foreground NFC dispatch is turned on. On pause, both are removed again, so
 * tags are not sent here while the screen is not resumed. The dialog itself offers only
 * cancellation. Success or error comes from the tag handler.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixleto.iot.R
import com.gardaria.core.application.nfc.NfcViewModel
import com.gardaria.core.presentation.widgets.KeepScreenOn
import com.gardaria.core.presentation.widgets.LifecycleHandler
import com.gardaria.core.ui.AppIntentHandler

@Composable
fun ResetNfcDialog(
    intentHandler: AppIntentHandler,
    nfcViewModel: NfcViewModel,
    onSuccess: () -> Unit,
    onError: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current

    val lifecycle = LocalLifecycleOwner.current
    KeepScreenOn()

    // Both callbacks are remembered and keyed on the objects they capture, so they are rebuilt
    // when any of those change.
    LifecycleHandler(
        lifecycleOwner = lifecycle,
        onResume = remember(intentHandler, nfcViewModel, context, onSuccess, onError) {
            {
                // The handler is set before foreground dispatch is turned on, so it is already in
                // place when tags can arrive.
                intentHandler.nfcIntentHandler = { tag ->
                    if (nfcViewModel.clearNFC(tag)) {
                        nfcViewModel.disableNfcForeground(context)
                        // On success the handler removes itself and dispatch stops, so a second
                        // tap does not clear again or call onSuccess twice.
                        intentHandler.nfcIntentHandler = null
                        onSuccess()
                    } else {
                        // On failure the handler and dispatch stay active, so the user can hold
                        // the tag again to retry.
                        onError()
                    }
                }
                nfcViewModel.enableNfcForeground(context)
            }
        },
        onPause = remember(intentHandler, nfcViewModel, context) {
            {
                // This undoes onResume in mirror order, so no handler outlives the resumed state.
                intentHandler.nfcIntentHandler = null
                nfcViewModel.disableNfcForeground(context)
            }
        }
    )

    // Dismissing the dialog and pressing the Cancel button both call only onCancel, and neither
    // touches the NFC handler.
    AlertDialog(
        onDismissRequest = { onCancel() },
        title = { Text(text = stringResource(id = R.string.hold_2_mushrooms)) },
        text = {
            Image(
                painter = painterResource(R.drawable.ic_nfc_scan),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(400.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onCancel() }
            ) {
                Text(context.getString(R.string.cancel))
            }
        },
    )
}

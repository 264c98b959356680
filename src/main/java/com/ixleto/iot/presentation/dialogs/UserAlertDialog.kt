/*
 * Shows three yes/no confirmation dialogs: one for adding a device user, one for deleting a device
 * user and one for deleting a local user. Each passes its own title string and the shared yes/no
 * labels to OutlinedAlertDialog, and forwards the caller's onConfirm and onCancel callbacks.
 */
package com.ixleto.iot.presentation.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog

@Composable
fun AddDeviceUserAlertDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // The caller's onCancel is passed as the dialog's dismiss request, so a dismissal reaches the
    // same callback as cancelling.
    OutlinedAlertDialog(
        title = stringResource(R.string.device_user_add_title),
        confirmText = stringResource(R.string.yes),
        dismissText = stringResource(R.string.no),
        onDismissRequest = onCancel,
        onConfirm = onConfirm
    )
}

@Composable
fun DeleteDeviceUserAlertDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    // Only the title resource differs from the add dialog.
    OutlinedAlertDialog(
        title = stringResource(R.string.device_user_delete_title),
        confirmText = stringResource(R.string.yes),
        dismissText = stringResource(R.string.no),
        onDismissRequest = onCancel,
        onConfirm = onConfirm
    )
}

@Composable
fun DeleteLocalUserAlertDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    OutlinedAlertDialog(
        title = stringResource(R.string.local_user_delete_title),
        confirmText = stringResource(R.string.yes),
        dismissText = stringResource(R.string.no),
        onDismissRequest = onCancel,
        onConfirm = onConfirm
    )
}

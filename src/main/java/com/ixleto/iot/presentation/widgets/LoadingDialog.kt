/*
 * Shows a blocking progress dialog: LoadingDialog resolves the title and message and hands them to
 * LoadingDialogBody, which always shows a spinner and adds a card only when some text exists, laid
 * out by LoadingDialogCardContent.
 */
package com.ixleto.iot.presentation.widgets

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Dialog to be shown when an operation is in progress. Dialog cannot be dismissed manually, so
 * application must explicitly remove dialog from view on operation completion/error.
 */
@Composable
fun LoadingDialog(
    title: String? = null,
    @StringRes titleRes: Int? = null,
    message: String? = null,
    @StringRes messageRes: Int? = null,
    onDismissRequest: () -> Unit
) {
    // A literal string wins over its resource id; when both are null the text stays null and is
    // left out below.
    val titleString = title ?: titleRes?.let { stringResource(it) }
    val messageString = message ?: messageRes?.let { stringResource(it) }

    // With back press and outside taps turned off, those events do not reach onDismissRequest, so
    // closing is up to the caller.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        LoadingDialogBody(
            title = titleString,
            message = messageString
        )
    }
}

@Composable
private fun LoadingDialogBody(title: String?, message: String?) {
    // The spinner sits above the card, both centered horizontally.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // Show card, only if message/title are visible
        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
            Card(modifier = Modifier.padding(top = 8.dp)) {
                LoadingDialogCardContent(message, title)
            }
        }
    }
}

@Composable
private fun LoadingDialogCardContent(
    message: String?,
    title: String?
) {
    // Width stays between 150 and 250 dp, so short text keeps a minimum card width and long text
    // wraps.
    Box(
        modifier = Modifier.padding(16.dp).widthIn(150.dp, 250.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Empty strings count as absent; the title, when present, sits above the message.
            if (!title.isNullOrEmpty()) {
                Text(text = title, style = MaterialTheme.typography.titleMedium)
            }
            if (!message.isNullOrEmpty()) {
                Text(text = message, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

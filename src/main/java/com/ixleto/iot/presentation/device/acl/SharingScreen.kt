/*
 * Shows a device's share QR code and offers a toolbar button that sends the device's share link as
 * plain text through the system share chooser. The local click handler builds an ACTION_SEND
 * intent, adds calling-package and calling-activity extras, and wraps it in a chooser. The QR
 * bitmap is generated at the width measured by BoxWithConstraints.
 */
package com.ixleto.iot.presentation.device.acl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.ext.testTagRecorder
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getShareQrCode
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share

@Composable
fun SharingScreen(userDeviceItem: UserDeviceItem) {
    val context = LocalContext.current

    // A local function captures context and userDeviceItem, so the link is rebuilt on every click.
    fun onShareLinkButtonClick() {
        val link = userDeviceItem.userDevice.shareLinkUrl(userDeviceItem.device).toString()
        val sendIntent = Intent().setAction(Intent.ACTION_SEND).apply {
            // Both key spellings are set so a receiver that reads either one finds the calling
            // package.
            putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
            putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        // Unwrap the context chain to find the hosting activity, if any
        var current: Context? = context
        var activity: Activity? = null
        // The walk follows baseContext until the context is no longer a ContextWrapper. If no
        // Activity turns up, activity stays null and the calling-activity extras are skipped.
        while (current is ContextWrapper) {
            if (current is Activity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        activity?.let {
            val caller = it.componentName
            sendIntent.apply {
                putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", caller)
                putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", caller)
            }
        }
        sendIntent.apply {
            type = "text/plain"
        }

        val title = context.getText(R.string.share_device)
        // The intent is stripped down to text only before it is wrapped. Any stream extra is
        // removed, clipData is cleared and the read-URI grant flag is masked off, so only
        // EXTRA_TEXT carries the link.
        val chooserIntent = Intent.createChooser(sendIntent.apply {
            putExtra(Intent.EXTRA_TEXT, link as CharSequence)
            setAction(Intent.ACTION_SEND)
            removeExtra(Intent.EXTRA_STREAM)
            clipData = null
            flags = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
        }, title)
        context.startActivity(chooserIntent)
    }

    CommonScreen(
        title = stringResource(R.string.share_device),
        actions = {
            IconButton(onClick = { onShareLinkButtonClick() }, modifier = Modifier.testTagRecorder("ShareLinkButton")) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
        }
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            val modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp)
            // constraints.maxWidth is in pixels, so the QR bitmap is generated at the full
            // available width. The Image then scales it down inside the 32.dp padding.
            val bitmap = userDeviceItem.getShareQrCode(constraints.maxWidth)
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = modifier
            )
        }
    }
}

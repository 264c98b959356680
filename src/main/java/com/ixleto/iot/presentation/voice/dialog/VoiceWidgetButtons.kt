/*
 * Renders the text labels for the login and notification-permission buttons. Each label is read
 * from string resources and colored with the theme's onBackground color. As RowScope extensions,
 * both can only be called inside a Row.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R

@Composable
fun RowScope.loginButton() {
    Text(
        text = stringResource(R.string.login),
        color = MaterialTheme.colorScheme.onBackground
    )
}

@Composable
fun RowScope.notificationPermissionButton() {
    Text(
        text = stringResource(R.string.permissions_request_notifications_agree),
        color = MaterialTheme.colorScheme.onBackground
    )
}

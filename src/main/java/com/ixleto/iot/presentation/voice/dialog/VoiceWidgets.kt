/*
 * Two full-width prompt layouts that share one structure: a title, a centred microphone icon, an
 * explanatory message and a centred button. One asks the user to sign in and the other asks for
 * microphone permission. Only the message and button strings and the callback differ. Neither
 * keeps state, and each passes its callback straight to the button.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R

/**
 * Shown in place of voice control when signing in is needed. Tapping the button runs onAuth, and
 * the caller decides what happens next.
 */
@Composable
fun ContentNoAuth(
    onAuth: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.voice_control),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it. Padding comes before size, so the 36dp icon gets 16dp on every side and takes 68dp
        // in total.
        Icon(
            painter = painterResource(R.drawable.ic_bottom_nav_microphone_filled),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp)
                .size(36.dp),
        )
        Text(
            text = stringResource(R.string.voice_control_auth),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // The row fills the width and uses Arrangement.Center to centre the single button. The
        // 36dp bottom padding leaves room below it.
        Row(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The callback is passed as is, so every tap calls it again. Nothing here disables the
            // button after the first tap.
            Button(
                onClick = onAuth,
                modifier = Modifier,
            ) {
                Text(text = stringResource(R.string.log_in_to_account))
            }
        }
    }
}

/**
 * Matches ContentNoAuth line for line apart from its strings and callback, so a change to the
 * layout of one usually has to be made in the other too.
 */
@Composable
fun ContentNoPermissions(
    requestPermission: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.voice_control),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        Icon(
            painter = painterResource(R.drawable.ic_bottom_nav_microphone_filled),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp)
                .size(36.dp),
        )
        Text(
            text = stringResource(R.string.permissions_request_mic),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Row(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            // Each tap runs requestPermission directly. Anything shown after the user answers has
            // to come from the caller recomposing with other content.
            Button(
                onClick = requestPermission,
                modifier = Modifier,
            ) {
                Text(text = stringResource(R.string.request_permission))
            }
        }
    }
}

/*
 * Provides icon and caption composables for the voice dialog widget, each rendering one fixed
 * element and taking no parameters. Icons come from drawable resources or Material vector icons.
 * Every icon here passes a null content description, so screen readers skip them as decorative.
 * Both captions are hard-coded literals rather than string resources, so they are not localized.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.foundation.layout.d_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import org.eclipse.paho.client.mqttv3.p
import app.compose.theme.j0_2

@Composable
fun volumeOffIcon() {
    Icon(
        painter = painterResource(R.drawable.outline_volume_off_24),
        contentDescription = null
    )
}

@Composable
fun captionLabel() {
    // The caption is a literal string, so it shows the same text whatever the device locale.
    Text("Галерея")
}

// Icon filling the full fraction of its bounds, tinted with a theme color
@Composable
fun tintedIcon() {
    Icon(
        p.h(), contentDescription = null, tint = j0_2.a.current.q,
        modifier = d_2.d(Modifier, 1.0f)
    )
}

@Composable
fun sendIcon() {
    // The auto-mirrored Send icon flips horizontally in right-to-left layouts, so the arrow keeps
    // pointing in the reading direction.
    Icon(Icons.AutoMirrored.Default.Send, contentDescription = null)
}

@Composable
fun galleryIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_gallery),
        contentDescription = null
    )
}

@Composable
fun microphoneIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_bottom_nav_microphone_filled),
        contentDescription = null,
        modifier = Modifier
    )
}

@Composable
fun historyIcon() {
    Icon(
        painter = painterResource(R.drawable.outline_history_24),
        contentDescription = null
    )
}

@Composable
fun secondCaptionLabel() {
    // Like the caption above, this is a fixed literal that is not resolved through resources.
    Text("Камера")
}

@Composable
fun settingsIcon() {
    Icon(
        painter = painterResource(R.drawable.outline_settings_24),
        contentDescription = null
    )
}

@Composable
fun volumeOnIcon() {
    Icon(
        painter = painterResource(R.drawable.outline_volume_up_24),
        contentDescription = null
    )
}

@Composable
fun diagnosticsCameraIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_diagnostics_camera),
        contentDescription = null
    )
}

@Composable
fun addIcon() {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null
    )
}

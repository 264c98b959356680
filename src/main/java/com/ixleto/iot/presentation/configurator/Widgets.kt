/*
 * Shared building blocks for the configuration steps: a spacer sized to the home bottom
 * navigation, a step layout, the flow's button and an access-point row. ScreenContent stacks the
 * title, an optional image and the text in a scrolling column. It overlays the optional buttons at
 * the bottom of the same Box.
 */
package com.ixleto.iot.presentation.configurator

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.gardaria.core.presentation.widgets.text.Text600
import com.gardaria.core.widgets.buttons.SolidOutlinedButton
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.home.HomeContentSize
import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.ui.res.painterResource

@Composable
fun LazyItemScope.bottomNavSpacer() {
    // Takes the bottom navigation height from HomeContentSize, so list content can end above that
    // bar.
    val height = HomeContentSize.getHomeCurrentSizes().bottomNavHeight
    Spacer(modifier = Modifier.height(height))
}

/**
 * One step of the pairing flow: the device name on top, the step's picture, its text, and the
 * step's buttons at the bottom.
 */
@Composable
fun ScreenContent(
    topText: String?,
    image: String?,
    text: @Composable () -> Unit,
    buttons: (@Composable BoxScope.() -> Unit)? = null,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The 80 dp bottom padding leaves room under the scrolled text for the overlaid buttons,
        // so the last lines can scroll out from beneath them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 80.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null title still draws an empty Text600, which keeps the image and text at the
            // same vertical position.
            Text600(text = topText ?: "", modifier = Modifier.padding(vertical = 16.dp))
            if (image != null) {
                // Coil loads the image string asynchronously. The fixed 240 dp height reserves the
                // space before the image arrives.
                Image(
                    painter = rememberAsyncImagePainter(image),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().height(240.dp),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            text()
        }
        if (buttons != null) {
            // Drawn after the column, so the buttons sit on top of the scrolled content along the
            // bottom edge.
            Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(), content = buttons)
        }
    }
}

/**
 * The pairing flow's pill button.
 */
@Composable
fun ConfiguratorButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // The 15 dp horizontal padding is added after whatever modifier the caller passes.
    SolidOutlinedButton(
        modifier = modifier.padding(horizontal = 15.dp),
        content = { Text(text) },
        onClick = onClick,
    )
}

/**
 * One scanned Wi-Fi access point: signal icon, SSID, and the BSSID with its channel.
 */
@Composable
fun AccessPointItem(onClick: () -> Unit, iconId: Int, ssid: String, bssid: String, channel: String) {
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = { Icon(painter = painterResource(iconId), contentDescription = null) },
        headlineContent = { Text(ssid) },
        supportingContent = { Text("$bssid  ch $channel") },
    )
}

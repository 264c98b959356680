/*
 * Builds pieces of a keypad screen with a sending state in Jetpack Compose: literal key labels for
 * "C" and "0", a backspace icon, and a square card that shows a caption over a progress spinner.
 * renderCardBackground passes renderSendingCard as the Card's content lambda, and that lambda's
 * ColumnScope receiver is what allows the extension to be called there. The key renderers extend
 * RowScope, so they can only be called from inside a Row. All text and icon tints take
 * onBackground from MaterialTheme, so they follow the active theme.
 */
package com.ixleto.iot.presentation.profile.support.findme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.widgets.AutoSizedText

@Composable
private fun RowScope.renderBackspaceKeyIcon() {
    // A null contentDescription leaves the icon unlabeled for screen readers, and the tint
    // recolors the drawable to the theme's onBackground.
    Image(
        painter = painterResource(R.drawable.ic_backspace),
        contentDescription = null,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
    )
}

// Card content: "sending" caption above a centered progress spinner.
@Composable
private fun ColumnScope.renderSendingCard() {
    // Padding comes after fillMaxWidth, so the content sits 16dp inside the card's edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        AutoSizedText(
            text = stringResource(R.string.sending),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.fillMaxWidth()
        )
        // Inside the Column, fillMaxSize takes only the height left under the caption, so the
        // spinner centers in that remaining space.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.padding(20.dp)
            )
        }
    }
}

@Composable
private fun RowScope.renderClearKeyText() {
    // The label is a literal rather than a string resource, so it is the same in every locale.
    AutoSizedText(
        text = "C",
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun RowScope.renderClearKeyLabel() {
    AutoSizedText(
        text = "C",
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun renderCardBackground() {
    // fillMaxWidth(0.6f) followed by aspectRatio(1f) makes a square: a 400dp-wide parent gives a
    // 240 by 240dp card.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .aspectRatio(1f),
        colors = CardDefaults.cardColors(
            containerColor = ExtendedColorScheme.background
        ),
        content = { renderSendingCard() }
    )
}

@Composable
private fun RowScope.renderZeroKeyLabel() {
    // Uses the same style, alignment and color as the "C" labels.
    AutoSizedText(
        text = "0",
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun RowScope.renderZeroKeyText() {
    AutoSizedText(
        text = "0",
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun RowScope.renderBackspaceIcon() {
    Image(
        painter = painterResource(R.drawable.ic_backspace),
        contentDescription = null,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
    )
}

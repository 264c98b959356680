/*
 * Cards for showing a reply: an error card, a plain text card and a loading indicator. The error
 * and text cards both go through the private ResponseCard, which supplies the outer spacing, the
 * rounded shape and the container colour, so each only chooses its colours and text style. The
 * loading indicator skips the card and sizes the dots widget directly.
 */
package com.ixleto.iot.presentation.voice.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gardaria.core.presentation.widgets.FlashingDotsProgressWidget

/**
 * Pairs errorContainer with onErrorContainer so the message colour is the one meant to sit on that
 * background.
 */
@Composable
fun ErrorResponseCard(modifier: Modifier = Modifier, text: String) {
    ResponseCard(
        modifier = modifier,
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun LoadingResponseCard(modifier: Modifier = Modifier) {
    // Height is set before the padding, so the 8dp top and bottom padding comes out of the 64dp,
    // leaving 48dp for the dots.
    FlashingDotsProgressWidget(modifier = modifier
        .height(64.dp)
        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp))
}

/**
 * The caller's modifier comes first and the 16/8dp padding is added after it, so the gap lies
 * outside the painted rounded shape and spaces neighbouring cards apart.
 */
@Composable
private fun ResponseCard(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.background,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        shape = RoundedCornerShape(36.dp),
        colors = CardDefaults.cardColors(containerColor = color),
        content = content,
    )
}

/**
 * Leaves the colour at ResponseCard's default background, so only the italic text sets it apart
 * from the surrounding surface.
 */
@Composable
fun TextResponseCard(modifier: Modifier = Modifier, text: String) {
    ResponseCard(
        modifier = modifier,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
        )
    }
}

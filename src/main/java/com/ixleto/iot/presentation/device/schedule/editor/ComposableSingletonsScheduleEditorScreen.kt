/*
 * Holds composable lambdas for the schedule editor as top-level values, so each lambda is built
 * once when the file's values are initialized and callers reuse that same instance.
 */
package com.ixleto.iot.presentation.device.schedule.editor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import o3.Y_2
import app.compose.theme.s1_2

/**
 * Tints the save drawable with the theme's onBackground colour and passes a null content
 * description, so the icon carries no spoken label.
 */
internal val saveIcon: @Composable () -> Unit =
    { Icon(painterResource(R.drawable.ic_save), null, tint = MaterialTheme.colorScheme.onBackground) }

/**
 * Runs as a lazy list item, and its 120 dp height leaves empty room after the list's last entry.
 */
internal val editorBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(120.dp))
}

/**
 * Draws whatever Y_2.e() returns, with the default Icon tint and no content description.
 */
internal val vectorIcon: @Composable () -> Unit =

    { Icon(Y_2.e(), null) }

internal val collapsedIndicator: @Composable () -> Unit = {
    // Compiled composable without metadata, so the composer and change flags are passed explicitly
    s1_2.a.a(false, null, currentComposer, 6)
}

/**
 * Resolves the string resource during composition, so the label follows the current locale.
 */
internal val selectedMapLabel: @Composable () -> Unit =

    { Text(stringResource(R.string.selected_map)) }

/*
 * Shows a modal dialog with a round badge whose checkmark icon grows from nothing to full size
 * over 500 ms. A remembered Animatable holds the scale, a launched effect drives it from 0 to 1,
 * and each new value redraws the icon.
 */
package com.ixleto.iot.presentation.widgets.dialogs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import icons.CheckmarkIcon
import kotlin.Unit

@Composable
fun AnimatedCheckmarkDialog() {
    // Starting at 0f keeps the icon at zero scale, so it is invisible until the animation runs;
    // remember keeps this same Animatable across recompositions.
    val progress = remember { Animatable(0f) }

    // Keyed on the constant Unit, so the animation runs once each time the dialog enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 500,
            ),
        )
    }

    // Dismiss requests are ignored; the dialog stays until it leaves the composition.
    Dialog(onDismissRequest = {}) {
        Box(
            modifier = Modifier
                .size(150.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.Center,
        ) {
            // Scale is applied at draw time, so the icon keeps its 70.dp layout slot inside the
            // 150.dp circle while its drawn size grows from 0 to 70.dp.
            Icon(
                imageVector = CheckmarkIcon,
                contentDescription = "Success",
                modifier = Modifier
                    .size(70.dp)
                    .scale(progress.value),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

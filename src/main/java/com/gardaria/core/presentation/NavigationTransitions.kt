/*
 * Makes any composable content animate into view when it is first composed, by running a slide,
 * expand and fade on a visibility transition that starts hidden.
 */
package com.gardaria.core.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

@Composable
fun DefaultAnimation(content: @Composable () -> Unit) {
    // Starts hidden and is switched to visible so the enter animation runs
    val state = remember { MutableTransitionState(false) }
    state.targetState = true
    // The slide offset ignores the content height and always starts 40 pixels above, while the
    // content is revealed from its top edge and fades in from 30 percent opacity.
    AnimatedVisibility(
        visibleState = state,
        enter = slideInVertically { -40 } + expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically() + shrinkVertically() + fadeOut(),
    ) {
        content()
    }
}

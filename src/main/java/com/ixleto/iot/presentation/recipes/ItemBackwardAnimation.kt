/*
 * Animates a backward scroll by a fixed pixel distance, then moves focus up.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class ItemBackwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        scrollableState.animateScrollBy(-distance.toFloat())
        // Runs only after animateScrollBy returns, since it suspends until the scroll animation
        // has finished.
        focusManager.moveFocus(FocusDirection.Up)
    }
}

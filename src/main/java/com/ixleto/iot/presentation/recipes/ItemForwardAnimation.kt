/*
 * Animates a forward scroll by a fixed pixel distance, then moves focus down.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class ItemForwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        // A positive delta scrolls toward the end; the call suspends until done, so focus moves
        // only afterward.
        scrollableState.animateScrollBy(distance.toFloat())
        focusManager.moveFocus(FocusDirection.Down)
    }
}

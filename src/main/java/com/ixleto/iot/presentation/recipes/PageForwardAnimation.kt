/*
 * Scrolls forward by the given distance with animation and then shifts focus downward.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class PageForwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        scrollableState.animateScrollBy(distance.toFloat())
        // Runs after the scroll animation ends, because animateScrollBy suspends until it
        // completes.
        focusManager.moveFocus(FocusDirection.Down)
    }
}

/*
 * Animates the scrollable state backward by distance pixels, then asks the focus manager to move
 * focus up.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class ScrollBackwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        // The sign flip makes a positive distance scroll toward the start.
        scrollableState.animateScrollBy(-distance.toFloat())
        focusManager.moveFocus(FocusDirection.Up)
    }
}

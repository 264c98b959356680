/*
 * Animates the scrollable state forward by distance pixels, then asks the focus manager to move
 * focus down.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class ScrollForwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        scrollableState.animateScrollBy(distance.toFloat())
        // Focus changes only once the suspending scroll has finished animating.
        focusManager.moveFocus(FocusDirection.Down)
    }
}

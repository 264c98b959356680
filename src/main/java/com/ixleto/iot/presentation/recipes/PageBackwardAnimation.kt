/*
 * Scrolls back by the given distance with animation and then shifts focus upward.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class PageBackwardAnimation(
    private val scrollableState: ScrollableState,
    private val distance: Int,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        // The negated distance scrolls toward the start; focus shifts only after this suspending
        // call returns.
        scrollableState.animateScrollBy(-distance.toFloat())
        focusManager.moveFocus(FocusDirection.Up)
    }
}

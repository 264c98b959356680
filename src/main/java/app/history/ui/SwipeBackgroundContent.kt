/*
 * Shows a delete icon at the row's end while the row is dragged from end to start, and leaves the
 * box empty for any other direction. The icon is drawn at 0.75 scale while the box's current value
 * is Settled and animates to full scale otherwise.
 */
package app.history.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp

/**
 * Background of a swipe-to-dismiss row; the history screen and the weight history screen
 * use the same layout.
 */
@Composable
fun SwipeBackgroundContent(dismissState: SwipeToDismissBoxState) {
    val direction = dismissState.dismissDirection

    // Start-to-end and settled states fall back to start alignment, but no icon is drawn for them,
    // so only the end alignment is ever visible.
    val swipeAlignment = when (direction) {
        SwipeToDismissBoxValue.EndToStart -> Alignment.CenterEnd
        else -> Alignment.CenterStart
    }
    val icon = when (direction) {
        SwipeToDismissBoxValue.EndToStart -> Icons.Default.Delete
        else -> null
    }

    val isSettled = dismissState.currentValue == SwipeToDismissBoxValue.Settled
    val iconScale by animateFloatAsState(
        targetValue = if (isSettled) 0.75f else 1.0f,
    )

    // The box fills the whole swipe background, and the 20 dp horizontal padding keeps the icon
    // away from the row's edge.
    Box(
        modifier = Modifier.fillMaxSize(1.0f).padding(horizontal = 20.dp),
        contentAlignment = swipeAlignment,
    ) {
        if (icon != null) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.scale(iconScale),
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

package app.contextmenu

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import gestures.awaitPressChange
import pointer.matchesPointerEvent

// Consumes a press, reports where it went down, then consumes the matching release if there is one.
internal suspend fun AwaitPointerEventScope.handlePress(onPress: (Offset) -> Unit) {
    val down = awaitPressChange()
    down.consume()
    onPress(down.position)
    // Returns null when the gesture is cancelled, so there is no release to consume.
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    up?.consume()
}

// Reports every pointer event of the initial pass; never returns.
internal suspend fun AwaitPointerEventScope.observePointerEvents(onEvent: (Boolean) -> Unit) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // The Initial pass sees each event before children do; nothing is consumed here, so later
        // passes still receive it.
        onEvent(!matchesPointerEvent(event))
    }
}

package app.chat.background

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

/**
 * Short-lived UI state updates for the chat file attachment item.
 */
class ChatHighlightCoroutine {
    // Sets the flag, waits 1.5 seconds, then clears it again.
    suspend fun flash(highlightState: MutableState<Boolean>) {
        highlightState.value = true
        // If cancelled during this wait, the flag is never reset to false.
        delay(1500)
        highlightState.value = false
    }

    suspend fun updateCounter(
        counter: Int,
        counterText: MutableState<String>
    ) {
        // Shows the next count: a counter of 2 displays "3".
        counterText.value = (counter + 1).toString()
    }
}

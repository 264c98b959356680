/*
 * Handles Compose key events for directional navigation and reports through its boolean result
 * whether each event was consumed. When enabled, a key-down on left or right moves focus, and
 * confirm keys are swallowed without doing anything. Every other key is left for other handlers.
 */
package com.ixleto.iot.presentation.recipes

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent

internal class KeyEventHandler(
    private val enabled: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val selected: MutableState<*>
) : (KeyEvent) -> Boolean {
    private fun onKeyEvent(keyEvent: AndroidKeyEvent): Boolean {
        // While disabled, no key is consumed, so events pass through untouched.
        if (!enabled.value) return false
        // Only ACTION_DOWN is acted on, so a key-up never moves focus a second time.
        if (keyEvent.action != AndroidKeyEvent.ACTION_DOWN) return false

        var pressed = true

        when (keyEvent.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
            focusManager.moveFocus(FocusDirection.Left)
        }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                // With nothing selected, focus moves right spatially; once a value is selected, it
                // moves to the next item in traversal order instead.
                if (selected.value == null) {
                    focusManager.moveFocus(FocusDirection.Right)
                } else {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            }
            // Confirm keys are consumed without further action
            AndroidKeyEvent.KEYCODE_ENTER,
            AndroidKeyEvent.KEYCODE_BUTTON_A,
            AndroidKeyEvent.KEYCODE_BUTTON_SELECT,
            AndroidKeyEvent.KEYCODE_NUMPAD_ENTER,
            AndroidKeyEvent.KEYCODE_DPAD_CENTER -> {
            }
            else -> {
                // Unlisted keys return false so parent handlers can still see them.
                pressed = false
            }
        }

        return pressed
    }

    override fun invoke(keyEvent: KeyEvent) = onKeyEvent(keyEvent.nativeKeyEvent)
}

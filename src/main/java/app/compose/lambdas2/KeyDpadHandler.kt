/*
 * Maps key events to focus moves for a form, returning whether each event was consumed. Handling
 * happens only when the enabled state holds true and the event's action is 0; then selected key
 * codes call moveFocus on the navigator. Kinds 0 to 3 share one mapping, codes 19 and 20 to
 * directions 5 and 6. Every other kind moves to 8 on codes 19, 20 and 21 and to 4 on code 22. The
 * Boolean result is returned as Any? for the caller to read.
 */
package app.compose.lambdas2

import app.input.KeyEventWrapper
import focus.AuthFormState
import focus.NavigationActions
import state.AccessControlState

/**
 * enabled is read on every call, so a change to its value applies from the next event. navigator
 * must also implement NavigationActions, or the first matched key throws ClassCastException.
 */
class KeyDpadHandler(
    private val kind: Int,
    private val enabled: AccessControlState,
    private val navigator: AuthFormState,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            // A null or non-Boolean value in enabled makes this cast throw. False skips all
            // handling, so consumed stays false and no focus moves.
            when (enabled.value as Boolean) {
                // Only action 0 is handled; any other action returns false, even for a listed
                // code.
                true -> when (keyDownEvent.action) {
                    0 -> when (keyDownEvent.keyCode) {
                        19 -> {
                            (navigator as NavigationActions).moveFocus(5)
                            consumed = true
                        }
                        20 -> {
                            (navigator as NavigationActions).moveFocus(6)
                            consumed = true
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        // This is the same mapping as kind 0; kinds 1, 2 and 3 differ from it only by the kind
        // value that selects them.
        1 -> {
            val event = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (event.action) {
                    0 -> when (event.keyCode) {
                        19 -> {
                            (navigator as NavigationActions).moveFocus(5)
                            consumed = true
                        }
                        20 -> {
                            (navigator as NavigationActions).moveFocus(6)
                            consumed = true
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        // This is again the same mapping as kind 0.
        2 -> {
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (keyDownEvent.action) {
                    0 -> when (keyDownEvent.keyCode) {
                        19 -> {
                            (navigator as NavigationActions).moveFocus(5)
                            consumed = true
                        }
                        20 -> {
                            (navigator as NavigationActions).moveFocus(6)
                            consumed = true
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        3 -> {
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (keyDownEvent.action) {
                    0 -> when (keyDownEvent.keyCode) {
                        19 -> {
                            (navigator as NavigationActions).moveFocus(5)
                            consumed = true
                        }
                        20 -> {
                            (navigator as NavigationActions).moveFocus(6)
                            consumed = true
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        else -> {
            // Every kind other than 0 to 3 arrives here, negative values included.
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (keyDownEvent.action) {
                    0 -> when (keyDownEvent.keyCode) {
                        // Codes 21, 19 and 20 all lead to direction 8, so for this kind those
                        // three keys act alike.
                        21 -> {
                            (navigator as NavigationActions).moveFocus(8)
                            consumed = true
                        }
                        19 -> {
                            (navigator as NavigationActions).moveFocus(8)
                            consumed = true
                        }
                        20 -> {
                            (navigator as NavigationActions).moveFocus(8)
                            consumed = true
                        }
                        // Code 22 is the only code here with its own direction, 4.
                        22 -> {
                            (navigator as NavigationActions).moveFocus(4)
                            consumed = true
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
    }
}

/*
 * Turns key events into text-field commits or a confirm callback while the enabled state holds
 * true, returning whether the event was consumed. All three kinds run the same mapping: codes 23,
 * 96 and 109 commit the text field, and codes 66 and 160 call onConfirm. No action check is made,
 * so every event with a listed code acts, whatever its action.
 */
package app.compose.lambdas2

import app.input.KeyEventWrapper
import app.work.TextFieldHandle
import app.work.TextFieldHandleImpl
import state.AccessControlState

/**
 * A non-null textField that is not a TextFieldHandleImpl throws ClassCastException when a commit
 * code arrives.
 */
class KeySelectHandler(
    private val kind: Int,
    private val enabled: AccessControlState,
    private val onConfirm: () -> Unit,
    private val textField: TextFieldHandle?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            // The value must be a non-null Boolean, or the cast throws. False leaves consumed
            // false for every code.
            when (enabled.value as Boolean) {
                true -> when (keyDownEvent.keyCode) {
                    // A null textField skips the commit through ?., but the event still counts as
                    // consumed.
                    23 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    66 -> {
                        onConfirm()
                        consumed = true
                    }
                    96 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    109 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    160 -> {
                        onConfirm()
                        consumed = true
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            // Unlisted codes give false, and the Boolean is returned as Any?.
            consumed
        }
        // This is the same mapping as kind 0.
        1 -> {
            val keyEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (keyEvent.keyCode) {
                    23 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    66 -> {
                        onConfirm()
                        consumed = true
                    }
                    96 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    109 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    160 -> {
                        onConfirm()
                        consumed = true
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        else -> {
            // Any kind other than 0 and 1 lands here, with the same mapping again.
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            var consumed = false
            when (enabled.value as Boolean) {
                true -> when (keyDownEvent.keyCode) {
                    23 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    66 -> {
                        onConfirm()
                        consumed = true
                    }
                    96 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    109 -> {
                        (textField as TextFieldHandleImpl?)?.commit()
                        consumed = true
                    }
                    160 -> {
                        onConfirm()
                        consumed = true
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
    }
}

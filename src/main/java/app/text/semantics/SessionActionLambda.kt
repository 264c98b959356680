/*
 * Zero-argument semantics action whose index picks the text-field operation: cut, paste, IME
 * action, focus-or-keyboard, selection mode or copy.
 */
package app.text.semantics

import node.NodeUtils

import textfield.TextFieldState

import focus.NavState

import platform.DefaultKeyboardController

import input.ActionCode

import kotlin.jvm.internal.Lambda

class SessionActionLambda(
    val state: TextFieldSemantics,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Indexes 1 to 6 return true; index 0 and any unknown index only refresh the node and return
     * Unit.
     */
    override fun invoke(): Any? = when (index) {
        1  -> { state.textStyle.cut(); true }
        2  -> { state.textStyle.paste(); true }
        3  -> { state.textFieldValue.onImeAction.invoke(state.focusState.actionCode.let { ActionCode(it) }); true }
        6  -> { state.textStyle.copy(true); true }
        5  -> { state.textStyle.enterSelectionMode(true); true }
        4  -> {
            state.textFieldValue.dispatchNextEditCommands(state.selectionState, state.singleLine)
            true
        }
        0  -> { NodeUtils.refresh(state); Unit }
        else -> { NodeUtils.refresh(state); Unit }
    }

    private fun TextFieldState.dispatchNextEditCommands(
        selectionState: NavState,
        isInVerticalScrollableContainer: Boolean
    ) {
        // Without focus it requests focus; with focus it shows the keyboard unless the second
        // flag, which receives state.singleLine, is true.
        if (!hasFocus()) NavState.requestFocus(selectionState)
        else if (!isInVerticalScrollableContainer) (keyboardController as DefaultKeyboardController?)?.show()
    }
}

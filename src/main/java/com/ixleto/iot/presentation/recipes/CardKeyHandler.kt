/*
 * Maps key-down events on a focused card to callbacks and returns true when it consumes the event.
 * Codes 66, 160, 109 and 23 are consumed with no call, 96 calls onBack, 19 and 20 call onArrowUp
 * and onArrowDown, and 21 and 22 call listState.k with d_2.b.b() and FocusDirection.Right; any
 * other code returns false.
 */
package com.ixleto.iot.presentation.recipes

import M.l0_2

import android.view.KeyEvent

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.d_2

import d0.e_2

import n0.b_2

private class CardKeyHandler(private val isFocused: l0_2<Boolean>, private val onBack: () -> Unit, private val listState: e_2, private val onArrowUp: () -> Unit, private val onArrowDown: () -> Unit) : Function1<b_2, Boolean> {
    override fun invoke(event: b_2): Boolean {
        val keyEvent: KeyEvent = event.f()
        // Checked before the key code, so an unfocused card never consumes any key, even Enter.
        if (!isFocused.value) return false
        // Action 0 is KeyEvent.ACTION_DOWN, so key-up events (action 1) are never consumed here.
        if (keyEvent.action != 0) return false
        val keyCode = keyEvent.keyCode
        // 66 Enter, 96 gamepad A, 109 Select, 160 numpad Enter, 19-23 D-pad
        return if (keyCode != 66) {
            if (keyCode != 96) {
                if (keyCode != 160 && keyCode != 109) {
                    when (keyCode) {
                        19 -> {
                            onArrowUp()
                            true
                        }
                        20 -> {
                            onArrowDown()
                            true
                        }
                        21 -> {
                            // Left moves focus left and right moves it right; both consume the event.
                            listState.k(d_2.b.b())
                            true
                        }
                        22 -> {
                            listState.k(FocusDirection.Right)
                            true
                        }
                        23 -> true
                        else -> false
                    }
                } else {
                    true
                }
            } else {
                onBack()
                true
            }
        } else {
            true
        }
    }
}

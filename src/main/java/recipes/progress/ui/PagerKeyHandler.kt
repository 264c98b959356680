/*
 * Handles key events for a paged view. It acts only on key-down events and returns true for the
 * back, up, down, left and right families, even when a key ends up doing nothing; every other key
 * returns false. Back calls onBack. Up and down launch PagerScrollCoroutine on scope, with
 * direction 0 for up and 1 for down. Up can instead hand focus to focusManager. Left and right
 * either move focus through focusManager, as the Moves flags choose, or page with onPrevious or
 * onNext within currentIndex and itemCount.
 */
package recipes.progress.ui

import Fd.D_2
import Fd.H_2
import R0.h_2
import R0.n_2
import X.p0_2
import app.input.b_2
import f0.C_2

class PagerKeyHandler(
    private val upKeyState: C_2?,
    private val scrollState: p0_2?,
    private val focusManager: h_2,
    private val scope: D_2,
    private val leftMovesFocus: Boolean,
    private val currentIndex: Int,
    private val onPrevious: () -> Unit,
    private val rightMovesFocus: Boolean,
    private val itemCount: Int,
    private val onNext: () -> Unit,
    private val onBack: () -> Unit
) : Function1<b_2, Boolean> {

    override fun invoke(wrapper: b_2): Boolean {
        val event = wrapper.a

        // Only key-down events are handled
        if (event.action != 0) return false

        val code = event.keyCode

        return when (code) {
            // Back, gamepad B and Escape
            4, 97, 111 -> {
                onBack()
                true
            }
            // D-pad up
            19 -> {
                val localFocus = this.upKeyState
                // When upKeyState is null or its h.a() is true, up does nothing but is still
                // reported as handled.
                if (localFocus != null && !localFocus.h.a()) {
                    val state = this.scrollState
                    // A null scrollState also takes the scroll branch, where PagerScrollCoroutine
                    // returns at once; focus moves with f(5) only when a_2.j() reads 0.
                    if (state == null || state.a_2.j() != 0) {
                        H_2.A(this.scope, null, null, PagerScrollCoroutine(this.scrollState, 0), 3)
                    } else {
                        (this.focusManager as n_2).f(5)
                    }
                }
                true
            }
            // D-pad down
            20 -> {
                // Down does not check upKeyState; with a null scrollState the launched coroutine
                // does nothing.
                H_2.A(this.scope, null, null, PagerScrollCoroutine(this.scrollState, 1), 3)
                true
            }
            // D-pad left, up-left and down-left
            21, 268, 269 -> {
                if (this.leftMovesFocus) {
                    (this.focusManager as n_2).f(3)
                } else if (this.currentIndex > 0) {
                    // At index 0 the key is still consumed, but neither onPrevious nor the focus
                    // call runs.
                    this.onPrevious()
                    h_2.a(this.focusManager)
                }
                true
            }
            // D-pad right, up-right and down-right
            22, 270, 271 -> {
                if (this.rightMovesFocus) {
                    (this.focusManager as n_2).f(4)
                } else if (this.currentIndex < this.itemCount - 1) {
                    // With itemCount 4, index 3 is the last item, so right is consumed without
                    // calling onNext.
                    this.onNext()
                    h_2.a(this.focusManager)
                }
                true
            }
            else -> false
        }
    }
}

/*
 * Runs one pager move chosen by mode on a D_2 scope. Modes 0 and 1 go back a page when the current
 * page is above 0, and mode 2 goes forward while a next page exists. Mode 3 runs a mutation
 * through PagerState.r, and the remaining modes step j() by one.
 */
package recipes.progress.ui

import A2.m0_2
import Fd.D_2
import W.f_2
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState

class PagerNavigationCoroutine(
    private val mode: Int,
    private val pagerState: PagerState
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        val state = this.pagerState

        when (this.mode) {
            0 -> {
                val current = state.j()
                if (current > 0) {
                    PagerState.g(current - 1, state)
                }
            }
            1 -> {
                // This is the same bound as mode 0, but the move goes through f with the spec from
                // f_2.q(7, null).
                if (state.j() - 1 >= 0) {
                    state.f(state.j() - 1, f_2.q(7, null))
                }
            }
            2 -> {
                // With l() of 5, page 3 moves to 4, while page 4 stays put.
                if (state.j() + 1 < state.l()) {
                    state.f(state.j() + 1, f_2.q(7, null))
                }
            }
            3 -> {
                val priority = MutatePriority.Default

                val lambda = m0_2(2, 2, null)

                // Passes m0_2(2, 2, null) to PagerState.r at default mutate priority; the page
                // from j() is not used here.
                PagerState.r(state, priority, lambda)
            }
            // Mode 4 and any other value pass j() + 1 or j() - 1 to f as is, with no check against
            // 0 or l().
            4 -> {
                state.f(state.j() + 1, f_2.q(7, null))
            }
            else -> {
                state.f(state.j() - 1, f_2.q(7, null))
            }
        }
    }
}

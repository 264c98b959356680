/*
 * Sets pagerState to a fixed page by one of two routes chosen by mode. Mode 0 hands the page to
 * PagerState.g. Any other value first calls w_2.g() and then passes s the result of i(page), a
 * zero offset and true.
 */
package recipes.progress.ui

import androidx.compose.foundation.pager.PagerState

// Mode 0 runs in a coroutine scope, mode 1 inside a scroll scope.
class PagerSnapCoroutine(
    private val pagerState: PagerState,
    private final val page: Int,
    private val mode: Int
) : suspend (Any) -> Unit {

    override suspend fun invoke(scope: Any) {
        if (this.mode == 0) {
            PagerState.g(this.page, this.pagerState)
            return
        }

        val state = this.pagerState
        state.w_2.g()
        val offset = 0.0
        if (!(-0.5 <= offset && offset <= 0.5)) {
            c0.a.a("pageOffsetFraction ${0.0} is not within the range -0.5 to 0.5")
        }
        state.s(state.i(this.page), 0.0f, true)
    }
}

/*
 * Moves the pager on by one page by passing currentPage + 1 to PagerState.g, and calls onLastPage
 * only when that move lands on the final page.
 */
package recipes.progress.ui

import Fd.D_2
import androidx.compose.foundation.pager.PagerState

class PagerEndCheckCoroutine(
    private val pagerState: PagerState,
    private val onLastPage: () -> Unit
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        val state = this.pagerState
        val currentPage = state.j()
        val totalPages = state.l()

        // With 5 pages, page 4 returns here at once, while page 3 moves to 4 and then fires
        // onLastPage.
        if (currentPage >= totalPages - 1) return

        val targetPage = currentPage + 1
        PagerState.g(targetPage, state)

        if (targetPage == totalPages - 1) {
            this.onLastPage()
        }
    }
}

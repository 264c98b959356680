/*
 * A suspend job that moves a pager without animation: variants 0 and 1 jump to the first page, 2
 * moves one page forward and any other value one page back.
 */
package app.history.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class PageScrollJob(
    val variant: Int,
    val scroller: PagerState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0, 1 -> {
                scroller.scrollToPage(0)
            }
            else -> {
                val forward = variant == 2
                // A target page outside the pager's range is ignored
                try {
                    // Example: on page 0, variant 3 gives a pageIndex of -1.
                    val target = if (forward) 1 else -1
                    val pageIndex = scroller.currentPage + target
                    scroller.scrollToPage(pageIndex)
                } catch (_: IllegalArgumentException) {
                }
            }
        }
    }
}

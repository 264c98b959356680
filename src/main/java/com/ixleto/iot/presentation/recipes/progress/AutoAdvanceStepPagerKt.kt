/*
 * Scrolls the pager one page forward unless it is on the last page; onComplete runs after the
 * scroll only if it reached the last page, e.g. from page 3 of 5.
 */
package com.ixleto.iot.presentation.recipes.progress

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

// Page and page count are read before scrolling
@OptIn(ExperimentalPagerApi::class)
internal suspend fun PagerState.autoAdvanceStepPager(onComplete: () -> Unit) {
    val page = currentPage
    val count = pageCount
    if (page < count - 1) {
        animateScrollToPage(page + 1)
        if (page == count - 2) {
            onComplete()
        }
    }
}

/*
 * Scrolls the pager one page back unless it is on page 0; onComplete runs after the animated
 * scroll only when it reaches page 0, e.g. from page 1.
 */
package com.ixleto.iot.presentation.recipes.progress

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

// The page is read before scrolling
@OptIn(ExperimentalPagerApi::class)
internal suspend fun PagerState.autoRewindStepPager(onComplete: () -> Unit) {
    val page = currentPage
    if (page > 0) {
        animateScrollToPage(page - 1)
        if (page - 1 == 0) {
            onComplete()
        }
    }
}

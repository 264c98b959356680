/*
 * Provides scroll helpers for time-picker wheels. The LazyListState functions jump without
 * animation and pass an offset meant to centre a 34sp item. The PagerState functions animate a
 * single page step with a spring.
 */
package com.gardaria.core.presentation.widgets.timepicker

import android.content.Context
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.unit.sp
import com.gardaria.core.ext.centerItem
import com.gardaria.core.ext.toPx

// the scroll offset places a 34sp item in the middle of the viewport
suspend fun LazyListState.pageUp(context: Context) {
    // When no centre item is found, for example in an empty layout, the call does nothing.
    val focused = layoutInfo.centerItem() ?: return
    scrollToItem(
        focused.index + 1,
        -((layoutInfo.viewportSize.height / 2 - 34.sp.toPx(context) / 2).toInt())
    )
}

/**
 * In the lazy list, pageDown moves to the previous index and pageUp moves to the next.
 */
suspend fun LazyListState.pageDown(context: Context) {
    val focused = layoutInfo.centerItem() ?: return
    scrollToItem(
        focused.index - 1,
        -((layoutInfo.viewportSize.height / 2 - 34.sp.toPx(context) / 2).toInt())
    )
}

private suspend inline fun PagerState.pageDown() {
    animateScrollToPage(currentPage + 1, animationSpec = spring())
}

private suspend inline fun PagerState.pageUp() {
    animateScrollToPage(currentPage - 1, animationSpec = spring())
}

suspend fun LazyListState.setItem(context: Context, index: Int) {
    // The target position is one past index. With a 300px viewport and 34sp converting to 102px,
    // the offset is -(150 - 51) = -99.
    scrollToItem(
        index + 1,
        -((layoutInfo.viewportSize.height / 2 - 34.sp.toPx(context) / 2).toInt())
    )
}

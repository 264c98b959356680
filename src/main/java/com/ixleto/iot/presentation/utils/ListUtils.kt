/*
 * Reports the bottom as reached when the last visible index equals totalItemsCount minus buffer.
 */
package com.ixleto.iot.presentation.utils

import androidx.compose.foundation.lazy.LazyListState

fun LazyListState.reachedBottom(buffer: Int = 1) = layoutInfo.visibleItemsInfo.lastOrNull().let {
    it?.index != 0 && it?.index == layoutInfo.totalItemsCount - buffer
}

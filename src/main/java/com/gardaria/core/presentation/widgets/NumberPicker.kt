/*
 * Shows a 250 dp tall column of number labels, five rows at a time, with two blank rows at each
 * end so that every value can reach the middle row. Scrolling settles on whole rows in two ways:
 * the snap fling behaviour, and an effect that animates to the nearest row once scrolling stops. A
 * second effect reads the first visible index and offset, picks the row nearest the centre, and
 * reports its position in numbers through onChange. The caller owns the LazyListState, so it sets
 * where the picker starts.
 */
package com.gardaria.core.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.LazyColumn

/**
 * Half of this, using integer division (5 / 2 = 2), gives the number of blank rows at each end.
 */
private const val countOfVisibleItemsInPicker = 5
/**
 * This is in dp, and is multiplied by the screen density wherever it is compared with scroll
 * offsets in pixels.
 */
const val itemHeight = 50f

/**
 * Each row takes 1/5 of the box height, so every row stays exactly itemHeight tall.
 */
const val listHeight = itemHeight * countOfVisibleItemsInPicker

@Composable
fun NumberPicker(
    state: LazyListState,
    numbers: List<Int>,
    onChange: (Int) -> Unit,
    formatLabel: ((Int) -> String)? = null,
) {
    val context = LocalContext.current

    // Pre-format labels, padded with blank rows above and below so the first and last values can be centred.
    val items by remember(numbers) {
        // For numbers [0, 1, 2] this gives ["", "", "00", "01", "02", "", ""].
        derivedStateOf {
            listOf("", "") +
                numbers.map { num ->
                    formatLabel?.invoke(num) ?: num.fmtTwoDigits
                } + listOf("", "")
        }
    }

    // Starts at 0, so when the picker first shows the first value, that value is not reported.
    var selectedIndex by remember { mutableIntStateOf(0) }

    LaunchedEffect(state.isScrollInProgress) {
        // Snap to the nearest row once scrolling stops.
        if (!state.isScrollInProgress) {
            // At density 2 a row is 100 px, so the threshold is 50 px.
            val itemHeightPx = itemHeight * context.resources.displayMetrics.density
            if (state.firstVisibleItemScrollOffset > itemHeightPx / 2) {
                state.animateScrollToItem(state.firstVisibleItemIndex + 1)
            } else {
                state.animateScrollToItem(state.firstVisibleItemIndex)
            }
        }
    }

    // Wrapping these in derivedStateOf makes the effect below restart only when one of these
    // values changes.
    val firstVisibleIndex by remember { derivedStateOf { state.firstVisibleItemIndex } }
    val firstVisibleOffset by remember { derivedStateOf { state.firstVisibleItemScrollOffset } }

    LaunchedEffect(firstVisibleIndex, firstVisibleOffset) {
        // Report the row that is currently in the centre of the picker.
        val itemHeightPx = itemHeight * context.resources.displayMetrics.density
        // Example: first visible index 3 with a 60 px offset at density 2 gives 4, because more
        // than half of row 3 has scrolled away.
        val centered = if (state.firstVisibleItemScrollOffset > itemHeightPx / 2) {
            state.firstVisibleItemIndex + 1
        } else {
            state.firstVisibleItemIndex
        }
        // Because of the two blank rows at the top, the first visible row index equals the index
        // in numbers of the centred value.
        val padding = countOfVisibleItemsInPicker / 2
        // The bound is items.size - 4, which is numbers.size, so the blank rows at the bottom are
        // never reported.
        if (centered != selectedIndex && centered < items.size - 2 * padding) {
            selectedIndex = centered
            onChange(centered)
        }
    }

    Box(
        modifier = Modifier
            .height(listHeight.dp)
            .width(50.dp)
            .background(ExtendedColorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = rememberSnapFlingBehavior(state),
        ) {
            itemsIndexed(items) { idx, item ->
                Box(
                    Modifier
                        .fillParentMaxHeight(1f / countOfVisibleItemsInPicker)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text400(
                        item,
                        modifier = Modifier.graphicsLayer {
                            // Fade the rows that are not in the centre.
                            val centerIndex = state.firstVisibleItemIndex + countOfVisibleItemsInPicker / 2
                            // This ignores the scroll offset, so the highlight moves only when the
                            // first visible index changes.
                            alpha = if (idx == centerIndex) 1f else 0.4f
                        },
                        fontSize = 34.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@JvmName("fmtTwoDigitsOf")
fun getFmtTwoDigits(number: Int) = number.toString().padStart(2, '0')

// Zero-padded to two digits: 5 gives "05", 123 stays "123".
val Int.fmtTwoDigits: String
    get() = "%02d".format(this)

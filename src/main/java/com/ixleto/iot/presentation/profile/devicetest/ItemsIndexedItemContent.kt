/*
 * Renders one row of a lazy list of device test items: the entry at the row's index is taken as a
 * DeviceTestItemState and shown by TestItemStateWidget, followed by a divider. Three click actions
 * are built per row from the index, one of the three targets and the codes 0, 1 and 2, and passed
 * as the up, down and delete handlers.
 */
package com.ixleto.iot.presentation.profile.devicetest

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.profile.devicetest.DeviceTestItemState
import app.ui.compose.ScreenEventLambda
import z0.c0_2

class ItemsIndexedItemContent(
    private val items: List<Any?>,
    private val flag: Boolean,
    private val target1: c0_2,
    private val target2: c0_2,
    private val target3: c0_2
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the list holds anything else at this index.
        val item = items[index] as DeviceTestItemState
        // Item actions are kept across recompositions as long as the index stays the same.
        val action1 = remember(index) { ScreenEventLambda(index, target1, 0) }
        val action2 = remember(index) { ScreenEventLambda(index, target2, 1) }
        val action3 = remember(index) { ScreenEventLambda(index, target3, 2) }
        TestItemStateWidget(
            item = item,
            isEnabled = flag,
            onUpClick = action1,
            onDownClick = action2,
            onDeleteClick = action3
        )
        // Drawn after every row, the last one included.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 8.dp),
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

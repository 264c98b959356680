/*
 * Places children in equal-width columns, filling each row left to right before starting the next.
 * A measure policy, remembered per column count, sizes each row by its tallest child and stacks
 * the rows downward.
 */
package com.gardaria.core.widgets.layouts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
fun VerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int = 2,
    content: @Composable () -> Unit
) {
    val gridCells = remember(columns) {
        MeasurePolicy { measurables, constraints ->
            // Each child gets an equal share of the width; children are laid out row by row
            val itemWidth = constraints.maxWidth / columns
            // Integer division drops the remainder: with maxWidth 1000 and 3 columns, items are
            // 333 wide and 1 is left empty.
            val itemConstraints = constraints.copy(minWidth = itemWidth, maxWidth = itemWidth, minHeight = 0)
            val rows = measurables.map { it.measure(itemConstraints) }.chunked(columns)
            val height = rows.sumOf { row -> row.maxOf { it.height } }
            // Height is clamped to the constraints, so rows beyond maxHeight are still placed but
            // lie outside the reported size.
            layout(constraints.maxWidth, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
                var y = 0
                rows.forEach { row ->
                    row.forEachIndexed { index, placeable -> placeable.placeRelative(index * itemWidth, y) }
                    y += row.maxOf { it.height }
                }
            }
        }
    }

    Layout(content = content, modifier = modifier, measurePolicy = gridCells)
}

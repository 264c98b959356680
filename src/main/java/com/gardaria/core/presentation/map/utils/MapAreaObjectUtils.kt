package com.gardaria.core.presentation.map.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Matrix
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.utils.Polygon

// Edge midpoints of an area: the handles between its corners.
val MapAreaObject.topCenter: Offset get() = (topLeft + topRight) / 2f
val MapAreaObject.centerRight: Offset get() = (topRight + bottomRight) / 2f
val MapAreaObject.bottomCenter: Offset get() = (bottomLeft + bottomRight) / 2f
val MapAreaObject.centerLeft: Offset get() = (topLeft + bottomLeft) / 2f

/** The area's four corners mapped through [matrix], as a polygon for hit tests. */
fun MapAreaObject.transformToPolygon(matrix: Matrix): Polygon =
    listOf(topLeft, topRight, bottomRight, bottomLeft).map { matrix.map(it).asPoint }.transformToPolygon()

/** A device map point (x, y) as an offset in map coordinates. */
val Pair<Short, Short>.asOffset: Offset get() = Offset(first.toFloat(), second.toFloat())

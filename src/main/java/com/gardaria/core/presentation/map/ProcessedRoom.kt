/*
 * Holds one room after processing: its id, label centre, neighbouring room ids, outline as points
 * and as a polygon, an optional map-space centre and its fill colour.
 */
package com.gardaria.core.presentation.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.utils.Point
import com.gardaria.core.utils.Polygon

internal data class ProcessedRoom(
    val roomId: Byte,
    val center: Offset,
    val neighbours: List<Byte>,
    val roomPoints: List<Point>,
    val roomPolygon: Polygon,
    val mapCenter: MapProcessing.Point2d?,
    val color: Color
)

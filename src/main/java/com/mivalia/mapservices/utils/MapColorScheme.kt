/*
 * Abstract palette for map drawing: a concrete subclass supplies one Compose colour per map
 * element, such as bounds, rooms, walls, laser lines, no-go and go zones, the route and the
 * preview.
 */
package com.mivalia.mapservices.utils

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color

@Keep
abstract class MapColorScheme {
    abstract val mapBounds: Color
    abstract val roomBackground: Color
    abstract val viewBackground: Color
    abstract val wall: Color
    abstract val roomLaserLine: Color
    abstract val roomLaserBackground: Color
    abstract val noGoLine: Color
    abstract val noGoBackground: Color
    abstract val selectedWallColor: Color
    abstract val textColor: Color
    abstract val box: Color
    abstract val virtualWall: Color
    abstract val dot: Color
    abstract val goLine: Color
    abstract val goBackground: Color
    abstract val routeColor: Color
    abstract val previewColor: Color
}

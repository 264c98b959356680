/*
 * Groups the colors used to draw the map into one @Stable value for Compose. The constructor
 * colors can differ per instance, while current, charge, route and connectPoints always come from
 * fixed style constants.
 */
package com.gardaria.core.presentation.map

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.gardaria.core.presentation.core.style.colorMapCharge
import com.gardaria.core.presentation.core.style.colorMapCurrent
import com.gardaria.core.presentation.core.style.colorMapPointsConnect
import com.gardaria.core.presentation.core.style.colorMapRoute

@Stable
data class MapColorScheme(
    val previewColor: Color,
    val roomBackground: Color,
    val viewBackground: Color,
    val wall: Color,
    val dot: Color,
    val box: Color,
    val noGoLine: Color,
    val noGoBackground: Color,
    val roomLaserLine: Color,
    val roomLaserBackground: Color,
    val goLine: Color,
    val goBackground: Color,
    val virtualWall: Color,
    val textColor: Color,
    val mapBounds: Color,
    val selectedWallColor: Color
) {
    /**
     * These four are declared in the body, so they are left out of the data class's equals,
     * hashCode, copy and toString.
     */
    val current: Color = colorMapCurrent
    val charge: Color = colorMapCharge
    val route: Color = colorMapRoute
    val connectPoints: Color = colorMapPointsConnect
}

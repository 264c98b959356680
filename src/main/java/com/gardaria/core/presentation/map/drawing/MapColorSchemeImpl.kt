/*
 * A data class that supplies the map's drawing colors through the MapColorScheme base type.
 * routeColor defaults to colorMapRoute unless one is passed.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.Color
import com.mivalia.mapservices.utils.MapColorScheme
import com.gardaria.core.presentation.core.style.colorMapCurrent
import com.gardaria.core.presentation.core.style.colorMapPointsConnect
import com.gardaria.core.presentation.core.style.colorMapRoute

data class MapColorSchemeImpl(
    override val previewColor: Color,
    override val roomBackground: Color,
    override val viewBackground: Color,
    override val wall: Color,
    override val dot: Color,
    override val box: Color,
    override val noGoLine: Color,
    override val noGoBackground: Color,
    override val roomLaserLine: Color,
    override val roomLaserBackground: Color,
    override val goLine: Color,
    override val goBackground: Color,
    override val virtualWall: Color,
    override val textColor: Color,
    override val mapBounds: Color,
    override val selectedWallColor: Color,
    override val routeColor: Color = colorMapRoute
) : MapColorScheme() {

    /**
     * current and connectPoints are fixed style constants declared in the body, so the data class
     * equals, copy and toString leave them out.
     */
    val current: Color = colorMapCurrent
    val connectPoints: Color = colorMapPointsConnect

}

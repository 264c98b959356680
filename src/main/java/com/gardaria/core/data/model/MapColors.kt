/*
 * Groups the color values for drawing each map layer, from room and view backgrounds to walls, go
 * and no-go zones and virtual walls.
 */
package com.gardaria.core.data.model

data class MapColors(
    val roomBackgroundColor: Int,
    val viewBackgroundColor: Int,
    val wallColor: Int,
    val dotColor: Int,
    val boxColor: Int,
    val noGoLineColor: Int,
    val noGoBackgroundColor: Int,
    val roomLaserLineColor: Int,
    val roomLaserBackgroundColor: Int,
    val goLineColor: Int,
    val goBackgroundColor: Int,
    val virtualWallColor: Int,
)

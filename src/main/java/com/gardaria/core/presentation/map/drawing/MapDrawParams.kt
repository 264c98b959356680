package com.gardaria.core.presentation.map.drawing

/**
 * Each equals helper returns true when both sides are null and false when only one is. This one
 * checks the obstacle fields plus the cleaner icon position and angle, so other fields may differ
 * and it still returns true.
 */
fun MapDrawParams?.equalsCleanerIcon(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        cleanerIconPoint == other.cleanerIconPoint &&
        cleanerIconAngle == other.cleanerIconAngle
}

fun MapDrawParams?.equalsLaserImage(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        laserMatrix == other.laserMatrix &&
        laserParams == other.laserParams &&
        cleanerMapPoints == other.cleanerMapPoints
}

fun MapDrawParams?.equalsMapImage(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        connectRouteLines == other.connectRouteLines &&
        drawBounds == other.drawBounds &&
        cleanerMapPoints == other.cleanerMapPoints &&
        contourPoints == other.contourPoints &&
        routePoints == other.routePoints
}

/**
 * Shared base for the other equals helpers: screen config, map bounds, rotation, centers, scaling
 * and bitmap size.
 */
fun MapDrawParams?.equalsObstacles(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    return other != null &&
        screenConfig == other.screenConfig &&
        maxX == other.maxX &&
        maxY == other.maxY &&
        minX == other.minX &&
        minY == other.minY &&
        angle == other.angle &&
        centerX == other.centerX &&
        centerY == other.centerY &&
        pointRectSize == other.pointRectSize &&
        densityMultiplier == other.densityMultiplier &&
        dxScreenCenter == other.dxScreenCenter &&
        dyScreenCenter == other.dyScreenCenter &&
        scaleTranslate == other.scaleTranslate &&
        dxMapCenter == other.dxMapCenter &&
        dyMapCenter == other.dyMapCenter &&
        bitmapSize == other.bitmapSize
}

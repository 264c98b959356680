/*
 * Per-layer equality checks between two draw params: the cleaner icon, the laser image and the map
 * image each compare their own fields. Each layer check first calls equalsObstacles, which
 * compares the shared screen config, bounds, angle, center, point size, scaling and offset fields,
 * and bitmap size. Two nulls count as equal and a single null as different. The pair extensions
 * name the halves of a point-list pair: first is map points, second is contour points.
 */
@file:JvmName("MapViewModelKt")

package com.gardaria.core.presentation.map

import com.gardaria.core.data.db.entity.MapPoint

/**
 * compare cleaner icon position and angle
 */
fun equalsCleanerIcon(a: MapDrawParams?, b: MapDrawParams?): Boolean {
	// Both null gives true; only a null gives false, here or on the next line.
	if (a == null) return b == null
	if (b == null) return false
	// Because the shared geometry is checked first, a change in scale or center counts as a
	// difference even when the icon's point and angle are unchanged.
	if (equalsObstacles(a, b) == false) return false
	if (a.cleanerIconPoint != b.cleanerIconPoint) return false
	if (a.cleanerIconAngle != b.cleanerIconAngle) return false
	return true
}

fun equalsLaserImage(a: MapDrawParams?, b: MapDrawParams?): Boolean {
	if (a == null) return b == null
	if (b == null) return false
	if (equalsObstacles(a, b) == false) return false
	if (a.laserMatrix != b.laserMatrix) return false
	if (a.laserParams != b.laserParams) return false
	return true
}

fun equalsMapImage(a: MapDrawParams?, b: MapDrawParams?): Boolean {
	if (a == null) return b == null
	if (b == null) return false
	if (equalsObstacles(a, b) == false) return false
	if (a.connectRouteLines != b.connectRouteLines) return false
	if (a.drawBounds != b.drawBounds) return false
	if (a.cleanerMapPoints != b.cleanerMapPoints) return false
	if (a.contourPoints != b.contourPoints) return false
	if (a.routePoints != b.routePoints) return false
	return true
}

fun equalsObstacles(a: MapDrawParams?, b: MapDrawParams?): Boolean {
	if (a == null) return b == null
	if (b == null) return false
	if (a.screenConfig != b.screenConfig) return false
	if (a.maxX != b.maxX) return false
	if (a.maxY != b.maxY) return false
	if (a.minX != b.minX) return false
	if (a.minY != b.minY) return false
	if (a.angle != b.angle) return false
	if (a.centerX != b.centerX || a.centerY != b.centerY) return false
	if (a.pointRectSize != b.pointRectSize) return false
	if (a.densityMultiplier != b.densityMultiplier ||
		a.dxScreenCenter != b.dxScreenCenter ||
		a.dyScreenCenter != b.dyScreenCenter ||
		a.scaleTranslate != b.scaleTranslate ||
		a.dxMapCenter != b.dxMapCenter ||
		a.dyMapCenter != b.dyMapCenter
	) return false
	if (a.bitmapSize != b.bitmapSize) return false
	return true
}

val Pair<List<MapPoint>, List<MapPoint>>.contourPoints: List<MapPoint>
	get() = second

val Pair<List<MapPoint>, List<MapPoint>>.mapPoints: List<MapPoint>
	get() = first

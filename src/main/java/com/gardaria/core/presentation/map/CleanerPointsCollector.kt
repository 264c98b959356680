/*
 * Turns each combined device state and device item into the map points to draw, paired with
 * contour points when a contour is reported and the map config has autoContour off. Points outside
 * the contour polygon are dropped and counted, and too many of them raise InvalidContourError. The
 * model's contourInvalidDialogShowed flag lets that event fire once, until a later pass resets the
 * flag.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.presentation.map.utils.convertToPoints
import com.gardaria.core.utils.Point
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.flow.FlowCollector

class CleanerPointsCollector(private val downstream: FlowCollector<Any?>, private val model: MapViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must deliver an Array: index 0 is read as DeviceState and index 1 as
        // UserDeviceItem, and a missing or mistyped slot becomes null.
        val values = value as Array<*>
        val state = values.getOrNull(0) as? DeviceState
        val item = values.getOrNull(1) as? UserDeviceItem
        val device = item?.device
        val mapConfig = if (device != null) getMapConfig(device) else null
        // Without a device or map config the result is null; otherwise it is a Pair of the points
        // with either the contour points or null.
        val result = if (mapConfig != null) {
            val mapList = state?.get("Map") as? List<*>
            // A missing Map entry, or a null from convertToPoints, gives an empty list.
            val points = (if (mapList != null) convertToPoints(mapList) else null) ?: emptyList()
            @Suppress("UNCHECKED_CAST")
            val contour = state?.get("Contour") as? List<Pair<Number, Number>>
            if (contour != null && !mapConfig.autoContour) {
                val contourPoints = ArrayList<MapPoint>(contour.size)
                for (pair in contour) {
                    contourPoints.add(MapPoint(pair.first.toShort(), pair.second.toShort(), MapPointType.Obstacle))
                }
                val polygon = MapPointsUtils.getPolygonFromContourPoints(contourPoints)
                var outsideCount = 0
                // Keep only the points lying inside the contour, counting the rest
                val insidePoints = if (polygon == null) {
                    // With no polygon every point counts as inside and outsideCount stays 0, so
                    // the error cannot fire and the flag is reset.
                    points
                } else {
                    val filtered = ArrayList<MapPoint>()
                    for (point in points) {
                        if (polygon.contains(Point(point.x, point.y))) {
                            filtered.add(point)
                        } else {
                            outsideCount++
                        }
                    }
                    filtered
                }
                if (contourPoints.isNotEmpty()) {
                    // Example: 100 points with 70 inside and 30 outside give a threshold of 70 /
                    // 100.0 * 30 = 21, and 30 >= 21 raises the error; 50 or fewer points never do.
                    if (points.size > 50 && outsideCount >= insidePoints.size / 100.0 * 30) {
                        if (!model.contourInvalidDialogShowed) {
                            model.contourInvalidDialogShowed = true
                            model._eventsFlow.emit(MapViewModel.Event.InvalidContourError)
                        }
                    } else {
                        model.contourInvalidDialogShowed = false
                    }
                    insidePoints to contourPoints
                } else {
                    // An empty contour ends up here, and the unfiltered points are returned
                    // without a contour whether or not the device is docked.
                    val batteryState = state?.get("BatteryState") as? Byte
                    // While docked, the contour is sent to the device
                    if (batteryState != null && batteryState == BatteryState.ChargeDock.byte
                        || batteryState != null && batteryState == BatteryState.ChargeFull.byte
                    ) {
                        model.contourInvalidDialogShowed = false
                        model.sendContour(points)
                    }
                    points to null
                }
            } else {
                points to null
            }
        } else {
            null
        }
        downstream.emit(result)
    }
}

/*
 * Receives arrays holding a DeviceState and a UserDeviceItem and turns the state's map chunks into
 * marker points. When a manual contour exists, it pairs the markers with contour points and clips
 * the markers to the contour polygon. If too many markers fall outside, it emits an
 * invalid-contour event through the model. The model's contourInvalidDialogShowed flag guards that
 * event, so it fires once until a later check passes. Every input produces exactly one downstream
 * emission, which is null when no device item is present.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MapDataChunk
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.presentation.map.utils.convertToPoints
import com.gardaria.core.presentation.map.utils.getAsPoint
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.flow.FlowCollector

class CleanerPointsCollector<T>(
    private val collector: FlowCollector<Pair<List<MapPoint>, List<MapPoint>?>?> ,
    private val model: MapViewModel
)  : FlowCollector<T> {
    
    override suspend fun emit(value: T) {
        // Each value must be an array, and a non-array throws ClassCastException; missing or
        // mistyped slots just become null.
        val args = value as Array<*>
        val st = args.getOrNull(0) as? DeviceState
        val item = args.getOrNull(1) as? UserDeviceItem
        val res = if (item == null) {
            null
        } else {
            val deviceConfig = item.device.getMapConfig()

            @Suppress("UNCHECKED_CAST")
            val markers = convertToPoints(st?.get("Map") as? List<MapDataChunk>)

            // Get contour points

            val autoContour = deviceConfig.autoContour
            val contour = st?.get("Contour") as? List<Pair<Short, Short>>

            // Auto-contour devices and states without a contour pass all markers through with a
            // null contour and leave the dialog flag untouched.
            if (contour == null || autoContour) {
                Pair(markers, null)
            } else {
                val contourPoints = contour.map { MapPoint(it.first, it.second, MapPointType.Obstacle) }

                // Check if markers are inside contour
                val polygonMap = MapPointsUtils.createPolygonFromContourPoints(contourPoints)
                // When no polygon can be built, nothing is filtered, so outsideCount stays 0 and
                // the contour counts as valid.
                val filteredMarkers = polygonMap?.let {
                    markers.filter { point -> it.contains(point.getAsPoint()) }
                } ?: markers

                var outsideCount = 0
                markers.forEach { m ->
                    if (!filteredMarkers.contains(m)) {
                        outsideCount++
                    }
                }
                if (contourPoints.isNotEmpty()) {
                    // The threshold is a percentage of the markers inside the contour, not of all
                    // markers. With 200 inside and a percent of 10, 20 or more outside markers
                    // mark the contour invalid. Marker sets not above the minimum never do.
                    if (markers.size > MapViewModel.minPointsToValidateContour && (outsideCount >= (filteredMarkers.size / 100.0 * MapViewModel.invalidContourPointsPercent))) {
                        if (!model.contourInvalidDialogShowed) {
                            model.contourInvalidDialogShowed = true
                            model._eventsFlow.emit(MapViewModel.Event.InvalidContourError)
                        }
                    } else {
                        model.contourInvalidDialogShowed = false
                    }
                    Pair(filteredMarkers, contourPoints)
                } else {
                    // Empty contour while charging: send the markers as the contour
                    val state = st?.get("BatteryState") as? Byte
                    if (state != null && (state == BatteryState.ChargeDock.byte || state == BatteryState.ChargeFull.byte)) {
                        model.contourInvalidDialogShowed = false
                        model.sendContour(markers)
                    }
                    Pair(markers, null)
                }
            }
        }
        collector.emit(res)
    }
}

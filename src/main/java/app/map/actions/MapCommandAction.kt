/*
 * Performs one of three map operations through the view model: deleting a map location, making a
 * map current, or adding a route point from a screen tap. The delete and current paths send
 * commands through sendCommands. The route path reads draw parameters, config, scale and offset
 * from view-model state and emits a grown copy of sendRoutePoints.
 */
package app.map.actions

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewModelScope

import com.gardaria.core.api.commands.CmdLocationDel
import com.gardaria.core.api.commands.CmdMapCurrent
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.domain.device.map.LocationData

import kotlinx.coroutines.launch

/**
 * kind chooses the branch: 0 deletes the location mapId, 1 requests that map as
 * current, anything else treats the value as a packed screen point for a route.
 */
class MapCommandAction(
    private val mapId: Long,
    private val mapViewModel: MapViewModel,
    private val kind: Int
) {
    /** The screen point tapped for a route; set only by the route-point constructor. */
    private var screenPoint: Offset = Offset.Unspecified

    /**
     * Fixes kind to 2 and mapId to 0, so invoke takes the route branch; screenPoint is assigned
     * only after the primary constructor has run.
     */
    constructor(viewModel: MapViewModel, point: Offset) : this(0L, viewModel, 2) {
        screenPoint = point
    }

    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = mapViewModel
                val delete = CmdLocationDel(
                    LocationData(
                        mapId,
                        emptyList(),
                        true,
                        0,
                        viewModel.cleanerRoomsType
                    )
                )
                // With no device item, the method returns before sending anything, so the delete
                // command is never issued.
                val currentDevice = viewModel.userDeviceItem.value ?: return
                // Works on a copy, so removing mapId leaves the device's own map untouched; a null
                // mapLocations becomes an empty map.
                val mapLocations = LinkedHashMap(currentDevice.userDevice.mapLocations ?: emptyMap())
                if (mapLocations.isNotEmpty()) {
                    mapLocations.remove(mapId)
                }
                // The callback launches a coroutine in viewModelScope because
                // ClearSelectedMapAction is suspend; it clears the selection and stores
                // mapLocations without mapId.
                viewModel.sendCommands(
                    listOf(delete),
                    {
                        viewModel.viewModelScope.launch {
                            ClearSelectedMapAction(viewModel, currentDevice, mapLocations)()
                        }
                    },
                    true
                )
            }
            1 -> {
                val viewModel = mapViewModel
                viewModel.sendCommands(
                    listOf(CmdMapCurrent(mapId)),
                    null,
                    true
                )
                // actionCancel runs right after sendCommands returns, whatever the command's
                // outcome.
                viewModel.actionCancel()
            }
            else -> {
                val viewModel = mapViewModel
                // A missing draw-params or config value ends the call silently, with no route
                // point added.
                val drawParams = viewModel._drawParams.value ?: return
                val config = viewModel.mapConfig.value ?: return
                // Points are accepted only while fewer exist than targetRoute: with targetRoute 3,
                // a tap adds a point while there are 0 to 2 points and is ignored once there are
                // 3.
                if (config.targetRoute > viewModel.sendRoutePoints.value.size) {
                    val scale = viewModel._scale.value
                    val offset = viewModel._offset.value
                    if (!drawParams.isTouchOutOfBounds(screenPoint, scale, offset)) {
                        val newRoutePoints = ArrayList(viewModel.sendRoutePoints.value)
                        // The inverse of the current screen transform maps the tap back into map
                        // coordinates.
                        val matrix = drawParams.getInvertMatrix(
                            drawParams.getTransformMatrix(scale, offset)
                        )
                        val mapPoint = matrix.map(screenPoint)
                        // The point is kept only inside the map bounds widened by 20% of the map size.
                        val marginX = drawParams.mapWidth * 0.2
                        val marginY = drawParams.mapHeight * 0.2
                        // Example: minX 0, maxX 100 and mapWidth 100 give a margin of 20, so x is
                        // accepted from -20 to 120 inclusive; the y check works the same way.
                        if (!(mapPoint.x > (drawParams.maxX + marginX) || mapPoint.x < (drawParams.minX - marginX))) {
                            if (!(mapPoint.y > (drawParams.maxY + marginY) || mapPoint.y < (drawParams.minY - marginY))) {
                                // Coordinates are truncated to Int, then toShort keeps only the
                                // low 16 bits.
                                newRoutePoints.add(
                                    Pair(mapPoint.x.toInt().toShort(), mapPoint.y.toInt().toShort())
                                )
                                viewModel.sendRoutePoints.emit(newRoutePoints)
                            }
                        }
                    }
                }
            }
        }
    }
}

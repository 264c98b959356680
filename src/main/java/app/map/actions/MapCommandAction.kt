package app.map.actions

import androidx.lifecycle.viewModelScope

import com.gardaria.core.api.commands.CmdLocationDel
import com.gardaria.core.api.commands.CmdMapCurrent
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.domain.device.map.LocationData

import kotlinx.coroutines.launch

/**
 * invoke chooses the branch: 0 deletes the location userDeviceItem, 1 requests that map as
 * current, anything else treats the value as a packed screen point for a route.
 */
class MapCommandAction(
    private val userDeviceItem: Long,
    private val mapViewModel: MapViewModel,
    private val invoke: Int
) {
    /**
     * This constructor always selects the route-point branch.
     */
    constructor(viewModel: MapViewModel, id: Long) : this(id, viewModel, 2)

    suspend operator fun invoke() {
        when (invoke) {
            0 -> {
                val viewModel = mapViewModel
                val delete = CmdLocationDel(
                    LocationData(
                        userDeviceItem,
                        emptyList(),
                        true,
                        0,
                        viewModel.cleanerRoomsType
                    )
                )
                // With no loaded device the delete command is never sent.
                val currentDevice = viewModel.userDeviceItem.value ?: return
                val mapLocations = LinkedHashMap(currentDevice.userDevice.mapLocations ?: emptyMap())
                if (mapLocations.isNotEmpty()) {
                    mapLocations.remove(userDeviceItem)
                }
                viewModel.sendCommands(
                    listOf(delete),
                    {
                        // The stored-map update is a suspend call, so the callback launches it in
                        // viewModelScope.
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
                    listOf(CmdMapCurrent(userDeviceItem)),
                    null,
                    true
                )
                viewModel.actionCancel()
            }
            else -> {
                val viewModel = mapViewModel
                val drawParams = viewModel._drawParams.value ?: return
                val config = viewModel.mapConfig.value ?: return
                // Points stop being added once targetRoute of them have been collected.
                if (config.targetRoute > viewModel.sendRoutePoints.value.size) {
                    val scale = viewModel._scale.value
                    val offset = viewModel._offset.value
                    val userDeviceTypeId = userDeviceItem
                        if (!drawParams.isTouchOutOfBounds(userDeviceTypeId, scale, offset)) {
                        val newRoutePoints = ArrayList(viewModel.sendRoutePoints.value)
                        val screenPoint = userDeviceTypeId
                        val matrix = drawParams.getInvertMatrix(
                            drawParams.getTransformMatrix((viewModel._scale.value as Number).toFloat(), viewModel._offset.value.a)
                        )
                        // The result holds x as float bits in the high 32 bits and y in the low 32
                        // bits.
                        val d = T0.C_2.c(screenPoint, matrix)
                        // The point is kept only inside the map bounds widened by 20% of the map size.
                        val offset2 = drawParams.mapWidth * 0.2
                        // E.g. a mapWidth of 500 accepts x from minX - 100 to maxX + 100.
                        val offset3 = drawParams.mapHeight * 0.2
                        val internalFlag = ((d shr 32) and 0xFFFFFFFFL).toInt()
                        if (!(java.lang.Float.intBitsToFloat(internalFlag) > (drawParams.maxX + offset2) || 
                              java.lang.Float.intBitsToFloat(internalFlag) < (drawParams.minX - offset2))) {
                            val innerFlag = (d and 0xFFFFFFFFL).toInt()
                            if (!(java.lang.Float.intBitsToFloat(innerFlag) > (drawParams.maxY + offset3) || 
                                  java.lang.Float.intBitsToFloat(innerFlag) < (drawParams.minY - offset3))) {
                                // Coordinates are truncated toward zero and narrowed to Short, so
                                // values outside the Short range wrap.
                                newRoutePoints.add(
                                    Pair(
                                        java.lang.Float.intBitsToFloat(internalFlag).toInt().toShort(),
                                        java.lang.Float.intBitsToFloat(innerFlag).toInt().toShort()
                                    )
                                )
                                // A fresh list is emitted so collectors see the change.
                                viewModel.sendRoutePoints.emit(newRoutePoints)
                            }
                        }
                    }
                }
            }
        }
    }
}

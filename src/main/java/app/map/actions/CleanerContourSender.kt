/*
 * Does one of two jobs depending on mode. When mode is 0, it hands the items to a furniture search
 * by UUID. In any other mode, it builds a contour from the items as map points and sends it to the
 * device. To do that, it takes their convex hull, makes a polygon, enlarges the contour by 1 and
 * converts it to x/y pairs for CmdContour. The contour is sent only while the device is docked or
 * fully charged and not in progress mode.
 */
package app.map.actions

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.api.commands.CmdContour
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.utils.DeviceUtils
import java.util.UUID

internal class CleanerContourSender(
    private val viewModel: MapViewModel,
    private val items: List<*>,
    private val mode: Int
) {
    suspend fun run() {
        when (mode) {
            // Поиск мебели по идентификаторам
            0 -> {
                @Suppress("UNCHECKED_CAST")
                viewModel.furnitureRepository.searchFurnitureByIds(items as List<UUID>)
            }

            // Отправка контура на устройство
            else -> {
                // With no selected device item, or no device on it, the method returns silently
                // and sends nothing.
                val userDeviceItem = viewModel.userDeviceItem.value ?: return
                val device = userDeviceItem.device ?: return
                val data = viewModel.deviceManager.getDeviceState(userDeviceItem.userDevice.mac) ?: DeviceState()
                // The safe casts give null when the value is absent or of another type, and a null
                // charge state fails the check below.
                val chargeState = data["BatteryState"] as? Byte
                val cmdMode = data["Mode"] as? ByteArray

                // The contour is sent only in the ChargeDock or ChargeFull battery states.
                if (chargeState == BatteryState.ChargeDock.byte || chargeState == BatteryState.ChargeFull.byte) {
                    if (!DeviceUtils.isProgressMode(device, cmdMode)) {
                        @Suppress("UNCHECKED_CAST")
                        val points = MapPointsUtils.calculateConvexHullWithSimplify(items as List<MapPoint>)

                        // If no polygon can be built from the hull, the method returns without
                        // sending.
                        val polygon = MapPointsUtils.createPolygonFromContourPoints(points) ?: return
                        val incrementPoints = MapPointsUtils.increaseContourSize(points, polygon, 1)

                        val contourPoints = incrementPoints.map {
                            Pair(it.x, it.y)
                        }

                        // The contour needs at least four points, so a three-point hull is dropped
                        // without sending.
                        if (contourPoints.size > 3) {
                            viewModel.sendCommands(listOf(CmdContour(contourPoints)), null, true)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sends the user's pending rotation, added to the cleaner's current map angle, to the device. It
 * uses a location command when the map config uses location data, and a bare angle command
 * otherwise. It then clears the pending rotation and returns the UI to map view.
 */
package app.map.actions

import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.api.commands.CmdMapAngle
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.presentation.map.MapUiState

internal class MapRotationSync(private val viewModel: MapViewModel) {

    suspend fun sync() {
        val rotationAngle = viewModel._rotationAngle.value
        // A zero rotation means nothing is pending, so nothing is sent and the state is left
        // unchanged.
        if (rotationAngle == 0f) return

        val cleanerMapAngle = viewModel._cleanerMapAngle.value ?: 0f

        // For example, 300 + 90 = 390 gives 30, while -100 + 0 gives -100, which the branch below
        // turns into 260.
        var angle = (rotationAngle + cleanerMapAngle) % 360
        when {
            angle > 360 -> angle = 360 - angle
            angle < 0 -> angle += 360
        }

        // Without a map config the method returns before sending, and the pending rotation is not
        // cleared.
        val mapConfig = viewModel.mapConfig.value ?: return

        if (mapConfig.usesLocationData) {
            val locationData = viewModel._currentLocation.value

            val rooms = locationData?.listLocationRooms ?: emptyList()
            val rotatedLocation = LocationData(
                mapId = viewModel._currentMapId.value ?: 0,
                listLocationRooms = rooms,
                deleted = false,
                angle = angle.toInt(),
                cleanerRoomsType = viewModel.cleanerRoomsType
            )

            viewModel.sendCommands(listOf(CmdLocation(rotatedLocation)), null, true)
        } else {
            viewModel.sendCommands(listOf(CmdMapAngle(angle.toInt())), null, true)
        }

        viewModel._rotationAngle.value = 0f
        viewModel._uiState.value = MapUiState.MapView
    }
}

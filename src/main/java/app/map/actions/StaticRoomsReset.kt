/*
 * Publishes copies of the static rooms with every selection cleared, so no room stays highlighted
 * on the map.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class StaticRoomsReset(
    private val rooms: List<MapAreaObject.Room>,
    private val viewModel: MapViewModel
) {
    suspend fun reset() {
        val updated = rooms.map {
            it.copy(isSelected = false)
        }
        viewModel._staticRooms.emit(updated)
    }
}

/*
 * Marks the static room whose index matches as selected and all others as unselected, then
 * publishes the new list to the view model.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class StaticRoomSelector(
    private val rooms: List<MapAreaObject.Room>,
    private val viewModel: MapViewModel,
    private val room: MapAreaObject.Room
) {
    suspend fun select() {
        val updated = rooms.map {
            // Matching is by index, so rooms sharing that index are all selected, and none is if
            // no index matches.
            if (it.index == room.index) {
                it.copy(isSelected = true)
            } else {
                it.copy(isSelected = false)
            }
        }
        viewModel._staticRooms.emit(updated)
    }
}

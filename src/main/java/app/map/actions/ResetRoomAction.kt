/*
 * Replaces the room whose index matches with Room.empty for that index, keeping list length and
 * order, then emits the list.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

suspend fun resetRoom(model: MapViewModel, room: MapAreaObject.Room) {
    model._staticRooms.emit(model._staticRooms.value.map {
        if (it.index == room.index) MapAreaObject.Room.empty(it.index)
        else it
    })
}

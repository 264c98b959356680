/*
 * Adds a named, themed room centred on screen by reusing the first room slot marked invalid,
 * keeping that slot's index. Two screen points at 2/6 and 4/6 of width and height are mapped into
 * map coordinates as its corners. Nothing happens without draw parameters, a room list or a free
 * slot.
 */
package app.map.actions

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme

class AddRoomAction(private val viewModel: MapViewModel, private val roomName: String, private val theme: MapObjectsTheme, private val imageBytes: ByteArray?) {
    suspend operator fun invoke() {
        val canvasParams =  viewModel._drawParams.value ?: return
        val inverseMatrix = canvasParams.getInvertMatrix(viewModel._scale.value, viewModel._offset.value)
        val screenSixth = Pair(canvasParams.screenConfig.screenWidthPx/6, canvasParams.screenConfig.screenHeightPx/6)
        val rooms = viewModel.getCurrentRooms() ?: return
        val topLeft = inverseMatrix.map(Offset(screenSixth.first * 2.0f, screenSixth.second * 2.0f))
        val bottomRight = inverseMatrix.map(Offset(screenSixth.first * 4.0f, screenSixth.second * 4.0f))
        // Rooms live in fixed slots: when every slot is already valid, no room is added.
        val newRoom = rooms.firstOrNull { !it.isValid }?.let { MapAreaObject.Room(it.index, topLeft, bottomRight, true, roomName, theme, imageBytes) } ?: return
        // The filled slot takes the new room and all other rooms are deselected.
        val newValue = rooms.map { if (it.index == newRoom.index) newRoom else it.copy(isSelected = false) }
        viewModel.dragPoint = Offset.Unspecified to newRoom
        viewModel._staticRooms.emit(newValue)
    }
}

package app.map.actions

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme

/**
 * Highlight a specific room: find it in currentRooms, select it with its new name, colour and
 * program, update dragPoint and flows.
 */
internal class HighlightRoomAction(
    private val viewModel: MapViewModel,
    private val roomIndex: Int,
    private val name: String,
    private val theme: MapObjectsTheme,
    private val imageData: ByteArray
) {
    /**
     * If currentRooms is null, nothing changes.
     */
    suspend operator fun invoke() {
        val rooms = viewModel.getCurrentRooms() ?: return
        var selected: MapAreaObject.Room? = null
        // Every other room is deselected, so at most one room ends up selected.
        val updated = rooms.map {
            if (it.index == roomIndex)
                it.copy(isSelected = true, text = name, color = theme, byteProgram = imageData).also { h -> selected = h }
            else
                it.copy(isSelected = false)
        }
        // If no room has roomIndex, neither dragPoint nor the rooms flow changes.
        selected?.let { room ->
            viewModel.dragPoint = Offset.Unspecified to room
            viewModel._staticRooms.emit(updated)
        }
    }
}

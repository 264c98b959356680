/*
 * Turns the first invalid forbidden-area slot into a zone of the given type, placed in the middle
 * of the current view. It selects that zone, deselects all others, sets it as the drag target, and
 * then publishes the list.
 */
package app.map.actions

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

/**
 * Adds a new forbidden zone with default coordinates, marks it as used,
 * and updates the forbidden areas flow. Also sets the drag point for editing.
 */
internal class AddForbiddenZoneAction(
    private val viewModel: MapViewModel,
    private val zoneType: ForbiddenZoneType
) {
    suspend operator fun invoke() {
        val drawParams = viewModel._drawParams.value ?: return
        val offsetPx = viewModel._offset.value
        val scale = viewModel._scale.value
        val invertMatrix = drawParams.getInvertMatrix(scale, offsetPx)
        // The zone spans 2/6 to 4/6 of the screen on each axis, which is the middle third. On a
        // 1200x1800 px screen, the screen corners are (400,600) and (800,1200), mapped back to map
        // coordinates through the inverse view matrix.
        val segX = drawParams.screenConfig.screenWidthPx / 6f
        val segY = drawParams.screenConfig.screenHeightPx / 6f
        val currentAreas = viewModel.getCurrentForbiddenAreas() ?: return
        // If there is no invalid slot, there is no free zone, and the action does nothing.
        val placeholder = currentAreas.firstOrNull { !it.isValid } ?: return
        val defaultP1 = invertMatrix.map(Offset(segX * 2, segY * 2))
        val defaultP2 = invertMatrix.map(Offset(segX * 4, segY * 4))
        var newZone: MapAreaObject.ForbiddenArea? = null
        val updatedAreas = currentAreas.map {
            if (it.index == placeholder.index) {
                it.copy(topLeft = defaultP1, bottomRight = defaultP2, zoneType = zoneType, isSelected = true).also { zone -> newZone = zone }
            } else it.copy(isSelected = false)
        }
        newZone?.let {
            viewModel.dragPoint = Offset.Unspecified to it
            viewModel._forbiddenZones.emit(updatedAreas)
        }
    }
}

package app.map.actions

import androidx.compose.ui.geometry.Offset as ComposeOffset
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

suspend fun highlightForbiddenZone(
    model: MapViewModel,
    index: Int,
    zoneType: ForbiddenZoneType
) {
    // Nothing happens when there are no current forbidden areas.
    model.getCurrentForbiddenAreas()?.let { forbiddenAreas ->
        var selectedArea: MapAreaObject.ForbiddenArea? = null
        // Every other area is deselected, so only the requested area stays selected.
        val areas = forbiddenAreas.map { area ->
            if (area.index == index) {
                area.copy(
                    zoneType = zoneType,
                    isSelected = true
                ).also { selectedArea = it }
            } else {
                area.copy(isSelected = false)
            }
        }
        // Only publish when the requested zone was found
        if (selectedArea != null) {
            // selectedArea is a var captured by the lambda and cannot be smart-cast, so !! is required
            // here.
            model.dragPoint = ComposeOffset.Unspecified to selectedArea!!
            model._forbiddenZones.emit(areas)
        }
    }
}

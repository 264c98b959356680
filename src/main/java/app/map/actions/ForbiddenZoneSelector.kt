/*
 * Marks the forbidden area whose index matches as selected and all others as unselected, then
 * publishes the new list to the view model.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class ForbiddenZoneSelector(
    private val areas: List<MapAreaObject.ForbiddenArea>,
    private val viewModel: MapViewModel,
    private val area: MapAreaObject.ForbiddenArea
) {
    suspend fun select() {
        val updated = areas.map {
            // Matching is by index, so areas sharing that index are all selected, and none is if
            // no index matches.
            if (it.index == area.index) {
                it.copy(isSelected = true)
            } else {
                it.copy(isSelected = false)
            }
        }
        viewModel._forbiddenZones.emit(updated)
    }
}

/*
 * Publishes copies of the forbidden areas with every selection cleared, so no zone stays
 * highlighted on the map.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class ForbiddenZonesReset(
    private val areas: List<MapAreaObject.ForbiddenArea>,
    private val viewModel: MapViewModel
) {
    suspend fun reset() {
        val updated = areas.map {
            it.copy(isSelected = false)
        }
        viewModel._forbiddenZones.emit(updated)
    }
}

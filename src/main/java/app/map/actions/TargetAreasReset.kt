/*
 * Publishes copies of the target areas with every selection cleared, so no area stays highlighted
 * on the map.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class TargetAreasReset(
    private val areas: List<MapAreaObject.TargetArea>,
    private val viewModel: MapViewModel
) {
    suspend fun reset() {
        val updated = areas.map {
            it.copy(isSelected = false)
        }
        viewModel._targetAreas.emit(updated)
    }
}

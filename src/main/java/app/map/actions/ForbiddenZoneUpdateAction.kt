/*
 * Resets one forbidden zone by index. Every zone whose index matches is replaced by an empty zone
 * that keeps the same index, and the resulting list is emitted; when nothing matches, equal
 * contents are emitted again.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

class ForbiddenZoneUpdateAction(
    private val viewModel: MapViewModel, 
    private val forbiddenArea: MapAreaObject.ForbiddenArea
) {
    suspend operator fun invoke() {
        val updated = viewModel._forbiddenZones.value.map {
            if (it.index == forbiddenArea.index) {
                MapAreaObject.ForbiddenArea.Companion.empty(it.index)
            } else {
                it
            }
        }
        viewModel._forbiddenZones.emit(updated)
    }
}

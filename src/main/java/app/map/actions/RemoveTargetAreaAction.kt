/*
 * Drops the target area whose index matches and emits the rest, with later indices shifted down by
 * one.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

suspend fun removeTargetArea(model: MapViewModel, area: MapAreaObject.TargetArea) {
    model._targetAreas.emit(model._targetAreas.value.mapNotNull {
        // For example, removing index 1 from areas 0, 1 and 2 leaves areas 0 and 1.
        if (it.index == area.index) null
        else if (it.index > area.index) it.copy(index = it.index - 1)
        else it
    })
}

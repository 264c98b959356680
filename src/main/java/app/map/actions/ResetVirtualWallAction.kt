/*
 * Swaps the matching virtual wall for VirtualWall.empty at the same index, keeping list length and
 * order, then emits the new list.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

suspend fun resetVirtualWall(model: MapViewModel, wall: MapAreaObject.VirtualWall) {
    model._virtualWalls.emit(model._virtualWalls.value.map {
        if (it.index == wall.index) MapAreaObject.VirtualWall.empty(it.index)
        else it
    })
}

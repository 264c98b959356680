/*
 * Emits an event asking the UI to show the menu for this virtual wall.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal suspend fun MapViewModel.showVirtualWallMenuJob(wall: MapAreaObject.VirtualWall) {
    this._eventsFlow.emit(MapViewModel.Event.ShowVirtualWallMenu(wall))
}

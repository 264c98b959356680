/*
 * Emits an event asking the UI to show the menu for this dynamic room.
 */
package com.gardaria.core.application.map

import com.gardaria.core.domain.device.map.LocationRoom

internal suspend fun MapViewModel.showDynamicRoomMenuJob(room: LocationRoom) {
    this._eventsFlow.emit(MapViewModel.Event.ShowDynamicRoomMenu(room))
}

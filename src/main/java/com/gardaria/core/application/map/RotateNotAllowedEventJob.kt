/*
 * Emits NotAllowedToRotateWithObjectsError on the view model's event flow.
 */
package com.gardaria.core.application.map

internal suspend fun MapViewModel.rotateNotAllowedEventJob() {
    this._eventsFlow.emit(MapViewModel.Event.NotAllowedToRotateWithObjectsError)
}

/*
 * Sends the InvalidMergeTry event through the view model's event flow.
 */
package com.gardaria.core.application.map

suspend fun MapViewModel.emitInvalidMergeTry(): Unit =
    _eventsFlow.emit(MapViewModel.Event.InvalidMergeTry)

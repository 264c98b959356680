/*
 * Sends the Clean event to observers of the view model's event flow.
 */
package com.gardaria.core.application.device

internal suspend fun DeviceViewModel.EmitCleanEvent() {
    _eventsFlow.emit(DeviceViewModel.Event.Clean)
}

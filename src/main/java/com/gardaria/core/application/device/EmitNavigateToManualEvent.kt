/*
 * Sends the NavigateToManual event to observers of the view model's event flow.
 */
package com.gardaria.core.application.device

internal suspend fun DeviceViewModel.EmitNavigateToManualEvent() {
    _eventsFlow.emit(DeviceViewModel.Event.NavigateToManual)
}

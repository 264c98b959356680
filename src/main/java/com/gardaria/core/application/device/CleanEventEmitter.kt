/*
 * Emits the Clean event through the settings view model's internal event flow.
 */
package com.gardaria.core.application.device

class CleanEventEmitter(private val viewModel: DeviceSettingsViewModel) {

    suspend fun emitClean() {
        viewModel._eventsFlow.emit(DeviceSettingsViewModel.Event.Clean)
    }
}

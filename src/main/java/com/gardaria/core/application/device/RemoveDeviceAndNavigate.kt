/*
 * Removes the loaded user device, then emits NavigateToHome; does nothing when no user device is
 * loaded.
 */
package com.gardaria.core.application.device

internal suspend fun DeviceSettingsViewModel.RemoveDeviceAndNavigate() {
    userDeviceItem.value?.userDevice?.let { userDevice ->
        userDeviceManager.removeDevice(userDevice)
        _eventsFlow.emit(DeviceSettingsViewModel.Event.NavigateToHome)
    }
}

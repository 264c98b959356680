/*
 * Records the id of the deleted preset, then saves a copy of the current user device with the
 * given preset lists. If the view model has no current device, only the id is recorded and nothing
 * is saved.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.DeviceLayoutItem

class PresetRemover(
    private val viewModel: DeviceViewModel,
    private val item: DeviceLayoutItem,
    private val presets: List<DevicePreset>,
    private val updatedPresets: ArrayList<DevicePreset>,
) {
    suspend fun remove() {
        viewModel.lastDeletedPresetId = item.presetId
        viewModel.userDeviceItem.value?.userDevice?.let { currentDevice ->
            viewModel.userDeviceManager.saveDevice(
                currentDevice.copy(presets = presets, presetsUpdated = updatedPresets)
            )
        }
    }
}

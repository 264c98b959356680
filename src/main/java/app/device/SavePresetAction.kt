/*
 * Saves the device's current selection as a new user preset. run returns without saving when the
 * view model has no item or the item has no device. For multi-step devices, the preset stores the
 * MultiSteps list from the selected instruction. Otherwise it stores the live Mode bytes plus the
 * filtered feature values. The preset is appended to a copy of the user device, which is then
 * passed to the user device manager.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserPreset
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.utils.DeviceUtils

internal class SavePresetAction(
    private val vm: DeviceViewModel,
    private val name: String?
) {
    fun run() {
        val item = vm.userDeviceItem.value ?: return
        val currentDevice = item.device ?: return
        val userDevice = item.userDevice
        val instruction = vm.selectedDeviceState
        val stateLive = vm.getDeviceStateLive()
        val multiSteps = (instruction["MultiSteps"] as? List<*>) as ArrayList<MultiStepsAdapter.StepItemData>?
        val modeState = stateLive.value?.get("Mode") as? ByteArray
        val desiredState = mutableMapOf<DeviceFeature, Double>()
        // A key is kept only if it maps to a feature, has a numeric value and counts as a preset
        // feature for this device. Any other key is skipped.
        for ((key, _) in instruction) {
            val feature = DeviceUtils.getFeatureByStateKey(key) ?: continue
            val value = instruction.getStateDoubleValue(key) ?: continue
            if (DeviceUtils.isPresetFeature(currentDevice, feature)) desiredState[feature] = value
        }
        val userPreset = UserPreset(
                id = userDevice.newUserPresetId,
                name = name ?: "",
                desiredInstruction = if (DeviceUtils.hasMultiSteps(currentDevice))
                    DeviceInstruction(multiSteps = multiSteps)
                else
                    DeviceInstruction(modeState = modeState, desiredState = desiredState)
            )
        // Builds a new list so the existing device's presets are not changed in place. A null list
        // starts empty.
        val presets = userDevice.presets?.toMutableList() ?: arrayListOf()
        presets.add(userPreset)
        val updated = userDevice.copy(presets = presets)
        vm.deviceManager.userDeviceManager.saveDevice(updated)
    }
}

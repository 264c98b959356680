/*
 * Merges the attribute choices picked in the custom-attributes view model into the latest stored
 * user device, derives the device commands those choices need, and persists the result. save()
 * reads the current device state, overlays the new attributes on the stored ones and refreshes the
 * title unless the user set it by hand. It then walks the attribute config to collect feature
 * values and a device type. When commands result, they go to saveAction with the device save
 * passed as its success action; otherwise the device is saved directly.
 */
package device.config

import com.gardaria.core.api.commands.CmdDeviceType
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.commands.DeviceCommand

class DeviceAttributesSaver(
    val model: ConfigCustomViewModel,
    val device: Device,
    val userDevice: UserDevice,
    val saveAction: suspend (commands: List<DeviceCommand>, successAction: (() -> Unit)?, navigateBack: Boolean) -> Unit
) {
    suspend fun save() {
        // A missing live state falls back to a default DeviceState, so conditions and control
        // commands still have a state to read.
        val state = model.deviceStateLive.value ?: DeviceState()
        val newAttrs = model.getSelectedParamsToSave(device, state)
        // Prefers the stored copy found by MAC, so attributes saved elsewhere are kept, and falls
        // back to the constructor's instance.
        val actualUserDevice = model.deviceManager.userDeviceManager.getActualUserDevice(this.userDevice.mac)
            ?: this.userDevice
        // New values overwrite same-named keys, for example stored {a=x, b=y} plus new {b=z} gives
        // {a=x, b=z}; null stored attributes start from an empty map.
        val attrs = HashMap(actualUserDevice.deviceAttributes ?: mapOf())
        attrs.putAll(newAttrs)
        val commands = mutableListOf<DeviceCommand>()
        val params = HashMap<DeviceFeature,Double>()
        val currentAttrsName = DeviceUtils.getDeviceName(device, actualUserDevice.deviceAttributes)
        val defaultName = DeviceUtils.getDeviceName(device, null)
        val newName = DeviceUtils.getDeviceName(device, attrs)

        // A title the user set by hand is kept
        val nameToSave: String? = newName.takeIf {
            actualUserDevice.title.isNullOrEmpty()
                    || actualUserDevice.title == currentAttrsName
                    || actualUserDevice.title == defaultName
        }

        val userDeviceToSave = actualUserDevice.copy(
            title = nameToSave ?: actualUserDevice.title,
            deviceAttributes = attrs
        )

        val attrsConfig = DeviceAttributesUtils.getDeviceAttributes(device)
        var deviceTypeToSave: Short? = null
        attrsConfig?.forEach{ attrConfig ->
            if(DeviceUtils.stateMeetsConditions(device, userDevice, state, state, attrConfig.condition ?: emptyList(), null)){
                val selectedValue = attrConfig.values.firstOrNull {
                    attrs[attrConfig.name] == it.name
                }
                selectedValue?.let {
                    it.values?.forEach {
                        // Only features that map to a device state key are kept, and a later
                        // config overwrites an earlier value for the same feature.
                        if(DeviceUtils.getDeviceStateKeyByFeature(it.key)!=null){
                            params[it.key] = it.value
                        }
                    }
                    // A type is recorded only when it differs from the saved type, and the last
                    // differing config wins.
                    if(it.deviceType!=null && userDeviceToSave.type.toDouble()!=it.deviceType){
                        deviceTypeToSave = it.deviceType!!.toInt().toShort()
                    }
                }
            } else {
                Log.d("ConfigCustomViewModel", "Attrs: skip condition")
            }
        }

        if(params.isNotEmpty()){
            val instruction = DeviceInstruction(
                values = params
            )
            commands.addAll(DeviceUtils.getControlCommands(device, instruction, state, false))
        }

        if(deviceTypeToSave!=null){
            commands.add(
                CmdDeviceType(deviceTypeToSave!!)
            )
        }

        if (commands.isNotEmpty()) {
            saveAction(
                commands,
                {
                     model.deviceManager.userDeviceManager.saveDevice(userDeviceToSave)
                },
                true
            )
        } else {
            model.deviceManager.userDeviceManager.saveDevice(userDeviceToSave)
        }
    }
}

package com.gardaria.core.application.device

import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdDeviceType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.utils.DeviceAttributesUtils
import com.gardaria.core.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gardaria.transport.core.commands.DeviceCommand

/**
 * Navigate to attributes page if device values for attributes are missing or invalid,
 * otherwise request the missing feature values and device type from the device
 */
internal class DeviceAttributeNavigator(
    private val viewModel: DeviceViewModel
) {

    /**
     * Checks each applicable attribute against the current device state. If any value needs the
     * user's input, it navigates to the attributes page and sends nothing. Otherwise it collects
     * commands to fill in missing feature values and the device type, and sends them in one
     * background batch.
     */
    suspend fun navigate() {
        val deviceState = viewModel.getDeviceState()
        // If the item or its device is null, the method returns without snapshotting state,
        // navigating or sending anything.
        val userDeviceItem = viewModel.userDeviceItem.value ?: return
        val userDevice = userDeviceItem.userDevice
        val device = userDeviceItem.device ?: return
        // Snapshots the current state for the attribute keys into the view model before any
        // navigation, so the attributes page starts from these values.
        viewModel.attributesDeviceState = deviceState.deepCopyKeyValues(viewModel.attributesDeviceStateKeys)
        var missingData = false
        val deviceAttributes = DeviceAttributesUtils.getDeviceAttributes(device).orEmpty()
        val commands = arrayListOf<DeviceCommand>()
        val instructionToGetFeatureValue = hashMapOf<DeviceFeature, Double>()
        var newDeviceType: Short? = null
        deviceAttributes.forEach { attribute ->
            val attributeConditions = attribute.condition.orEmpty()
            // Attributes whose conditions the current state does not meet are skipped entirely;
            // the same state is passed as both state arguments.
            val stateMeetsConditions = DeviceUtils.stateMeetsConditions(
                device,
                userDevice,
                deviceState,
                deviceState,
                attributeConditions,
                null
            )
            if (stateMeetsConditions) {
                // Looks up the value name the user stored for this attribute; a missing map, a
                // missing entry or a name matching no value all lead to the branch with no chosen
                // value.
                val deviceValueName = userDevice.deviceAttributes?.get(attribute.name)
                val deviceValue = attribute.values.firstOrNull {
                    it.name == deviceValueName
                }
                // With no chosen value, the attribute needs the user's input if any candidate
                // value has a feature the device reports as -1.0 or 255.0, a device type other
                // than the device's, or its own name or images.
                if (deviceValue == null) {
                    attribute.values.forEach { attributeValue ->
                        val attributeDeviceValueFeatures = attributeValue.values.orEmpty()
                        attributeDeviceValueFeatures.forEach inner@{ (feature, value) ->
                            val stateKey = DeviceUtils.getDeviceStateKeyByFeature(feature) ?: run {
                                // Features that map to no state key cannot be checked and are
                                // ignored.
                                return@inner
                            }//Feature has no state key
                            val featureState = DeviceUtils.getFeatureDoubleValue(
                                stateKey,
                                deviceState.get(stateKey)
                            )
                            if (featureState == -1.0 || featureState == 255.0) {
                                missingData = true
                            }
                        }
                        if (attributeValue.deviceType != null) {
                            // The device type is widened to Double to compare with the attribute's
                            // Double type, so type 3 matches 3.0.
                            if (device.type.toDouble() != attributeValue.deviceType) {
                                missingData = true
                            }
                        }
                        if ((attributeValue.deviceName != null)
                            || !attributeValue.altImages.isNullOrEmpty()
                            || attributeValue.image != null
                        ) {
                            missingData = true
                        }
                        if (missingData) {
                            return@forEach
                        }
                    }
                } else {
                    val attributeDeviceValueFeatures = deviceValue.values.orEmpty()
                    attributeDeviceValueFeatures.forEach inner@{ (feature, value) ->
                        val stateKey = DeviceUtils.getDeviceStateKeyByFeature(feature) ?: run {
                            return@inner
                        }//Feature has no state key
                        val featureState = DeviceUtils.getFeatureDoubleValue(
                            stateKey,
                            deviceState.get(stateKey)
                        )
                        if (featureState == -1.0 || featureState == 255.0) {
                            // A missing feature is requested with the chosen value; if several
                            // attributes set the same feature, the last one wins.
                            instructionToGetFeatureValue[feature] = value
                        }
                    }
                    if (deviceValue.deviceType != null) {
                        if (device.type.toDouble() != deviceValue.deviceType) {
                            // A later matching attribute overrides an earlier pending device type.
                            newDeviceType = deviceValue.deviceType!!.toInt().toShort()
                        }
                    }
                }
                // Navigation stops the whole method, so commands gathered from earlier attributes
                // are dropped.
                if (missingData) {
                    viewModel._eventsFlow.emit(DeviceViewModel.Event.NavigateToAttributes)
                    return
                }
            }
        }
        if (instructionToGetFeatureValue.isNotEmpty()) {
            val instruction = DeviceInstruction(values = instructionToGetFeatureValue)
            // All missing features go into one instruction, so the device gets a single batch of
            // control commands.
            val getCommands = DeviceUtils.getControlCommands(
                device,
                instruction,
                deviceState,
                false,
            )
            commands.addAll(getCommands)
        }
        newDeviceType?.let { commands.add(CmdDeviceType(it)) }
        if (commands.isNotEmpty()) {
            // Sending is launched on the IO dispatcher in the view model's scope, so navigate
            // returns without waiting for it.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.sendCommands(commands)
            }
        }
    }
}

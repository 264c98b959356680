/*
 * Recomputes the Compose state holders of a device layout item from the current device data, and
 * connects a configurator to NFC intent handling. Each helper only assigns values to state holders
 * or passes lambdas on. The layout item's extension functions compute the values.
 */
package app.ui.adapters

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gardaria.core.appConfig
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.nfc.NfcViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import com.gardaria.core.ext.getDisplayedSuffix
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.transport.core.models.DeviceType

/**
 * A missing main or additional state is replaced by a new DeviceState() in both calls, so
 * isEnabled and isChecked never receive null. When no preset is selected, null is passed as the
 * preset id. Each state is read twice, once per call, so a change between the two reads is seen by
 * the second call.
 */
internal fun updateEnabledAndChecked(
    isEnabled: MutableState<Boolean>,
    item: DeviceLayoutItem,
    device: Device,
    userDevice: UserDevice,
    mainDeviceState: State<DeviceState?>,
    additionalDeviceState: State<DeviceState?>,
    isChecked: MutableState<Boolean>,
    selectedPreset: State<DeviceLayoutItem?>,
) {
    // Update enabled state
    isEnabled.value = item.isEnabled(
        device,
        userDevice,
        mainDeviceState.value ?: DeviceState(),
        additionalDeviceState.value ?: DeviceState(),
        targetPlatform = appConfig.targetPlatform
    )

    // Update checked state
    isChecked.value = item.isChecked(
        device,
        userDevice,
        mainDeviceState.value ?: DeviceState(),
        additionalDeviceState.value ?: DeviceState(),
        selectedPreset.value?.presetId
    )
}

/**
 * The title is derived from the whole main device state. The suffix and formatted value use only
 * stateValue, so those two can change without a new DeviceState. The three holders are written in
 * order: title, suffix, value.
 */
internal fun updateDisplayedTexts(
    displayedTitle: MutableState<String>,
    item: DeviceLayoutItem,
    context: Context,
    device: Device,
    mainDeviceState: DeviceState,
    displayedSuffix: MutableState<String>,
    stateValue: Double,
    formattedValue: MutableState<String>,
) {
    // Update displayed title
    displayedTitle.value = item.getDisplayedTitle(context, device, mainDeviceState)

    // Update displayed suffix
    displayedSuffix.value = item.getDisplayedSuffix(context, device, stateValue)

    // Update formatted value
    formattedValue.value = item.formatStateValueToString(
        context = context,
        device = device,
        stateValue
    )
}

internal fun initConfigurator(
    configurator: ConfiguratorViewModel,
    deviceType: DeviceType,
    manufacturerId: String,
    serviceData: HashMap<*, *>,
    device: NfcDeviceInfo,
    appIntentHandler: AppIntentHandler,
    nfcViewModel: NfcViewModel,
    context: Context,
) {
    // The lambdas capture context, appIntentHandler and nfcViewModel. setNfcIntentHandler
    // registers the handler and then enables foreground NFC. enableNfcForeground only does the
    // second step, the same pair of steps as kind 0 of CallbackDispatcher.
    configurator.init(
        deviceType = deviceType,
        manufacturerId = manufacturerId,
        serviceData = serviceData,
        nfcDeviceInfo = device,
        setNfcIntentHandler = { handler ->
            appIntentHandler.setNfcIntentHandler(handler)
            nfcViewModel.enableNfcForeground(context = context)
        },
        enableNfcForeground = {
            nfcViewModel.enableNfcForeground(context = context)
        }
    )
}

package com.ixleto.iot.application.debug.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.dataStore.AppDataStore
import kotlinx.coroutines.launch

/**
 * The hidden debug menu: each option is a stored switch of the debug data store. A group of
 * switches is shown only when its menu entry was unlocked.
 */
class DebugMenuViewModel(
    val dataStore: AppDataStore
) : ViewModel() {

    val enableDebugOption = dataStore.keyDebugEnable
    val deviceTestingOption = dataStore.keyDebugDeviceTesting
    val betaFirmware = dataStore.keyDebugEnableBetaFirmware
    val enableVoiceFeatures = dataStore.keyDebugEnableVoiceFeatures
    val hiddenDeviceOptions = dataStore.keyShowHiddenDevices
    val saveDemoDevices = dataStore.keyDebugSaveDemoDevices
    val deviceHiddenVendor = dataStore.keyShowHiddenVendors
    val mockMenuOption = dataStore.keyDebugMockState
    val autoConnectOption = dataStore.keyDebugAutoConnect
    val accessLevelOptions = dataStore.keyDebugIgnoreAccessLevel
    val debugEnableCustomizedTransportOption = dataStore.keyDebugEnableCustomizedTransport

    // One switch per transport and IP version, in the order the menu lists them.
    val transportOptions = listOf(
        dataStore.keyDebugEnableUdp,
        dataStore.keyDebugEnableMqtt,
        dataStore.keyDebugEnableBle,
        dataStore.keyDebugEnableEvo,
        dataStore.keyDebugEnableDemo,
        dataStore.keyDebugEnableIpv4,
        dataStore.keyDebugEnableIpv6,
    )

    // Read once when the menu opens.
    val deviceTestingMenuEnabled = dataStore.menuDeviceTesting.value
    val voiceMenuEnabled = dataStore.menuVoice.value
    val hiddenDeviceMenuEnabled = dataStore.menuHiddenDevices.value
    val hiddenVendorMenuEnabled = dataStore.menuHiddenVendor.value
    val accessMockMenuEnabled = dataStore.menuMock.value
    val autoConnectMenuEnabled = dataStore.menuAutoConnect.value
    val accessLevelMenuEnabled = dataStore.menuAccessLevel.value
    val transportMenuEnabled = dataStore.menuTransport.value

    /** Switches every debug option off. */
    fun disableAllOptions() {
        viewModelScope.launch { dataStore.switchAllDebugOptions(false) }
    }
}

/*
 * Maps a switch id to one debug option and writes isEnabled to it; ids 0 to 8 each pick a named
 * option.
 */
package app.presentation.flow

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel

internal suspend fun setDebugOption(viewModel: DebugMenuViewModel, isEnabled: Boolean, switchId: Int) {
    // Any id outside 0 to 8, negatives included, falls through to the mock menu option instead of
    // being rejected.
    when (switchId) {
        0 -> viewModel.autoConnectOption.editValue(isEnabled)
        1 -> viewModel.accessLevelOptions.editValue(isEnabled)
        2 -> viewModel.debugEnableCustomizedTransportOption.editValue(isEnabled)
        3 -> viewModel.deviceTestingOption.editValue(isEnabled)
        4 -> viewModel.betaFirmware.editValue(isEnabled)
        5 -> viewModel.enableVoiceFeatures.editValue(isEnabled)
        6 -> viewModel.hiddenDeviceOptions.editValue(isEnabled)
        7 -> viewModel.saveDemoDevices.editValue(isEnabled)
        8 -> viewModel.deviceHiddenVendor.editValue(isEnabled)
        else -> viewModel.mockMenuOption.editValue(isEnabled)
    }
}

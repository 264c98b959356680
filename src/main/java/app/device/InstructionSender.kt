/*
 * Holds one instruction and forwards it unchanged to the view model when send is called.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.DeviceInstruction

/**
 * Sends a [DeviceInstruction] through the ViewModel.
 */
class InstructionSender(
    private val viewModel: DeviceViewModel,
    private val instruction: DeviceInstruction,
) {
    suspend fun send() {
        viewModel.sendInstruction(instruction)
    }
}

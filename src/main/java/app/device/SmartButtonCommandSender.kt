/*
 * Sends one smart-button command. run rebuilds a layout item with the original type and a new
 * instruction holding payload as mode state plus desiredState. It converts that item with
 * CmdSmartButton.fromLayoutItem and passes it as a single-element list to vm.sendCommands.
 */
package app.device

import com.gardaria.core.api.commands.CmdSmartButton
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem
import java.util.LinkedHashMap

internal class SmartButtonCommandSender(
    private val vm: DeviceViewModel,
    private val layoutItem: DeviceLayoutItem,
    private val payload: ByteArray,
    private val desiredState: LinkedHashMap<DeviceFeature, Double>
) {
    suspend fun run() {
        val cmd = CmdSmartButton.fromLayoutItem(
            DeviceLayoutItem(
                type = layoutItem.type,
                instruction = DeviceInstruction(
                    modeState = payload,
                    desiredState = desiredState
                )
            )
        )
        vm.sendCommands(listOf(cmd))
    }
}

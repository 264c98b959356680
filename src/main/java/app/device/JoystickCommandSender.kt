/*
 * Maps a joystick action to a view model call. The four directions and STOP each send a list
 * holding exactly one command, while SHOW_JOYSTICK sends no command and passes the layout item to
 * the click handler instead.
 */
package app.device

import com.gardaria.core.api.commands.CmdJoystick
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.JoystickAction
import com.gardaria.core.data.model.DeviceLayoutItem

class JoystickCommandSender(
    private val action: JoystickAction,
    private val viewModel: DeviceViewModel,
    private val item: DeviceLayoutItem,
) {
    suspend fun send() {
        when (action) {
            JoystickAction.FORWARD -> viewModel.sendCommands(listOf(CmdJoystick.forward()))
            JoystickAction.BACKWARD -> viewModel.sendCommands(listOf(CmdJoystick.backward()))
            JoystickAction.LEFT -> viewModel.sendCommands(listOf(CmdJoystick.left()))
            JoystickAction.RIGHT -> viewModel.sendCommands(listOf(CmdJoystick.right()))
            // item is used only here; every other action ignores it.
            JoystickAction.SHOW_JOYSTICK -> viewModel.handleDeviceLayoutClick(item)
            JoystickAction.STOP -> viewModel.sendCommands(listOf(CmdJoystick.stop()))
        }
    }
}

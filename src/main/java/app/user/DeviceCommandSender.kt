/*
 * Holds small command objects that take their arguments at construction and do their work in a
 * suspend run(); two of them build a one-element command list and pass it to a view model's
 * sendCommands.
 */
package app.user

import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.gardaria.core.api.commands.CmdCurrUser
import com.gardaria.core.api.commands.CmdScheduleRemove
import com.gardaria.core.application.user.UserViewModel
import paging.list.a0_2

internal class DeviceCommandSender(
    private val viewModel: UserViewModel,
    private val usrId: Int
) {

    suspend fun run() {
        // The device reports its current user as a double named CurrUser; it is truncated to Int,
        // so 2.0 becomes 2.
        val currentUserId = (viewModel.deviceStateFlow.value)
            .getStateDoubleValue("CurrUser")?.toInt()
        // A missing reading counts as a mismatch, so the command is sent.
        if (currentUserId == null || usrId != currentUserId) {
            // usrId.toByte() keeps only the low 8 bits, so 300 becomes 44.
            viewModel.sendCommands?.invoke(
                listOf(CmdCurrUser(usrId.toByte())),
                null,
                false
            )
        }
    }
}

internal class StateIndexCommand(
    private val state: a0_2,
    private val index: Int
) {

    suspend fun run() {
        state.p.d(index)
    }
}

internal class ScheduleRemoveSender(
    private val viewModel: SchedulesViewModel,
    private val scheduleId: Int
) {

    suspend fun run() {
        viewModel.sendCommands.invoke(
            listOf(CmdScheduleRemove(scheduleId)),
            null,
            true
        )
    }
}

package com.gardaria.core.api

import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.MacAddress
import java.util.TimerTask

/**
 * Drains the commands queued on the command thread and hands them to the manager
 * as one batch on the thread's handler.
 */
class CommandThreadTimerTask(
    private val commandThread: CommandThread,
    private val manager: DeviceManager,
) : TimerTask() {

    override fun run() {
        val batch = ArrayList<Pair<MacAddress, DeviceCommand>>()
        // Draining under the list's lock keeps FIFO order, so each command is handed over exactly
        // once, oldest first.
        synchronized(commandThread.listeners) {
            while (commandThread.listeners.isNotEmpty()) {
                batch.add(commandThread.listeners.removeAt(0) as Pair<MacAddress, DeviceCommand>)
            }
        }
        // Empty drains post nothing; with a null handler or an interrupted thread the drained
        // commands are dropped, not requeued.
        if (batch.isNotEmpty() && !commandThread.isInterrupted()) {
            commandThread.handler?.post {
                manager.onBatchReceivedCommands(batch)
            }
        }
    }
}

/*
 * Keeps per-device debug logs, keyed by MAC string, of commands sent and received and of internal
 * log entries. Entries are recorded only for MACs switched on in one of the two enable sets.
 * Public calls check those flags on the caller's thread and then hand the work to a single-thread
 * executor, so logMap changes run one at a time in submission order. Each append copies the
 * device's list, adds to the copy and puts it back, then posts a snapshot of the whole map to
 * logsLive.
 */
package com.gardaria.core.utils.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.api.commands.CmdInternalLogs
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.commands.DeviceCommand
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object DeviceCommunicationLogs {
    private const val TAG: String = "DeviceCommunicationLogs"
    /**
     * One thread keeps each read-copy-put sequence whole. If two threads appended to the same MAC
     * at once, each would copy the old list and one entry would be lost.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * The sets are backed by ConcurrentHashMap, so callers on any thread can check and toggle
     * flags without locking.
     */
    private val internalLogDevices: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val connectionLogDevices: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val logMap: MutableMap<String, CopyOnWriteArrayList<DeviceLog>> =
        ConcurrentHashMap<String, CopyOnWriteArrayList<DeviceLog>>()
    /**
     * postValue is used because updates come from the executor thread. If several values are
     * posted before the main thread runs, LiveData delivers only the latest one.
     */
    private val liveLogs = MutableLiveData<Map<String, List<DeviceLog>>>()
    /**
     * This returns the backing map itself, not a snapshot, so its contents can change while it is
     * being read.
     */
    val logs: Map<String, List<DeviceLog>>
        get() = logMap
    val logsLive: LiveData<Map<String, List<DeviceLog>>>
        get() = liveLogs

    fun isConnectionLogsEnabled(mac: String): Boolean {
        return connectionLogDevices.contains(mac)
    }

    fun isInternalLogsEnabled(mac: String): Boolean {
        return internalLogDevices.contains(mac)
    }

    fun setConnectionLogsEnabled(mac: String, enabled: Boolean) {
        Log.d(TAG, "setConnectionLogsEnabled $enabled for $mac")
        if (enabled) {
            connectionLogDevices.add(mac)
        } else {
            connectionLogDevices.remove(mac)
        }
    }

    fun setInternalLogsEnabled(mac: String, enabled: Boolean) {
        Log.d(TAG, "setInternalLogsEnabled $enabled for $mac")
        if (enabled) {
            internalLogDevices.add(mac)
        } else {
            internalLogDevices.remove(mac)
        }
    }

    fun clearAllLogs() {
        executor.execute {
            logMap.clear()
            // toMap posts a copy of the map. Appends replace lists instead of mutating them, so an
            // already-posted snapshot never changes.
            liveLogs.postValue(logMap.toMap())
        }
    }

    fun clearLogs(mac: String) {
        executor.execute {
            logMap.remove(mac)
            liveLogs.postValue(logMap.toMap())
        }
    }

    fun logInternal(mac: String, command: CmdInternalLogs) {
        // The flag is checked only at enqueue time. Disabling logging afterwards does not cancel
        // work that is already queued.
        if (!internalLogDevices.contains(mac)) return;
        executor.execute {
            doLogInternal(mac, command)
        }
    }

    fun logReceiveCommand(mac: String, command: DeviceCommand) {
        // Received CmdInternalLogs are gated by the internal-logs flag, and every other command by
        // the connection-logs flag.
        if (if (command is CmdInternalLogs)
                internalLogDevices.contains(mac)
            else
                connectionLogDevices.contains(mac)
        ) {
            executor.execute { logCommandNow(mac, command, CommandType.RECEIVE) }
        }
    }

    fun logSendCommand(mac: String, command: DeviceCommand) {
        if (!connectionLogDevices.contains(mac)) return;
        executor.execute { logCommandNow(mac, command, CommandType.SEND) }
    }

    fun logSendCommands(mac: String, commands: List<DeviceCommand>) {
        if (!connectionLogDevices.contains(mac)) return;
        executor.execute { logCommandsNow(mac, commands, CommandType.SEND) }
    }

    fun logReceiveCommands(mac: String, commands: List<DeviceCommand>) {
        if (!connectionLogDevices.contains(mac)) return;
        executor.execute { logCommandsNow(mac, commands, CommandType.RECEIVE) }
    }

    private fun logCommandsNow(mac: String, commands: List<DeviceCommand>, type: CommandType) {
        if (type == CommandType.SEND) {
            Log.w(TAG, "log send for $mac")
        }
        val logs = logMap[mac]?.let { CopyOnWriteArrayList(it) }
            ?: CopyOnWriteArrayList()
        // All commands in one batch share the same timestamp.
        val time = System.currentTimeMillis()
        for (command in commands) {
            logs.add(
                DeviceLog(
                    text = command.toString(),
                    timestamp = time,
                    type = getType(type),
                )
            )
        }
        // The list is replaced with the extended copy, so readers holding the old list never see
        // it grow.
        logMap.put(mac, logs)
        liveLogs.postValue(logMap.toMap())
    }

    private fun logCommandNow(mac: String, command: DeviceCommand, type: CommandType) {
        if (type == CommandType.RECEIVE) {
            Log.w(TAG, "log receive for $mac")
        }
        val logs = logMap[mac]?.let { CopyOnWriteArrayList(it) }
            ?: CopyOnWriteArrayList()
        // Internal device logs already carry their own log entry
        if (type == CommandType.RECEIVE && command is CmdInternalLogs) {
            // The command's own logItem is stored as-is instead of its toString text.
            logs.add(command.logItem)
        } else {
            logs.add(
                DeviceLog(
                    text = command.toString(),
                    timestamp = System.currentTimeMillis(),
                    type = getType(type),
                )
            )
        }
        logMap.put(mac, logs)
        liveLogs.postValue(logMap.toMap())
    }

    private fun doLogInternal(mac: String, command: CmdInternalLogs) {
        // This records the same entry as a received CmdInternalLogs, but it is reached through
        // logInternal's flag check alone.
        val logs = logMap[mac]?.let { CopyOnWriteArrayList(it) }
            ?: CopyOnWriteArrayList()
        logs.add(command.logItem)
        logMap.put(mac, logs)
        liveLogs.postValue(logMap.toMap())
    }

    private enum class CommandType {
        SEND, RECEIVE
    }

    private fun getType(commandType: CommandType): DeviceLogType {
        return if (commandType == CommandType.SEND)
            DeviceLogType.CommandSend
        else
            DeviceLogType.CommandReceive
    }
}

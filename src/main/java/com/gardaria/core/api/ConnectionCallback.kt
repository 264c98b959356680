/*
 * Receives transport connection events and forwards them to the manager. Connects and disconnects
 * update the manager's connection records on its transportCallbacksExecutor, token and pairing
 * failures go to handleInvalidToken, and firmware reports are stored per MAC. Incoming commands go
 * either straight to handleCmdNotification or onto the command thread's listeners list, which
 * CommandThreadTimerTask drains into one batch. Most events are ignored while the manager is not
 * resumed, but onAuthRequired and onFirmwareReceived have no such check.
 */
package com.gardaria.core.api

import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.api.commands.CmdAccessControl
import com.gardaria.core.api.commands.CmdNotification
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.models.DeviceFirmware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback for device connection events, forwarding them to DeviceManager
 */
class ConnectionCallback(private val manager: DeviceManager) : DeviceConnectionCallback {

    override fun onDeviceConnected(deviceConnection: DeviceConnection) {
        // Events that arrive while the manager is not resumed are dropped entirely, including
        // their analytics tracking.
        if (!manager.isResumed) return
        val mac = deviceConnection.device.macAddress
        Log.d(DeviceManager.TAG, "onDeviceConnected: " + mac.asHex)
        // The connection sync runs later on the executor, while the analytics call below runs at
        // once on the callback thread.
        manager.transportCallbacksExecutor.execute {
            Log.d(DeviceManager.TAG, "syncConnectionsByMac $mac onDeviceConnection")
            manager.syncConnectionsByMac(mac.asHex, deviceConnection)
        }
        SyncleoAnalytics.trackDiscoveredDevice(
            deviceConnection.device,
            SyncleoAnalytics.DeviceEvent.Connected,
            hashMapOf<String, Any>("transport" to deviceConnection.device.transport::class.java.simpleName),
        )
    }

    override fun onAuthRequired(deviceConnection: DeviceConnection) {
        manager.transportCallbacksExecutor.execute {
            manager.handleInvalidToken(deviceConnection)
        }
        SyncleoAnalytics.trackDiscoveredDevice(
            deviceConnection.device,
            SyncleoAnalytics.DeviceEvent.Resetted,
            hashMapOf<String, Any>("transport" to deviceConnection.device.transport::class.java.simpleName),
        )
    }

    override fun onConnectionClosed(
        deviceConnection: DeviceConnection,
        error: DeviceConnectionError,
    ) {
        if (!manager.isResumed) return
        // Token and pairing failures are handled directly on the callback thread rather than
        // through the executor, and no Lost analytics event is tracked for them.
        if (error == DeviceConnectionError.InvalidToken || error == DeviceConnectionError.PairingFailed) {
            manager.handleInvalidToken(deviceConnection)
        } else {
            val mac = deviceConnection.device.macAddress
            Log.d(DeviceManager.TAG, "onDeviceDisconnected: " + mac.asHex)
            manager.transportCallbacksExecutor.execute {
                // Removal and disconnect handling share one executor task, so they keep their
                // order relative to other queued connection updates.
                manager.connections.remove(deviceConnection)
                manager.handleDeviceDisconnected(mac.asHex)
            }
            SyncleoAnalytics.trackDiscoveredDevice(
                deviceConnection.device,
                SyncleoAnalytics.DeviceEvent.Lost,
                hashMapOf<String, Any>("transport" to deviceConnection.device.transport::class.java.simpleName),
            )
        }
    }

    override fun onFirmwareReceived(deviceConnection: DeviceConnection, deviceFirmware: DeviceFirmware) {
        // Keyed by hex MAC, so a later report for the same device replaces the earlier one.
        manager.deviceFirmwareVersions[deviceConnection.device.macAddress.asHex] = deviceFirmware
    }

    override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
        if (!manager.isResumed) return
        val mac = deviceConnection.device.macAddress

        // Access state is reconciled only for an authorized user and a device found in the user's
        // device list.
        if (command is CmdAccessControl && manager.authManager.isAuthorized()) {
            val device = manager.userDeviceManager.getActualUserDevice(mac.asHex)
            if (device != null) {
                // The device reports a changed access state that differs from the stored user device level
                if (device.level == null && command.value.toByte() == 1.toByte()) {
                    // Example: the stored level is null but the device reports 1, so 0 is sent
                    // back; if the level is set and the device reports 0, 1 is sent. The blocking
                    // get() runs on the IO dispatcher.
                    manager.scope.launch(Dispatchers.IO) { deviceConnection.sendFuture(listOf(CmdAccessControl(0.toByte()))).get() }
                } else if (device.level != null && command.value.toByte() == 0.toByte()) {
                    manager.scope.launch(Dispatchers.IO) { deviceConnection.sendFuture(listOf(CmdAccessControl(1.toByte()))).get() }
                }
            }
        }

        // Access control commands are also queued below, because only CmdNotification takes the
        // direct path.
        if (command is CmdNotification) {
            manager.handleCmdNotification(command, mac)
        } else {
            manager.commandThread?.let { thread ->
                if (!thread.isInterrupted()) {
                    // If there is no command thread or it is interrupted, the command is dropped.
                    thread.listeners.add(Pair(mac, command))
                }
            }
        }
    }
}

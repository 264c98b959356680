/*
 * Runs a connection to a device that is reached through a host device's own connection. Outgoing
 * commands are sorted so that proxy-control commands pass through unchanged, while ordinary
 * commands are packed into CmdProxyData using this device's parsers. Everything is then sent over
 * the host connection. Incoming CmdProxyData is decoded and passed to every registered callback.
 * init must run once the device is in the transport's discovered list: it sets READY, notifies
 * callbacks, then delivers commands that ProxyTransport held back for this connection. close
 * unregisters from ProxyTransport and reports Closed to the callbacks.
 */
package com.gardaria.transport.proxy

import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import com.gardaria.transport.proxy.commands.CmdProxyData
import com.gardaria.transport.proxy.commands.CmdProxyDevices
import com.gardaria.transport.proxy.commands.CmdProxyLink
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask

@Keep
public class ProxyConnection(
    override val device: ProxyDiscoveredDevice,
    override val deviceToken: DeviceToken,
) : DeviceConnection {

    companion object {
        /**
         * Resolves to the enclosing class's simple name, falling back to "TAG" if there is no
         * enclosing class.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }

    @get:Keep
    override val transport: DeviceTransport = ProxyTransport

    /**
     * Set to READY in init and to CLOSED in close; nothing here leaves CLOSED again.
     */
    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT

    override var deviceFirmware: DeviceFirmware? = null

    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.add(connectionCallback)
    }

    @Keep
    override fun close() {
        assertCurrentThreadNotMain()
        // A call made after CLOSED is a no-op, so finalize or repeated calls do not notify
        // callbacks a second time.
        if (connectionState == DeviceConnectionState.CLOSED) return
        Log.d(TAG, "close")
        deviceFirmware = null
        connectionState = DeviceConnectionState.CLOSED
        ProxyTransport.removeConnection(this)
        // Callbacks are notified over a snapshot copy, so a callback that removes itself does not
        // alter the list being walked.
        val callbacks = synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }
        callbacks.forEach {
            it.onConnectionClosed(this, DeviceConnectionError.Closed)
        }
    }

    @Keep
    override fun closeIfNoClients() {
        // With zero registered callbacks the connection closes; with one or more it stays open.
        if (connectionCallbacks.isEmpty()) close()
    }

    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        // Closes on garbage collection; close asserts it is off the main thread, so this relies on
        // finalization not running there.
        if (connectionState != DeviceConnectionState.CLOSED) {
            close()
        }
    }

    @Keep
    override fun init() {
        // An invalid token closes the connection before the main-thread assertion runs.
        if (!deviceToken.isValid) {
            close()
            return
        }
        assertCurrentThreadNotMain()
        Log.d(TAG, "init token=$deviceToken device=$device")
        // The match uses data-class equality of ProxyDiscoveredDevice, so every constructor field,
        // host included, must be equal.
        val discDevice = transport.discoveredDevices.firstOrNull { it == device }
        if (discDevice == null) {
            Log.e(TAG, "discDevice == null")
            close()
            return
        }
        Log.e(TAG, "onConnected")
        connectionState = DeviceConnectionState.READY
        val callbacks = synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }
        callbacks.forEach {
            it.onDeviceConnected(this)
        }
        // Commands buffered by ProxyTransport for this connection are handed over only after
        // onDeviceConnected has run.
        val delayed = ProxyTransport.receiveDelayedCommands(this)
        if (!delayed.isEmpty()) {
            Log.d(TAG, "handle delayed commands count=${delayed.size}")
            onProxyDataReceived(delayed)
        }
    }

    @Keep
    override fun removeAllConnectionCallbacks() {
        connectionCallbacks.clear()
    }

    @Keep
    override fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.remove(connectionCallback)
    }

    @Keep
    override fun removeFromTransport() {
        super.removeFromTransport()
    }

    @Keep
    private fun send(commandsArrayIn: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        // The send is dropped without error if this connection is closed, the host has no
        // connection, or the host is not READY.
        if (connectionState == DeviceConnectionState.CLOSED) return
        val hostConnection = device.host.connection ?: return
        if (DeviceConnectionState.READY != hostConnection.connectionState) return
        val hostCommands = mutableListOf<DeviceCommand>()
        val proxyCommands = mutableListOf<DeviceCommand>()
        commandsArrayIn.forEach {
            if (it is CmdProxyData || it is CmdProxyDevices || it is CmdProxyLink) {
                proxyCommands.add(it)
            } else {
                hostCommands.add(it)
            }
        }
        // packing data commands
        proxyCommands.addAll(CmdProxyData.encode(hostCommands, device, parsers))
        // If both lists end up empty, the host is not contacted.
        if (proxyCommands.isEmpty()) return
        // The host's task runs on this thread, so send blocks until the host send finishes.
        hostConnection.sendFuture(proxyCommands).run()
    }

    @Keep
    override fun sendFuture(commands: List<DeviceCommand>): FutureTask<Void> {
        // The task does nothing until run; it must be run off the main thread because send asserts
        // that.
        return FutureTask<Void>(Callable {
            send(commands)
            null
        })
    }

    @Keep
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }

    private val connectionCallbacks: MutableSet<DeviceConnectionCallback> =
        CopyOnWriteArraySet<DeviceConnectionCallback>()

    /**
     * Parsers are built on first encode or decode and then reused.
     */
    private val parsers: List<DeviceCommandParser> by lazy {
        transport.commandParsers(device)
    }

    @Keep
    fun onProxyDataReceived(cmdProxyData: CmdProxyData) {
        onProxyDataReceived(listOf(cmdProxyData))
    }

    @Keep
    fun onProxyDataReceived(cmdProxyDataCommands: List<CmdProxyData>) {
        val receivedInAll = mutableListOf<List<DeviceCommand>>()
        cmdProxyDataCommands.forEach {
            // Null decode results are skipped: for three inputs decoding to null, two and two
            // commands, four commands are delivered.
            val received: List<DeviceCommand>? = it.decode(device, parsers)
            if (received != null) {
                receivedInAll.add(received)
            }
        }
        val receivedUnpacked = receivedInAll.flatten()
        if (receivedUnpacked.isEmpty()) return
        receivedUnpacked.forEach { Log.d(TAG, "received=$it") }
        val callbacks = synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }
        callbacks.forEach {
            // Each callback receives all the decoded commands, in order, before the next callback
            // receives any.
            receivedUnpacked.forEach { command -> it.onCommandReceived(this, command) }
        }
    }
}

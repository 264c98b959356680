/*
 * Simulates a device connection in process, passing command lists between transport clients and a
 * DemoObservableDevice. init moves the state to READY, tells every registered
 * DeviceConnectionCallback, then hooks the inner Callback onto the observable device and starts
 * it. Commands the device pushes come back through Callback and are fanned out to the callbacks;
 * outgoing commands go through sendFuture to the device. close detaches from the device, marks the
 * connection CLOSED, drops it from DemoTransport and reports Closed to the callbacks, which share
 * one set with the add and remove methods.
 */
package com.gardaria.transport.demo

import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.utils.assertCurrentThreadNotMain
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask

@Keep
@Suppress("unused")
internal class DemoConnection(device: DiscoveredDevice, override val deviceToken: DeviceToken,
                              private val obsDevice: DemoObservableDevice?) : DeviceConnection {

    companion object {
        private val TAG = DemoConnection::class.java.simpleName
    }

    // Holds the connection weakly so the observable device does not keep it alive
    @Keep
    class Callback(connection: DemoConnection) : DemoObservableDeviceCallback {

        /**
         * If the connection has been collected, get() returns null and pushed commands are dropped
         * silently.
         */
        private val connection = WeakReference(connection)

        @Keep
        override fun onReceivedCommands(commands: List<DeviceCommand>) {
            connection.get()?.handleReceivedCommands(commands)
        }

    }

    /**
     * The set ignores duplicate callbacks, and iterating it works on a snapshot, so a callback may
     * add or remove callbacks while being notified.
     */
    private val connectionCallbacks: CopyOnWriteArraySet<DeviceConnectionCallback> = CopyOnWriteArraySet()
    override var connectionState: DeviceConnectionState = DeviceConnectionState.INIT
        private set
    /**
     * The cast throws ClassCastException for any other DiscoveredDevice, so only demo devices can
     * be connected.
     */
    override val device: DiscoveredDevice = device as DemoDiscoveredDevice
    /**
     * Created once and held strongly here, because the observable device keeps only a weak
     * reference to it; this field keeps it alive as long as the connection lives.
     */
    private val demoCallback: DemoObservableDeviceCallback = Callback(this)
    override var deviceFirmware: DeviceFirmware? = null
        private set
    override val transport: DeviceTransport
        get() = DemoTransport

    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.add(connectionCallback)
    }

    @Keep
    private fun handleReceivedCommands(commands: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        synchronized(connectionCallbacks) {
            connectionCallbacks.toList()
        }.forEach {
            // Each callback receives the whole list before the next one starts, for example
            // callbacks A and B with commands c1 and c2 give A c1, A c2, B c1, B c2.
            for (command in commands) {
                it.onCommandReceived(this, command)
            }
        }
    }

    @Keep
    override fun close() {
        assertCurrentThreadNotMain()
        // Makes close idempotent, so callbacks hear about the closing only once.
        if (connectionState == DeviceConnectionState.CLOSED) {
            return
        }
        Log.d(TAG, "close")
        // Detaching first stops further pushed commands from reaching this connection.
        obsDevice?.removeDemoCallback()
        deviceFirmware = null
        connectionState = DeviceConnectionState.CLOSED
        DemoTransport.removeConnection(this)
        // Callbacks are notified but stay registered.
        synchronized(connectionCallbacks) {
            connectionCallbacks.toList()
        }.forEach { it.onConnectionClosed(this, DeviceConnectionError.Closed) }
    }

    @Keep
    override fun closeIfNoClients() {
        // Closes only when no callback at all is registered, for example after
        // removeAllConnectionCallbacks.
        if (connectionCallbacks.isEmpty()) {
            close()
        }
    }

    @Keep
    fun finalize() {
        Log.d(TAG, "finalize()")
        if (connectionState != DeviceConnectionState.CLOSED) {
            close()
        }
    }

    @Keep
    override fun init() {
        assertCurrentThreadNotMain()
        // With an invalid token the state stays INIT, no callback is told anything and the device
        // is never hooked up.
        if (!deviceToken.isValid) {
            return
        }
        Log.d(TAG, "init $device token=$deviceToken")
        connectionState = DeviceConnectionState.READY
        Log.d(TAG, "onConnected")
        synchronized(connectionCallbacks) {
            connectionCallbacks.toList()
        }.forEach {
            it.onDeviceConnected(this)
        }
        // Listeners learn of the connection before the device is started, so commands it pushes
        // from onConnectionInitialized already have someone to receive them.
        obsDevice?.apply {
            setDemoCallback(demoCallback)
            onConnectionInitialized()
        }
    }

    @Keep
    private fun send(commands: List<DeviceCommand>) {
        assertCurrentThreadNotMain()
        // After close, sends are dropped quietly; in INIT they are still forwarded.
        if (connectionState == DeviceConnectionState.CLOSED) return
        obsDevice?.onSendCommands(commands)
    }

    @Keep
    override fun sendFuture(commands: List<DeviceCommand>): FutureTask<Void> {
        // Nothing is sent until the caller runs the task, and the send happens on the thread that
        // runs it; the result is always null.
        return FutureTask {
            send(commands)
            null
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
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }
}

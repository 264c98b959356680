/*
 * Represents a connection to a cross device that performs no I/O of its own and only tracks state
 * and notifies listeners. `init` moves the state straight to READY and calls `onDeviceConnected`
 * on each registered callback. `close` clears the firmware, sets CLOSED and reports
 * `DeviceConnectionError.Closed` to each callback. `closeIfNoClients` and `finalize` both route
 * through `close`. Callbacks live in a shared set that is copied before each round of
 * notifications.
 */
package com.gardaria.transport.udp.cross

import android.os.Looper
import android.os.NetworkOnMainThreadException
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
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.FutureTask

@Keep
class CrossConnection(
    private val discDevice: CrossDiscoveredDevice,
    override val deviceToken: DeviceToken
) : DeviceConnection {

    override var deviceFirmware: DeviceFirmware? = null
    /**
     * Copy-on-write set: adding or removing callbacks while a notification runs does not disturb
     * it, and a callback added twice is kept once.
     */
    private val connectionCallbacks: CopyOnWriteArraySet<DeviceConnectionCallback> = CopyOnWriteArraySet()

    override var connectionState = DeviceConnectionState.INIT

    @Keep
    override fun addConnectionCallback(connectionCallback: DeviceConnectionCallback) {
        connectionCallbacks.add(connectionCallback)
    }

    @Keep
    override fun close() {
        // Calling `close` on the main thread throws `NetworkOnMainThreadException` before any
        // state changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }
        // Once the state is CLOSED, further calls do nothing, so callbacks are not notified again.
        if (connectionState != DeviceConnectionState.CLOSED) {
            Log.d(TAG, "close")
            deviceFirmware = null
            connectionState = DeviceConnectionState.CLOSED
            // Listeners are called on a snapshot, so one that removes itself during
            // `onConnectionClosed` does not affect the loop.
            synchronized(connectionCallbacks) {
                ArrayList(connectionCallbacks)
            }.forEach { it.onConnectionClosed(this, DeviceConnectionError.Closed) }
        }
    }

    @Keep
    override fun closeIfNoClients() {
        // Closes only when no callback is registered.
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

    override val device: DiscoveredDevice
        @Keep get() = discDevice

    override val transport: DeviceTransport
        @Keep get() = discDevice.transport

    @Keep
    override fun init() {
        assertCurrentThreadNotMain()
        val discoveredDevice = discDevice
        val dToken = this.deviceToken
        Log.d(TAG, "init token=$dToken device=$discoveredDevice")

        // There is no handshake: the state moves from INIT to READY directly, and then listeners
        // are told.
        connectionState = DeviceConnectionState.READY

        Log.d(TAG, "onConnected")
        synchronized(connectionCallbacks) {
            ArrayList(connectionCallbacks)
        }.forEach { it.onDeviceConnected(this) }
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
    override fun sendFuture(commands: List<DeviceCommand>): FutureTask<Void> {
        return FutureTask<Void> { null }
    }

    @Keep
    override fun updateDevice(device: DiscoveredDevice?) {
        super.updateDevice(device)
    }

    companion object {
        /**
         * Resolves to the enclosing class's simple name, with "TAG" as the fallback.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}

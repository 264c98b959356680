/*
 * Base for a simulated device whose subclasses decide what happens when a connection starts and
 * when commands are sent to it. A subclass pushes commands to the connection with
 * onReceivedCommands, through a weakly held callback. The three callback methods are synchronized
 * on the device, so setting, clearing and delivering never overlap.
 */
package com.gardaria.transport.demo

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.ObservableDevice
import java.lang.ref.WeakReference

@Keep
abstract class DemoObservableDevice(mac: String, type: Int, vendor: String, token: ByteArray,
                                    name: String? = null) :
                ObservableDevice(mac, type, vendor, token, name) {

    /**
     * Null until a connection calls setDemoCallback; while it is null or cleared, pushed commands
     * go nowhere.
     */
    private var callback: WeakReference<DemoObservableDeviceCallback>? = null

    @Keep
    abstract fun onConnectionInitialized()

    @Keep
    @Synchronized
    fun onReceivedCommands(commands: List<DeviceCommand>) { callback?.get()?.onReceivedCommands(commands) }

    @Keep
    @Synchronized
    fun removeDemoCallback() {
        callback?.clear()
        callback = null
    }

    @Keep
    @Synchronized
    fun setDemoCallback(callback: DemoObservableDeviceCallback) {
        // Clearing the old reference cuts off any earlier connection, so only the latest one
        // receives commands.
        this.callback?.clear()
        this.callback = WeakReference(callback)
    }

    @Keep
    abstract fun onSendCommands(commands: List<DeviceCommand>)

}

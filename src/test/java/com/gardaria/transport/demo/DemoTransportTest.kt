/*
 * Exercises DemoTransport from listing devices through to closing a connection, using a
 * VirtualDevice that keeps a battery level and reports it back. When observable devices are set
 * after start, each one is reported through OnDeviceFound and listed among the discovered devices.
 * A connection made with the device's token becomes READY on init, which delivers the current
 * level; every command sent afterwards is answered with the updated level. Closing drops the
 * connection from the transport, and a connection with an empty token stays in INIT. Everything
 * runs on one worker thread because the transport refuses the main thread.
 */
package com.gardaria.transport.demo

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.TransportConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
// The transport layer runs without the app's own Application class.
@Config(application = Application::class)
class DemoTransportTest {
    /** A virtual device that keeps one level and reports it back after every command. */
    private class VirtualDevice(mac: String) : DemoObservableDevice(mac, 7, "demo", ByteArray(16) { 1 }) {
        var level = 50
        override fun onConnectionInitialized() = onReceivedCommands(listOf(CmdBatteryLevel(level.toUByte())))
        override fun onSendCommands(commands: List<DeviceCommand>) {
            // Only CmdBatteryLevel commands change the level. Any other command still triggers a
            // report of the unchanged level.
            commands.filterIsInstance<CmdBatteryLevel>().forEach { level = it.battery.toInt() }
            onReceivedCommands(listOf(CmdBatteryLevel(level.toUByte())))
        }
    }

    // The transport refuses to run on the main thread.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun listsConnectsAndReportsStateAfterCommand() = offMain {
        val found = mutableListOf<String>()
        DemoTransport.init(RuntimeEnvironment.getApplication(), TransportConfiguration())
        DemoTransport.addOnDeviceFound(OnDeviceFound { found += it.macAddress.asHex })
        DemoTransport.start()
        DemoTransport.setObservableDevices(listOf(VirtualDevice("a1b2c3d4e5f6"), VirtualDevice("010203040506")))

        // Comparing as sets ignores the order in which the two devices are reported.
        assertEquals(setOf("a1b2c3d4e5f6", "010203040506"), found.toSet())
        val device = DemoTransport.getDiscoveredDevices().single { it.macAddress.asHex == "a1b2c3d4e5f6" }

        val received = mutableListOf<DeviceCommand>()
        // The token matches the sixteen bytes of 1 that VirtualDevice was created with.
        val connection = device.createConnection(DeviceToken(ByteArray(16) { 1 }))
        connection.addConnectionCallback(object : DeviceConnectionCallback {
            override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
                received += command
            }
        })
        connection.init()
        // init finishes before it returns: the state is already READY, and the initial level of 50
        // has already reached the callback.
        assertEquals(DeviceConnectionState.READY, connection.connectionState)
        assertEquals(listOf<DeviceCommand>(CmdBatteryLevel(50u)), received)

        // Running the future sends 80. VirtualDevice stores it and reports CmdBatteryLevel(80u)
        // back, so that becomes the last command received.
        connection.sendFuture(listOf(CmdBatteryLevel(80u))).run()
        assertEquals(CmdBatteryLevel(80u), received.last())

        connection.close()
        assertEquals(DeviceConnectionState.CLOSED, connection.connectionState)
        assertNull(DemoTransport.getConnection(device))

        // A connection with an empty token is never initialized.
        val refused = device.createConnection(DeviceToken.empty())
        refused.init()
        assertEquals(DeviceConnectionState.INIT, refused.connectionState)
        refused.close()
        DemoTransport.stop()
    }
}

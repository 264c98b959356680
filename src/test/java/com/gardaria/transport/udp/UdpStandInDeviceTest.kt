package com.gardaria.transport.udp

import android.os.Looper
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.udp.base.UdpTransport
import com.gardaria.transport.udp.base.UdpVendor
import com.gardaria.transport.udp.connection.UdpConnection
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import com.ixleto.iot.StartedPolarisApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.DeviceStandIn
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The stand-in device on this machine, reached as the app reaches a device: found by the app's discovery over the
 * phone's NSD, paired, asked for its state and told to power on, all through the app's own UdpTransport.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
class UdpStandInDeviceTest {
    private val device = DeviceStandIn().start()

    @After
    fun stop() {
        offMain { UdpTransport.stop() }
        device.stop()
    }

    @Test
    fun standInDeviceIsFoundAndAnswersStateRequestAndPowerCommand() {
        val received = CopyOnWriteArrayList<DeviceCommand>()
        offMain {
            UdpTransport.setGenericCommandParsers(GenericCommandParsers { listOf(CmdMode.udpParser()) })
            UdpTransport.setVendors(listOf(UdpVendor(DeviceStandIn.VENDOR, setOf(DeviceStandIn.TYPE.toShort()))))
            WifiSocket.start()
            UdpTransport.start()
        }
        val found = await("discovery") {
            offMain { UdpTransport.discoveredDevices }.filterIsInstance<UdpDiscoveredDevice>().firstOrNull()
        }
        assertEquals(DeviceStandIn.MAC, found.macAddress.asHex)
        assertEquals(listOf(InetSocketAddress("127.0.0.1", DeviceStandIn.PORT)), found.inetSocketAddresses)

        lateinit var connection: UdpConnection
        offMain {
            connection = UdpTransport.createConnection(found, DeviceToken.empty()) as UdpConnection
            connection.addConnectionCallback(object : DeviceConnectionCallback {
                override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
                    received += command
                }
            })
            connection.init()
            connection.pair()
        }
        await("pairing") { connection.takeIf { it.connectionState == DeviceConnectionState.READY } }
        assertTrue(connection.deviceToken.isValid)

        offMain { connection.sendFuture(listOf(CmdDiagnostics.requestStatus())).run() }
        val status = await("status") { received.filterIsInstance<CmdDiagnostics>().firstOrNull() }
        assertTrue(status.info!!.hotspotUp)
        await("power off") { received.firstOrNull { it == CmdMode(byteArrayOf(0)) } }

        offMain { connection.sendFuture(listOf(CmdMode(byteArrayOf(1)))).run() }
        await("power on") { received.firstOrNull { it == CmdMode(byteArrayOf(1)) } }
    }

    /** Transport calls must not run on the main thread, which is the test's. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Runs the clock (the transport's frames wait on it) until [get] gives a value. */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(200) {
            get()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }
}

package com.gardaria.transport

import android.net.wifi.WifiManager
import android.os.Looper
import com.gardaria.core.api.commands.CmdMode
import com.gardaria.core.appConfig
import com.gardaria.core.mqttConfigs
import com.gardaria.transport.core.base.GenericCommandParsers
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.core.models.WifiStatusType
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.base.MqttVendor
import com.gardaria.transport.mqtt.discovery.MqttDiscoveredDevice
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.CloudStandIn
import standin.DeviceStandIn
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The stand-in device that runs beside the stand-in cloud, reached as the app reaches a device, through the app's
 * own transports: found by discovery over the phone's NSD, paired, asked for its state and powered on over the LAN
 * (UdpTransport); then, given the Wi-Fi, it joins the cloud's broker and obeys a command sent by MqttTransport.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
class StandInDeviceTest {
    private val cloud = CloudStandIn().start()

    @After
    fun stop() {
        offMain {
            UdpTransport.stop()
            MqttTransport.stop()
        }
        cloud.stop()
    }

    @Test
    fun standInDeviceIsFoundPairedAndDrivenOverLanAndCloud() {
        val received = CopyOnWriteArrayList<DeviceCommand>()
        val collect = object : DeviceConnectionCallback {
            override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
                received += command
            }
        }
        // The phone is on the device's hotspot before the transports start, as when a user adds it (StandInPhone.kt):
        // a Wi-Fi change later would close the connection that is pairing.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)!!
        await("the device's hotspot") { wifi.connectionInfo.ssid.takeIf { DeviceStandIn.HOTSPOT_SSID in it } }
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

        lateinit var lan: UdpConnection
        offMain {
            lan = UdpTransport.createConnection(found, DeviceToken.empty()) as UdpConnection
            lan.addConnectionCallback(collect)
            lan.init()
            lan.pair()
        }
        await("pairing") { lan.takeIf { it.connectionState == DeviceConnectionState.READY } }
        val token = lan.deviceToken
        assertTrue(token.isValid)

        offMain { lan.sendFuture(listOf(CmdDiagnostics.requestStatus())).run() }
        assertTrue(await("status") { received.filterIsInstance<CmdDiagnostics>().firstOrNull() }.info!!.hotspotUp)
        await("power off") { received.firstOrNull { it == CmdMode(byteArrayOf(0)) } }
        offMain { lan.sendFuture(listOf(CmdMode(byteArrayOf(1)))).run() }
        await("power on") { received.firstOrNull { it == CmdMode(byteArrayOf(1)) } }

        offMain { lan.sendFuture(listOf(CmdWifiConfiguration.configWithSsid(DeviceStandIn.HOME_WIFI, "garden-path-42"))).run() }
        val joined = await("Wi-Fi") { received.filterIsInstance<CmdWifiConfiguration>().firstOrNull() }
        assertEquals(WifiStatusType.Ok, joined.wifiStatus.status)

        received.clear()
        offMain {
            MqttTransport.setGenericCommandParsers(GenericCommandParsers { listOf(CmdMode.mqttParser()) })
            MqttTransport.setVendors(listOf(MqttVendor(DeviceStandIn.VENDOR, setOf(DeviceStandIn.TYPE.toShort()), appConfig.mqttConfigs)))
            MqttTransport.start()
            MqttTransport.setObservableDevices(listOf(ObservableDevice(DeviceStandIn.MAC, DeviceStandIn.TYPE, DeviceStandIn.VENDOR, token.token)))
        }
        val online = await("the device in the cloud") {
            offMain { MqttTransport.discoveredDevices }.filterIsInstance<MqttDiscoveredDevice>().firstOrNull()
        }
        lateinit var viaCloud: DeviceConnection
        offMain {
            viaCloud = MqttTransport.createConnection(online, token)
            viaCloud.addConnectionCallback(collect)
            viaCloud.init()
        }
        await("the cloud connection") { viaCloud.takeIf { it.connectionState == DeviceConnectionState.READY } }
        offMain { viaCloud.sendFuture(listOf(CmdMode(byteArrayOf(0)))).run() }
        await("power off from the cloud") { received.firstOrNull { it == CmdMode(byteArrayOf(0)) } }
    }

    /** Transport calls must not run on the main thread, which is the test's. */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Runs the clock (the transport's frames wait on it) until [get] gives a value. */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(300) {
            get()?.let { return it }
            // Real time for the device's answers: the clock, which the transport's timeouts read, runs twice as fast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }
}

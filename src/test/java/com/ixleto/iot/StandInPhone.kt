package com.ixleto.iot

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowNsdManager
import org.robolectric.shadows.ShadowWifiInfo
import standin.DeviceStandIn
import java.net.InetAddress
import java.util.concurrent.Executor
import kotlin.concurrent.thread

/**
 * The phone's NSD, which Robolectric leaves silent: it hears the DNS-SD records of the stand-in devices that run on
 * this machine (stubs/standin/DeviceStandIn.java) and resolves them to 127.0.0.1, as a phone's NSD does for devices
 * on its network. Named in src/test/resources/robolectric.properties.
 */
@Implements(NsdManager::class)
class PhoneNsd : ShadowNsdManager() {
    @Implementation(minSdk = 33)
    override fun discoverServices(
        serviceType: String, protocolType: Int, network: Network?, executor: Executor, listener: NsdManager.DiscoveryListener,
    ) {
        super.discoverServices(serviceType, protocolType, network, executor, listener)
        if (serviceType.trimEnd('.') != DeviceStandIn.SERVICE_TYPE.trimEnd('.')) return
        for (device in DeviceStandIn.RUNNING) {
            val found = NsdServiceInfo().apply {
                serviceName = device.serviceName()
                this.serviceType = DeviceStandIn.SERVICE_TYPE
            }
            executor.execute { listener.onServiceFound(found) }
        }
    }

    @Implementation
    override fun resolveService(serviceInfo: NsdServiceInfo, listener: NsdManager.ResolveListener) {
        val device = DeviceStandIn.RUNNING.firstOrNull { it.serviceName() == serviceInfo.serviceName }
            ?: return listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR)
        listener.onServiceResolved(NsdServiceInfo().apply {
            serviceName = device.serviceName()
            serviceType = DeviceStandIn.SERVICE_TYPE
            host = InetAddress.getByAddress(device.serviceName() + ".local", InetAddress.getLoopbackAddress().address)
            port = DeviceStandIn.PORT
            device.serviceTxt().forEach { (key, value) -> setAttribute(key, value) }
        })
    }
}

/**
 * The phone's Wi-Fi, which Robolectric leaves disconnected. The phone is joined to a stand-in device's hotspot while
 * one is up (the device is in setup, and the user adds it), otherwise to the network around this machine, which the
 * device joins once it is given it; on each change the app's network callbacks hear of it, as on a phone. Location
 * is on, and the app holds the Bluetooth and location permissions that its user grants on a phone.
 */
object PhoneWifi {
    fun follow(app: Application) {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = app.getSystemService(WifiManager::class.java)!!
        val network = connectivity.allNetworks.first { connectivity.getNetworkInfo(it)?.type == ConnectivityManager.TYPE_WIFI }
        val connected = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED,
        )
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected)
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        var joined: String? = null
        fun join() {
            val inHotspot = DeviceStandIn.RUNNING.any { it.hotspotUp() }
            val ssid = if (inHotspot) DeviceStandIn.HOTSPOT_SSID else DeviceStandIn.HOME_WIFI
            if (ssid == joined) return
            val info = ShadowWifiInfo.newInstance()
            shadowOf(info).setSSID(ssid)
            shadowOf(info).setBSSID(if (inHotspot) "02:a4:c1:38:f0:e1" else "02:11:22:33:44:55")
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
            shadowOf(info).setRssi(-50)
            shadowOf(info).setNetworkId(if (inHotspot) 2 else 1)
            shadowOf(wifi).setConnectionInfo(info)
            // In the device's hotspot the device is the gateway; the home network's gateway is not this machine.
            shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = if (inHotspot) 0x0100007f else 0 })
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).setTransportInfo(info)
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
            if (joined != null) {
                // Leaving one Wi-Fi for another: the old network is lost, then the new one is there.
                val callbacks = shadowOf(connectivity).networkCallbacks
                callbacks.forEach { it.onLost(network) }
                callbacks.forEach { it.onAvailable(network) }
            }
            joined = ssid
        }
        join()
        thread(isDaemon = true, name = "PhoneWifi") {
            while (true) {
                Thread.sleep(100)
                runCatching { join() }
            }
        }
    }
}

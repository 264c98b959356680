/*
 * Reads the phone's Wi-Fi and cellular state through WifiManager, ConnectivityManager and
 * TelephonyManager and turns it into simple answers: whether Wi-Fi is on, the connected SSID,
 * BSSID and RSSI, the active transport, the DHCP gateway, and a ping round-trip time. Each Wi-Fi
 * read goes through the application context and wraps connectionInfo in try/catch, so a thrown
 * platform exception becomes null or a fallback value instead of propagating. getConnectedWifiSsid
 * feeds the hotspot checks at the end. getGatewayAddress feeds getUdpDiscoveredDeviceByHotspot,
 * which builds a UDP discovery entry for a device whose name matches the joined network's SSID.
 */
package com.gardaria.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.hotspotSsid
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.udp.base.UdpVendor
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress

object ConnectivityUtils {
    /**
     * Holds the placeholder text the platform reports in place of an SSID it cannot read.
     */
    const val unknownSsidStr = "<unknown ssid>"

    /**
     * UDP port paired with the gateway address when a device is reached over its hotspot; no other
     * port is tried.
     */
    private const val HOTSPOT_PORT = 41122

    private val TAG = ConnectivityUtils::class.java.enclosingClass?.simpleName ?: "TAG"

    fun checkWifiOnAndConnected(context: Context): Boolean {
        val wifiMgr = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        return if (wifiMgr?.isWifiEnabled == true) { // Wi-Fi adapter is ON

            val wifiInfo = try {
                wifiMgr.connectionInfo
            } catch (ex: Exception) {
                null
            }

            // A null or unreadable connection info counts as connected; otherwise a networkId of
            // -1 means the adapter is on but joined to no network.
            wifiInfo == null || wifiInfo.networkId != -1
        } else {
            false // Wi-Fi adapter is OFF
        }
    }

    fun getConnectedWifiBssid(context: Context?): String? {
        return (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.let { wifiMgr ->

            val wifiInfo = try {
                wifiMgr.connectionInfo
            } catch (ex: Exception) {
                null
            }

            wifiInfo?.let {
                // Requires supplicant state COMPLETED, that is, association and authentication
                // finished, so a join still in progress gives null; quotes around the value are
                // removed if present.
                if (wifiMgr.isWifiEnabled && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                    // Wi-Fi adapter is ON
                    wifiInfo.bssid?.removeSurrounding("\"", "\"")
                } else {
                    null // Wi-Fi adapter is OFF or not connected
                }
            }
        }
    }

    fun getConnectedWifiSsid(context: Context?): String? {
        return (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.let { wifiMgr ->

            val wifiInfo = try {
                wifiMgr.connectionInfo
            } catch (ex: Exception) {
                null
            }

            // Same conditions as the BSSID lookup; the platform quotes SSIDs that decode as UTF-8,
            // so "Home" comes back as Home, while unquoted names pass through unchanged.
            if (wifiMgr.isWifiEnabled && wifiInfo?.supplicantState == SupplicantState.COMPLETED) {
                // Wi-Fi adapter is ON
                wifiInfo.ssid?.removeSurrounding("\"", "\"")
            } else {
                null // Wi-Fi adapter is OFF or not connected
            }
        }
    }

    // 0 - Mobile, 1 - Wi-Fi
    @SuppressLint("MissingPermission")
    fun getConnectionTypeAndName(context: Context?): Pair<Int, String> {
        // Returns (-1, "NO CONNECTION") when there is no manager, no active network, no
        // capabilities, or a transport other than cellular and Wi-Fi.
        val connMgr = context?.applicationContext
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return Pair(-1, "NO CONNECTION")

        return connMgr.activeNetwork?.let { network ->
            val networkCapabilities = connMgr.getNetworkCapabilities(network)
                ?: return Pair(-1, "NO CONNECTION") // Unknown connection type

            when {
                // Cellular is tested first, so a network reporting both transports is reported as
                // 0 with the operator name.
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    // Get name of Mobile connection
                    val teleMgr =
                        context?.applicationContext?.getSystemService(
                            Context.TELEPHONY_SERVICE
                        ) as TelephonyManager

                    return Pair(0, teleMgr.networkOperatorName)
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    // Get name of the Wi-Fi connection
                    val wifiMgr =
                        context?.applicationContext?.getSystemService(
                            Context.WIFI_SERVICE
                        ) as? WifiManager?

                    val wifiInfo = try {
                        wifiMgr?.connectionInfo
                    } catch (ex: Exception) {
                        null
                    }

                    // Unlike getConnectedWifiSsid, the SSID keeps its surrounding quotes here; an
                    // unreadable info gives an empty name.
                    return Pair(1, wifiInfo?.ssid.orEmpty())
                }
                else -> Pair(-1, "NO CONNECTION") // Unknown connection type
            }
        } ?: Pair(-1, "NO CONNECTION")
    }

    /**
     * Only Wi-Fi DHCP data is used, so the result is the Wi-Fi gateway whatever the active
     * transport is.
     */
    @Throws(IOException::class)
    fun getGatewayAddress(context: Context): InetAddress? =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager?)?.let { wifiMgr ->
            val ipAddress: Int = wifiMgr.dhcpInfo.gateway

            // The platform stores the gateway with its first octet in the lowest byte, so byte i
            // takes bits 8*i to 8*i+7; for example, 0x0101A8C0 gives C0, A8, 01, 01, which is
            // 192.168.1.1.
            val byteArr: ByteArray = ByteArray(4) {
                (ipAddress shr (it * 8) and 0xff).toByte()
            }
            InetAddress.getByAddress(byteArr) // Argument is in reversed order
        }

    /**
     * Runs the system ping binary for one packet and blocks the calling thread until it exits; a
     * non-zero exit returns null, otherwise the whole stdout is collected and parsed.
     */
    fun getPing(host: String = "8.8.8.8"): Float? {
        Log.w(TAG, "ping start")
        val outputBuilder = StringBuffer()
        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", host))
        process.waitFor()
        val exitCode = process.exitValue()
        Log.w(TAG, "ping done $exitCode")
        // Check successful, null if not success
        if (exitCode != 0) {
            process.destroy()
            return null
        }

        val inputStream = InputStreamReader(process.inputStream)
        val bufferedReader = BufferedReader(inputStream)

        while (true) {
            val line = bufferedReader.readLine() ?: break
            outputBuilder.append(line + "\n")
        }
        inputStream.close()
        process.destroy()
        return getPingStats(outputBuilder.toString())
    }

    /**
     * Any text without "0% packet loss" yields null, whichever branch below is taken.
     */
    fun getPingStats(s: String): Float? {
        if (!s.contains("0% packet loss")) {
            if (s.contains("100% packet loss") || s.contains("% packet loss")) {
                return null
            }
            if (s.contains("unknown host")) {
                return null
            }
            return null
        }

        // Example: "rtt min/avg/max/mdev = 10.1/12.3/15.7/1.2 ms\n" is cut after "/mdev = " up to
        // " ms\n" into "10.1/12.3/15.7/1.2", and index 2 of the split gives 15.7.
        val statsIndex = s.indexOf("/mdev = ")
        val temp = s.substring(
            statsIndex.plus(8),
            s.indexOf(" ms\n", statsIndex)
        ).split("/").toTypedArray()

        return temp[2].toFloat() // min/avg/max
    }

    fun getUdpDiscoveredDeviceByHotspot(context: Context, device: Device): UdpDiscoveredDevice? {
        val wifiMgr = try {
            // In debug builds the lookup is off unless the flavor name contains Factory.
            if (appConfig.buildInfo.debug && !appConfig.buildInfo.flavor.contains("Factory")) {
                return null
            }

            context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager?
                ?: return null
        } catch (ex: Exception) {
            return null
        }

        val wifiInfo = try {
            wifiMgr.connectionInfo
        } catch (ex: Exception) {
            null
        }

        return try {
            if (wifiInfo != null && wifiMgr.isWifiEnabled && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                // SSIDs shorter than six characters are left-padded with zeros, so 1234 becomes
                // 001234 before the comparison with the device name.
                val ssid = wifiInfo.ssid?.removeSurrounding("\"", "\"")?.let {
                    if (it.length >= 6) it
                    else it.padStart(6, '0')
                }

                // Needs an exact match; a missing BSSID or gateway address leaves the let chain
                // null, and the method then returns null.
                if (ssid == device.name) {
                    wifiInfo.bssid?.removeSurrounding("\"", "\"")?.let { bssidStr ->
                        val bssid = MacAddress.fromHex(bssidStr)
                        getGatewayAddress(context)?.let { gatewayAddress ->
                            val host = InetSocketAddress(gatewayAddress, HOTSPOT_PORT)

                            // Only a UdpVendor whose name equals device.vendor qualifies; when
                            // none does, the result is null.
                            val vendor: DeviceVendor? = appConfig.appVendors
                                .firstOrNull {
                                    it is UdpVendor && it.name == device.vendor
                                }

                            return vendor?.let {
                                // The device type is narrowed to Short, and the host list holds
                                // only the gateway on HOTSPOT_PORT.
                                UdpDiscoveredDevice(
                                    bssid,
                                    vendor,
                                    device.type.toShort(),
                                    0x0000,
                                    null,
                                    null,
                                    mutableListOf(host)
                                )
                            }
                        }
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    fun getWifiRssi(context: Context?): Int {
        return (context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.let { wifiMgr ->

            val wifiInfo = try {
                wifiMgr.connectionInfo
            } catch (ex: Exception) {
                null
            }

            // Gives 0 both when there is no manager and when the connection info is unreadable.
            wifiInfo?.rssi ?: 0 // Wi-Fi adapter is OFF
        } ?: 0
    }

    fun isConnectedToDeviceHotspot(context: Context?, device: Device): Boolean {
        // Plain equality with the unquoted SSID, with no zero padding as in the UDP lookup; no
        // connection gives null, which never equals a non-null name.
        val connectedWifiSsid = getConnectedWifiSsid(context)
        return (device.name == connectedWifiSsid)
    }

    /**
     * Compares against hotspotSsid instead of the name; with a null device and no connection both
     * sides are null, so the result is then true.
     */
    fun isInHotspot(context: Context, device: Device?) =
        device?.hotspotSsid == getConnectedWifiSsid(context)

    // Is device connected to the Internet network
    fun isNetworkAvailable(context: Context): Boolean {
        // Uses the given context directly, not the application context; only the active network's
        // transport is checked, and transports other than Wi-Fi, cellular and Ethernet fall
        // through to false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let {
                when {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        return true
                    }
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        return true
                    }
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        return true
                    }
                }
            }
        }
        return false
    }
}

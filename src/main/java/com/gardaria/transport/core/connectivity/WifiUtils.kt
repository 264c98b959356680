/*
 * Derives the Wi-Fi broadcast and gateway addresses from the DHCP lease and reads the link RSSI,
 * returning null or 0 when the service or data is missing.
 */
package com.gardaria.transport.core.connectivity

import android.content.Context
import android.net.wifi.WifiManager
import androidx.annotation.Keep
import java.net.InetAddress

/**
 * 現在接続中の WiFi のブロードキャストアドレスを計算して返します。
 */
@Keep
fun Context.getBroadcastAddress(): InetAddress? {
    val wifiManager = this.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
    val dhcp = wifiManager.dhcpInfo ?: return null
    val broadcast = (dhcp.ipAddress and dhcp.netmask) or dhcp.netmask.inv()
    val quads = ByteArray(4)
    for (k in 0..3) {
        // The lowest byte becomes the first octet, so the int is read least significant byte
        // first.
        quads[k] = (broadcast shr k * 8 and 0xFF).toByte()
    }
    return InetAddress.getByAddress(quads)
}

/**
 * 現在接続中の WiFi のゲートウェイアドレスを取得します。
 */
@Keep
fun Context.getGatewayAddress(): InetAddress? {
    val wifiManager = this.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
    val dhcp = wifiManager.dhcpInfo ?: return null
    val gateway = dhcp.gateway
    val quads = ByteArray(4)
    for (k in 0..3) {
        quads[k] = (gateway shr k * 8 and 0xFF).toByte()
    }
    return InetAddress.getByAddress(quads)
}

@Keep
fun Context.getWifiRssi(): Int {
    val wifiManager = this.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return 0
    // Disabled Wi-Fi returns 0, the same value as a missing service.
    if (!wifiManager.isWifiEnabled) return 0
    val wifiInfo = wifiManager.connectionInfo ?: return 0
    return wifiInfo.rssi
}

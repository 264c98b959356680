package com.gardaria.transport.core.connectivity

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * スナップショットのコネクティビティ情報。
 *
 * @property isWifiConnected WiFiが接続されている場合 true。
 * @property wifiSsid 接続中のWiFiのSSID。不明な場合は null。
 * @property wifiBssid 接続中のアクセスポイントのBSSID。不明な場合は null。
 * @property isCellularConnected セルラー（モバイル）回線が接続されている場合 true。
 * @property carrierName キャリア名。取得できない場合は null。
 */
@Keep
@Serializable
data class ConnectivityInfo(
    val isWifiConnected: Boolean = false,
    val wifiSsid: String? = null,
    val wifiBssid: String? = null,
    val wifiRssi: Int = 0, // dBm
    val wifiLatency: Float = 0f,
    val isCellularConnected: Boolean = false,
    val carrierName: String? = null,
    val cellularRssi: Int = 0, // dBm
    val cellularLatency: Float = 0f,
)

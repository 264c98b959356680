/*
 * Carries WiFi settings to the device and WiFi status back from it. Companion factories build a
 * reset, a status result, or a configuration from either an access point or a bare SSID. payload
 * serialises the BSSID, SSID, password and optional domain. wifiStatus is never serialised and
 * only affects equality, hashing and toString.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.WifiStatus

/**
 * Command to setup device WiFi settings
 * - Updates WiFi settings or returns current WiFi status.
 *
 */
@Keep
open class CmdWifiConfiguration constructor(
    val wifiStatus: WifiStatus = WifiStatus(),
    val bssid: MacAddress = MacAddress.empty,
    val ssid: String = "",
    val pwd: String = "",
    val domain: String? = null
) : DeviceCommand {
    /**
     * Layout is the BSSID bytes, then SSID and password, each written as a one-byte length
     * followed by its UTF-8 bytes, then the domain in the same form. For example, SSID "ab" with
     * an empty password gives BSSID, 02 61 62, 00. Lengths above 255 keep only the low byte.
     */
    override val payload @Keep get() = bssid.asByteArray.let { data ->
        ssid.toByteArray().let {
            data + it.count().toByte() + it
        }
    }.let { data ->
        pwd.toByteArray().let {
            data + it.count().toByte() + it
        }
    }.let { data ->
        when {
            domain != null -> {
                val domainBytes = domain.toByteArray()
                // A null or empty domain adds nothing at all, not even a zero length byte, unlike
                // an empty SSID or password.
                if (domainBytes.isEmpty()) data
                else data + domainBytes.count().toByte() + domainBytes
            }
            else -> data
        }
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdWifiConfiguration) return false
        if (wifiStatus != other.wifiStatus) return false
        if (bssid != other.bssid) return false
        if (ssid != other.ssid) return false
        if (pwd != other.pwd) return false
        if (domain != other.domain) return false
        return true
    }

    @Keep
    override fun hashCode(): Int {
        var result = wifiStatus.hashCode()
        result = 31 * result + bssid.hashCode()
        result = 31 * result + ssid.hashCode()
        result = 31 * result + pwd.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        return result
    }

    @Keep
    override fun toString(): String =
        "CmdWifiConfiguration(wifiStatus=$wifiStatus, bssid=$bssid, ssid='$ssid', pwd='$pwd', domain=$domain)"

    companion object {
        /// Reset wifi configuration
        @Keep
        fun reset() = CmdWifiConfiguration()

        @Keep
        fun result(wifiStatus: WifiStatus) = CmdWifiConfiguration(wifiStatus = wifiStatus)

        /**
         * The access point's bssid bytes go through MacAddress.fromBytes before being stored.
         */
        @Keep
        fun configWithAp(accessPoint: AccessPoint, pwd: String, domain: String? = null) =
            CmdWifiConfiguration(
                bssid = MacAddress.fromBytes(accessPoint.bssid),
                ssid = accessPoint.ssid,
                pwd = pwd,
                domain = domain
            )

        /**
         * bssid stays at its default MacAddress.empty, so only the SSID names the network.
         */
        @Keep
        fun configWithSsid(ssid: String, pwd: String, domain: String? = null) =
            CmdWifiConfiguration(ssid = ssid, pwd = pwd, domain = domain)
    }
}

/*
 * Holds one scanned Wi-Fi access point as an immutable value that can be encoded with both
 * kotlinx.serialization and Java serialization. A second constructor derives the auth mode from a
 * scan capabilities text. Equality and hashing cover all fields, with the BSSID bytes compared by
 * content, while ordering uses signal strength alone.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AccessPoint(
	val bssid: ByteArray,
	val ssid: String,
	val channel: Int,
	val rssi: Int,
	val auth: AccessPointAuth
) : Comparable<AccessPoint>, java.io.Serializable {
	@Keep
	constructor(
		bssid: ByteArray,
		ssid: String,
		channel: Int,
		rssi: Int,
		capabilities: String
	) : this(bssid, ssid, channel, rssi, AccessPointAuth.fromCapabilitiesString(capabilities))

	// bssid is compared and hashed by content, not by reference
	@Keep
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AccessPoint) return false
		if (!bssid.contentEquals(other.bssid)) return false
		if (ssid != other.ssid) return false
		if (channel != other.channel) return false
		if (rssi != other.rssi) return false
		return auth == other.auth
	}

	@Keep
	override fun hashCode(): Int {
		// The hash mixes the same fields that equals compares, so equal points always hash alike.
		var result = bssid.contentHashCode()
		result = 31 * result + ssid.hashCode()
		result = 31 * result + channel
		result = 31 * result + rssi
		result = 31 * result + auth.hashCode()
		return result
	}

	@Keep
	override fun compareTo(other: AccessPoint): Int = rssi.compareTo(other.rssi)
}

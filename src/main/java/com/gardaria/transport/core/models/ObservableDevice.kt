/*
 * Describes a device by address string, numeric type, vendor and token bytes, with an optional
 * host.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
open class ObservableDevice(
    val mac: String,
    val type: Int,
    val vendor: String,
    val token: ByteArray,
    val host: String? = null
) : java.io.Serializable {

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObservableDevice) return false

        // The host is left out, so devices that differ only in host compare equal.
        if (mac != other.mac) return false
        if (type != other.type) return false
        if (vendor != other.vendor) return false
        if (!token.contentEquals(other.token)) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Combines the same four fields as equals and hashes token by content, so equal devices
        // share a hash code.
        var result = mac.hashCode()
        result = 31 * result + type
        result = 31 * result + vendor.hashCode()
        result = 31 * result + token.contentHashCode()
        return result
    }

    @Keep
    override fun toString(): String {
        return "ObservableDevice(mac='$mac', type=$type, vendor='$vendor', token=${token.contentToString()})"
    }

}

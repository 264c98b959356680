/*
 * Record of one Evo broadcast: MAC text, optional socket address, vendor id and last ping time.
 */
package com.gardaria.transport.evo.discovery

import androidx.annotation.Keep

import java.net.InetSocketAddress

@Keep
data class EvoBroadcastInfo(
    val mac: String,
    val inetSocketAddress: InetSocketAddress? = null,
    val evoVendorId: String,
    val lastPingTime: Long
)

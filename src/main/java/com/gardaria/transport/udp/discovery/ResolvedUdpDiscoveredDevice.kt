/*
 * Groups what resolving one named service yields: its resolver, an optional host, port and device,
 * and optional v4 and v6 resolvers that closeResolvers releases along with it.
 */
package com.gardaria.transport.udp.discovery

import androidx.annotation.Keep

import com.avahi.Resolver

@Keep data class ResolvedUdpDiscoveredDevice(val serviceFullName: String, val serviceResolver: Resolver, val hostName : String?=null, val port : Int = 0, val discoveredDevice: UdpDiscoveredDevice? = null,
                                    val v4Resolver: Resolver? = null, val v6Resolver : Resolver? = null) {


    @Keep
    fun closeResolvers() {
        serviceResolver.close()
        v4Resolver?.close()
        v6Resolver?.close()
    }
}

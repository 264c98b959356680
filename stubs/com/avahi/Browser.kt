// Stand-in for the avahi LAN discovery library (not served by any registry): only what
// AvahiDiscoveryManager calls, done with Android's NsdManager (DNS-SD over mDNS).
package com.avahi

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

class Browser(context: Context?) {
    data class Service(val name: String, val type: String, val domain: String)

    enum class AddressType { V4, V6 }

    interface BrowseCallback {
        fun onServiceFound(service: Service)
        fun onServiceLost(service: Service)
        fun onBrowseFailed(type: String, domain: String, error: Int)
        fun onCacheExhausted(type: String, domain: String)
        fun onAllForNow(type: String, domain: String)
    }

    interface ServiceResolveCallback {
        fun onServiceResolved(service: Service, host: String, port: Int, txt: Array<ByteArray>)
        fun onServiceFailed(service: Service, err: Int)
    }

    interface AddressResolveCallback {
        fun onAddressResolved(host: String, address: InetAddress)
        fun onAddressFailed(host: String, type: AddressType, error: Int)
    }

    private val nsd = requireNotNull(context).applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager

    /** Addresses learned while resolving services, by the host name handed to the callback. */
    private val hosts = ConcurrentHashMap<String, InetAddress>()

    fun browse(type: String, domain: String?, callback: BrowseCallback): Resolver {
        val dom = domain ?: "local."
        // Unlike Avahi browsers, which also signal cache exhaustion and "all for now", this
        // listener only ever passes on found, lost and start-failure events, so onCacheExhausted
        // and onAllForNow are never called here.
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) =
                callback.onBrowseFailed(type, dom, errorCode)
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onServiceFound(info: NsdServiceInfo) = callback.onServiceFound(info.toService(dom))
            override fun onServiceLost(info: NsdServiceInfo) = callback.onServiceLost(info.toService(dom))
        }
        nsd.discoverServices(type.trimEnd('.'), NsdManager.PROTOCOL_DNS_SD, listener)
        return Resolver { runCatching { nsd.stopServiceDiscovery(listener) } }
    }

    fun resolve(service: Service, callback: ServiceResolveCallback): Resolver {
        // Closing this resolver only sets isClosed: the NsdManager resolve keeps running, and its
        // result is dropped.
        val resolver = Resolver {}
        val info = NsdServiceInfo().apply {
            serviceName = service.name
            serviceType = service.type
        }
        nsd.resolveService(info, object : NsdManager.ResolveListener {
            override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
                if (!resolver.isClosed) callback.onServiceFailed(service, errorCode)
            }

            override fun onServiceResolved(info: NsdServiceInfo) {
                if (resolver.isClosed) return
                val address = info.host
                val host = address?.hostName ?: service.name
                if (address != null) hosts[host] = address
                // TXT records as avahi hands them over: "key=value" bytes
                val txt = info.attributes.map { (key, value) ->
                    (key + "=").toByteArray() + (value ?: ByteArray(0))
                }.toTypedArray()
                callback.onServiceResolved(service, host, info.port, txt)
            }
        })
        return resolver
    }

    fun resolve(host: String, type: AddressType, callback: AddressResolveCallback): Resolver {
        val resolver = Resolver {}
        Thread {
            // The address comes from a service resolved earlier or from the system's name lookup,
            // not from an mDNS query; failure reports error -1.
            val address = (listOfNotNull(hosts[host]) + runCatching { InetAddress.getAllByName(host).toList() }
                .getOrDefault(emptyList()))
                .firstOrNull { if (type == AddressType.V4) it is Inet4Address else it is Inet6Address }
            if (!resolver.isClosed) {
                if (address != null) callback.onAddressResolved(host, address)
                else callback.onAddressFailed(host, type, -1)
            }
        }.start()
        return resolver
    }

    private fun NsdServiceInfo.toService(domain: String) =
        Service(serviceName, serviceType.trimEnd('.') + ".", domain)
}

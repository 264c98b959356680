/*
 * Finds UDP devices on the local network through DNS-SD (Avahi). It browses one fixed service
 * type, resolves each service to a host, port and TXT record, and then resolves that host to IPv4
 * and IPv6 addresses. Browser callbacks are posted onto a single-thread executor, and that thread
 * advances each service: handleServiceFound adds an entry with a service resolver,
 * handleServiceResolved turns the TXT record into a UdpDiscoveredDevice and starts address
 * resolvers, and handleAddrReceived merges addresses and reports the device. Call init before
 * start, because the Browser is created lazily from the stored context, and a scan needs a
 * non-empty vendor list.
 */
package com.gardaria.transport.udp.discovery

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.avahi.Browser
import com.avahi.Resolver
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.OnDeviceFound
import com.gardaria.transport.core.base.OnDeviceLost
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.discovery.DiscoveryManager
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.utils.crypto.EllipticCurveCoder
import com.gardaria.transport.udp.base.UdpProtocol
import com.gardaria.transport.udp.base.UdpVendor
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 * The object keeps only the application context taken in init, and passes it to the Browser it
 * builds.
 */
@SuppressLint("StaticFieldLeak")
@Keep
object AvahiDiscoveryManager : DiscoveryManager {

    /**
     * Every vendor advertises under this one service type, so vendors are filtered from the TXT
     * records, not by the browse.
     */
    private const val SystemServiceType = "_syncleo._udp."
    private val TAG = "AvahiDiscoveryManager"
    /**
     * These flags are read only when an address arrives in handleAddrReceived. Turning one off
     * stops new addresses of that family but keeps any already merged into a device.
     */
    var isEnableIpv4 = true
    var isEnableIpv6 = true

    // All discovery state is touched only from this single thread
    private val executor: Executor = Executors.newSingleThreadExecutor()

    @Keep
    fun init(context: Context) {
        // The Browser is built from whatever this holds the first time startScanService runs, so
        // init must come before start.
        AvahiDiscoveryManager.context = context.applicationContext
    }

    private var context: Context? = null
    private var browser: Browser? = null
    /**
     * An empty list makes startScan return without browsing, and an unknown vendor is accepted
     * only if the undefined vendor is in this list.
     */
    private val vendors = CopyOnWriteArrayList<UdpVendor>()
    private var onDeviceFound: OnDeviceFound? = null
    private var onDeviceLost: OnDeviceLost? = null

    @Keep
    fun removeDiscoveryCallback() {
        // This runs at once on the caller's thread rather than being queued on the executor like
        // the setter.
        onDeviceFound = null
        onDeviceLost = null
    }

    @Keep
    fun setDiscoveryCallback(onDeviceFound: OnDeviceFound, onDeviceLost: OnDeviceLost) {
        // A new callback is replayed every device already known. The values are copied so a
        // callback cannot disturb the map while it is being iterated.
        executor.execute {
            AvahiDiscoveryManager.onDeviceFound = onDeviceFound
            AvahiDiscoveryManager.onDeviceLost = onDeviceLost
            if (isScanServiceStarted()) {
                for (discoveredDevice in ArrayList(discoveredDevices.values)) {
                    Log.d(TAG, "onDeviceFound $discoveredDevice")
                    onDeviceFound.invoke(discoveredDevice)
                }
            }
        }
    }

    @Keep
    override fun close() {
        executor.execute {
            Log.d(TAG, "close")
            // Clearing isResumed first makes callback tasks queued behind this one drop their
            // results. Because discoveredDevices is emptied before stopScan, close fires no
            // onDeviceLost.
            isResumed = false
            discoveredDevices.clear()
            stopScan()
        }
    }

    @Keep
    fun setVendors(vendors: List<UdpVendor>) {
        executor.execute {
            AvahiDiscoveryManager.vendors.clear()
            AvahiDiscoveryManager.vendors.addAll(vendors)
            // While running, a new vendor list restarts the scan. stopScan reports every current
            // device lost, and each one comes back only if it still matches a vendor.
            if (isResumed) {
                Log.d(TAG, "set vendors")
                restartScan()
            }
        }
    }

    @Keep
    fun start() {
        executor.execute {
            // Start does nothing while already resumed. If vendors are empty, isResumed still
            // becomes true without a browse, so a later setVendors triggers restartScan and the
            // browse begins then.
            if (!isResumed) {
                isResumed = true
                Log.i(TAG, "start ${vendors.size}")
                discoveredDevices.clear()
                startScan()
            }
        }
    }

    /**
     * Set by start and cleared by close. Each queued task checks it, directly or through
     * isScanServiceStarted, before acting.
     */
    private var isResumed = false

    /**
     * Keyed by MAC hex. A device enters this map only once it has at least one socket address.
     */
    override val discoveredDevices = HashMap<String, UdpDiscoveredDevice>()
    /**
     * Holds one entry per service full name. Entries are replaced by remove and add rather than
     * changed in place.
     */
    private val resolvedServices = CopyOnWriteArrayList<ResolvedUdpDiscoveredDevice>()

    @Keep
    private fun isScanServiceStarted(): Boolean {
        // All three must hold. After stopScanService nulls serviceBrowser, resolver callbacks that
        // are still queued are discarded.
        return isResumed && browser != null && serviceBrowser != null
    }

    @Keep
    private fun restartScan() {
        if (!isResumed) {
            return
        }
        // Stopping happens now, but starting is queued as a new task. Tasks already in the queue
        // then run first and are dropped, and isResumed is checked again in case close was queued
        // in between.
        if (isScanServiceStarted()) {
            Log.d(TAG, "restartScan - send stop")
            stopScan()
        }
        executor.execute {
            if (!isResumed) {
                return@execute
            }
            startScan()
        }
    }

    @Keep
    private fun startScan() {
        if (vendors.isEmpty()) {
            Log.e(TAG, "Can not start scan without vendors specified")
            return
        }
        startScanService()
    }

    private var serviceBrowser: Resolver? = null

    @Keep
    private fun startScanService() {
        // Guards against a second browse while one is open.
        if (isScanServiceStarted()) {
            Log.wtf(TAG, "WTF DNSSD.browse already started")
            return
        }
        Log.d(TAG, "startScanService")
        try {
            // The Browser is made once and reused across restarts, and only the browse resolver is
            // reopened. If it throws, serviceBrowser stays null and nothing retries here.
            if (browser == null) {
                browser = Browser(context)
            }
            serviceBrowser = browser?.browse(SystemServiceType, null, browserCallback)
        } catch (e: Exception) {
            Log.e(TAG, "failed to init scanner", e)
        }
    }

    @Keep
    private fun stopScan() {
        Log.d(TAG, "stopScan")
        stopScanService()
        // Each service's resolvers are closed before the entries are dropped. Then every device
        // still known is reported lost and the map is cleared.
        for (service in ArrayList(resolvedServices)) {
            service.closeResolvers()
        }
        resolvedServices.clear()
        onDeviceLost?.let { lostCallback ->
            for (discoveredDevice in ArrayList(discoveredDevices.values)) {
                Log.d(TAG, "onDeviceLost $discoveredDevice")
                lostCallback.invoke(discoveredDevice)
            }
        }
        discoveredDevices.clear()
    }

    @Keep
    private fun stopScanService() {
        serviceBrowser?.close()
        serviceBrowser = null
    }

    @Keep
    private fun handleServiceResolved(service: Browser.Service, hostName: String, port: Int, list: Array<ByteArray>) {
        // This name.type.domain form must match handleServiceFound and handleServiceLost, because
        // entries are found by it.
        val fullName = "${service.name}.${service.type}.${service.domain}"
        Log.d(TAG, "serviceResolved fullName=$fullName hostName=$hostName port=$port txtSize=${list.size}")
        var discoveredDevice = try {
            var macaddr: String? = null
            var vendor: String? = null
            var devtype: String? = null
            var basetype: String? = null
            var protocol: String? = null
            var publicKeyHex: String? = null
            var curve: String? = null
            var firmware: String? = null
            var pairingGroup: String? = null
            // Each TXT entry is split at its first '=', so "firmware=1.2=3" gives key firmware and
            // value "1.2=3". Entries with no '=' are skipped, and a repeated key keeps the last
            // value.
            for (byteData in list) {
                val pair = Pattern.compile("=").split(String(byteData, StandardCharsets.UTF_8), 2)
                if (pair.size != 2) {
                    continue
                }
                when (pair[0]) {
                    "macaddr" -> macaddr = pair[1]
                    "vendor" -> vendor = pair[1]
                    "devtype" -> devtype = pair[1]
                    "basetype" -> basetype = pair[1]
                    "protocol" -> protocol = pair[1]
                    "public" -> publicKeyHex = pair[1]
                    "curve" -> curve = pair[1]
                    "firmware" -> firmware = pair[1]
                    "pairing" -> pairingGroup = pair[1]
                }
            }
            // A return inside this try leaves the whole method, so the service stays without a
            // device.
            if (macaddr == null || vendor == null || devtype == null) {
                Log.i(TAG, "Not found required attributes")
                return
            }

            val macDevice = MacAddress.fromMac(macaddr)
            // Vendor names are compared ignoring case.
            var deviceVendor: DeviceVendor? = vendors.firstOrNull {
                it.name.equals(vendor, true)
            }
            if (deviceVendor == null) {
                // Unknown vendors are accepted only when the undefined vendor is registered
                if (vendors.any { it == UdpVendor.undefinedVendor }) {
                    // A devtype that is not numeric throws NumberFormatException here, which the
                    // catch below turns into a silent return.
                    deviceVendor = UdpVendor(vendor.lowercase(), setOf(devtype.toShort()))
                }
            }
            if (deviceVendor == null) {
                Log.i(TAG, "Not found comparable vendor")
                return
            }

            // Both types pass through TransportManager. parentType uses basetype when it parses as
            // a Short, otherwise it equals devType.
            val devType = TransportManager.convertDiscoveryType(macDevice, devtype.toShort().toInt(), deviceVendor.name).toShort()
            val baseType = basetype?.toShortOrNull()
            val parentType = if (baseType != null) TransportManager.convertDiscoveryType(macDevice, baseType.toInt(), deviceVendor.name).toShort() else devType

            // A missing or non-numeric protocol counts as Open. Only versions at or above
            // Encrypted read curve and key, and a missing curve becomes 0.
            val protocolVersion = protocol?.toIntOrNull() ?: UdpProtocol.Open.code
            val (curveType, publicKey) = if (protocolVersion >= UdpProtocol.Encrypted.code) {
                val curveCode = curve?.toIntOrNull() ?: 0
                // Decode the hex-encoded public key from the TXT record
                val key = publicKeyHex?.let { hex ->
                    check(hex.length % 2 == 0) { "Must have an even length" }
                    // Two hex digits make one byte, so "0aff" gives 0x0a and 0xff. An odd-length
                    // string fails the check and drops the device, while a key that fails
                    // validateKey becomes an empty array and the device is kept.
                    val byteIterator = hex.chunkedSequence(2).map { it.toInt(16).toByte() }.iterator()
                    ByteArray(hex.length / 2) { byteIterator.next() }
                }?.takeIf { EllipticCurveCoder.validateKey(it, curveCode) }
                Pair(curveCode, key ?: byteArrayOf())
            } else {
                Pair(0, byteArrayOf())
            }

            val deviceFirmware = firmware?.let { DeviceFirmware.fromString(it) }
            // A new device starts with no addresses. They are added only by handleAddrReceived.
            val addresses = listOf<InetSocketAddress>()
            val pairGroup = pairingGroup?.toIntOrNull() ?: 0
            UdpDiscoveredDevice(
                macDevice,
                deviceVendor,
                devType,
                parentType,
                null,
                deviceFirmware,
                addresses,
                pairGroup,
                protocolVersion,
                publicKey,
                curveType
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        synchronized(resolvedServices) {
            // A result is dropped if scanning has stopped or if handleServiceFound made no entry
            // under this name.
            if (!isResumed) {
                return
            }
            val resolvedService =
                resolvedServices.firstOrNull { x -> fullName == x.serviceFullName }
            if (resolvedService == null) {
                Log.wtf(TAG, "no resolved device")
                return
            }

            val b = browser ?: return

            val serviceResolver = resolvedService.serviceResolver
            // Address resolvers are made once per service and reused on later re-resolutions.
            // Their results are matched to services by hostName.
            val v4Resolver = resolvedService.v4Resolver ?: b.resolve(hostName, Browser.AddressType.V4, addressCallback)
            val v6Resolver = resolvedService.v6Resolver ?: b.resolve(hostName, Browser.AddressType.V6, addressCallback)

            val previousDevice = resolvedService.discoveredDevice
            val addressesCopy = if (previousDevice == null) {
                ArrayList<InetSocketAddress>()
            } else if (port == resolvedService.port) {
                ArrayList(previousDevice.inetSocketAddresses)
            } else {
                val addressesWithNewPort = arrayListOf<InetSocketAddress>()
                for (address in previousDevice.inetSocketAddresses) {
                    addressesWithNewPort.add(InetSocketAddress(address.address, port))
                }
                addressesWithNewPort
            }
            if (previousDevice != null) {
                discoveredDevice = discoveredDevice.copy(inetSocketAddresses = addressesCopy)
            }
            // Devices are compared by equals, so resolving the same data again changes nothing and
            // reports nothing.
            if (discoveredDevice != previousDevice) {
                resolvedServices.remove(resolvedService)
                resolvedServices.add(
                    ResolvedUdpDiscoveredDevice(
                        fullName,
                        serviceResolver,
                        hostName,
                        port,
                        discoveredDevice,
                        v4Resolver,
                        v6Resolver
                    )
                )
                // On the first resolution the list is empty and nothing is reported. The first
                // address that arrives triggers onDeviceFound.
                if (addressesCopy.isNotEmpty()) {
                    discoveredDevices[discoveredDevice.macAddress.asHex] = discoveredDevice
                    Log.d(TAG, "onDeviceUpdated $discoveredDevice")
                    onDeviceFound?.invoke(discoveredDevice)
                }
            }
        }
    }

    /**
     * Every event is moved onto the executor, and found and lost events are ignored unless a
     * browse is active.
     */
    private val browserCallback = object : Browser.BrowseCallback {
        @Keep
        override fun onServiceFound(service: Browser.Service) {
            executor.execute {
                if (!isScanServiceStarted()) {
                    return@execute
                }
                handleServiceFound(service)
            }
        }

        @Keep
        override fun onServiceLost(service: Browser.Service) {
            Log.d(TAG, "onServiceLost=$service")
            executor.execute {
                if (!isScanServiceStarted()) {
                    return@execute
                }
                Log.d(TAG, "handle onServiceLost service=$service")
                handleServiceLost(service)
            }
        }

        @Keep
        override fun onBrowseFailed(type: String, domain: String, error: Int) {
            executor.execute {
                if (!isResumed) {
                    return@execute
                }
                Log.e(TAG, "handle onBrowseFailed error=$error type=$type domain=$domain")
                // A failed browse is retried by a full restart while resumed.
                restartScan()
            }
        }

        @Keep
        override fun onCacheExhausted(type: String, domain: String) {
            // Cache exhaustion and all-for-now are only logged and do not change any state.
            Log.e(TAG, "onCacheExhausted type=$type domain=$domain")
        }

        @Keep
        override fun onAllForNow(type: String, domain: String) {
            Log.e(TAG, "onAllForNow type=$type domain=$domain")
        }
    }

    @Keep
    private fun handleServiceFound(service: Browser.Service) {
        // Without a Browser there is nothing to resolve with.
        val func = browser
        if (func == null) {
            return
        }
        val serviceName = service.name
        val domain = service.domain
        val regType = service.type
        val fullName = "$serviceName.$regType.$domain"
        // A repeated found event for a known service is ignored, so each service gets exactly one
        // service resolver.
        val serviceClient = resolvedServices.firstOrNull { fullName == it.serviceFullName }
        if (serviceClient != null) {
            return
        }
        val serviceResolver = func.resolve(service, serviceCallback)
        resolvedServices.add(
            ResolvedUdpDiscoveredDevice(
                fullName,
                serviceResolver
            )
        )
    }

    @Keep
    private fun handleServiceLost(service: Browser.Service) {
        // The entry's resolvers are closed and the entry removed. onDeviceLost fires only if the
        // device was in discoveredDevices, meaning it had an address.
        val fullName = "${service.name}.${service.type}.${service.domain}"
        for (client in resolvedServices.toList()) {
            if (fullName != client.serviceFullName) {
                continue
            }
            client.closeResolvers()
            resolvedServices.remove(client)

            val device = client.discoveredDevice ?: continue
            val discoveredDevice = discoveredDevices.remove(device.macAddress.asHex)
            if (discoveredDevice != null) {
                Log.d(TAG, "onDeviceLost $discoveredDevice")
                onDeviceLost?.invoke(discoveredDevice)
            }
        }
    }

    /**
     * A resolve failure is only logged, and the entry stays in resolvedServices without a device.
     */
    private val serviceCallback: Browser.ServiceResolveCallback = object : Browser.ServiceResolveCallback {
        @Keep
        override fun onServiceResolved(service: Browser.Service, host: String, port: Int, txt: Array<ByteArray>) {
            executor.execute {
                if (!isScanServiceStarted()) {
                    return@execute
                }
                handleServiceResolved(service, host, port, txt)
            }
        }

        @Keep
        override fun onServiceFailed(service: Browser.Service, err: Int) {
            Log.e(TAG, "onServiceFailed error=$err service=$service")
        }
    }

    private val addressCallback: Browser.AddressResolveCallback = object : Browser.AddressResolveCallback {
        @Keep
        override fun onAddressResolved(host: String, address: InetAddress) {
            executor.execute {
                if (!isScanServiceStarted()) {
                    return@execute
                }
                handleAddrReceived(host, address)
            }
        }

        @Keep
        override fun onAddressFailed(host: String, type: Browser.AddressType, error: Int) {
            Log.e(TAG, "onAddressFailed host=$host type=${type.name} error=$error")
        }
    }

    @Keep
    private fun handleAddrReceived(hostName: String, address: InetAddress) {
        // Addresses from a disabled family are dropped before any state is touched.
        if (address is Inet4Address && !isEnableIpv4) {
            return
        }
        if (address is Inet6Address && !isEnableIpv6) {
            return
        }
        if (!isScanServiceStarted()) {
            return
        }
        val list = resolvedServices
        // Matching is by hostName, so every service on the same host receives this address.
        for (device in list.map { it }) {
            if (hostName == device.hostName) {
                val socketAddresses = mutableListOf<InetSocketAddress>()
                var addedAddress = false
                val fullDevice = device.discoveredDevice
                if (fullDevice != null) {
                    for (ipAddress in fullDevice.inetSocketAddresses.map { it }) {
                        if (ipAddress.address is Inet6Address && address is Inet6Address || ipAddress.address is Inet4Address && address is Inet4Address) {
                            addedAddress = true
                            socketAddresses.add(
                                InetSocketAddress(
                                    address,
                                    device.port
                                )
                            )
                            continue
                        }
                        socketAddresses.add(
                            InetSocketAddress(
                                ipAddress.address,
                                device.port
                            )
                        )
                    }
                    // If no address of this family was stored yet, the new one is appended.
                    if (!addedAddress) {
                        socketAddresses.add(
                            InetSocketAddress(
                                address,
                                device.port
                            )
                        )
                    }
                    // Lists are compared in order. An equal list means no new entry and no
                    // callback.
                    if (socketAddresses != fullDevice.inetSocketAddresses) {
                        val updatedDevice = fullDevice.copy(inetSocketAddresses = socketAddresses)
                        resolvedServices.remove(device)
                        resolvedServices.add(
                            ResolvedUdpDiscoveredDevice(
                                device.serviceFullName,
                                device.serviceResolver,
                                hostName,
                                device.port,
                                updatedDevice,
                                device.v4Resolver,
                                device.v6Resolver
                            )
                        )
                        // The same onDeviceFound callback reports both the first appearance of a
                        // device and any later address change.
                        if (socketAddresses.isNotEmpty()) {
                            val mac = updatedDevice.macAddress.asHex
                            discoveredDevices[mac] = updatedDevice
                            Log.d(TAG, "onDeviceUpdated $updatedDevice")
                            onDeviceFound?.invoke(updatedDevice)
                        }
                    } else {
                        Log.d(TAG, "addresses not changed")
                    }
                }
            }
        }
    }
}

/*
 * Holds the app's abstract settings and turns the device catalogue into the list of transport
 * vendors handed to TransportManager. updateDevices stores a catalogue and runs
 * updateTransportVendors, which matches each device to an EVO or BLE vendor by its params, or else
 * adds its type to the set served by the default vendors. The custom vendor list and the default
 * type set persist between calls and only grow. When anything was added, the default UDP, MQTT and
 * BLE vendors are rebuilt and the combined list is pushed to TransportManager.
 */
package com.gardaria.core

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceParams
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources
import com.gardaria.core.domain.core.platform.AndroidPlatform
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleProtocol
import com.gardaria.transport.ble.base.BleVendor
import com.gardaria.transport.ble.discovery.BleDeviceEntry
import com.gardaria.transport.ble.discovery.BleDiscoveredDevice
import com.gardaria.transport.core.base.DeviceVendor
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.utils.toUuidOrNull
import com.gardaria.transport.evo.base.EvoVendor
import com.gardaria.transport.mqtt.base.MqttVendor
import com.gardaria.transport.udp.base.UdpVendor
import java.util.ArrayList
import java.util.UUID

abstract class SyncleoAppConfig {

    abstract val autoUploadLogs: Boolean
    abstract val enableTargetIdNotifications: Boolean
    abstract val writeAppLogs: Boolean
    abstract val targetPlatform: AndroidPlatform

    abstract val scopeConfig: ScopeConfig

    abstract val buildInfo: SyncleoBuildInfo

    abstract val cachedUrls: Map<String, Int>

    /** List of app config urls **/
    abstract val appConfigUrls: List<String>

    /**
     * Replaced only through updateDevices, which also recomputes the transport vendors from it.
     */
    var devicesMap: Map<DeviceType, Device> = emptyMap()
        private set
    /**
     * Replaced only through updateForceTypes, which does not recompute any vendors.
     */
    var forceTypes: Map<MacAddress, DeviceType> = emptyMap()
        private set

    abstract val resources: SyncleoResources
    abstract val mainActivityClass: Class<out Activity>?
    abstract fun getMainPendingIntent(c: Context, args: Bundle): PendingIntent?

    val appVendors: List<DeviceVendor>
        get() = listOf(defaultVendors, customVendors).flatten()

    /**
     * Vendors built per device by updateTransportVendors. The list is replaced as a whole, and its
     * positions are kept when an entry is widened.
     */
    private var customVendors = listOf<DeviceVendor>()

    private var defaultVendors = listOf<DeviceVendor>()

    /**
     * Device types with no specific vendor match. They are accumulated across calls, so a type
     * stays here after it leaves the catalogue.
     */
    private var defaultVendorTypes = setOf<DeviceType>()

    var includeHiddenVendors: Boolean = false
        private set

    private fun applyAppVendors(vendors: List<DeviceVendor>) {
        // Default vendors for a name that has no catalogue types get an empty set and are dropped
        // here, so they never reach TransportManager.
        val vendorsValid = vendors.filter { it.validTypes.isNotEmpty() }
        Log.d(TAG, "applyAppVendors() count=${vendorsValid.size}")
        TransportManager.setVendors(vendorsValid)
    }

    private fun generateDefaultVendors(deviceTypes: Set<DeviceType>): List<DeviceVendor> {
        return buildList {
            // Each name in enabledVendors gets a UDP and an MQTT vendor. It also gets a Syncleo
            // BLE vendor, but only when bleControlService is non-null. All of them share the types
            // whose vendor equals that name; for example, a type with vendor "x" and type 5 puts 5
            // into x's set.
            enabledVendors.forEach { vendorName ->
                val types = deviceTypes.mapNotNull { if (it.vendor == vendorName) it.type.toShort() else null }
                val typesSet = types.toSet()

                add(UdpVendor(vendorName, typesSet))
                add(MqttVendor(vendorName, typesSet, mqttConfigs))
                bleControlService?.let { syncleoService ->
                    add(
                        BleVendor(
                            vendorName,
                            typesSet,
                            bleCode,
                            syncleoService,
                            bleType = BleProtocol.Syncleo
                        )
                    )
                }
            }
        }
    }

    private fun updateTransportVendors() {
        Log.d(TAG, "updateTransportVendors() start 1")
        // With an empty catalogue the previous vendors stay in place and TransportManager is not
        // called.
        if (devicesMap.isEmpty()) return
        Log.d(TAG, "updateTransportVendors() start 2")
        var changed = false
        // The work is done on copies, so the stored state changes only when the whole pass finds
        // something new.
        val vendors = ArrayList(customVendors)
        val types = defaultVendorTypes.toMutableSet()
        val syncleoControlService: UUID? = bleControlService
        // The checks for each device run in a fixed order, and the first one that yields a vendor
        // wins: EVO type, Welland service, Lifesense service, Syncleo bondable, then custom BLE
        // service. If none matches, the device falls back to the default type set.
        devicesMap.values.forEach { device ->
            val params: DeviceParams? = device.params
            var vendor: DeviceVendor? = null
            if (params != null) {
                //EVO devices
                val evoType = params.evoType
                if (evoType != null) {
                    // An EVO vendor is keyed by device vendor name plus evoType. Devices that
                    // share both keys are merged into one vendor whose validTypes grows.
                    vendor = vendors.firstOrNull {
                        (it is EvoVendor) && it.name == device.vendor && it.vendorId == evoType
                    }
                    if (vendor == null) {
                        vendor = EvoVendor(device.vendor, setOf(device.type.toShort()), evoType)
                        vendors.add(vendor)
                        changed = true
                    } else if (!vendor.validTypes.contains(device.type.toShort())) {
                        val index = vendors.indexOf(vendor)
                        // copy keeps every other property and only widens validTypes. The new
                        // instance takes the old one's index, so list order is stable.
                        vendor = (vendor as EvoVendor).copy(validTypes = vendor.validTypes + device.type.toShort())
                        vendors[index] = vendor
                        changed = true
                    }
                }
                if (vendor == null) {
                    val wlService = params.wlService
                    if (wlService != null) {
                        // a device with an unparsable service is skipped entirely
                        val service = wlService.toUuidOrNull() ?: return@forEach
                        vendor = vendors.firstOrNull {
                            (it is BleVendor) && it.name == device.vendor && it.bleType == BleProtocol.Welland && it.controlService == service
                        }
                        if (vendor == null) {
                            vendor = BleVendor(
                                device.vendor,
                                setOf(device.type.toShort()),
                                controlService = service,
                                bleType = BleProtocol.Welland
                            )
                            vendors.add(vendor)
                            changed = true
                        } else if (!vendor.validTypes.contains(device.type.toShort())) {
                            val index = vendors.indexOf(vendor)
                            vendor =
                                (vendor as BleVendor).copy(validTypes = vendor.validTypes + device.type.toShort())
                            vendors[index] = vendor
                            changed = true
                        }
                    }
                }
                if (vendor == null) {
                    val lsService = params.lsService
                    if (lsService != null) {
                        // An unparsable Lifesense service skips the device completely, so its type
                        // is not added to the default types either.
                        val service = lsService.toUuidOrNull() ?: return@forEach
                        vendor = vendors.firstOrNull {
                            (it is BleVendor) && it.name == device.vendor && it.bleType == BleProtocol.Lifesense && it.controlService == service
                        }
                        if (vendor == null) {
                            vendor = BleVendor(
                                device.vendor,
                                setOf(device.type.toShort()),
                                controlService = service,
                                bleType = BleProtocol.Lifesense
                            )
                            vendors.add(vendor)
                            changed = true
                        } else if (!vendor.validTypes.contains(device.type.toShort())) {
                            val index = vendors.indexOf(vendor)
                            vendor =
                                (vendor as BleVendor).copy(validTypes = vendor.validTypes + device.type.toShort())
                            vendors[index] = vendor
                            changed = true
                        }
                    }
                }
                if (vendor == null) {//bondable real device
                    if (syncleoControlService != null && params.bleBondable == true) {
                        // The lookup result is kept apart from vendor. If a matching bondable
                        // vendor already lists this type, vendor stays null and the device goes on
                        // to the custom BLE check and possibly the default types.
                        val bondableVendor = vendors.firstOrNull {
                            (it is BleVendor) && it.name == device.vendor && it.bleType == BleProtocol.SyncleoBondable && it.controlService == syncleoControlService
                        } as? BleVendor
                        if (bondableVendor == null) {
                            vendor = BleVendor(
                                device.vendor,
                                setOf(device.type.toShort()),
                                bleCode,
                                syncleoControlService,
                                bleType = BleProtocol.SyncleoBondable
                            )
                            vendors.add(vendor)
                            changed = true
                        } else if (!bondableVendor.validTypes.contains(device.type.toShort())) {
                            val index = vendors.indexOf(bondableVendor)
                            vendor =
                                bondableVendor.copy(validTypes = bondableVendor.validTypes + device.type.toShort())
                            vendors[index] = vendor
                            changed = true
                        }
                    }
                }
                if (vendor == null) {
                    val bleService = params.bleService
                    if (bleService != null) {
                        // An unparsable bleService skips the device without adding its type to the
                        // default types.
                        val bleControl = bleService.toUuidOrNull() ?: return@forEach
                        val bleTransportService =
                            params.bleScanService ?: bleService
                        val bleTransport =
                            bleTransportService.toUuidOrNull() ?: bleControl
                        val syncleoType = device.type.toShort()
                        // This lookup ignores the vendor name. It matches by control service, by a
                        // scan service equal to the resolved transport service, and by a code equal to the
                        // device type.
                        vendor = vendors.firstOrNull {
                            it is BleVendor && it.bleType == BleProtocol.Custom && it.controlService == bleControl && it.scanService == bleTransport && it.code == syncleoType
                        }
                        if (vendor == null) {
                            // The custom vendor uses the device type both as its code and as its
                            // only valid type. The lambda rewrites each discovered device through
                            // applyDeviceFormat. When that returns null, the discovered device
                            // passes through unchanged, without the catalogue type.
                            vendor = BleVendor(
                                device.vendor,
                                setOf(device.type.toShort()),
                                device.type.toShort(),
                                bleControl,
                                bleTransport,
                                BleProtocol.Custom,
                                { bleDev: BleDiscoveredDevice, deviceEntry: BleDeviceEntry ->
                                    applyDeviceFormat(
                                        device,
                                        params,
                                        bleDev,
                                        deviceEntry
                                    ) ?: bleDev
                                }
                            )
                            vendors.add(vendor)
                            changed = true
                        } else {
                            if (!vendor.validTypes.contains(device.type.toShort())) {
                                val index = vendors.indexOf(vendor)
                                vendor =
                                    (vendor as BleVendor).copy(validTypes = vendor.validTypes + device.type.toShort())
                                vendors[index] = vendor
                                changed = true
                            }
                        }
                    }
                }
            }
            // Reached when params are null or no specific vendor matched. The type is then served
            // by the default UDP, MQTT and Syncleo BLE vendors for its vendor name.
            if (vendor == null) {
                val type = device.getAsDeviceType()
                if (!types.contains(type)) {
                    types.add(type)
                    changed = true
                }
            }
        }
        Log.d(TAG, "updateTransportVendors() changed=$changed")
        // Only when something was added are all three fields replaced and the vendors rebuilt. The
        // defaults are regenerated from the enlarged type set, and appVendors is pushed with the
        // default vendors listed before the custom ones.
        if (changed) {
            customVendors = vendors
            defaultVendorTypes = types
            defaultVendors = generateDefaultVendors(types)
            applyAppVendors(appVendors)
        }
    }

    override fun toString(): String {
        return scopeConfig.toString()
    }

    fun updateDevices(devices: Map<DeviceType, Device>) {
        Log.d(TAG, "updateDevices size=${devices.size}")
        this.devicesMap = devices
        updateTransportVendors()
    }

    fun updateForceTypes(types: Map<MacAddress, DeviceType>) {
        Log.d(TAG, "updateForceTypes size=${types.size}")
        this.forceTypes = types
    }

    fun updateIncludeHiddenVendors(includeHiddenVendors: Boolean) {
        this.includeHiddenVendors = includeHiddenVendors
    }

    companion object {
        /**
         * Resolves to the simple name of the enclosing class, SyncleoAppConfig. The "TAG" fallback
         * is used only if there is no enclosing class.
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        private fun applyDeviceFormat(
            device: Device,
            params: DeviceParams,
            bleDev: BleDiscoveredDevice,
            deviceEntry: BleDeviceEntry
        ): BleDiscoveredDevice? {
            // The result is prepared with the catalogue type already applied. It is returned as-is
            // when the params define no advertising format.
            var result: BleDiscoveredDevice? = bleDev.copy(type = device.type.toShort())

            val format = params.advFormat
            if (format == null)//default result
                return result
            val fields = format.name
            // A format whose field list is null or empty rejects every device.
            if (fields.isNullOrEmpty()) return null

            // i is the total length expected so far and start is where the next field begins. The
            // two differ only when a const field fails, and that ends the loop.
            var i = 0
            val name = deviceEntry.name
            var start = 0
            // the advertised name must consist exactly of the configured const and mac fields
            for (field in fields) {
                var parsed = false
                when (field!!.type) {
                    FormatFieldType.const_ -> {
                        // A const field without a value is skipped and contributes no length.
                        val fieldValue = field.value ?: continue
                        val len = fieldValue.length
                        i += len
                        if (name!!.length >= i) {
                            // With fields const "AB" then mac, the name "AB" followed by 12
                            // characters passes. The const leaves i=2 and start=2, and the mac
                            // brings i to 14, which equals the name length. A 15-character name
                            // fails the final check.
                            val value: String? = name.substring(start, start + len)
                            if (value == fieldValue) {
                                parsed = true
                                start += len
                            }
                        }
                    }
                    FormatFieldType.mac -> {
                        // A mac field only reserves 12 characters. Their content is not checked.
                        i += 12
                        if (name!!.length >= i) {
                            parsed = true
                            start += 12
                        }
                    }
                }
                if (!parsed) {
                    result = null
                    break
                }
            }
            // Extra trailing characters reject the name even when every field matched.
            if (name!!.length != i) return null
            return result
        }
    }
}

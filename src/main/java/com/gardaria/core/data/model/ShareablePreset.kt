/*
 * Converts a device preset to and from a shareable URI, such as one carried in a QR code.
 * uriFromCommands encodes each DeviceCommand with the device's UDP command parser, drops the
 * leading command byte and stores the rest as a URL-safe Base64 query parameter named after the
 * command's DeviceFeature, under a path made of vendor and type. fromUri reverses this: it checks
 * the host and path, looks up the Device for that vendor and type, and decodes every parameter
 * back into commands. It then merges the resulting device states into one DeviceInstruction held
 * by the preset.
 */
package com.gardaria.core.data.model

import android.net.Uri
import android.util.Base64

import com.gardaria.core.getAppConfig
import com.gardaria.core.supportedVendors
import com.gardaria.core.api.getFeatureByCmd
import com.gardaria.core.api.commands.featureCmd
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.udp.base.UdpVendor
import com.gardaria.transport.udp.commands.UdpCommandParserBase
import com.gardaria.transport.udp.discovery.UdpDiscoveredDevice

import java.io.Serializable

data class ShareablePreset(
    val vendor: String,
    val type: Int,
    val instruction: DeviceInstruction,
) : Serializable {

    companion object {
        /**
         * The enclosing class of Companion is ShareablePreset, so the tag resolves to
         * "ShareablePreset".
         */
        private val TAG = Companion::class.java.enclosingClass?.simpleName ?: "TAG"

        @OptIn(ExperimentalUnsignedTypes::class)
        fun fromUri(
            uri: Uri,
            devices: Map<DeviceType, Device>
        ): ShareablePreset? {
            val path: String
            val params: Set<String>?
            try {
                // Android throws UnsupportedOperationException when reading query names of an
                // opaque URI, so such a URI is rejected here.
                path = uri.path ?: return null
                params = uri.queryParameterNames
            } catch (e: UnsupportedOperationException) {
                Log.e(TAG, "Failed to parse qr code uri", e)
                return null
            }
            if (!params.isNullOrEmpty()) {
                // For example, the path "/preset/vendorA/12" becomes ["preset", "vendorA", "12"],
                // and the path "/vendorA/12" becomes ["vendorA", "12"].
                val components = mutableListOf(
                    *path.replaceFirst("/".toRegex(), "")
                        .split("/".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                )

                if (components.isNotEmpty()) {
                    if (uri.authority == "links.example") {
                        // Links on the web host carry an extra leading "preset" path segment
                        val url = components.toMutableList().removeAt(0)
                        if (url == "preset") {
                            components.remove(url)
                        } else {
                            return null
                        }
                    } else if (uri.authority != "preset") {
                        return null
                    }

                    // Any extra or missing segment after the marker is removed rejects the URI.
                    if (components.size == 2) {
                        val vendor = components[0]
                        if (getAppConfig().supportedVendors.contains(vendor)) {
                            val type = try {
                                components[1].toInt()
                            } catch (nfe: NumberFormatException) {
                                Log.e(TAG, "Failed to parse qr code uri", nfe)
                                return null
                            }

                            // The Int type is narrowed to Short for the lookup, so a value outside
                            // the Short range wraps to a different key.
                            val supportedDevice = devices[DeviceType(vendor, type.toShort())]
                            if (supportedDevice != null) {
                                var state = DeviceState()
                                // This device is built from the matched Device's vendor and type,
                                // with an empty MAC and no socket addresses, so that command
                                // parsers can be chosen without a discovered device.
                                val device = UdpDiscoveredDevice(
                                    MacAddress.empty,
                                    UdpVendor(supportedDevice.vendor, setOf(supportedDevice.type.toShort())),
                                    supportedDevice.type.toShort(),
                                    inetSocketAddresses = emptyList(),
                                )
                                val parsers = TransportManager.commandParsers(device)
                                for (paramName in params) {
                                    // Decode feature
                                    val feature: DeviceFeature? = try {
                                        DeviceFeature.valueOf(paramName)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    if (feature == null) {
                                        continue
                                    }

                                    val featureCmd = feature.featureCmd
                                    if (featureCmd == null) {
                                        continue
                                    }

                                    // Decode base64
                                    val valueBase64String = uri.getQueryParameters(paramName)
                                    for (base64String in valueBase64String) {
                                        val value = try {
                                            Base64.decode(base64String, Base64.URL_SAFE or Base64.NO_WRAP)
                                        } catch (e: IllegalArgumentException) {
                                            Log.e(TAG, "Failed to parse qr code uri", e)
                                            return null
                                        }
                                        Log.d(TAG, value.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') })

                                        // featureCmd is passed with the payload because
                                        // uriFromCommands stripped the leading command byte.
                                        val commands =
                                            UdpCommandParserBase.decodeCommands(parsers, device, featureCmd, value)

                                        if (commands == null) {
                                            continue
                                        }
                                        val deviceState = DeviceStateUtils.getDeviceStateFromCommands(commands, supportedDevice)
                                        // State accumulates across all parameters, starting from
                                        // an empty DeviceState.
                                        state = DeviceStateUtils.mergeDeviceStates(state, deviceState, supportedDevice)
                                    }
                                }
                                // If no parameter produced any state, no preset is created and the
                                // method falls through to null.
                                if (!state.isEmpty()) {
                                    val instruction =
                                        DeviceUtils.getDeviceInstructionByDeviceState(supportedDevice, state)
                                    return ShareablePreset(vendor, type, instruction)
                                }
                            }
                        }
                    }
                }
            }

            return null
        }

        /**
         * Builds a URI with the https scheme and the path "preset/<vendor>/<type>" that fromUri
         * accepts. Commands with no matching parser, a failed encoding or no mapped feature are
         * left out, so the URI may carry fewer parameters than there are commands.
         */
        fun uriFromCommands(
            device: Device,
            commands: List<DeviceCommand>
        ): Uri {
            val uriBuilder = Uri.Builder()
            uriBuilder.scheme("https")
            uriBuilder.authority("links.example")
            uriBuilder.appendPath("preset")
            uriBuilder.appendPath(device.vendor)
            uriBuilder.appendPath(device.type.toString())
            val mockDevice = UdpDiscoveredDevice(
                MacAddress.empty,
                UdpVendor(device.vendor, setOf(device.type.toShort())),
                device.type.toShort(),
                inetSocketAddresses = emptyList(),
            )
            val parsers = TransportManager.commandParsers(mockDevice)
            for (command in commands) {
                // A parser matches only when its commandType is exactly the command's runtime
                // class, so a subclass does not match.
                val parser = parsers.filterIsInstance<UdpCommandParserBase>().firstOrNull { command::class.java == it.commandType } ?: continue
                val encodedCommand = try {
                    parser.encode(command, mockDevice)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: continue
                // The first byte is the command code, which the feature name already identifies
                val payload = encodedCommand.sliceArray(1 until encodedCommand.size)
                val feature = command.getFeatureByCmd() ?: continue
                val base64String = Base64.encodeToString(payload, Base64.URL_SAFE or Base64.NO_WRAP)
                // Two commands of the same feature append two parameters under one name, which
                // fromUri reads back with getQueryParameters.
                uriBuilder.appendQueryParameter(feature.name, base64String)
            }

            return uriBuilder.build()
        }
    }

    /**
     * Each access builds a new button item whose action is this preset's instruction.
     */
    val asLayoutItem: DeviceLayoutItem
        get() = DeviceLayoutItem(type = DeviceLayoutItem.ItemType.button, action = instruction)

    /**
     * Equality and hashing use vendor, type and instruction, so presets parsed from different URIs
     * are equal if they decode to the same instruction.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShareablePreset

        if (vendor != other.vendor) return false
        if (type != other.type) return false
        if (instruction != other.instruction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vendor.hashCode()
        result = 31 * result + type
        result = 31 * result + instruction.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShareablePreset(vendor='$vendor', type=$type, state=$instruction)"
    }
}

/*
 * Turns device share links into UserDeviceItem objects, starting from text or from a QR image
 * whose text scanQRImage extracts. parseUserDeviceUri checks the authority and path shape and
 * derives the product id, token and name. It then looks the device type up in
 * appConfig.devicesMap, and for a known device adds attributes from parseDeviceAttributes and
 * default shortcuts. The object keeps no state between calls, and the failures it catches end in
 * null.
 */
package com.gardaria.core.utils

import android.graphics.Bitmap
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.defaultSelectedAttributes
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import java.util.Date

object UriCoder {

    private val TAG = this::class.java.enclosingClass?.simpleName ?: "TAG"

    fun parseCodeToUserDevice(text: String?) =
        if (text?.isNotEmpty() == true) text.toUriOrNull()?.let { parseUserDeviceUri(it) }
        else null

    fun parseUserDeviceUri(
        uri: Uri?,
        macTransform: ((mac: MacAddress, productId: Int, productGroup: String) -> Number)? = null,
    ): UserDeviceItem? {
        var authority: String?
        var path: String?
        var token: String?
        var name: String?

        if (uri == null) return null
        // getQueryParameter throws UnsupportedOperationException for opaque URIs; catching it here
        // makes such input yield null.
        try {
            authority = uri.authority
            path = uri.path
            token = uri.getQueryParameter("token")
            name = uri.getQueryParameter("name")
        } catch (e: UnsupportedOperationException) {
            Log.e(TAG, "Failed to parse qr code uri", e)
            return null
        }
        if (path == null) return null
        // Strips the leading slash and drops trailing empty segments, so
        // "/device-share/grp/12/mac/" becomes [device-share, grp, 12, mac].
        val pathParts = path.replaceFirst("/", "").split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        val productGroup: String
        val productIdText: String
        val mac: String
        // The first authority puts a "device-share" segment before group, product id and mac,
        // while the "device-share" authority expects just those three segments; other authorities
        // give null.
        if (authority == "l.vendorapp.example") {
            if (pathParts.size != 4 || pathParts[0] != "device-share") return null
            productGroup = pathParts[1]
            productIdText = pathParts[2]
            mac = pathParts[3]
        } else if (authority == "device-share") {
            if (pathParts.size != 3) return null
            productGroup = pathParts[0]
            productIdText = pathParts[1]
            mac = pathParts[2]
        } else return null
        // A non-numeric id gives null; macTransform, when given, replaces the parsed id with its
        // result truncated by toInt.
        val transformedProductId = try {
            val productId = productIdText.toInt()
            macTransform?.invoke(MacAddress.fromMac(mac), productId, productGroup)
                ?.toInt() ?: productId
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Failed to parse qr code uri", e)
            return null
        }

        // An empty or missing token is derived from the mac; otherwise the text is read as hex
        // pairs, so "0aff" becomes bytes 10 and -1. An odd length or a non-hex pair throws and
        // falls back to the empty token.
        val bToken = try {
            if (token.isNullOrEmpty()) {
                DeviceToken(MacAddress.fromMac(mac).asByteArray).token
            } else {
                check(token.length % 2 == 0) { "Must have an even length" }
                token.chunked(2)
                    .map { it.toInt(16).toByte() }
                    .toByteArray()
            }
        } catch (e: Exception) {
            DeviceToken.empty().token
        }
        // The id is narrowed to Short for the lookup key; a type missing from devicesMap makes the
        // whole result null.
        val deviceType = DeviceType(productGroup, transformedProductId.toShort())
        return appConfig.devicesMap[deviceType]?.let { device ->
            val deviceAttributes = parseDeviceAttributes(uri, device)
            val shortcuts = device.getDefaultShortcutsLayoutItems().ifEmpty { null }
            val userDevice = UserDevice(
                mac,
                name ?: DeviceUtils.getDeviceName(device, deviceAttributes),
                bToken,
                transformedProductId,
                productGroup,
                null,
                shortcuts,
                Date().time,
                false,
                deviceAttributes = deviceAttributes,
            )
            UserDeviceItem(userDevice, device)
        }
    }

    /**
     * Copies the device's default selected attributes and overrides them from "attributes_<name>"
     * query parameters the device declares, so "attributes_color=red" sets color to red. Returns
     * null when the device has no attribute list, or declares attributes yet the map ends empty.
     */
    private fun parseDeviceAttributes(uri: Uri, device: Device): Map<String, String>? {
        DeviceAttributesUtils.getDeviceAttributes(device)?.let { attributes ->
            val availableAttributeNames = attributes.map { it.name }
            val deviceAttributesNames = uri.queryParameterNames
                .filter { it.startsWith("attributes_") }
            device.defaultSelectedAttributes.toMutableMap().let { attrsMap ->
                if (availableAttributeNames.isNotEmpty()) {
                    deviceAttributesNames.forEach { keyInUri ->
                        val key = keyInUri.replace("attributes_", "")
                        if (availableAttributeNames.contains(key)) {
                            val value = uri.getQueryParameter(keyInUri) ?: return@forEach
                            attrsMap[key] = value
                        }
                    }
                    if (attrsMap.isEmpty()) return null
                }
                return attrsMap
            }
        } ?: return null
    }

    /**
     * Converts the bitmap's pixels to luminance and binarizes them for MultiFormatReader, which
     * tries all formats it supports, not only QR; a null bitmap or a failed decode gives null.
     */
    fun scanQRImage(bitMap: Bitmap?): String? {
        bitMap ?: return null
        val pixels = IntArray(bitMap.width * bitMap.height)
        bitMap.getPixels(pixels, 0, bitMap.width, 0, 0, bitMap.width, bitMap.height)

        val source = RGBLuminanceSource(bitMap.width, bitMap.height, pixels)
        val bBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader: MultiFormatReader = MultiFormatReader()
        return try {
            val result = reader.decode(bBitmap)
            result.text
        } catch (e: Exception) {
            Log.e(TAG, "Error decoding barcode", e)
            null
        }
    }
}

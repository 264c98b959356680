/*
 * Turns an NFC-read URI into a device with optional Wi-Fi status, and writes NDEF messages to
 * tags. The parser decodes the device via UriCoder, then, only if has_config is present, a
 * URL-safe Base64 access-point list; the writer logs failures and returns a Boolean.
 */
package com.gardaria.core.domain.nfc

import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Base64
import com.gardaria.core.utils.UriCoder
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.AccessPointAuth
import com.gardaria.transport.core.models.MacAddress
import java.nio.ByteBuffer
import java.nio.charset.Charset

fun Uri.tryParseNfcDevice(onConvertDiscoveryType: (mac: MacAddress, productId: Int, productGroup: String) -> Number): NfcUserDevice? {
    val userDevice = UriCoder.parseUserDeviceUri(this, onConvertDiscoveryType) ?: return null

    var devInfo: NfcDeviceInfo? = null
    val device = userDevice.device
    // Without has_config, info stays null; with it, hasConfig is true only for the exact value 1.
    getQueryParameter("has_config")?.let {
        val err = getQueryParameter("wifi_err")
        val wifiListBase64 = getQueryParameter("wifi_list")
        val wifiList =
            try {
                // A missing or undecodable wifi_list is logged and becomes an empty list below.
                getParseAccessPoints(Base64.decode(wifiListBase64, Base64.URL_SAFE or Base64.NO_WRAP))
            } catch (e: Exception) {
                Log.e("NFC", "tryParseNfcDevice error", e)
                null
            }
        Log.d("NFC", "wifi=$wifiList")
        // wifiError reads the text as a signed byte, then as unsigned: "-1" gives 255, while
        // "200", non-numbers or a missing value give 0.
        devInfo =
            NfcDeviceInfo(
                hasConfig = it == "1",
                wifiError = err?.toByteOrNull()?.toUByte()?.toInt() ?: 0,
                wifiList = wifiList ?: emptyList(),
            )
    }

    return NfcUserDevice(
        userDevice = userDevice.userDevice,
        device = device,
        info = devInfo,
    )
}

/**
 * Each record is 6 BSSID bytes, one SSID length byte, the SSID bytes, then one byte each for RSSI,
 * channel and auth, read as 0–255.
 */
private fun getParseAccessPoints(byteArray: ByteArray) =
    ByteBuffer.wrap(byteArray).run {
        val wifiList = mutableListOf<AccessPoint>()
        // Any bad or truncated record, such as a negative length byte or too few bytes, discards
        // the whole list, not just the tail.
        try {
            while (hasRemaining()) {
                val bssid = ByteArray(6).also(::get)
                val ssidLength = get().toInt()
                val ssid = ByteArray(ssidLength).also(::get).toString(Charset.defaultCharset())
                val rssi = get().toUByte().toInt()
                val channel = get().toUByte().toInt()
                val auth = get().toUByte().toInt()

                // Records with an empty SSID are read but dropped.
                if (ssid.isNotEmpty()) {
                    wifiList.add(
                        AccessPoint(
                            ssid = ssid,
                            bssid = bssid,
                            rssi = rssi,
                            channel = channel,
                            auth = AccessPointAuth.fromInt(auth),
                        ),
                    )
                }
            }
            wifiList
        } catch (e: Exception) {
            Log.e("NFC", "failed to parse payload", e)
            emptyList()
        }
    }

/**
 * Returns true only once the message is written; a tag without NDEF, too small, read-only or
 * throwing gives false.
 */
fun Tag.writeMessage(nfcMessage: NdefMessage): Boolean {
    try {
        val ndef = Ndef.get(this)
        ndef?.run {
            // If the tag is already formatted, just write the message to it
            connect()

            // Check if there's enough space on the tag for the message
            val size = nfcMessage.toByteArray().size
            if (maxSize < size) {
                close()
                Log.e("NFC", "Message to large to write to NFC tag")
                return false
            }

            // Make sure the tag is writable
            if (!isWritable) {
                Log.e("NFC", "NFC tag is read-only")
                return false
            }

            writeNdefMessage(nfcMessage)
            close()

            Log.e("NFC", "Message is written to tag")
            return true
        } ?: run {
            Log.e("NFC", "NDEF is not supported")
            return false
        }
    } catch (e: Exception) {
        Log.e("NFC", "Write operation has failed", e)
        return false
    }
}

/*
 * Builds wget commands and URL sets for device images at 600 px, and reads binary assets into a
 * MAC-address-to-type map. The command path lists the images/ asset folder once and skips any main
 * or alternate image already bundled there.
 */
package com.gardaria.core.utils

import android.content.Context
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress
import java.nio.ByteBuffer

private const val TAG = "AssetUtils"

/**
 * Null means nothing to emit: no source, no id, or some bundled file name starts with the id (a
 * prefix test, so id 12 also matches 123.png). Otherwise the extension is the text after the last
 * dot of the URL, e.g. .../p.jpg gives jpg.
 */
private fun generateCommandIfNotCached(ss: Array<String>, source: NetworkImageSource?): String? {
    val id = source?.id ?: return null
    for (s in ss) {
        if (s.startsWith(id)) {
            return null
        }
    }
    val url = source.getImageUrl(px = 600)
    val ext = url.split(".").last()
    return "wget -O '$id.$ext' '$url'\n"
}

fun generatePreloadTerminalCommand(context: Context, devices: List<Device>): String {
    val builder = StringBuilder()
    // A null listing becomes empty, so every image then gets a command.
    val files: Array<String> = context.assets.list("images/") ?: emptyArray()
    for (d in devices) {
        generateCommandIfNotCached(files, d.image)?.let { builder.append(it) }

        d.altImages.orEmpty().values.forEach { source ->
            generateCommandIfNotCached(files, source)?.let { builder.append(it) }
        }
    }
    return builder.toString()
}

fun generateRefreshImageUrls(device: Device): Set<String> {
    val set = HashSet<String>()
    getPreferPreloadUrls(device.image)?.let { set.add(it) }
    device.altImages.orEmpty().values.mapNotNullTo(set, ::getPreferPreloadUrls)
    return set
}

private fun getPreferPreloadUrls(source: NetworkImageSource?): String? {
    return source?.getImageUrl(px = 600)
}

fun generateRefreshImageUrls(devices: List<Device>): Set<String> {
    return devices.map { d -> generateRefreshImageUrls(d) }.flatten().toSet()
}


/**
 * Later entries win for a MAC present in several assets; a failing asset is logged and skipped
 * while the rest still load.
 */
fun loadForcedDeviceTypes(context: Context, forcedTypesAssets: Map<Int, String>): Map<MacAddress, Int> {
    val result = HashMap<MacAddress, Int>()
    forcedTypesAssets.entries.forEach { entry ->
        try {
            macsFromBytes(FileUtils.readBinaryFileFromAsset(context, entry.value))
                    .forEach { result[it] = entry.key }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse asset", e)
        }

    }
    return result
}

private fun macsFromBytes(data: ByteArray): Set<MacAddress> {
    val result = HashSet<MacAddress>()
    Log.d(TAG, "size=${data.size}")
    // A partial trailing group rejects the whole file, e.g. 13 bytes yield no addresses while 12
    // bytes yield two.
    if (data.size % 6 != 0) {
        Log.d(TAG, "Size must be a multiple of 6 (${data.size})")
        return result
    }
    val buffer = ByteBuffer.wrap(data)
    while (buffer.hasRemaining()) {
        val group = ByteArray(6)
        buffer.get(group)
        result.add(MacAddress.fromBytes(group))
    }
    return result
}

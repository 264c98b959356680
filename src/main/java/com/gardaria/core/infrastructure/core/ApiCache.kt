/*
 * Stores JSON responses as files under the app's cache directory and reads them back as text,
 * streams or decoded models. Files go into the subdirectories "content", "devices" and
 * "furnitures". Each file name is built from a scope, a prefix and, where needed, a vendor or id.
 * Every write goes through the ByteArray writeCacheResponse, which creates the directory and can
 * stamp the file with a server timestamp. Every read goes through readCachedJsonStream, which
 * returns that timestamp with the data. The typed readers return null, or skip the entry, when a
 * file is absent or does not decode.
 */
package com.gardaria.core.infrastructure.core

import android.content.Context
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.data.model.FurnitureDto
import com.gardaria.core.domain.content.ContentSection
import com.gardaria.core.domain.devices.enitity.ShortDevice
import com.gardaria.core.infrastructure.devices.dto.DeviceDto
import com.gardaria.core.infrastructure.devices.dto.toDomain
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.decodeToSequence

private const val ContentCacheDir = "content"

private const val keyContentPrefix = "content"

@Throws(IOException::class)
fun writeCachedContent(context: Context, scope: String, json: String, lastModified: Long? = null) {
    writeCacheResponse(
        context,
        "$scope-$keyContentPrefix",
        json,
        ContentCacheDir,
        lastModified
    )
}

fun readCachedContent(context: Context, scope: String): List<ContentSection>? {
    val jsonContent = readCachedJson(
        context,
        "$scope-$keyContentPrefix",
        ContentCacheDir
    ).second

    // A corrupt or mismatched file gives null, the same result as a missing one.
    return try {
        jsonContent?.let {
            jsonDecoder.decodeFromString<List<ContentSection>?>(it)
        }
    } catch (e: Exception) {
        null
    }
}

private const val keyShortDevicesPrefix = "devices-short"
private const val keyDevicePrefix = "devices"

fun getCachedDevice(context: Context, id: String, scope: String): Device? {
    val jsonContent = readCachedJson(
        context,
        "$scope-$keyDevicePrefix-$id",
        keyDevicePrefix
    ).second

    return try {
        jsonContent?.let {
            jsonDecoder.decodeFromString<DeviceDto>(it)
                .toDomain()
        }
    } catch (e: Exception) {
        Log.e("Cache", "Failed to parse cached device $id", e)
        null
    }
}

@Throws(IOException::class)
fun writeCachedShortDevices(
    context: Context,
    vendor: String,
    scope: String,
    json: String,
    ls: Long? = null
) {
    // Short device lists share the "devices" directory with full devices. For example, scope "eu"
    // and vendor "acme" become "eu-devices-short-acme".
    writeCacheResponse(
        context,
        "$scope-$keyShortDevicesPrefix-$vendor",
        json,
        keyDevicePrefix,
        ls
    )
}

fun readCachedShortDevices(context: Context, vendor: String, scope: String): List<ShortDevice>? {
    val jsonContent = readCachedJson(
        context,
        "$scope-$keyShortDevicesPrefix-$vendor",
        keyDevicePrefix
    ).second

    return try {
        jsonContent?.let {
            jsonDecoder.decodeFromString<List<ShortDevice>?>(it)
        }
    } catch (e: Exception) {
        null
    }
}

fun readCachedShortDevicesSeq(
    context: Context,
    vendor: String,
    scope: String
): Sequence<DeviceDto>? {

    val inputStream = readCachedJsonStream(
        context,
        "$scope-$keyShortDevicesPrefix-$vendor",
        keyDevicePrefix
    )

    // decodeToSequence reads the open stream lazily, and the sequence can be iterated only once.
    // AUTO_DETECT accepts either a top-level JSON array or objects written one after another.
    return inputStream.second?.let { stream ->
        try {
            jsonDecoder.decodeToSequence<DeviceDto>(
                stream,
                DecodeSequenceMode.AUTO_DETECT
            )
        } catch (e: Exception) {
            Log.e("cache", "parse error = ", e)
            null
        }
    }
}

fun readCachedShortDevicesFile(
    context: Context,
    vendor: String,
    scope: String
): Pair<Long?, String?> {

    // This returns the modification time and raw text without decoding, for callers that want the
    // timestamp or their own parsing.
    return readCachedJson(
        context,
        "$scope-${keyShortDevicesPrefix}-$vendor",
        keyDevicePrefix
    )
}


private const val FurnitureCacheDir = "furnitures"
private const val keyFurnitureCategoriesPrefix = "furniture_category"

@Throws(IOException::class)
fun writeCachedFurniture(
    context: Context,
    scope: String,
    fileName: String,
    json: String,
    ls: Long?
) {
    writeCacheResponse(
        context,
        "$scope-$fileName",
        json,
        FurnitureCacheDir,
        ls
    )
}

/**
 * This reads every regular file in "furnitures", whatever its scope. It returns an empty list when
 * the directory is missing.
 */
fun readCachedFurnitures(context: Context): List<Furniture> {
    val result = mutableListOf<Furniture>()
    val dir = File(context.cacheDir, FurnitureCacheDir)
    val files = dir.listFiles()?.filter { it.isFile }

    files?.forEach { file ->
        try {
            // Each listed file's own name is passed back, so it is read through the same helper as
            // any other entry.
            val content =
                readCachedJson(context, file.name, FurnitureCacheDir).second
            if (content != null) {
                val furniture = jsonDecoder.decodeFromString<FurnitureDto>(content)
                result.add(furniture.toDomain())
            }
        } catch (e: Exception) {
            // A file that fails to decode as a FurnitureDto is logged and skipped, and the other
            // files are still read.
            Log.e(
                "readCachedFurnitures",
                "Failed to parse cached furniture ${e.message ?: ""}"
            )
        }
    }

    return result.toList()
}

@Throws(IOException::class)
fun writeCachedFurnituresCategories(
    context: Context,
    scope: String,
    json: String,
    ls: Long?
) {
    // The categories list sits in the same "furnitures" directory as the items, named
    // "<scope>-furniture_category".
    writeCacheResponse(
        context = context,
        name = "$scope-$keyFurnitureCategoriesPrefix",
        json = json,
        scopeCacheDir = FurnitureCacheDir,
        ls = ls
    )
}

fun readCachedFurnituresCategories(context: Context, scope: String): List<FurnitureCategory>? {
    val jsonContent = readCachedJson(
        context,
        "$scope-$keyFurnitureCategoriesPrefix",
        FurnitureCacheDir
    ).second

    return try {
        jsonContent?.let {
            jsonDecoder.decodeFromString<List<FurnitureCategory>?>(it)
        }
    } catch (e: Exception) {
        null
    }
}

@Throws(IOException::class)
fun writeCacheResponse(
    context: Context,
    name: String,
    json: ByteArray,
    scopeCacheDir: String? = null,
    ls: Long? = null
) {
    // The scope directory is created on first write. Without a scope the file goes straight into
    // cacheDir.
    val dir = if (scopeCacheDir != null) {
        val newDir = File(context.cacheDir, scopeCacheDir)
        if (!newDir.exists()) {
            newDir.mkdirs()
        }
        newDir
    } else {
        context.cacheDir
    }

    val file = File(dir, name)
    if (!file.exists()) {
        file.createNewFile()
    }
    // writeBytes replaces the file's whole content, so an older, longer copy leaves nothing
    // behind.
    file.writeBytes(json)

    // The timestamp is set after writing, because the write itself would otherwise move it to the
    // current time.
    ls?.let {
        file.setLastModified(it)
    }
}

@Throws(IOException::class)
fun writeCacheResponse(
    context: Context,
    name: String,
    json: String,
    scopeCacheDir: String? = null,
    ls: Long? = null,
) {
    // Encoding as UTF-8 matches the decoding in readCachedJson.
    writeCacheResponse(
        context = context,
        name = name,
        json = json.toByteArray(StandardCharsets.UTF_8),
        scopeCacheDir = scopeCacheDir,
        ls = ls
    )
}

fun deleteCache(
    context: Context,
    name: String,
    scopeCacheDir: String? = null
) {
    val dir = if (scopeCacheDir != null) {
        val newDir = File(context.cacheDir, scopeCacheDir)
        if (!newDir.exists()) {
            newDir.mkdirs()
        }
        newDir
    } else {
        context.cacheDir
    }

    val file = File(dir, name)
    if (!file.exists()) return

    // deleteRecursively also removes the name if it is a directory.
    file.deleteRecursively()
}


fun readCachedJson(context: Context, name: String, scopeCacheDir: String? = null): Pair<Long?, String?> {
    val pair = readCachedJsonStream(context, name, scopeCacheDir)

    return pair.second?.let {
        // The whole file is read into one string. The first value is the file's modification time.
        pair.first to String(it.readBytes(), StandardCharsets.UTF_8)
    } ?: (null to null)
}

// Returns the file's last-modified time and an open stream, or a pair of nulls when the file is absent.
fun readCachedJsonStream(
    context: Context,
    name: String,
    scopeCacheDir: String? = null
): Pair<Long?, InputStream?> {
    // The scope directory is created here too, so a first read on a fresh install finds no file
    // rather than failing.
    val dir = if (scopeCacheDir != null) {
        val cacheDir = File(context.cacheDir, scopeCacheDir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        cacheDir
    } else {
        context.cacheDir
    }

    val file = File(dir, name)
    if (!file.exists()) {
        return null to null
    }

    // File.lastModified gives milliseconds since the epoch. A file stamped from a missing header
    // reads back as 0.
    return file.lastModified() to file.inputStream()
}

fun clearCachedDevices(context: Context) {
    // Removing the "devices" directory drops both the full devices and the short lists in one
    // step.
    val dir = File(context.cacheDir, keyDevicePrefix)
    if (!dir.exists()) return
    dir.deleteRecursively()
}

fun removeCachedFullDevice(
    context: Context,
    id: String
) {
    deleteCachedFullDeviceFiles(context, id)
}

private fun deleteCachedFullDeviceFiles(context: Context, id: String) {
    // Matching by suffix removes the device under every scope. For example, id "42" deletes both
    // "eu-devices-42" and "us-devices-42". A missing directory lists nothing.
    File(context.cacheDir, keyDevicePrefix).listFiles()
        ?.filter { it.isFile && it.name.endsWith("-$keyDevicePrefix-$id") }
        ?.forEach { deleteCache(context, it.name, keyDevicePrefix) }
}

fun removeCachedDevices(
    context: Context,
    ids: List<String>
) {
    // The directory is listed once for each id.
    ids.forEach {
        deleteCachedFullDeviceFiles(context, it)
    }
}

@Throws(IOException::class)
fun writeCachedFullDevice(
    context: Context,
    id: String,
    scope: String,
    json: String,
    lastModified: Long? = null
) {
    // For example, scope "eu" and id "42" become devices/eu-devices-42, the name getCachedDevice
    // reads.
    writeCacheResponse(
        context = context,
        name = "$scope-$keyDevicePrefix-$id",
        json = json,
        scopeCacheDir = keyDevicePrefix,
        ls = lastModified
    )
}

/**
 * The file name must end with "-<uuid>", as writeCachedFurniture names it "<scope>-<id>". The
 * first match wins, and null is returned when the directory or file is absent.
 */
fun getCachedFurnitureLastModified(
    context: Context,
    uuid: UUID
): Long? {
    val dir = File(context.cacheDir, FurnitureCacheDir)
    val files = dir.listFiles()?.filter { it.isFile }
    files?.forEach {
        // The UUID is compared in its toString form, lowercase with hyphens.
        if (it.name.endsWith("-$uuid")) {
            return it.lastModified()
        }
    }

    return null
}

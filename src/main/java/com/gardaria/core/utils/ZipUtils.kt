/*
 * Reads one named entry out of a zip document and writes a config plus optional screenshots into a
 * new one, both through the ContentResolver so content Uris work. Stream work runs on
 * Dispatchers.IO, and string turns read bytes back into text.
 */
package com.gardaria.core.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Scans entries in order and stops at the first whose name matches exactly; the result is that
 * entry's bytes, or null when no entry matches or the Uri cannot be opened.
 */
suspend fun readFromZip(uri: Uri, fileName: String, context: Context) =
    withContext(Dispatchers.IO) {
        var result: Any? = null
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            ZipInputStream(inputStream.buffered()).use { zipInputStream ->
                var entry = zipInputStream.nextEntry
                while (entry != null) {
                    if (entry.name == fileName) {
                        val size = entry.size.takeIf { it != -1L } ?: 0
                        val bytes = ByteArray(size.toInt())
                        // readFully reads only the current entry's data, since ZipInputStream
                        // reports end of stream at the entry boundary.
                        DataInputStream(zipInputStream).readFully(bytes)
                        result = bytes
                        break
                    }
                    entry = zipInputStream.nextEntry
                }
            }
        }
        result
    }

/**
 * Returns null instead of throwing if decoding fails.
 */
fun ByteArray.string(charset: Charset = StandardCharsets.UTF_8) = try {
    String(this, charset)
} catch (e: Exception) {
    null
}

fun writeConfigWithSSToZip(
    uri: Uri,
    fileInZipName: String,
    config: String,
    context: Context,
    activity: Activity,
    screenshots: Map<String, File?>?,
) {
    val screenshotsDirName = "Screenshots" + File.separator
    // Launches on a fresh Main scope and returns at once, so the caller cannot wait for or cancel
    // the write.
    CoroutineScope(Dispatchers.Main).launch {
        // The config goes to the archive root, screenshots into their own folder
        try { withContext(Dispatchers.IO) {
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                ZipOutputStream(outputStream.buffered()).use { zipOutputStream ->
                    zipOutputStream.putNextEntry(ZipEntry(fileInZipName))
                    zipOutputStream.write(config.toByteArray())
                    zipOutputStream.closeEntry()
                    // Null files are skipped, and each screenshot is stored under the Screenshots
                    // folder with its map key as the file name.
                    screenshots?.forEach { (screenshotName, file) ->
                        file ?: return@forEach
                        zipOutputStream.putNextEntry(ZipEntry(screenshotsDirName + screenshotName))
                        file.inputStream().use { it.copyTo(zipOutputStream) }
                        zipOutputStream.closeEntry()
                    }
                }
            }
        } } catch (e: IOException) {
            // Nothing is reported back to the caller.
        }
    }
}

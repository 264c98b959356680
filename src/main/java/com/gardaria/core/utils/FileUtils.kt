package com.gardaria.core.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream
import java.io.File

object FileUtils {
    fun readBinaryFileFromAsset(context: Context, fileName: String): ByteArray =
        context.assets.open(fileName).use { it.readBytes() }

    /**
     * Size in bytes of a file, or of all files below a directory.
     */
    fun getFileSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { getFileSize(it) } ?: 0L else file.length()

    /**
     * The type the content provider reports, or for a file the type of its extension; null when
     * neither is known.
     */
    fun getMimeType(uri: Uri, context: Context): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
            )
        }

    fun getByteArray(file: File): ByteArray = file.readBytes()

    /** The bitmap as PNG bytes. */
    fun getByteArray(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        }

    /** The display name the content provider reports, else the last path segment of the Uri. */
    fun getFileName(context: Context, uri: Uri): String = File(
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: ""
    ).name

    /** Copies the Uri's content into a file of the cache directory and returns that file. */
    fun getFileFromUri(uri: Uri, context: Context): File {
        val file = File(context.cacheDir, getFileName(context, uri))
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    /** The size in SI units, e.g. 1500 gives "1.5 kB". */
    fun getHumanReadableByteCountSI(bytes: Long): String {
        if (bytes in -999..999) return "$bytes B"
        var value = bytes.toDouble()
        val units = "kMGTPE"
        var i = -1
        while ((value <= -999_950 || value >= 999_950) && i < units.length - 2) {
            value /= 1000; i++
        }
        return String.format("%.1f %cB", value / 1000, units[i + 1])
    }
}

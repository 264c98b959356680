/*
 * Converts a source value according to kind: byte array to ByteBuffer, file Uri to File, resource
 * id or named resource Uri to a numeric android.resource Uri, otherwise a string parsed as Uri.
 */
package app.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import q4.m
import okhttp3.HttpUrl
import java.io.File
import java.nio.ByteBuffer

class UriMapper(val kind: Int) {
    fun map(source: Any, options: m): Any? {
        return when (kind) {
            // ByteBuffer.wrap shares the array instead of copying it, so later writes to the array
            // show through the buffer.
            0 -> ByteBuffer.wrap(source as ByteArray)
            1 -> {
                val uri = source as Uri
                // Only URIs with no scheme or a file scheme that pass the three helper checks
                // become a File. All others give null.
                if (!u4.f_2.c(uri) &&
                    (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) &&
                    Cd.o_2.M0(uri.path ?: "", '/') &&
                    fd.o_2.J0(uri.pathSegments) != null
                ) {
                    // With no scheme, the whole URI string becomes the path, so "/data/a.png"
                    // gives File("/data/a.png").
                    if (uri.scheme != ContentResolver.SCHEME_FILE) File(uri.toString()) else uri.path?.let { File(it) }
                } else null
            }
            2 -> (source as HttpUrl).h
            3 -> {
                val resId = (source as Number).toInt()
                val context = options.a
                try {
                    // An id with no resource entry returns null instead of building a Uri.
                    context.resources.getResourceEntryName(resId) ?: return null
                } catch (_: Resources.NotFoundException) {
                    return null
                }
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
            }
            4 -> {
                val uri = source as Uri
                // Requires the android.resource scheme, an authority that passes the helper check,
                // and exactly two path segments: type and then name.
                if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE ||
                    uri.authority.let { it == null || Cd.o_2.x0(it) } ||
                    uri.pathSegments.size != 2) return null
                val packageName = uri.authority.orEmpty()
                val resources = options.a.packageManager.getResourcesForApplication(packageName)
                val (type, name) = uri.pathSegments
                val id = resources.getIdentifier(name, type, packageName).let {
                    check(it != 0) { "Invalid android.resource URI: $uri" }
                    it
                }
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
            }
            else -> Uri.parse(source as String)
        }
    }
}

/*
 * Produces either a preview bitmap for a chat attachment or a device record, and its two
 * suspending methods share no state. Each method chooses its source from a flag: a video file
 * versus a content URI, or preloaded data versus the cache with a preloaded fallback.
 */
package app.chat.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.gardaria.core.data.model.Device
import com.gardaria.core.infrastructure.core.getCachedDevice
import com.gardaria.core.utils.getPreloadedDevice
import java.io.File

/**
 * Loads a media preview bitmap or a device description.
 */
class DataLoadCoroutine {
    suspend fun loadThumbnail(
        isVideo: Boolean,
        file: File?,
        context: Context,
        uri: Uri
    ): Bitmap? {
        return if (isVideo) {
            // A null file turns into an empty path here instead of failing before the thumbnail
            // call.
            val path = file?.absolutePath ?: ""
            ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        } else {
            // Images are decoded from the URI through the content resolver, and the file argument
            // is not used on this branch.
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        }
    }

    suspend fun loadDevice(
        preloadedOnly: Boolean,
        context: Context,
        device: Device,
        cacheKey: String
    ): Device? {
        return if (preloadedOnly) {
            getPreloadedDevice(context, device.id)
        } else {
            // Fall back to the preloaded device when nothing is cached.
            getCachedDevice(context, device.id, cacheKey)
                ?: getPreloadedDevice(context, device.id)
        }
    }
}

package app.cache

import android.graphics.Bitmap

/**
 * Cached bitmap together with its extra values.
 *
 * @param bitmap The cached bitmap
 * @param extras The extra values stored with the bitmap
 */
data class Value(val bitmap: Bitmap, val extras: Map<String, String>)

@file:JvmName("NetworkImageSourceKt")

package com.gardaria.core.data.model

import android.content.res.Resources
import com.gardaria.core.utils.ImageUtils
import kotlin.math.abs

/**
 * Returns the URL of the image that is closest to the given target size.
 *
 * This function takes into account various parameters to compute the desired
 * target size and finds the most optimal image URL from the available resolutions.
 * If no specific image source matches, the original image URL is returned.
 *
 * @param fraction Optional fraction to adjust the target size relative to the screen width.
 * @param dp Optional target size in density-independent pixels (dp).
 * @param px Optional target size in pixels (px).
 * @return The URL of the image closest in size to the computed target size.
 */
fun NetworkImageSource.getImageUrl(
    fraction: Double? = null,
    dp: Int? = null,
    px: Int? = null
): String {
    // With no variants, display metrics are never read.
    if (resolutions.isEmpty()) return original

    val metrics = Resources.getSystem().displayMetrics
    val density = metrics.density

    // Precedence is dp, then px, then fraction, then full screen width. Example: widthPixels 1080
    // at density 2.75 gives 392; fraction 0.5 gives 196.
    val pxValue = when {
        // Zero density forces a target of 0 and avoids dividing by it.
        density == 0f -> 0
        dp != null -> ImageUtils.dpToPx(dp.toFloat()).toInt()
        px != null -> px
        fraction != null && fraction > 0 -> ((metrics.widthPixels / density) * fraction).toInt()
        else -> (metrics.widthPixels / density).toInt()
    }

    var closestUrl: String? = null
    var minDiff = Double.MAX_VALUE

    for (size in resolutions.keys) {
        val diff = abs(size - pxValue).toDouble()
        // Strict less-than keeps the first key met on a tie.
        if (diff < minDiff) {
            closestUrl = resolutions[size]
            minDiff = diff
        }
    }

    // Fallback if nothing matched
    if (closestUrl == null && pxValue != 0) {
        closestUrl = resolutions[pxValue]
    }

    return closestUrl ?: original
}

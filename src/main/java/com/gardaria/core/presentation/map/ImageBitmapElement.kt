/*
 * Draws an icon with its top-left near a given offset. It first resizes the bitmap to its size
 * divided by scale, then shifts it by an amount that grows with scale.
 */
package com.gardaria.core.presentation.map

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

data class ImageBitmapElement(
    val icon: ImageBitmap,
    val offset: Offset
): MapElement() {
    override fun draw(scope: DrawScope, scale: Float) {
        // A new bitmap is made on every draw. Sizes truncate toward zero, so a 48x48 icon becomes
        // 24x24 at scale 2 and 96x96 at scale 0.5.
        val scaledBitmap = Bitmap.createScaledBitmap(
            icon.asAndroidBitmap(),
            (icon.width / scale).toInt(),
            (icon.height / scale).toInt(),
            true
        )
        val scaledIcon = scaledBitmap.asImageBitmap()

        // Shift the scaled bitmap by half its size multiplied by (scale - 1)
        val halfWidth = (scaledIcon.width / 2) * (scale - 1)
        // Integer halving happens before the multiply. For example, a 25-wide scaled icon at scale
        // 2 gives 12 * 1 = 12. At scale 1 there is no shift, and below 1 the shift is negative.
        val halfHeight = (scaledIcon.height / 2) * (scale - 1)

        scope.drawImage(
            image = scaledIcon,
            topLeft = Offset(
                x = offset.x + halfWidth,
                y = offset.y + halfHeight
            )
        )
    }
}

/*
 * Draws a fixed icon on the map, resized by 1/scale on every draw and placed relative to a stored
 * offset.
 */
package com.gardaria.core.presentation.map.drawing

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

data class ImageBitmapElement(val icon: ImageBitmap, val offset: Offset) : MapElement() {
    override fun draw(scope: DrawScope, scale: Float) {
        // A 40 px icon at scale 2 becomes 20 px and is drawn 10 px right of and below offset. At
        // scale 1 it keeps its size and no shift applies. A new bitmap is created on each draw.
        val bitmap: Bitmap = Bitmap.createScaledBitmap(
            (icon.asAndroidBitmap()),
            (icon.asAndroidBitmap().width / scale).toInt(),
            (icon.asAndroidBitmap().height / scale).toInt(),
            true
        )

        // Shifts the top-left by half the scaled size (integer halves) times (scale - 1)
        scope.drawImage(
            image = bitmap
                .asImageBitmap(),
            topLeft = offset
            .plus(
                Offset(
                    bitmap.width / 2 * (scale - 1),
                    bitmap.height / 2 * (scale - 1)
                )
            )
        )
    }
}

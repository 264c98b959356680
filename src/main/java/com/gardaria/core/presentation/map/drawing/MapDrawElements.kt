/*
 * Converts map drawing elements into 3D data types: furniture is scaled and turned, and each
 * recognized-object area gets one image.
 */
package com.gardaria.core.presentation.map.drawing

import android.content.Context
import androidx.compose.ui.graphics.asAndroidBitmap
import com.mivalia.mapservices.utils.FurnitureData3D
import com.gardaria.core.utils.ImageUtils
import furniture.model.RecognizedObjectsData3D

/**
 * Multiplies width and height by scale and subtracts the map angle from the furniture angle; for
 * example, angle 90 with map angle 30 gives 60f.
 */
fun List<FurnitureElement>.toFurniture3D(scale: Float, angle: Int): List<FurnitureData3D> =
    map { furnitureElement ->
        FurnitureData3D(
            furnitureElement.furniture.uuid,
            furnitureElement.furniture.width.times(scale),
            furnitureElement.furniture.height.times(scale),
            furnitureElement.furniture.angle.minus(angle).toFloat(),
            furnitureElement.furniture.modelUrl,
            furnitureElement.furniture.flat,
            furnitureElement.furniture.lastModified
        )
    }

/**
 * Runs loadImages with a drawable loader before mapping areas, and the !! throws if a drawable
 * gives no bitmap. The result has one entry per area.
 */
fun RecognizedObjectsElement.toRecognizedObjects3D(
    context: Context,
    depths: Map<String, String>?
): List<RecognizedObjectsData3D> {

    // Fallback images are loaded from drawable resources
    loadImages(depths) { drawableRes ->
        ImageUtils.getBitmapFromDrawable(context, drawableRes)!!
    }

    return areas.map {
        RecognizedObjectsData3D(
            getImage(it.type, 100).asAndroidBitmap()
        )
    }
}

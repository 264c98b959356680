/*
 * Draws each valid recognized object as a rotated outline with a centered icon on a disc, all in
 * the wall color. loadImages must be called before draw, because draw reads the lateinit images
 * map and drawable loader and throws UninitializedPropertyAccessException otherwise. The outline,
 * disc and icon share one rotation about the rectangle's center.
 */
package com.gardaria.core.presentation.map

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.gardaria.core.R
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.utils.ImageUtils

data class RecognizedObjectsElement(
    val areas: List<MapAreaObject.RecognizedObject>,
    val mapDrawParams: MapDrawParams
): MapElement() {

    private lateinit var images: Map<String, String>
    private lateinit var getBitmapFromDrawable: (Int) -> Bitmap

    /**
     * A null map is stored as empty, so every object then uses the default drawable.
     */
    fun loadImages(images: Map<String, String>?, getBitmapFromDrawable: (Int) -> Bitmap) {
        this.images = images ?: emptyMap()
        this.getBitmapFromDrawable = getBitmapFromDrawable
    }

    val backgroundColor = mapDrawParams.screenConfig.colorScheme.wall

    override fun draw(scope: DrawScope, scale: Float) = scope.run {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        areas.forEach {
            if (it.isValid()) {
                val topLeft = transformMatrix.map(it.topLeft)
                val bottomRight = transformMatrix.map(it.bottomRight)

                val paint = Paint()
                paint.color = backgroundColor
                paint.style = PaintingStyle.Stroke

                val rect = Rect(topLeft, bottomRight)

                val canvas = drawContext.canvas
                // Translating to the center, rotating and translating back turns the drawing about
                // the rectangle's center, not the canvas origin; restore drops the rotation before
                // the next object is drawn.
                canvas.save()
                canvas.translate(rect.center.x, rect.center.y)
                canvas.rotate(it.angle)
                canvas.translate(-rect.center.x, -rect.center.y)
                canvas.drawRect(rect, paint)

                // Icons are drawn at 60% of their size, compensated for the current map scale
                val imageBitmap = if (images.containsKey("map_object.${it.type}")) {
                    // Icons are looked up under "map_object." followed by the object type, and the
                    // stored value is decoded by ImageUtils.getBitmapFromPathData.
                    val areaImage = images["map_object.${it.type}"]
                    val areaBitmap = ImageUtils.getBitmapFromPathData(areaImage)!!
                    // Example: a 100 px wide bitmap at scale 2 becomes 100 * 0.6 / 2 = 30 px;
                    // toInt truncates, so 13.5 becomes 13.
                    Bitmap.createScaledBitmap(areaBitmap, (areaBitmap.width * 0.6 / scale).toInt(), (areaBitmap.height * 0.6 / scale).toInt(), true).asImageBitmap()
                } else {
                    val defaultAreaBitmap = getBitmapFromDrawable(R.drawable.ic_default_program)
                    Bitmap .createScaledBitmap(defaultAreaBitmap, (defaultAreaBitmap.width * 0.6 / scale).toInt(), (defaultAreaBitmap.height * 0.6 / scale).toInt(), true).asImageBitmap()
                }
                val offset = Offset(rect.center.x, rect.center.y)
                // imageBitmap.width / 2 is integer division, so a 31 px icon is offset by 15 px,
                // not 15.5.
                val imageTopLeft = Offset(offset.x - imageBitmap.width / 2, offset.y - imageBitmap.height / 2)

                // The radius is the half width times 1.25, e.g. a 30 px icon gives 18.75, leaving
                // a ring around it; the disc is drawn first so the icon lies on top.
                drawCircle(
                    color = backgroundColor,
                    radius = (imageBitmap.width / 2 * 1.25).toFloat(),
                    center = offset
                )

                drawImage(
                    image = imageBitmap,
                    topLeft = imageTopLeft,
                    colorFilter = ColorFilter.tint(Color.i())
                )
                canvas.restore()

                canvas.j()
                canvas.t()
            }
        }
    }
}

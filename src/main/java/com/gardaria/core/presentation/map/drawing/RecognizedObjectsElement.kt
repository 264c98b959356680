/*
 * Draws recognized objects on the map: each one gets an outline rectangle rotated by the object's
 * angle, a filled circle in the wall colour at its centre, and a white-tinted icon on top. Icons
 * come from SVG-style path data stored under "map_object.<type>" keys, or from a drawable callback
 * when no entry exists. loadImages must run before the first draw or getImage is called, because
 * both of its lateinit fields are read there.
 */
package com.gardaria.core.presentation.map.drawing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.PathParser
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.gardaria.core.R

data class RecognizedObjectsElement(val areas: List<MapAreaObject.RecognizedObject>, val mapDrawParams: MapDrawParams) : MapElement() {
    val backgroundColor = mapDrawParams.screenConfig.colorScheme.wall
    private lateinit var images : Map<String, String>
    private lateinit var getBitmapFromDrawable: (id: Int) -> Any
    override fun draw( scope: DrawScope, scale: Float ) {
        val transform = mapDrawParams.getTransformMatrix()
        for (area in areas) {
            if (area.isValid) {
                // Despite the names, these are the mapped top-left and bottom-right corners that
                // span the rect.
                val center = transform.map(area.topLeft)
                val size = transform.map(area.bottomRight)
                val paint = androidx.compose.ui.graphics.Paint()
                paint.color = backgroundColor
                paint.style = PaintingStyle.Stroke
        
                val rect = Rect(center, size)
                
                val canvasNative = scope.drawContext.canvas
                
                // The rotation is in degrees about the rect centre and stays in effect until
                // restore, so the circle and icon are also drawn inside it.
                canvasNative.save()
                canvasNative.translate(rect.center.x, rect.center.y)
                canvasNative.rotate(area.angle.toFloat())
                canvasNative.translate(-rect.center.x, -rect.center.y)
                canvasNative.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint)
                // A 40-pixel icon is requested and shrunk by the map scale, so it stays roughly
                // constant on screen while zooming.
                val image = getImage(area.type, 40, scale)
                val bitmap = image.asAndroidBitmap()
                
                // The circle's radius is half the icon width, which gives the icon a backdrop in
                // the wall colour.
                scope.drawCircle(
                    color = backgroundColor,
                    center = rect.center,
                    radius = (bitmap.width / 2).toFloat(),
                )

                // Centre of the rect moved back by half the bitmap
                val imageTopLeft = rect.center - androidx.compose.ui.geometry.Offset(bitmap.width / 2f, bitmap.height / 2f)
                
                scope.drawImage(
                    image = image,
                    topLeft = imageTopLeft,
                    colorFilter = ColorFilter.tint(Color.White, BlendMode.SrcIn)
                )
                canvasNative.restore()
            }
        }
    }


    /**
     * Rasterizes path data into a width x height bitmap, stretching the path's bounds to fill it
     * on each axis, so the aspect ratio is not kept.
     */
    fun getBitmapFromPathData(pathData: String, width: Int, height: Int): Bitmap {
        val p = PathParser.createPathFromPathData(pathData)
        val b =
            createBitmap(width, height)
        val canvas = Canvas(b)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.White.toArgb()
        paint.style = Paint.Style.FILL
        val matrix = Matrix()
        val bounds = RectF()
        p.computeBounds(bounds, true)
        val scaleX = width / bounds.width()
        val scaleY = height / bounds.height()
        matrix.setScale(scaleX, scaleY)
        // The pre-translation runs before the scale, which moves the bounds' corner to the origin
        // before stretching.
        matrix.preTranslate(-bounds.left, -bounds.top)
        p.transform(matrix)
        canvas.drawPath(p, paint)
        return b
    }

    /**
     * For example, with size 40 and scale 2, the rasterized 40x40 bitmap becomes 18x18 (40 * 0.9 /
     * 2).
     */
    fun getImage(type: Int, size: Int, scale: Float = 1f): ImageBitmap {
        return if (images.containsKey("map_object.$type")) {
            val resultBitmap = getBitmapFromPathData(images["map_object.$type"]!!, size, size)
            resultBitmap.scale((resultBitmap.width * 0.9f / scale).toInt(), (resultBitmap.height * 0.9f / scale).toInt()).asImageBitmap()
        } else {
            val obj = getBitmapFromDrawable(R.drawable.ic_default_program)
            // The callback's result is cast to Bitmap, so it must return one for the fallback
            // drawable.
            val b = (obj as Bitmap).scale((obj.width * 0.9 / scale).toInt(), (obj.height * 0.9 / scale).toInt())
            b.asImageBitmap()
        }
    }

    /**
     * A null map is stored as empty, so every type then uses the default drawable.
     */
    fun loadImages(images: Map<String, String>?, getBitmapFromDrawable: (id: Int) -> Any) {
        this.images = images ?: mapOf()
        this.getBitmapFromDrawable = getBitmapFromDrawable
    }
}

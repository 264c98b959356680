package com.gardaria.core.presentation.map.drawing

import B7.u0
import T0.C_2
import T0.M_2
import T0.d_2
import T0.l_2
import T0.q_2
import T0.y_2
import V0.e_2
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.gardaria.core.R

/**
 * Draws each valid recognized object as a wall-coloured rect at its angle, with a circle and an
 * icon at the rect's centre.
 */
data class RecognizedObjectsElement(val areas: List<MapAreaObject.RecognizedObject>, val mapDrawParams: MapDrawParams) : MapElement() {
    val backgroundColor = mapDrawParams.screenConfig.colorScheme.wall
    /**
     * loadImages must run before draw or getImage. Until then these lateinit fields throw
     * UninitializedPropertyAccessException when read.
     */
    private lateinit var images : Map<String, String>
    private lateinit var getBitmapFromDrawable: (id: Int) -> Any
    override fun draw( scope: e_2, scale: Float ) {
        val transform = mapDrawParams.getTransformMatrix()
        for (area in areas) {
            if (area.isValid) {
                val center = C_2.c(area.topLeft, transform)
                val size = C_2.c(area.bottomRight, transform)
                val paint = M_2.h()
                paint.g(backgroundColor)
                paint.o(1)
        
                val rect = c1.c_2.c(center, size)
                
                val canvas = scope.W()
                val canvasNative = canvas.t()
                
                canvasNative.b(area.angle)
                canvasNative.i(rect.a, rect.b, rect.c, rect.d, paint)
                val image = getImage(area.type, 40, scale)
                val bitmap = (image as d_2).a
                
                // The circle's radius is half the icon bitmap's width, so it backs the icon.
                scope.h0(
                    color = backgroundColor,
                    center = rect.e(),
                    radius = (bitmap.width / 2).toFloat(),
                )

                // Centre of the rect moved back by half the bitmap, packed as x in the high and y in the low 32 bits
                val centerX = Float.fromBits((rect.e() shr 32).toInt())
                val centerY = Float.fromBits((rect.e() and 0xffffffffL).toInt())
                val imageTopLeft = ((centerX - bitmap.width / 2).toRawBits().toLong() shl 32) or
                    ((centerY - bitmap.height / 2).toRawBits().toLong() and 0xffffffffL)
                
                scope.J(
                    image = image,
                    topLeft = imageTopLeft,
                    colorFilter = l_2(q_2.f, 5)
                )
                canvasNative.d()
                canvasNative.n()
            }
        }
    }


    fun getBitmapFromPathData(pathData: String, width: Int, height: Int): Bitmap {
        val p = u0.E(pathData)
        val b =
            createBitmap(width, height)
        val canvas = Canvas(b)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = M_2.z(q_2.f)
        paint.style = Paint.Style.FILL
        val matrix = Matrix()
        val bounds = RectF()
        p.computeBounds(bounds, true)
        // The path bounds are stretched to fill width by height, each axis on its own. Bounds of
        // 20x10 drawn into 40x40 give scales of 2 and 4.
        val scaleX = width / bounds.width()
        val scaleY = height / bounds.height()
        matrix.setScale(scaleX, scaleY)
        p.transform(matrix)
        canvas.drawPath(p, paint)
        return b
    }

    fun getImage(type: Int, size: Int, scale: Float = 1f): y_2 {
        // Types with no "map_object.<type>" entry fall back to the default program drawable.
        return if (images.containsKey("map_object.$type")) {
            val resultBitmap = getBitmapFromPathData(images["map_object.$type"]!!, size, size)
            // The icon is shrunk to 90% and divided by scale, so a larger scale gives a smaller
            // bitmap. For example, size 40 at scale 2 gives 18 px.
            d_2(resultBitmap.scale((resultBitmap.width * 0.9f / scale).toInt(), (resultBitmap.height * 0.9f / scale).toInt()))
        } else {
            val obj = getBitmapFromDrawable(R.drawable.ic_default_program)
            // getBitmapFromDrawable must return a Bitmap, or this cast throws.
            val b = (obj as Bitmap).scale((obj.width * 0.9 / scale).toInt(), (obj.height * 0.9 / scale).toInt())
            d_2(b)
        }
    }

    fun loadImages(images: Map<String, String>?, getBitmapFromDrawable: (id: Int) -> Any) {
        // A null map becomes empty, so every type then uses the default drawable.
        this.images = images ?: mapOf()
        this.getBitmapFromDrawable = getBitmapFromDrawable
    }
}

/*
 * Turns SVG path strings into a Drawable whose paths are parsed once when it is built. On each
 * draw the canvas is moved and scaled onto the bounds, and every path is drawn with one shared
 * paint. That paint also holds the drawable's alpha and colour filter.
 */
package com.gardaria.core.utils.images

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.PathParser

/**
 * Builds a drawable from SVG path data: each path is filled with its colour, and the viewport is
 * scaled to the drawable's bounds.
 */
object VectorDrawableCreator {
    data class PathData(val data: String, val color: Int)

    /** width and height are in dp; the viewport is in path units. */
    fun getVectorDrawable(
        context: Context,
        width: Int,
        height: Int,
        viewportWidth: Float,
        viewportHeight: Float,
        paths: List<PathData>,
    ): Drawable = PathsDrawable(context.resources.displayMetrics.density, width, height, viewportWidth, viewportHeight, paths)

    private class PathsDrawable(
        private val density: Float,
        private val width: Int,
        private val height: Int,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        paths: List<PathData>,
    ) : Drawable() {
        private val parsed = paths.map { PathParser.createPathFromPathData(it.data) to it.color }
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        /**
         * Intrinsic size in pixels, with the fraction cut off: width 24 at density 2.75 gives 66.
         */
        override fun getIntrinsicWidth(): Int = (width * density).toInt()

        override fun getIntrinsicHeight(): Int = (height * density).toInt()

        override fun draw(canvas: Canvas) {
            // A zero or negative viewport would break the scale below, so nothing is drawn.
            if (viewportWidth <= 0f || viewportHeight <= 0f) return
            val save = canvas.save()
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            // Bounds 96 wide with viewport width 24 gives an x scale of 4.
            canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight)
            val alpha = paint.alpha
            parsed.forEach { (path, color) ->
                paint.color = color
                // Setting the colour replaced the paint's alpha with the colour's, so it is scaled
                // by the drawable's alpha: 128 and 128 give 64.
                paint.alpha = paint.alpha * alpha / 255
                canvas.drawPath(path, paint)
            }
            // Each path overwrote the alpha, so the saved value is put back for the next draw.
            paint.alpha = alpha
            canvas.restoreToCount(save)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

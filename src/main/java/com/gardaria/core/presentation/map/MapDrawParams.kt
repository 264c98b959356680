package com.gardaria.core.presentation.map

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import com.gardaria.core.ResourceIds
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.ext.intervalTo
import com.gardaria.core.utils.ImageUtils
import route.RoutePoint

/**
 * This class contains all the parameters used in the drawing process of a map using the Compose framework.
 *
 * @property application      An instance of the [Application] class representing the application context.
 * @property screenConfig     An instance of the [MapScreenConfig] class containing various screen configurations and settings.
 * @property laserMatrix      An optional matrix value representing laser data, where each element in the list is represented by Byte values.
 * @property laserParams      An optional object containing laser-related parameters.
 * @property contourPoints    A list of instances of the [MapPoint] class representing the contour points of the map.
 * @property cleanerMapPoints A list of instances of the [MapPoint] class representing the cleaner map points.
 */
data class MapDrawParams(
    val application: Application,
    val screenConfig: MapScreenConfig,
    val maxX: Short,
    val maxY: Short,
    val minX: Short,
    val minY: Short,
    val angle: Int,
    val centerX: Float,
    val centerY: Float,
    val dxScreenCenter: Float,
    val dyScreenCenter: Float,
    val scaleTranslate: Float,
    val dxMapCenter: Float,
    val dyMapCenter: Float,
    val bitmapSize: Size,
    val cleanerIconPoint: Offset?,
    val cleanerIconAngle: Float,
    val connectRouteLines: Boolean,
    val drawBounds: Boolean,
    val cleanerMapPoints: List<MapPoint>,
    val contourPoints: List<MapPoint>,
    val routePoints: List<RoutePoint>?,
    val laserMatrix: List<List<Byte>>?,
    val laserParams: MapLaserParams?
) {
    /**
     * Returns a rectangle of the map bounds transformed by the default transformation matrix.
     */
    val mapBoundsRect: Rect
        get() = getTransformMatrix().map(
            Rect(left = minX.toFloat(), top = minY.toFloat(), right = maxX.toFloat(), bottom = maxY.toFloat())
        )

    /**
     * Returns a transformed rectangle with the applied transformation matrix using a scale and pivot
     *
     * @param pivot pivot to apply the scale at
     * @param scale scale to apply to the map
     */
    private fun mapBoundsRect(
        pivot: Offset,
        scale: Float
    ): Rect {
        val transformMatrix = getTransformMatrix(scale = scale, offset = pivot)
        // Same corners as mapBoundsRect, but the zoom and pivot go through getTransformMatrix
        // before the corners are mapped.
        return transformMatrix.map(
            Rect(left = minX.toFloat(), top = minY.toFloat(), right = maxX.toFloat(), bottom = maxY.toFloat())
        )
    }

    /**
     * Gets the inverted transformation matrix.
     *
     * @param scale         Scale to apply to the matrix
     * @param offset        Offset to apply to the matrix
     * @return Inverted matrix of the transformation matrix
     */
    fun getInvertMatrix(scale: Float = 1f, offset: Offset = Offset.Zero): Matrix {
        // Building on an identity matrix and multiplying in the transform gives a separate matrix,
        // so invert() does not alter anything returned elsewhere.
        val m = Matrix()
        m.timesAssign(getTransformMatrix(scale, offset))
        m.invert()
        return m
    }

    /**
     * Inverts the transformation matrix.
     *
     * @param transformMatrix Transformation matrix to invert
     * @return Inverted matrix of the transformation matrix
     */
    fun getInvertMatrix(transformMatrix: Matrix): Matrix {
        // Copying into a fresh matrix first leaves the caller's transformMatrix untouched by
        // invert().
        val m = Matrix()
        m.timesAssign(transformMatrix)
        m.invert()
        return m
    }

    /**
     * Width of the map, computed as the interval between the maximum and minimum x values.
     */
    val mapWidth: Float
        get() = (maxX.intervalTo(minX)).toFloat()

    /**
     * Height of the map, computed as the interval between the maximum and minimum y values.
     */
    val mapHeight: Float
        get() = (maxY.intervalTo(minY)).toFloat()

    /**
     * Computes the size of the rectangle used to represent a point on the map, based on the current density multiplier.
     */
    val pointRectSize: Size
        get() {
            // Points are square, with each side equal to densityMultiplier. At density 3 this is
            // 1.5 by 1.5.
            val sizeMultiplier = this.densityMultiplier
            return Size(sizeMultiplier, sizeMultiplier)
        }

    /**
     * Multiplier for adjusting the size of certain elements based on the current screen density of the device.
     */
    val densityMultiplier: Float
        get() = .5f * screenConfig.density

    /**
     * Circle radius, computed by multiplying the density multiplier by 0.5.
     */
    val circleRadius: Float
        get() = densityMultiplier * .5f

    /**
     * Radius used to draw anchor points on the map, computed by multiplying the screen density by 6.
     */
    val anchorRadius: Float
        get() = screenConfig.density * 6

    /**
     * Minimum size of an area on the map, computed as 20 times the screen density.
     */
    val areaMinSize: Float
        get() = screenConfig.density * 20

    /**
     * Stroke width for areas on the map, computed as 4 times the screen density.
     */
    val areaStrokeWidth: Float
        get() = screenConfig.density * 4

    /**
     * Stroke width for the contour lines on the map, computed as 1.5 times the density multiplier.
     */
    val contourStrokeWidth: Float
        get() = densityMultiplier * 1.5f

    /**
     * Width of virtual wall.
     */
    val virtualWallLineWidth: Float
        get() = screenConfig.density * 6

    /**
     * Distance used to determine whether a user has touched a point on the map, computed as 15 times the screen density.
     */
    val touchDistance: Float
        get() = screenConfig.density * 15

    /**
     * Line color for virtual walls on the map.
     */
    val virtualWallColor: Color
        get() = screenConfig.colorScheme.virtualWall

    /**
     * Line color for no-go areas on the map.
     */
    val forbiddenAreaLineColor: Color
        get() = screenConfig.colorScheme.noGoLine

    /**
     * Fill color for go areas on the map.
     */
    val targetAreaBgColor: Color
        get() = screenConfig.colorScheme.goBackground

    /**
     * Line color for go areas on the map.
     */
    val targetAreaLineColor: Color
        get() = screenConfig.colorScheme.goLine

    /**
     * Text color for labels and annotations.
     */
    val textColor: Color
        get() = screenConfig.colorScheme.textColor

    /**
     * Fill paint with the repeated "both" zone pattern, scaled down by [scale] and tinted with the no-go background color.
     */
    fun forbiddenBothBgPaint(scale: Float): Paint {
        // If the drawable cannot be loaded, this default Paint comes back with no shader or tint.
        val paint = Paint()
        // Tile size shrinks as scale grows. With scale 2, a 40 px tile becomes 20 px, so the
        // pattern keeps its on-screen size when the map is zoomed. Scale must be positive and
        // small enough to leave both sides at least 1 px, because createScaledBitmap rejects a
        // zero width or height.
        ImageUtils.getBitmapFromDrawable(application, ResourceIds.drawable.zone_both_pattern)?.let { bitmap ->
            val bmp = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), true
            )
            // REPEAT on both axes fills any area shape with the tile, however large it is.
            val bitmapShader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.style = PaintingStyle.Fill
            paint.shader = bitmapShader
            // SrcIn keeps the pattern's alpha and replaces its colour with noGoBackground, so one
            // mask drawable can follow the colour scheme.
            paint.colorFilter = ColorFilter.tint(
                color = screenConfig.colorScheme.noGoBackground,
                blendMode = BlendMode.SrcIn
            )
        }
        return paint
    }

    /**
     * Fill paint with the repeated dry zone pattern, scaled down by [scale] and tinted with the no-go background color.
     */
    fun forbiddenDryBgPaint(scale: Float): Paint {
        // Same construction as forbiddenBothBgPaint, using the dry pattern, and it also falls back
        // to a plain Paint when the bitmap is missing.
        val paint = Paint()
        ImageUtils.getBitmapFromDrawable(application, ResourceIds.drawable.zone_dry_pattern)?.let { bitmap ->
            val bmp = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), true
            )
            val bitmapShader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.style = PaintingStyle.Fill
            paint.shader = bitmapShader
            paint.colorFilter = ColorFilter.tint(
                color = screenConfig.colorScheme.noGoBackground,
                blendMode = BlendMode.SrcIn
            )
        }
        return paint
    }

    /**
     * Fill paint with the repeated wet zone pattern, scaled down by [scale] and tinted with the no-go background color.
     */
    fun forbiddenWetBgPaint(scale: Float): Paint {
        // Same construction as forbiddenBothBgPaint, using the wet pattern, and it also falls back
        // to a plain Paint when the bitmap is missing.
        val paint = Paint()
        ImageUtils.getBitmapFromDrawable(application, ResourceIds.drawable.zone_wet_pattern)?.let { bitmap ->
            val bmp = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), true
            )
            val bitmapShader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.style = PaintingStyle.Fill
            paint.shader = bitmapShader
            paint.colorFilter = ColorFilter.tint(
                color = screenConfig.colorScheme.noGoBackground,
                blendMode = BlendMode.SrcIn
            )
        }
        return paint
    }

    /**
     * Matrix used to transform the coordinates of the map into screen coordinates.
     *
     * @param scale     The scaling factor for the matrix
     * @param offset    The absolute offset for the matrix
     * @return A transformation matrix for the map, which can be used to convert map coordinates to screen coordinates.
     */
    fun getTransformMatrix(scale: Float = 1f, offset: Offset = Offset.Zero): Matrix {
        // Compose Matrix calls compose onto the right, so points pass through these steps
        // bottom-up: shift by the map center first, then rotate, scale, move to the screen center,
        // and add the offset last. Reordering the calls changes the result; for example, rotating
        // after the screen-center move would spin the map around the screen origin.
        val m = Matrix()
        m.translate(offset.x, offset.y)                   // Apply absolute offset.
        m.translate(dxScreenCenter, dyScreenCenter)       // Move to the screen center.
        m.scale(scale, scale)                             // Apply zoom level.
        m.scale(scaleTranslate, scaleTranslate)           // Apply map scale.
        m.rotateZ(angle.toFloat())                        // Apply map rotation.
        m.translate(dxMapCenter, dyMapCenter)             // Translate map to its center.
        return m
    }

    /**
     * Checks whether [offset] lies outside the map bounds, transformed with [scale] and [pivot] when both are given.
     */
    fun isTouchOutOfBounds(offset: Offset, scale: Float? = null, pivot: Offset? = null): Boolean {
        // A custom transform is used only when both scale and pivot are given. If only one is
        // passed, the default bounds at scale 1 with no offset apply.
        val bounds = if (scale != null && pivot != null) mapBoundsRect(pivot, scale) else mapBoundsRect
        // Matrix.map returns the axis-aligned box around the transformed corners. When the angle
        // is not a multiple of 90, a touch just outside a rotated corner still counts as inside.
        // Points exactly on an edge also count as inside.
        return offset.x < bounds.left || offset.x > bounds.right
                || offset.y < bounds.topLeft.y || offset.y > bounds.bottomRight.y
    }

}

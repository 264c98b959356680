/*
 * Holds one snapshot of map bounds, centers, scale and screen settings, and derives from it the
 * matrices, paints, sizes and colors used to draw the map and test touches. getTransformMatrix
 * turns map coordinates into screen coordinates, and the inverse helpers, mapBoundsRect and
 * isTouchOutOfBounds are built on it. Each nullable equals* extension builds on equalsObstacles
 * and compares only chosen fields, so two snapshots can match for one layer while differing
 * elsewhere.
 */
package com.gardaria.core.presentation.map.drawing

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

import com.gardaria.core.R
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.ext.intervalTo
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.utils.ImageUtils



/**
 * Two nulls count as equal and one null does not. Beyond the shared geometry, only the cleaner
 * icon position and angle are compared.
 */
fun MapDrawParams?.equalsCleanerIcon(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        cleanerIconPoint == other.cleanerIconPoint &&
        cleanerIconAngle == other.cleanerIconAngle
}

/**
 * Adds the laser matrix, laser params and cleaner points to the geometry check.
 */
fun MapDrawParams?.equalsLaserImage(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        laserMatrix == other.laserMatrix &&
        laserParams == other.laserParams &&
        cleanerMapPoints == other.cleanerMapPoints
}

/**
 * Adds the route-line and bounds flags and the cleaner, contour and route point lists to the
 * geometry check.
 */
fun MapDrawParams?.equalsMapImage(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    if (other == null) return false
    return equalsObstacles(other) &&
        connectRouteLines == other.connectRouteLines &&
        drawBounds == other.drawBounds &&
        cleanerMapPoints == other.cleanerMapPoints &&
        contourPoints == other.contourPoints &&
        routePoints == other.routePoints
}

/**
 * application and all list fields are left out; pointRectSize and densityMultiplier both follow
 * from screenConfig.density.
 */
fun MapDrawParams?.equalsObstacles(other: MapDrawParams?): Boolean {
    if (this == null) return other == null
    return other != null &&
        screenConfig == other.screenConfig &&
        maxX == other.maxX &&
        maxY == other.maxY &&
        minX == other.minX &&
        minY == other.minY &&
        angle == other.angle &&
        centerX == other.centerX &&
        centerY == other.centerY &&
        pointRectSize == other.pointRectSize &&
        densityMultiplier == other.densityMultiplier &&
        dxScreenCenter == other.dxScreenCenter &&
        dyScreenCenter == other.dyScreenCenter &&
        scaleTranslate == other.scaleTranslate &&
        dxMapCenter == other.dxMapCenter &&
        dyMapCenter == other.dyMapCenter &&
        bitmapSize == other.bitmapSize
}

/**
 * The generated equals also compares application and every list, which is wider than any helper
 * above.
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
    val routePoints: List<Pair<Short, Short>>?,
    val laserMatrix: List<List<Byte>>?,
    val laserParams: MapLaserParams?,
    val mapLaserChunks: List<MapLaserChunk>,
) {

    /**
     * This is the inverse of getTransformMatrix for the same zoom and offset, so it maps screen
     * points back to map coordinates.
     */
    fun getInvertMatrix(zoom: Float = 1f, xyOffsetTranslate: Offset = Offset.Zero) =
        getTransformMatrix(zoom, xyOffsetTranslate).let { srcMatrix ->
            Matrix().apply {
                setFrom(srcMatrix)
                invert()
            }
        }

    fun getInvertMatrix(transformMatrix: Matrix) = Matrix().apply {
        setFrom(transformMatrix)
        invert()
    }

    /**
     * Compose Matrix calls post-multiply, so a point takes the steps in reverse order: map-center
     * shift, rotation, scaleTranslate, zoom, screen-center shift, and then the offset. For
     * example, with angle 0, zoom 1, scaleTranslate 2, a map shift of (-50, -50) and a screen
     * center of (200, 300), the point (50, 50) becomes (0, 0) and lands at (200, 300).
     */
    fun getTransformMatrix(
        zoom: Float = 1f,
        xyOffsetTranslate: Offset = Offset.Zero
    ) = Matrix().apply {
        translate(xyOffsetTranslate.x.toFloat(), xyOffsetTranslate.y.toFloat())

        translate(dxScreenCenter, dyScreenCenter)

        //3. увеличение дисплея для отображения
        scale(zoom, zoom)

        //4. смасштабировали внутриигровой масштаб
        scale(scaleTranslate, scaleTranslate)
        rotateZ(angle.toFloat())
        //5. развернули в соответствии с ориентацией экрана

        //6. разместили отцентрированные координаты
        translate(dxMapCenter, dyMapCenter)
    }

    /**
     * Applies only zoom and the map-center shift, without rotation or scaleTranslate; for example,
     * (10, 20) at zoom 2 with a shift of (5, 5) gives (25, 45).
     */
    fun translateFromRust(point: Offset, zoom: Float) = point
        // resizing with zoom (display scaling)
        .times(zoom)
        // center of the map
        .plus(Offset(dxMapCenter, dyMapCenter))


    /**
     * Tiles the pattern and tints it with noGoBackground using SrcIn, which keeps the shape and
     * replaces the color. The bitmap is divided by zoom, so a 64-pixel tile at zoom 2 becomes 32
     * pixels, and zoom must leave each side at least 1 pixel. With no bitmap, it returns a plain
     * Paint.
     */
    fun forbiddenBothBgPaint(zoom: Float): Paint = Paint().apply {
        val bitmap = ImageUtils.getBitmapFromDrawable(application, R.drawable.zone_both_pattern) ?: return this
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / zoom).toInt(),
            (bitmap.height / zoom).toInt(),
            true
        ).also {
            shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            style = PaintingStyle.Fill
            colorFilter = ColorFilter.tint(screenConfig.colorScheme.noGoBackground, BlendMode.SrcIn)
        }
    }

    /**
     * Works the same way with the wet pattern.
     */
    fun forbiddenWetBgPaint(zoom: Float): Paint = Paint().apply {
        val bitmap = ImageUtils.getBitmapFromDrawable(application, R.drawable.zone_wet_pattern) ?: return this
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / zoom).toInt(),
            (bitmap.height / zoom).toInt(),
            true
        ).also {
            shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            style = PaintingStyle.Fill
            colorFilter = ColorFilter.tint(screenConfig.colorScheme.noGoBackground, BlendMode.SrcIn)
        }
    }

    /**
     * Works the same way with the dry pattern.
     */
    fun forbiddenDryBgPaint(zoom: Float): Paint = Paint().apply {
        val bitmap = ImageUtils.getBitmapFromDrawable(application, R.drawable.zone_dry_pattern) ?: return this
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / zoom).toInt(),
            (bitmap.height / zoom).toInt(),
            true
        ).also {
            shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            style = PaintingStyle.Fill
            colorFilter = ColorFilter.tint(screenConfig.colorScheme.noGoBackground, BlendMode.SrcIn)
        }
    }


    /**
     * These getters are recomputed from density on every read; at density 3, touchDistance is 45,
     * areaMinSize is 60 and the line widths are 12 and 18.
     */
    val touchDistance get() = screenConfig.density * 15

    val areaStrokeWidth get() = screenConfig.density * 4

    /**
     * At density 3 this is 0.75, because densityMultiplier is already halved.
     */
    val circleRadius get() = densityMultiplier * .5f

    val contourStrokeWidth get() = densityMultiplier * 1.5f

    val anchorRadius get() = screenConfig.density * 6

    val areaMinSize get() = screenConfig.density * 20

    val textColor: Color
        get() = screenConfig.colorScheme.textColor

    val virtualWallColor: Color
        get() = screenConfig.colorScheme.virtualWall

    val virtualWallLineWidth get() = screenConfig.density * 6

    val forbiddenAreaLineColor: Color
        get() = screenConfig.colorScheme.noGoLine

    val targetAreaBgColor: Color
        get() = screenConfig.colorScheme.goBackground

    val targetAreaLineColor: Color
        get() = screenConfig.colorScheme.goLine

    /**
     * The zoomed bounds are used only when both zoom and mapXYOffset are given, and points on an
     * edge count as inside.
     */
    fun isTouchOutOfBounds(touch: Offset, zoom: Float? = null, mapXYOffset: Offset? = null): Boolean {
        val drawRect = if (zoom != null && mapXYOffset != null) mapBoundsRect(mapXYOffset, zoom) else mapBoundsRect

        return touch.x < drawRect.left || touch.x > drawRect.right ||
            touch.y < drawRect.topLeft.y || touch.y > drawRect.bottomRight.y
    }

    /**
     * Mapping a Rect gives the axis-aligned box around the transformed corners, so a rotated map
     * gets a larger box.
     */
    private fun mapBoundsRect(xyOffsetTranslate: Offset, zoom: Float): Rect =
        getTransformMatrix(zoom, xyOffsetTranslate)
            .map(Rect(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()))
    val mapBoundsRect: Rect
        get() = getTransformMatrix()
            .map(Rect(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()))

    val pointRectSize get() = Size(densityMultiplier, densityMultiplier)

    val mapWidth get() = maxX.intervalTo(minX).toFloat()
    val mapHeight get() = maxY.intervalTo(minY).toFloat()

    /**
     * Half the screen density, for example 1.5 at density 3.
     */
    val densityMultiplier get() = screenConfig.density * .5f

}

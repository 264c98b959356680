/*
 * Draws the top image of each MCU furniture item on the map, fitted inside the screen-space
 * bounding box of its four transformed corners. The element is built with the image provider, and
 * the init block asks the provider for each known top image so that loading can begin early. Each
 * draw call reads the current value of the same provider flows. Items that are invalid, overlap
 * user furniture, or have no loaded image are skipped. Items that pass are drawn at 70% opacity.
 */
package com.gardaria.core.presentation.map.drawing

import android.app.Application
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.gardaria.core.presentation.map.McuFurniture
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

data class McuFurnitureElement(
    val application: Application,
    val mcuFurnitures: List<MapAreaObject.McuFurniture>,
    val furnitures: List<MapAreaObject.Furniture>,
    val mapDrawParams: MapDrawParams,
    val availableMcuFurnitures: Map<String, McuFurniture>,
    private val imageStateProvider: ( furnitureTypeKey: String, pathData: String ) -> StateFlow<ImageLoadState?>
) : MapElement() {

    /**
     * A top-level class has no enclosing class, so the literal fallback becomes the log tag.
     */
    private val TAG = McuFurnitureElement::class.java.enclosingClass?.simpleName ?:
        "McuFurnitureElement"

    /**
     * The provider's flow holds one of these states, or null before any state exists; only Success
     * yields something to draw.
     */
    sealed class ImageLoadState {
        data object Loading : ImageLoadState()
        data object Error : ImageLoadState()
        data class Success(val imageBitmap: ImageBitmap) : ImageLoadState()
    }

    /**
     * The map-to-screen matrix is computed once at construction, so a change in the draw params
     * needs a new element.
     */
    private val transform = mapDrawParams.getTransformMatrix()

    init {
        // Request every known top image up front so loading starts before the first draw
        for (obj in mcuFurnitures) {
            val mcu = availableMcuFurnitures[obj.type]
            if (mcu != null && mcu.topImage != null) {
                // The returned flow is not kept here; the call only triggers the request, and draw
                // later looks up the same key again.
                imageStateProvider(mcu.topImage.toString(), mcu.topImage)
            }
        }
    }

    override fun draw( scope: DrawScope, scale: Float ) {
        for (obj in mcuFurnitures) {
            if (!obj.isValid) {
                Log.d(TAG, "invalid mcu furniture")
                continue
            }
            // Items that overlap furniture the user placed are not drawn, so the user's object is
            // never covered.
            if (obj.isIntersectsWithFurniture(furnitures)) {
                Log.d(TAG, "mcu furniture intersects with user furniture")
                continue
            }
            val mcu = availableMcuFurnitures[obj.type]
            val topImage = mcu?.topImage
            val imageLoadState = if (topImage != null) {
                // The flow value is read synchronously, so an image that is still loading is
                // skipped this frame and appears on a later redraw.
                imageStateProvider(
                        mcu?.topImage.toString(),
                        topImage
                ).value
            } else {
                ImageLoadState.Error
            }
            val image = (imageLoadState as? ImageLoadState.Success)?.imageBitmap
            if (image == null) {
                Log.w(TAG, "Image for type ${obj.type} is null")
                continue
            }

            val topLeft = transform.map(obj.topLeft)
            val topRight = transform.map(obj.topRight)
            val bottomRight = transform.map(obj.bottomRight)
            val bottomLeft = transform.map(obj.bottomLeft)

            // The corners may be rotated, so the axis-aligned box is taken from the extremes of
            // all four points.
            val minX = minOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x)
            val maxX = maxOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x)
            val minY = minOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y)
            val maxY = maxOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y)
    
            val areaWidth = maxX - minX
            val areaHeight = maxY - minY
    
            // A degenerate box would make the aspect ratio divide by zero, so it is logged and
            // skipped.
            if (!(areaWidth <= 0f) && !(areaHeight <= 0f)) {
                val imageBitmap = image
                val imageAspectRatio =
                    imageBitmap.width.toFloat() / imageBitmap.height.toFloat()
                val areaAspectRatio = areaWidth / areaHeight

                val drawWidth: Float
                val drawHeight: Float

                // Fit-inside scaling: a 200x100 image (ratio 2) in a 100x100 box (ratio 1) gets
                // width 100 and height 50.
                if (imageAspectRatio > areaAspectRatio) {
                    drawWidth = areaWidth
                    drawHeight = areaWidth / imageAspectRatio
                } else {
                    drawHeight = areaHeight
                    drawWidth = areaHeight * imageAspectRatio
                }
    
                // The fitted image is centred in the box; in the example above, drawY is minY +
                // 25.
                val drawX = minX + (areaWidth / 2f) - (drawWidth / 2f)
                val drawY = minY + (areaHeight / 2f) - (drawHeight / 2f)

                // The whole bitmap is the source, and the destination is rounded to whole pixels
                // because drawImage takes integer offset and size.
                val srcSize = IntSize(imageBitmap.width, imageBitmap.height)
                val dstOffset = IntOffset(drawX.roundToInt(), drawY.roundToInt())
                val dstSize = IntSize(drawWidth.roundToInt(), drawHeight.roundToInt())
    
                scope.drawImage(
                    image = image,
                    srcSize = srcSize,
                    dstOffset = dstOffset,
                    dstSize = dstSize,
                    alpha = 0.7f
                )
            } else {
                Log.w(TAG, "Calculated area for furniture type ${obj.type} has zero or negative size (width: $areaWidth, height: $areaHeight).")
            }
        }
    }
}

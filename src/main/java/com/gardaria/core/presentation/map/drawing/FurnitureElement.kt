/*
 * Draws one piece of furniture on the map. Its image is warped by a four-point matrix onto its
 * corners after they pass through the map transform. When the furniture is selected, a dashed
 * outline and four round icon handles are painted on top at the corners. The transform is taken
 * from mapDrawParams once per element and reused by every draw call. The scale argument divides
 * the stroke width and handle size, so both shrink as scale grows.
 */
package com.gardaria.core.presentation.map.drawing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import com.gardaria.core.R
import com.gardaria.core.utils.ImageUtils

data class FurnitureElement(
    val application: Application,
    val furniture: MapAreaObject.Furniture,
    val mapDrawParams: MapDrawParams
) : MapElement() {

    /**
     * Evaluated once, when the element is constructed, rather than per frame; every draw maps the
     * four furniture corners through this same matrix.
     */
    private val transform = mapDrawParams.getTransformMatrix()

    override fun draw(scope: DrawScope, scale: Float) {
        with(scope) {
            // Invalid furniture, or furniture with no image, draws nothing at all, including no
            // outline or handles.
            if (!furniture.isValid) return
            val bitmap = furniture.image ?: return
            // The image, outline and handles below all use these mapped corners, so each corner is
            // mapped once here.
            val transformedTopLeft = transform.map(furniture.topLeft)
            val transformedTopRight = transform.map(furniture.topRight)
            val transformedBottomLeft = transform.map(furniture.bottomLeft)
            val transformedBottomRight = transform.map(furniture.bottomRight)

            val paint = Paint().asFrameworkPaint()
            // Maps the bitmap's corners onto the transformed furniture corners
            val matrix = Matrix().apply {
                // Source and destination points are listed in the same corner order: top-left,
                // top-right, bottom-left, bottom-right. With four point pairs the matrix can
                // express perspective, so a non-rectangular quad still receives the whole bitmap.
                // Listing one array in a different order would mirror or fold the image.
                setPolyToPoly(
                    floatArrayOf(
                        0f, 0f,
                        bitmap.width.toFloat(), 0f,
                        0f, bitmap.height.toFloat(),
                        bitmap.width.toFloat(), bitmap.height.toFloat()
                    ), 0,
                    floatArrayOf(
                        transformedTopLeft.x, transformedTopLeft.y,
                        transformedTopRight.x, transformedTopRight.y,
                        transformedBottomLeft.x, transformedBottomLeft.y,
                        transformedBottomRight.x, transformedBottomRight.y
                    ), 0,
                    4
                )
            }

            drawIntoCanvas {
                // The save and restore calls bracket the concat so the warp matrix applies only to
                // the bitmap. The outline and handles below are drawn from the already-mapped
                // corners and must not be transformed a second time.
                it.nativeCanvas.let { canvas ->
                    canvas.save()
                    canvas.concat(matrix)
                    // Drawn at origin 0,0 because the matrix alone places the bitmap.
                    canvas.drawBitmap(bitmap, 0f, 0f, paint)
                    canvas.restore()
                }
            }

            if (furniture.isSelected) {
                // The path visits the corners clockwise (TL, TR, BR, BL), unlike the matrix order,
                // so the outline does not cross itself.
                val path = Path().apply {
                    moveTo(transformedTopLeft.x, transformedTopLeft.y)
                    lineTo(transformedTopRight.x, transformedTopRight.y)
                    lineTo(transformedBottomRight.x, transformedBottomRight.y)
                    lineTo(transformedBottomLeft.x, transformedBottomLeft.y)
                    close()
                }

                // Stroke width is divided by scale, so areaStrokeWidth 6 at scale 2 gives 3. The
                // 20-on, 10-off dash lengths are not divided, so they stay fixed in drawing units.
                drawPath(
                    path = path,
                    color = Color.White,
                    style = Stroke(
                        width = mapDrawParams.areaStrokeWidth / scale,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(20F, 10F))
                    )
                )

                // Each of the four handle blocks follows the same steps: load the icon, shrink it,
                // draw a white disc, draw a smaller coloured disc inside it so a white ring shows,
                // then draw the icon centred on a corner. This one puts the delete icon on a red
                // disc at the top-left corner.
                ImageUtils.getBitmapFromDrawable(
                    application,
                    R.drawable.ic_map_delete_furniture
                )!!.apply {
                    // Size is 80% of the icon divided by scale, then truncated; a 48 px icon at
                    // scale 2 gives 48*0.8/2 = 19.2, so 19 px.
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        this,
                        (this.width * 0.8f / scale).toInt(),
                        (this.height * 0.8f / scale).toInt(),
                        true
                    )
                    // Integer halves centre the icon on the corner; a 19 px icon is shifted by 9
                    // px, leaving it half a pixel off centre.
                    val modifyTopLeftOffset = Offset(
                        x = transformedTopLeft.x - (scaledBitmap.width / 2),
                        y = transformedTopLeft.y - (scaledBitmap.height / 2)
                    )

                    // Radius width/1.5 here versus width/1.7 below: for a 19 px icon that is 12.67
                    // and 11.18, leaving a white ring about 1.5 px wide.
                    drawCircle(
                        color = Color.White,
                        center = transformedTopLeft,
                        radius = scaledBitmap.width / 1.5f
                    )

                    drawCircle(
                        color = Color.Red,
                        center = transformedTopLeft,
                        radius = (scaledBitmap.width / 1.7f)
                    )
                    // Drawn last so the icon sits above both discs.
                    drawImage(
                        image = scaledBitmap.asImageBitmap(),
                        topLeft = modifyTopLeftOffset
                    )

                }

                // Rotate icon on a blue disc at the top-right corner.
                ImageUtils.getBitmapFromDrawable(
                    application,
                    R.drawable.ic_map_rotate_furniture
                )!!.apply {
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        this,
                        (this.width * 0.8f / scale).toInt(),
                        (this.height * 0.8f / scale).toInt(),
                        true
                    )

                    val rotatedTopRight = Offset(
                        x = transformedTopRight.x - (scaledBitmap.width / 2),
                        y = transformedTopRight.y - (scaledBitmap.height / 2)
                    )

                    drawCircle(
                        color = Color.White,
                        center = transformedTopRight,
                        radius = (scaledBitmap.width / 1.5f)
                    )
                    drawCircle(
                        color = Color.Blue,
                        center = transformedTopRight,
                        radius = (scaledBitmap.width / 1.7f)
                    )
                    drawImage(
                        image = scaledBitmap.asImageBitmap(),
                        topLeft = rotatedTopRight
                    )
                }

                // Resize icon on a blue disc at the bottom-right corner, diagonally opposite the
                // delete handle.
                ImageUtils.getBitmapFromDrawable(
                    application,
                    R.drawable.ic_map_resize_furniture
                )!!.apply {
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        this,
                        (this.width * 0.8f / scale).toInt(),
                        (this.height * 0.8f / scale).toInt(),
                        true
                    )

                    val modifyBottomRightOffset = Offset(
                        x = transformedBottomRight.x - (scaledBitmap.width / 2),
                        y = transformedBottomRight.y - (scaledBitmap.height / 2)
                    )

                    drawCircle(
                        color = Color.White,
                        center = transformedBottomRight,
                        radius = (scaledBitmap.width / 1.5f)
                    )
                    drawCircle(
                        color = Color.Blue,
                        center = transformedBottomRight,
                        radius = (scaledBitmap.width / 1.7f)
                    )
                    drawImage(
                        image = scaledBitmap.asImageBitmap(),
                        topLeft = modifyBottomRightOffset
                    )
                }

                // Move icon on a blue disc at the bottom-left corner.
                ImageUtils.getBitmapFromDrawable(
                    application,
                    R.drawable.ic_map_move_furniture
                )!!.apply {
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        this,
                        (this.width * 0.8f / scale).toInt(),
                        (this.height * 0.8f / scale).toInt(),
                        true
                    )

                    val modifyBottomLeftOffset = Offset(
                        x = transformedBottomLeft.x - (scaledBitmap.width / 2),
                        y = transformedBottomLeft.y - (scaledBitmap.height / 2)
                    )

                    drawCircle(
                        color = Color.White,
                        center = transformedBottomLeft,
                        radius = (scaledBitmap.width / 1.5f)
                    )

                    drawCircle(
                        color = Color.Blue,
                        center = transformedBottomLeft,
                        radius = (scaledBitmap.width / 1.7f)
                    )
                    drawImage(
                        image = scaledBitmap.asImageBitmap(),
                        topLeft = modifyBottomLeftOffset
                    )
                }
            }
        }
    }
}

/*
 * For each draw-params value, draws the cleaner icon rotated by its angle into a 64×64 bitmap and
 * emits it with an offset that puts the bitmap's center on the cleaner point mapped through the
 * draw transform. A null value or a null cleaner point yields null downstream instead of an
 * element. The 48-pixel icon is reloaded from the screen config's drawable on every emission.
 */
package com.gardaria.core.presentation.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import com.gardaria.core.utils.ImageUtils
import kotlinx.coroutines.flow.FlowCollector

class CleanerIconElementCollector<T>(
	private val downstream: FlowCollector<ImageBitmapElement?>,
	private val model: MapViewModel
) : FlowCollector<MapDrawParams?> {
	override suspend fun emit(value: MapDrawParams?) {
		var output: ImageBitmapElement? = null
		if (value != null) {
			val androidPoint = value.cleanerIconPoint
			if (androidPoint != null) {
				val angle = value.cleanerIconAngle
				val center = Offset(value.centerX, value.centerY)
				val cleanerIconOriginal: ImageBitmap = ImageUtils.getBitmapFromDrawable(
					model.getApplication(), value.screenConfig.cleanerIconRes, 48
				)!!.asImageBitmap()
				val matrix = value.getTransformMatrix(1f, Offset.Zero)
				// center cleaner icon
				val roughSize = 64
				val midRough = roughSize / 2
				val image = ImageBitmap(roughSize, roughSize)
				val canvas = Canvas(image)
				val rotation = Matrix()
				// place the 48px icon in the middle of the image and rotate it around its own center
				rotation.translate(8f, 8f)
				// The first translate is (64 − 48) / 2 = 8 and the second is half of 48, so the
				// pivot sits at 8 + 24 = 32, the middle of the 64 image.
				rotation.translate(24f, 24f)
				rotation.rotateZ(angle)
				rotation.translate(-24f, -24f)
				canvas.concat(rotation)
				canvas.drawImage(cleanerIconOriginal, Offset(0f, 0f), Paint())
				val cleanerScreenPoint = matrix.map(androidPoint)
				// Subtracting 32 centers the bitmap on the point: a mapped point of (100, 50)
				// gives a top-left of (68, 18).
				output = ImageBitmapElement(image, Offset(cleanerScreenPoint.x - midRough, cleanerScreenPoint.y - midRough))
			}
		}
		downstream.emit(output)
	}
}

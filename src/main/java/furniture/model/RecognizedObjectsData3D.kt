/*
 * Holds a single bitmap for recognized 3D objects.
 */
package furniture.model

import android.graphics.Bitmap

data class RecognizedObjectsData3D (
    val bitmap: Bitmap
)

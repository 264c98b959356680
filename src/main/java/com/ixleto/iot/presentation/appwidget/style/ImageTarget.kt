/*
 * Coil request target that writes the loaded image's bitmap into shared Compose state; start and
 * error callbacks leave that state untouched, so it stays null until a success.
 */
package com.ixleto.iot.presentation.appwidget.style

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import coil.target.Target

class ImageTarget(
    val bitmapState: MutableState<Bitmap?>,
) : Target {
    override fun onSuccess(result: Drawable) {
        val bitmap = (result as BitmapDrawable).bitmap
        bitmapState.value = bitmap
    }

    override fun onError(error: Drawable?) {
    }

    override fun onStart(placeholder: Drawable?) {
    }
}

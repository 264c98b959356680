/*
 * Takes the result of a Coil image request and stores its bitmap in Compose state, so any
 * composable reading that state recomposes with the loaded picture.
 */
package com.ixleto.iot.presentation.appwidget.style

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import coil.target.Target

class CircleIconButtonTarget(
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

package com.ixleto.iot.presentation.appwidget.style

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.os.Handler
import android.os.Looper

class DynamicColorsManager(context: Context) {

    private val wallpaperManager = WallpaperManager.getInstance(context)

    private var callback: ((WallpaperColors, Int) -> Unit)? = null

    // The registered listener, kept so that the same instance can be unregistered
    private var colorsListener: WallpaperManager.OnColorsChangedListener? = null

    fun observeWallpaperColors(onColorsChanged: (WallpaperColors, Int) -> Unit) {
        this.callback = onColorsChanged
        // The field is read on each call, so clearing it stops delivery even for a change already
        // posted.
        val listener = WallpaperManager.OnColorsChangedListener { colors, which ->
            // The platform passes null colors when they cannot be computed; there is nothing to
            // report then.
            if (colors != null) callback?.invoke(colors, which)
        }
        colorsListener = listener
        wallpaperManager.addOnColorsChangedListener(
            listener,
            Handler(Looper.getMainLooper())
        )
    }

    fun removeCallback() {
        // Unregistering happens only while a callback is set; both fields are cleared either way.
        callback?.let {
            colorsListener?.let { listener ->
                wallpaperManager.removeOnColorsChangedListener(listener)
            }
        }
        colorsListener = null
        callback = null
    }
}

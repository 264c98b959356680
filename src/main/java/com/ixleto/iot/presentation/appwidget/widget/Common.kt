package com.ixleto.iot.presentation.appwidget.widget

import android.graphics.BitmapFactory
import androidx.glance.ImageProvider
import androidx.glance.appwidget.ImageProvider
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.tools.logwriter.Log

fun String.getImageProviderFromPathOrNull(): ImageProvider? {
    try {
        if (isNotEmpty()) {
            return if (startsWith("content://")) {
                toUriOrNull()?.let { ImageProvider(it) }
            } else {
                val bitmap = BitmapFactory.decodeFile(this)
                ImageProvider(bitmap)
            }
        }
    } catch (e: Exception) {
        Log.e("AppWidget", "failed to create image provider", e)
    }
    return null
}

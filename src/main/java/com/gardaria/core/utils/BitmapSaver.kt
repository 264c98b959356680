package com.gardaria.core.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes UI-test screenshots as PNG files that getTestScrShotsPaths lists later.
 */
object BitmapSaver {
    fun saveScrShot(folder: File, bitmap: Bitmap): File {
        folder.mkdirs()
        val file = File(folder, "scr-${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

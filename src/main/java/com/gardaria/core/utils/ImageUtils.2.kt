package com.gardaria.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Returns an empty list when the directory is missing or unreadable, because listFiles() then
 * gives null. Only names ending in ".png" are kept, and the suffix check is case-sensitive.
 */
fun getImagesInDir(root: File): List<File> {
    val fileList: MutableList<File> = ArrayList()
    val files = root.listFiles()
    if (files != null && files.isNotEmpty()) {
        for (file in files) {
            if (file.name.endsWith(".png")) {
                Log.e("downloadFilePath", file.absolutePath)
                Log.e("downloadFileName", file.name)
                fileList.add(file.absoluteFile)
            }
        }
        Log.w("fileList", fileList.size.toString() + "")
    }
    return fileList
}

fun getTestScrShotsPaths(context: Context): Map<String, File> {
    val testImagesFolderRoot = "${context.filesDir.path}${File.separator}cachedTestImages"
    val testImagesFolder = File(testImagesFolderRoot)

    // Names follow listing position (SS-1.png, SS-2.png, …), and listFiles() guarantees no order,
    // so a name may point to a different file between calls.
    return getImagesInDir(testImagesFolder)
        .mapIndexed { i , file -> "SS-${i + 1}.png" to file }
        .toMap()

}

fun saveBitmap(context: Context, bmp: Bitmap) {
    val tempFolder = context.filesDir.path
    val testCasesFolder = File(tempFolder, "cachedTestImages")
    Log.e("saveBitmap", "dir=" + testCasesFolder)

    // Fire-and-forget on the IO dispatcher, so this returns before the file is written.
    CoroutineScope(Dispatchers.IO).launch {
        BitmapSaver.saveScrShot(testCasesFolder, bmp)
    }
}

fun takeScreenshot(activity: Activity) {
    val view = activity.window.decorView.rootView
    if (view != null) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        try {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // Copies the view's own rectangle in window coordinates into a bitmap of the same
            // size.
            PixelCopy.request(
                activity.window,
                Rect(
                    location[0],
                    location[1],
                    location[0] + view.width,
                    location[1] + view.height
                ),
                bitmap,
                { copyResult ->
                    Log.e("copyResult", copyResult.toString())
                    // Only a successful copy is saved. The callback runs on the main looper given
                    // below.
                    if (copyResult == PixelCopy.SUCCESS) {
                        saveBitmap(view.context, bitmap)
                    }
                },
                Handler(Looper.getMainLooper())
            )
        } catch (e: IllegalArgumentException) {
            // A rejected request is only logged, and nothing is saved.
            Log.e("copyResult", e.toString())
            e.printStackTrace()
        }

    }
}

/*
 * Image helpers for an Android app, in four groups: a PNG file cache under the app cache
 * directory, picking size-specific image URLs, drawing bitmaps in code, and screenshot helpers at
 * file level. For a network image, cacheNetworkImage reuses a cached file if it is fresh enough;
 * otherwise it downloads through Coil and hands the bitmap to cacheBitmapImage. cacheBitmapImage
 * stamps the written file's modified time with the expiry value, and later freshness checks
 * compare against that stamp. URL pickers treat numeric map keys as widths, with the "original"
 * key as the fallback. Screenshots are copied from the window with PixelCopy and saved to, then
 * listed from, the cachedTestImages folder under filesDir.
 */
package com.gardaria.core.utils

import androidx.core.content.ContextCompat
import androidx.core.graphics.PathParser
import androidx.core.graphics.drawable.toBitmap
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.compose.ui.graphics.toArgb
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.utils.images.VectorDrawableCreator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.AbstractMap
import kotlin.math.abs
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stateless singleton; every method takes its context or bitmap as an argument, so calls can come
 * in any order.
 */
object ImageUtils {

    fun cacheImages(context: Context, sources: Set<String>) {
    }


    /**
     * The directory is resolved under cacheDir and may be a nested path, since mkdirs creates
     * missing parents. The mkdirs result is not checked, so the File is returned even if creation
     * failed.
     */
    private fun createDirIfNotExists(context: Context, dir: String): File {
        val path: File = File(context.cacheDir, dir);
        if (!path.exists()) {
            path.mkdirs()
        }
        return path
    }

    /**
     * Returns the absolute path of the cached PNG, or null on an empty URL, a failed load or any
     * exception. With the default expiryDate of 0, any existing file counts as fresh.
     */
    suspend fun cacheNetworkImage(
        context: Context,
        fileName: String,
        url: String?,
        dir: String? = null,
        expiryDate: Long = 0
    ): String? {
        try {
            // Checked before touching the disk, so a missing URL never creates the directory.
            if (url.isNullOrEmpty()) return null
            val isBitmapCached: Boolean = validateBitmapCached(context, dir, fileName)
            if (isBitmapCached) {
                val cacheImgPath: File =
                    File(dir?.let { createDirIfNotExists(context, it) } ?: context.cacheDir, fileName)
                // Freshness is compared in whole seconds. For example, a modified time of
                // 1_700_500 ms and an expiry of 1_700_999 ms both become 1700, so the file is
                // reused. An older file falls through to a fresh download.
                if(cacheImgPath.lastModified()/1000>=(expiryDate/1000)){
                    return cacheImgPath.absolutePath
                }
            }
            val loader = Coil.imageLoader(context)
            // Coil's memory and disk caches are turned off, so the bitmap comes from a new fetch
            // and the only copy kept is the file written below.
            val request = ImageRequest.Builder(context)
                .data(url)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .build();
            var bitmapImage: Bitmap? = null
            // execute suspends until the request finishes. An ErrorResult is only logged, which
            // leaves bitmapImage null and ends the call at the check below.
            when (val result = loader.execute(request)) {
                is ErrorResult -> {
                    Log.e("cacheNetworkImage", "cache error", result.throwable)
                }

                is SuccessResult -> {
                    bitmapImage = result.drawable.toBitmap()
                }
            }
            if (bitmapImage == null) {
                Log.e("cacheNetworkImage", "bitmap is null")
                return null;
            }
            // expiryDate is passed as a non-null value, so cacheBitmapImage replaces an existing
            // stale file and sets the new file's modified time to that value.
            return cacheBitmapImage(context, dir, fileName, bitmapImage, expiryDate)?.absolutePath
        } catch (e: Exception) {
            Log.e("cacheNetworkImage", "error", e)
            return null
        }
    }


    /**
     * Checks only that the file exists, not its age. Resolving the path creates the directory as a
     * side effect.
     */
    fun validateBitmapCached(context: Context, dir: String? = null, fileName: String): Boolean {
        try {
            val cacheImgPath = File(dir?.let { createDirIfNotExists(context, it) } ?: context.cacheDir, fileName)
            return cacheImgPath.exists()
        } catch (e: Exception) {
            Log.d("validateBitmapCached", "cached icon not found")
            return false
        }
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; a missing file gives
     * false.
     */
    fun deleteCachedBitmap(context: Context, dir: String? = null, fileName: String): Boolean {
        try {
            val cacheImgPath =
                File(dir?.let { createDirIfNotExists(context, it) } ?: context.cacheDir, fileName)
            if (cacheImgPath.exists()) {
                return cacheImgPath.delete()
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Same path rules as the other cache methods; returns null when the file does not exist or
     * resolving the path throws.
     */
    fun getCachedImagePath(
        context: Context,
        dir: String? = null,
        fileName: String
    ): String? {
        return try {
            val cacheImgPath =
                File(dir?.let { createDirIfNotExists(context, it) } ?: context.cacheDir, fileName)
            if (cacheImgPath.exists()) {
                cacheImgPath.absolutePath
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("getCachedImagePath", "failed to get cached image path", e)
            null
        }
    }


    /**
     * With a null expiryDate an existing file is kept as is and the passed bitmap is not written.
     * Otherwise an existing file is kept only if its modified second is not older than the expiry
     * second; if it is older, it is deleted and rewritten. Returns the file, or null on any
     * exception.
     */
    fun cacheBitmapImage(
        context: Context,
        dir: String? = null,
        fileName: String,
        bitmap: Bitmap,
        expiryDate: Long? = null
    ): File? {
        try {
            val cacheImgPath =
                File(dir?.let { createDirIfNotExists(context, it) } ?: context.cacheDir, fileName)

            if (cacheImgPath.exists()) {
                // Keep the existing file if there's no expiry date or it isn't older than it
                if (expiryDate == null || cacheImgPath.lastModified()/1000 >= (expiryDate/1000)) {
                    return cacheImgPath
                }
                // If the file is expired, delete it
                cacheImgPath.delete()
            }

            // FileOutputStream creates or truncates the file; use closes the stream even if
            // compress throws. PNG is lossless, so the quality value of 100 does not change the
            // output.
            val outputStream: OutputStream = FileOutputStream(cacheImgPath)
            outputStream.use { outstr ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr)
            }
            // Set the last modified date
            expiryDate?.let { cacheImgPath.setLastModified(it) }
            return cacheImgPath
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("cacheBitmapImage", "failed to cache bitmap", e)
            return null
        }
    }


    /**
     * Uses the system display metrics, not a context's. At density 2.75, 110 px becomes 40 dp.
     */
    fun pxToDp(px: Int): Float {
        return px / Resources.getSystem().displayMetrics.density
    }

    fun dpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun getScale(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    /**
     * The string is read as a file-system path and decoded with BitmapFactory.decodeFile, which
     * returns null when the file cannot be decoded. A null or empty string also gives null.
     */
    fun getBitmapFromUri(uri: String?): Bitmap? {
        Log.d("getBitmapFromUri", uri.toString())
        return uri?.let {
            try {
                if (it.isNotEmpty()) {
                    BitmapFactory.decodeFile(it)
                } else null;
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }


    fun getOriginalImageUrl(imageUrls: Map<String, String>?): String? {
        return imageUrls?.get("original");
    }

    /**
     * Builds the fallback order for Glide. The given url comes first, followed by the size-keyed
     * URLs from imgDetail, sorted by how close their numeric key is to the view's larger side.
     * Keys that do not parse as numbers become 0.0 and are dropped. For example, with a 300x500
     * view and keys "480" and "1080", the distances are 20 and 580, so "480" comes first. An
     * unmeasured view has size 0, which sorts the smallest keys first.
     */
    fun loadCachedGlideImage(imageView: ImageView, url: String, imgDetail: Map<String, String>?): RequestBuilder<Drawable>? {
        // When imgDetail has an "id", a bundled-asset URI is built from it as the last fallback.
        // Its extension is whatever follows the last dot in url; for "a/b.jpg" that is "jpg".
        val sampleAsset = imgDetail?.get("id")?.let {
            val split = url.split(".")
            val ext = split.last();
            "file:///android_asset/images/${it}.${ext}"
        }
        val urls = arrayListOf<String?>(
            url,
        );
        if (imgDetail?.isNotEmpty() == true) {
            val viewSize = Math.max(imageView.height, imageView.width);
            urls.addAll(imgDetail
                .map {
                    try {
                        AbstractMap.SimpleEntry<Double, String>(it.key.toDouble(), it.value);
                    } catch (e: Exception) {
                        AbstractMap.SimpleEntry<Double, String>(0.0, it.value);
                    }
                }.filter {
                    it.key != 0.0
                }
                .sortedBy {
                    abs(viewSize - it.key)
                }.mapNotNull {
                    it.value
                }.toList()
            )
        }
        return loadCachedGlideImage(imageView, urls, sampleAsset)
    }

    /**
     * Builds a chain of Glide requests recursively. Each URL's request gets the request for the
     * remaining URLs as its error fallback, and the asset request, or null, closes the chain.
     * removeAt consumes the caller's list, leaving it empty. The recursion depth equals the list
     * size. The builder is returned without a target, so the caller must call into. Requests use
     * the application context, so they are not tied to an activity's lifecycle.
     */
    fun loadCachedGlideImage(imageView: ImageView, urls: ArrayList<String?>, sampleAsset: String?): RequestBuilder<Drawable>? {
        if (urls.isEmpty()) {
            return if (sampleAsset?.isEmpty() == false) {
                Glide.with(imageView.context.applicationContext).load(sampleAsset.toUriOrNull())
            } else {
                null
            }
        } else {
            val url = urls.removeAt(0);
            // A null element in urls throws a ClassCastException here.
            url as (String);
            return Glide.with(imageView.context.applicationContext).load(url.toUriOrNull()).error(
                loadCachedGlideImage(imageView, urls, sampleAsset)
            )
        }
    }

    /**
     * Picks the URL whose numeric key is closest to the screen width divided by the density
     * truncated to an integer. For example, at 1080 px and density 2.75, the divisor is 2 and the
     * target is 540, so between keys "480" and "720" (differences 60 and 180) it picks "480".
     * Because the comparison is a strict less-than, the first key met wins a tie. A density below
     * 1 truncates to 0 and gives a target of 0.
     */
    fun getImageUrl(imageUrls: Map<String, String>?): String? {
        if (imageUrls == null) {
            return null;
        }
        var url = imageUrls?.get("original");
        var bls = Double.MAX_VALUE;
        var closestKey: String? = null;
        val size = getScale().toInt()
        val screenWidth = if (size != 0) Resources.getSystem().displayMetrics.widthPixels / size else 0
        for (key in imageUrls?.keys!!) {
            try {
                var keyNum = key.toDouble();
                val dif = abs(keyNum - screenWidth);
                if (dif < bls) {
                    closestKey = key;
                    bls = dif;
                }
            } catch (e: Exception) {

            }
        }
        // closestKey stays null only when no key parses as a number; then the lookup falls back to
        // "original".
        if (closestKey != null) {
            url = imageUrls[closestKey];
        } else {
            url = imageUrls[if(screenWidth == 0) "original" else  screenWidth.toString()] ?: imageUrls["original"];
        }
        return url;
    }

    fun getImageUrl(imageUrls: Map<String, String>?, text: Double?): String? {
        return getImageUrl(imageUrls, text, null);
    }

    /**
     * Unlike the two-argument form, this one divides by the exact float density. The target width
     * is width times the screen width in dp if width is given, else text times it if text is
     * positive, else the full screen width. For example, 1080 px at density 2.75 is about 392.7
     * dp, so width 0.5 gives a target of 196. Key matching and fallback follow the two-argument
     * form.
     */
    fun getImageUrl(imageUrls: Map<String, String>?, text: Double?, width: Double?): String? {
        if (imageUrls == null) {
            return null;
        }
        var url = imageUrls?.get("original");
        var bls = Double.MAX_VALUE;
        var closestKey: String? = null;
        val size = getScale()
        val imgWidth = if (size == 0f) 0 else {
            if (width != null) {
                (width * (Resources.getSystem().displayMetrics.widthPixels / size)).toInt()
            } else if (text != null && text > 0) {
                (text * (Resources.getSystem().displayMetrics.widthPixels / size)).toInt()
            } else {
                (Resources.getSystem().displayMetrics.widthPixels / size).toInt()
            }
        }

        for (key in imageUrls?.keys!!) {
            try {
                var keyNum = key.toDouble();
                val dif = abs(keyNum - imgWidth);
                if (dif < bls) {
                    closestKey = key;
                    bls = dif;
                }
            } catch (e: Exception) {

            }
        }
        if (closestKey != null) {
            url = imageUrls[closestKey];
        } else {
            url = imageUrls[if(imgWidth == 0) "original" else  imgWidth.toString()] ?: imageUrls["original"];
        }
        return url;
    }

    /**
     * Parses vector path data, fills the path in white, and crops the bitmap to the path's bounds.
     * Bounds are in path units, so the bitmap size is (bounds + 1) times the density. For example,
     * 24x24 bounds at density 3 give a 75x75 bitmap.
     */
    fun getBitmapFromPathData(pathData: String?): Bitmap? {
        if (pathData.isNullOrEmpty()) {
            return null;
        }
        val path = PathParser.createPathFromPathData(pathData);
        val bounds = RectF()
        path.computeBounds(bounds, true);
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE //change to white
        }
        val bitmap = Bitmap.createBitmap(
            dpToPx(bounds.width() + 1).toInt(), dpToPx(bounds.height() + 1).toInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap);
        val x = getScale()
        val y = getScale()
        // The canvas is scaled by the density and then translated by the negative bounds origin,
        // so the path's top-left lands at pixel 0,0. The saved state is restored in finally, even
        // if drawing throws.
        val c = canvas.save()
        canvas.scale(x, y, 0f, 0f);
        try {
            canvas.translate(-bounds.left, -bounds.top)
            canvas.drawPath(path, paint);
        } finally {
            canvas.restoreToCount(c)
        }

        return bitmap;
    }

    /**
     * Passes a 24x24 size and the path's bounds width and height to
     * VectorDrawableCreator.getVectorDrawable, with the path paired with backgroundColor. Null or
     * empty path data gives null.
     */
    fun getVectorDrawableFromPathData(context: Context, pathData: String?, backgroundColor: Int = Color.BLACK): Drawable? {
        if (pathData.isNullOrEmpty()) {
            return null;
        }
        val paths = listOf(VectorDrawableCreator.PathData(pathData, backgroundColor));
        val path = PathParser.createPathFromPathData(pathData);
        val bounds = RectF()
        path.computeBounds(bounds, true);
        return VectorDrawableCreator.getVectorDrawable(context,
            24, 24,
            bounds.right - bounds.left,
            bounds.bottom - bounds.top,
            paths
        )
    }

    /**
     * Copies the bitmap, then draws a horizontal gradient over it with SRC_IN. SRC_IN keeps the
     * copy's alpha but replaces its colour, so opaque shapes fade from colorStart at the left edge
     * to colorEnd at the right. CLAMP holds the end colours beyond the gradient line.
     */
    fun setGradientTint(
        originalBitmap: Bitmap,
        colorStart: androidx.compose.ui.graphics.Color,
        colorEnd: androidx.compose.ui.graphics.Color
    ): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(originalBitmap, 0f, 0f, null)

        val paint = Paint()
        val shader = LinearGradient(
            0f, 0f,
            width.toFloat(), 0f,
            colorStart.toArgb(),
            colorEnd.toArgb(),
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        return newBitmap
    }

    /**
     * Renders the number, or 0 when null, at 24 dp in a bitmap sized tightly to the text. The
     * baseline sits at minus the ascent. For example, an ascent of -50.7 and a descent of 13.3
     * give a height of (50.7 + 13.3 + 0.5) truncated, which is 64 px. Adding 0.5 before truncating
     * rounds the width and height to the nearest pixel.
     */
    fun getBitmapFromNumber(number: Int?): Bitmap {
        val text = "${number ?: 0}"
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = dpToPx(24f)  // Set your desired text size
            color = Color.GRAY  // Set your desired text color
            textAlign = Paint.Align.LEFT
        }
        val baseline = -textPaint.ascent() // ascent() is negative
        val width = (textPaint.measureText(text) + 0.5f).toInt() // measureText returns float
        val height = (baseline + textPaint.descent() + 0.5f).toInt()
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text, 0f, baseline, textPaint)

        return image
    }

    /**
     * Returns null when the resource is missing or the drawable has no positive intrinsic size.
     * size fits the longer side and keeps the aspect ratio; for example, 100x50 with size 48 gives
     * 48x24, and a square goes through the else branch. scale scales the canvas but not the
     * bounds, so a scale above 1 crops the drawing and one below 1 leaves empty space at the right
     * and bottom.
     */
    fun getBitmapFromDrawable(context: Context, drawableResId: Int, size: Int? = null, scale: Float = 1f): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return null
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight;
        if (width <= 0 || height <= 0) return null;

        var dWidth = width;
        var dHeight = height;
        if (size != null) {
            val aspectRatio = dWidth.toFloat() / dHeight.toFloat();
            if (aspectRatio > 1) {
                dWidth = size;
                dHeight = (size / aspectRatio).toInt();
            } else {
                dHeight = size;
                dWidth = (size * aspectRatio).toInt();
            }
        }

        val bitmap = Bitmap.createBitmap(dWidth, dHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (scale != 1f) {
            canvas.scale(scale, scale)
        }
        drawable.setBounds(0, 0, dWidth, dHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Clears the output, fills a rounded rectangle, then draws the source with SRC_IN, so only
     * pixels inside the rounded shape survive. The corner radius is in bitmap pixels and is not
     * scaled by density. The result is never null.
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap? {
        val radius = 12f;
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val output: Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }
}

/**
 * Lists only the top level of root and keeps names ending in ".png", which is case-sensitive. A
 * missing directory or a non-directory gives null from listFiles, which returns an empty list.
 * File order follows listFiles, which guarantees no order.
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

/**
 * Keys are "SS-1.png", "SS-2.png" and so on, by position in the listing, not by the files' own
 * names. This is the same folder that saveBitmap writes to.
 */
fun getTestScrShotsPaths(context: Context): Map<String, File> {
    val testImagesFolderRoot = "${context.filesDir.path}${File.separator}cachedTestImages"
    val testImagesFolder = File(testImagesFolderRoot)

    return getImagesInDir(testImagesFolder)
        .mapIndexed { i , file -> "SS-${i + 1}.png" to file }
        .toMap()

}

/**
 * Returns at once. The write runs on Dispatchers.IO in a new scope that no caller holds, so it
 * cannot be cancelled or awaited and outlives the caller.
 */
fun saveBitmap(context: Context, bmp: Bitmap) {
    val tempFolder = context.filesDir.path
    val testCasesFolder = File(tempFolder, "cachedTestImages")
    Log.e("saveBitmap", "dir=" + testCasesFolder)

    CoroutineScope(Dispatchers.IO).launch {
        BitmapSaver.saveScrShot(testCasesFolder, bmp)
    }
}

/**
 * Copies the decor view's area from the window surface into a bitmap of the view's size. The
 * source rectangle is the view's position in the window, so the copy lines up with what is shown.
 */
fun takeScreenshot(activity: Activity) {
    val view = activity.window.decorView.rootView
    if (view != null) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        try {
            val location = IntArray(2)
            view.getLocationInWindow(location)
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
                    // The callback runs on the main looper through the Handler; only a successful
                    // copy is saved, and any other result is only logged.
                    if (copyResult == PixelCopy.SUCCESS) {
                        saveBitmap(view.context, bitmap)
                    }
                },
                Handler(Looper.getMainLooper())
            )
        } catch (e: IllegalArgumentException) {
            // PixelCopy.request throws IllegalArgumentException, for example when the window has
            // no surface yet; it is logged and no copy is made.
            Log.e("copyResult", e.toString())
            e.printStackTrace()
        }

    }
}

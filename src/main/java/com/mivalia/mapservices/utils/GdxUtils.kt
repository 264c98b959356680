/*
 * Loads furniture .glb models and passes the result to onComplete, reusing a copy cached under
 * furniture_model_cache when it is current and downloading it otherwise. The other helpers measure
 * model instances to work out a scale factor and copy Android bitmaps into libGDX pixmaps.
 */
package com.mivalia.mapservices.utils

import furniture.model.ModelDownloader
import furniture.model.ModelLoadRunnable

import android.graphics.Bitmap
import android.util.Log

import androidx.annotation.Keep

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.g3d.ModelInstance
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.math.collision.BoundingBox
import com.badlogic.gdx.utils.BufferUtils

import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.UUID

import net.mgsx.gltf.loaders.glb.GLBLoader
import net.mgsx.gltf.scene3d.scene.SceneAsset

import okhttp3.OkHttpClient
import okhttp3.Request

@Keep
private const val FURNITURE_CACHE_DIR = "furniture_model_cache"

@Keep
fun Vector3.calculateScale(
    width: Float,
    height: Float,
    depth: Float
): Vector3 {
    // Divides the target size by the current size on each axis, so dimensions (2, 1, 4) with
    // targets 1, 1 and 2 give (0.5, 1, 0.5). A zero component gives infinity or NaN.
    return Vector3(width / x, height / y, depth / z)
}

@Keep
fun downloadModelFromServer(uuid: UUID, lastModified: Long, url: String, onComplete: (SceneAsset?) -> Unit) {
    val client = OkHttpClient()
    val request = Request.Builder()
        .url(url)
        .build()
    val modelDir = Gdx.files.local(FURNITURE_CACHE_DIR).file()
    if (!modelDir.exists()) {
        modelDir.mkdirs()
    }
    val modelFile = Gdx.files.local("$FURNITURE_CACHE_DIR/$uuid.glb").file()

    // Compares whole seconds. A file stamped 5,400 ms against 5,900 ms gives 5 against 5, so the
    // cached file is loaded.
    if (modelFile.exists() && modelFile.lastModified() / 1000 >= lastModified / 1000) {
        Log.d("FurnitureModelLoader","File was found, lastModified same, load from local storage: ${modelFile.absolutePath}")
        // postRunnable moves the load onto the libGDX render thread.
        Gdx.app.postRunnable(
            ModelLoadRunnable(
                file = modelFile,
                onComplete = onComplete
            )
        )
    } else {
        Log.d("FurnitureModelLoader","File not found or loading newer one from $url")
        // enqueue is asynchronous, so this function returns before onComplete runs.
        client.newCall(request).enqueue(
            ModelDownloader(
                onModelDownloaded = onComplete as (Any?) -> Unit,
                uuid = uuid,
                lastModified = lastModified
            )
        )
    }
}

@Keep
fun ModelInstance.getOriginalDimensions(): Vector3 {
    val bounds = BoundingBox()
    calculateBoundingBox(bounds)
    val dimensions = Vector3()
    bounds.getDimensions(dimensions)
    return dimensions
}

@Keep
fun loadGLBFromFile(fileHandle: FileHandle): SceneAsset? {
    return try {
        val sceneAsset = GLBLoader().load(fileHandle, true)
        Log.d("FurnitureModelLoader", "GLB load success: ${fileHandle.path()}")
        sceneAsset
    } catch (e: Exception) {
        // Any load failure is logged to both logcat and the libGDX log and is reported as null.
        Log.d("FurnitureModelLoader", "Fail to load GLB: ${e.message}")
        Gdx.app.error("FurnitureModelLoader", "Fail to load GLB: ${e.message}")
        null
    }
}

@Keep
fun pixmapFromBitmap(bitmap: Bitmap): Pixmap {
    if (bitmap.isRecycled) {
        throw IllegalStateException("Cannot create Pixmap from a recycled Bitmap")
    }

    val byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(bitmap.byteCount)
    // copyPixelsToBuffer advances the buffer position, so the rewind is needed before the copy can
    // start from the first byte.
    bitmap.copyPixelsToBuffer(byteBuffer)
    (byteBuffer as Buffer).rewind()

    val pixmap = Pixmap(bitmap.width, bitmap.height, Pixmap.Format.RGBA8888)
    
    // Safety check before copy
    if (byteBuffer.limit() > pixmap.pixels.capacity()) {
        throw IllegalStateException("Bitmap data size is larger than Pixmap pixel buffer capacity")
    }

    // Copies exactly the bitmap's byte count: a 100x50 ARGB_8888 bitmap gives 20,000 bytes, which
    // fills the RGBA8888 pixmap.
    BufferUtils.copy(byteBuffer, pixmap.pixels, byteBuffer.limit())
    return pixmap
}

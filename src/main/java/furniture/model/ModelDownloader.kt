package furniture.model

import android.util.Log
import com.badlogic.gdx.Gdx
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Saves a downloaded furniture model into the model cache and has it loaded on the libGDX render
 * thread; the callback gets the loaded model, or null on failure.
 */
class ModelDownloader : Callback {

    // The callback, the model id and the model's last modification date.
    @JvmField
    val onModelDownloaded: Any

    @JvmField
    val uuid: Any

    @JvmField
    var lastModified = 0L

    /**
     * Passing null tells the callback the download failed. onResponse does the same for a missing
     * body, an error status or a failed write.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.d("FurnitureModelLoader", "Error loading: ${e.message}")
        Gdx.app.error("FurnitureModelLoader", "Error loading: ${e.message}")
        (onModelDownloaded as (Any?) -> Unit)(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val callback = onModelDownloaded as (Any?) -> Unit
        val body = response.body
        if (body != null && response.isSuccessful) {
            // There is one cache file per uuid, so a later download for the same uuid overwrites
            // it.
            val modelPath = "furniture_model_cache/$uuid.glb"
            try {
                val modelFile = Gdx.files.local(modelPath).file()
                FileOutputStream(modelFile).use { output ->
                    output.write(body.bytes())
                }
                modelFile.setLastModified(lastModified)

                // The callback goes to ModelLoadRunnable on the libGDX render thread instead of
                // being called here.
                Gdx.app.postRunnable(
                    ModelLoadRunnable(modelFile, callback)
                )
                return
            } catch (e: Exception) {
                Log.d("FurnitureModelLoader", "Error saving: ${e.message}")
                Gdx.app.error("FurnitureModelLoader", "Error saving: ${e.message}")
                callback(null)
                return
            }
        }
        body?.close()
        callback(null)
    }

    constructor(onModelDownloaded: (Any?) -> Unit, uuid: UUID, lastModified: Long) {
        this.onModelDownloaded = onModelDownloaded
        this.uuid = uuid
        this.lastModified = lastModified
    }
}

package furniture.model

import com.badlogic.gdx.files.FileHandle
import com.mivalia.mapservices.utils.loadGLBFromFile
import net.mgsx.gltf.scene3d.scene.SceneAsset
import java.io.File

/**
 * Loads a cached furniture model on the libGDX render thread (posted with Gdx.app.postRunnable)
 * and hands the result, or null when it cannot be read, to [onComplete].
 */
class ModelLoadRunnable(
    private val file: File,
    private val onComplete: (SceneAsset?) -> Unit
) : Runnable {
    override fun run() {
        onComplete(loadGLBFromFile(FileHandle(file)))
    }
}

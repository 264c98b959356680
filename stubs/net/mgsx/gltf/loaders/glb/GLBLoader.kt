// Stand-in for gdx-gltf's GLBLoader (com.github.mgsx-dev.gdx-gltf is not served by any registry):
// only the call that com.mivalia.mapservices makes. It cannot read glTF, so every load fails with
// GdxRuntimeException, which the callers catch and treat as "no model".
package net.mgsx.gltf.loaders.glb

import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.GdxRuntimeException
import net.mgsx.gltf.scene3d.scene.SceneAsset

class GLBLoader {
    fun load(glFile: FileHandle, withData: Boolean): SceneAsset =
        throw GdxRuntimeException("glTF loading is not available: ${glFile.path()}")
}

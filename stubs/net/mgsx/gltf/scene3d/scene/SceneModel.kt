// Stand-in for gdx-gltf's SceneModel (not served by any registry): the libGDX model that
// com.mivalia.mapservices reads.
package net.mgsx.gltf.scene3d.scene

import com.badlogic.gdx.graphics.g3d.Model

class SceneModel(@JvmField var model: Model)

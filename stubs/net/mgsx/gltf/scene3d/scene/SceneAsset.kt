// Stand-in for gdx-gltf's SceneAsset (not served by any registry): the scene field that
// com.mivalia.mapservices reads.
package net.mgsx.gltf.scene3d.scene

class SceneAsset(@JvmField var scene: SceneModel)

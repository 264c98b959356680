package com.mivalia.mapservices.utils

import androidx.annotation.Keep
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController

/**
 * Touch control of the 3D map camera: drag rotates around the map centre, two fingers pan and
 * pinch zooms (libGDX's CameraInputController); update() applies held keys each frame.
 */
@Keep
class CustomCameraController(camera: Camera) : CameraInputController(camera)

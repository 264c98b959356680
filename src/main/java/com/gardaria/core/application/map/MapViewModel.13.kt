package com.gardaria.core.application.map

import android.app.Application

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.utils.ImageUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MapViewModel constructor(
    val application: Application,
    private val mapScreenConfig: MutableStateFlow<MapScreenConfig>,
) : ViewModel() {

    val _is3D = MutableStateFlow(true)

    val _offset = MutableStateFlow(Offset.Zero)

    val _rotationAngle = MutableStateFlow(0f)

    val _scale = MutableStateFlow(1.0f)

    val _uiState = MutableStateFlow<MapUiState>(MapUiState.None)

    fun update3D(is3D: Boolean) {
        _is3D.value = is3D
        // The images are rebuilt off the main thread, one after another in this order.
        viewModelScope.launch(Dispatchers.IO) {
            prepareCleanerIcon()
            prepareRoomImage()
            prepareLaserImage()
            prepareThemedLaserImage()
            preparePathImage()
        }
    }

    fun updateOffset(offset: Offset) {
        // Panning is frozen while the rotation editor is open.
        if (_uiState.value == MapUiState.RotationEditor) return
        _offset.value = _offset.value + offset
    }

    fun updateRotation(rotationChange: Float) {
        // Rotation is only accepted in the rotation or saved-objects editors.
        if (_uiState.value != MapUiState.RotationEditor &&
            _uiState.value != MapUiState.SavedObjectsEditor
        ) {
            return
        }
        _rotationAngle.value = _rotationAngle.value + rotationChange
    }

    fun updateScale(zoomChange: Float) {
        if (_uiState.value == MapUiState.RotationEditor) return
        // Zoom steps that would leave the 0.5..2.5 range are dropped, not clamped. At scale 2.0, a
        // change of 1.3 would give 2.6, so the scale stays at 2.0.
        if (_scale.value.times(zoomChange) !in 0.5..2.5) return
        _scale.value = _scale.value * zoomChange
    }

    sealed class Event {
        data object Clean : Event()
        data class ShowMessage(val message: String) : Event()
        data class NetworkError(val e: String) : Event()
        data class ShowDynamicRoomMenu(val room: LocationRoom) : Event()
        data object CleanerNotAtBaseError : Event()
        data object InvalidMergeTry : Event()
        data object InvalidContourError : Event()
        data object InvalidSplitWall : Event()
        data object ShowSavedObjectsDialog : Event()
        data class ShowTargetAreaMenu(val area: MapAreaObject.TargetArea) : Event()
        data class ShowVirtualWallMenu(val wall: MapAreaObject.VirtualWall) : Event()
        data class ShowForbiddenAreaMenu(val area: MapAreaObject.ForbiddenArea) : Event()
        data object NotAllowedToRotateWithObjectsError : Event()
        data object NotAllowedToSaveCrossRoomsError : Event()
        data object NotAllowedToSaveCrossForbiddenAreasError : Event()
        data object CannotEditMapError : Event()
        data class ShowStaticRoomMenu(val room: MapAreaObject.Room) : Event()
    }

    fun updateScreenConfig(
        density: Float,
        maxWidth: Float,
        maxHeight: Float,
        cleanerIconRes: Int,
        colorScheme: MapColorSchemeImpl
    ) {
        // Sizes are converted from dp to pixels. For example, 360 × density 3 gives 1080.
        mapScreenConfig.value = MapScreenConfig(
            density,
            maxWidth * density,
            maxHeight * density,
            cleanerIconRes,
            colorScheme
        )
    }

    fun getCleanerIcon(
        mapDrawParams: MapDrawParams?,
        map: MapProcessing.ProcessedMap?,
    ): ImageBitmapElement? {
        // Returns null when the draw params, the map or the cleaner point is missing.
        if (mapDrawParams == null || map == null) return null
        val point = mapDrawParams.cleanerIconPoint ?: return null
        // The robot heading comes in radians and is turned into degrees, then offset by the map's
        // own angle plus 90. For example, a heading of π/2 with a map angle of 0 gives 180°. With
        // no robot pose, the heading counts as 0.
        val angle =
            ((map.robot_pose?.angle ?: 0f) * 180 / Math.PI + mapDrawParams.angle).toFloat() + 90f
        // Computed but not used for the icon position.
        val center = Offset(mapDrawParams.centerX, mapDrawParams.centerY)
        val bitmap = ImageUtils.getBitmapFromDrawable(
            application,
            mapDrawParams.screenConfig.cleanerIconRes,
            30
        )!!
        val bitmapBuffer = bitmap.asImageBitmap()
        val matrix = mapDrawParams.getTransformMatrix(1f, 0L)

        // Draw the icon into a 64x64 image, inset by 8 and rotated by the robot's heading.
        val bitmapImage = ImageBitmap(64, 64)
        val canvas = Canvas(bitmapImage)
        val rotation = Matrix()
        // The two translations put the pivot at 8 + 24 = 32, the centre of the 64x64 image, so the
        // icon turns in place instead of swinging about its corner.
        rotation.translate(8f, 8f)
        rotation.translate(24f, 24f)
        rotation.rotateZ(angle)
        rotation.translate(-24f, -24f)
        canvas.concat(rotation)
        canvas.drawImage(bitmapBuffer, Offset.Zero, Paint())

        val mapped = matrix.map(point)
        // Subtracting 32 (half of 64) puts the image's centre, not its top-left corner, on the
        // mapped cleaner point.
        return ImageBitmapElement(
            bitmapImage,
            Offset(mapped.x - 32f, mapped.y - 32f)
        )
    }

    companion object
}

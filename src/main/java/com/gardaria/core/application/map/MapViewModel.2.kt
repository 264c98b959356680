package com.gardaria.core.application.map

import T0.C_2
import app.input.c_2
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.app.Application
import android.util.Log
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.data.model.getHasEditorControls
import com.gardaria.core.data.model.getLaserMatrix
import com.gardaria.core.data.model.getLaserParams
import com.gardaria.core.ext.intervalTo
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.presentation.map.utils.getAsPoint
import com.gardaria.core.presentation.map.utils.getAsPolygon
import com.gardaria.core.presentation.map.utils.getBounds
import com.gardaria.core.presentation.map.utils.distanceToPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.math.sqrt

class MapViewModel(
  private val application: Application
) : ViewModel() {

  /**
   * Выбранная для просмотра превью карта.
   */
  private val _selectedMapPreview: MutableStateFlow<MapDto_old?> =
    MutableStateFlow(null)

  /**
   * Id выбранной карты.
   * null = карта не выбрана.
   */
  private val _selectedMapId: MutableStateFlow<Long?> =
    MutableStateFlow(null)


  private var loadMapJob: Job? = null

  private var loadingMapId: Long? = null

  // Первая комната, выбранная для объединения
  private val _firstSelectedRoomForMerge =
    MutableStateFlow<RoomPolygon?>(null)

  // Комната, выбранная для разделения
  private val _selectedRoomForSplit =
    MutableStateFlow<RoomPolygon?>(null)

  // Вторая комната, выбранная для объединения
  private val _secondSelectedRoomForMerge =
    MutableStateFlow<RoomPolygon?>(null)


  // Текущая стена, которая будет использована на разделение комнаты на 2
  private val _splitWall: MutableStateFlow<SplitWallDto?> =
    MutableStateFlow(null)

  private val _uiState =
    MutableStateFlow<MapUiState>(MapUiState.MainMenu)

  private val _drawParams =
    MutableStateFlow<MapDrawParams?>(null)

  private val _furnitures =
    MutableStateFlow<List<MapAreaObject.Furniture>>(emptyList())

  private val _offset =
    MutableStateFlow(Offset.Zero)

  private val _rotationAngle =
    MutableStateFlow(0f)

  private val _scale =
    MutableStateFlow(1f)


  private var saveServMapAngle = false

  private fun cancelGeneratedRooms() {
    _uiState.value = MapUiState.RoomsEditor
    saveServMapAngle = false
    viewModelScope.launch { mapsRepository.sendLoadEmptyRooms() }
  }

  private fun findAreaTappedPoint(
    tapPoint: Offset,
    selectedArea: MapAreaObject,
  ): Pair<Offset, MapAreaObject>? {

    val params = _drawParams.value ?: return null
    val currentScale = _scale.value
    val currentOffset = _offset.value
    val transform = params.getTransformMatrix(currentScale, currentOffset)

    // The handle radius shrinks as the zoom scale grows.
    val handleRadius = params.touchDistance / currentScale
    val handleTouchSize = handleRadius * params.scaleTranslate

    Log.d("AAA", handleTouchSize.toString())

    return when (selectedArea) {
      is MapAreaObject.Room,
      is MapAreaObject.ForbiddenArea,
      is MapAreaObject.TargetArea -> {

        // Rooms and areas use the axis-aligned rectangle spanned by the two transformed corners,
        // so handles sit on that rectangle.
        val rect = c_2.c(
          C_2.c(selectedArea.topLeft, transform),
          C_2.c(selectedArea.bottomRight, transform)
        )

        val handlePoints = listOf(
          rect.topLeft, rect.topCenter, rect.topRight,
          rect.centerRight,
          rect.bottomRight, rect.bottomCenter, rect.bottomLeft,
          rect.centerLeft
        )

        // Handle hits take priority over a hit on the body. A body hit returns the tap point
        // itself, not a handle.
        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {

          if (selectedArea.isValid && rect.getAsPolygon().contains(tapPoint.getAsPoint())) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }

      is MapAreaObject.Furniture -> {

        // Furniture - только 4 угла
        val handlePoints = listOf(
          C_2.c(selectedArea.topLeft, transform),
          C_2.c(selectedArea.topRight, transform),
          C_2.c(selectedArea.bottomRight, transform),
          C_2.c(selectedArea.bottomLeft, transform),
        )

        // Furniture has only corner handles, and they use half the touch radius.
        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize / 2)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {
          if (selectedArea.isValid && selectedArea.transformToPolygon(transform).contains(tapPoint.getAsPoint())) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }

      else -> {

        // Остальные объекты - 4 угла и 4 середины сторон
        val handlePoints = listOf(
          C_2.c(selectedArea.topLeft, transform),
          C_2.c(selectedArea.topCenter, transform),
          C_2.c(selectedArea.topRight, transform),
          C_2.c(selectedArea.centerRight, transform),
          C_2.c(selectedArea.bottomRight, transform),
          C_2.c(selectedArea.bottomCenter, transform),
          C_2.c(selectedArea.bottomLeft, transform),
          C_2.c(selectedArea.centerLeft, transform),
        )

        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {
          if (selectedArea.isValid && selectedArea.transformToPolygon(transform).contains(tapPoint.getAsPoint())) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }
    }
  }

  /**
   * Находит ближайшую точку из списка в пределах touchDistance
   */
  private fun findNearestPoint(
    tapPoint: Offset,
    handlePoints: List<Offset>,
    touchDistance: Float
  ): Offset? {

    var closestPoint: Offset? = null
    var minDistance = Float.MAX_VALUE

    for (point in handlePoints) {
      val distance = tapPoint.distanceToPoint(point)
      // The comparison is strict, so a point exactly at touchDistance misses, and on a tie the
      // earlier handle in list order is kept.
      if (distance < touchDistance && distance < minDistance) {
        minDistance = distance
        closestPoint = point
      }
    }

    return closestPoint
  }

  private fun cancelRoute(): Job {
    return viewModelScope.launch { mapsRepository.sendRouteStopCommand() }
  }

  private fun cancelSavedObjects() = viewModelScope.launch(Dispatchers.IO) {
    mapsRepository.sendLoadEmptyRooms(ServerMapsConstants.OBJECT)
  }

  private fun cancelTargetZones() {
    _uiState.value = MapUiState.MainMenu
  }

  private fun cancelWalls() {
    _uiState.value = MapUiState.EditorMenu
  }

  private fun cancelForbiddenZones() {
    _uiState.value = MapUiState.EditorMenu
  }

  private fun cancelSplitRoomSelector() {
    _uiState.value = MapUiState.RoomsEditor
    _splitWall.value = null
    _selectedRoomForSplit.value = null
  }

  private fun cancelSplitWallsEditor() {
    // This goes back to the room selector and also drops the chosen room, so a room must be picked
    // again.
    _uiState.value = MapUiState.RoomForSplitSelector
    _splitWall.value = null
    _selectedRoomForSplit.value = null
  }

  fun cancelSelectedMap() {
    _selectedMapPreview.value = null
    stopPreviewTimer()
    _selectedMapId.value = null
  }

  private fun cancelMergeRoomsSelector() {
    _uiState.value = MapUiState.RoomsEditor

    _firstSelectedRoomForMerge.value = null
    _secondSelectedRoomForMerge.value = null
  }

  private fun cancelRooms() {
    _uiState.value = MapUiState.EditorMenu
  }

  private fun cancelLoadMapJob()
  {
    // Both the job and loadingMapId are cleared together, so no stale id outlives a cancelled
    // load.
    stopPreviewTimer()
    loadMapJob?.cancel()
    loadMapJob = null
    loadingMapId = null
  }

  private fun cancelRotate() {
    // The angle is reset even when mapConfig is null, but in that case the UI state is left
    // unchanged.
    _rotationAngle.value = 0f


    mapConfig.value?.let { mapConfig ->
      if (mapConfig.getHasEditorControls()) {
        _uiState.value = MapUiState.EditorMenu
      } else{
        _uiState.value = MapUiState.MainMenu
      }

    }
  }

  /**
   * A factor above 1 lightens the colour. Each channel is clamped to 0..1 and alpha is left
   * unchanged.
   */
  private fun darkenColor(color: Color, factor: Float): Color = Color(
    red   = (color.red   * factor).coerceIn(0f, 1f),
    green = (color.green * factor).coerceIn(0f, 1f),
    blue  = (color.blue  * factor).coerceIn(0f, 1f),
    alpha = color.alpha,
  )

  private fun deleteSelectedFurniture() {
    // Every selected item is removed, not just one.
    _furnitures.update { list ->
      list.filterNot { it.isSelected }
    }
  }


  /**
   * Calculate draw parameters for the map.
   * Returns null when there is nothing to draw or the map is too big.
   */
  fun calculateDrawParams(
    config: MapConfig,
    screenConfig: MapScreenConfig,
    startPositionAngle: Int,
    temporaryPoints: List<MapPoint>,
    wallPoints: List<MapPoint>,
    slamChunks: List<MapLaserChunk>?,
    additionalPolygons: List<Pair<Color, List<MapPoint>>>,
    isDrawingEnabled: Boolean
  ): MapDrawParams? {
    val laserMatrix =
      MapPointsUtils.getLaserMatrix(slamChunks ?: emptyList())

    val laserMatrixSafe: List<List<Byte>>? =
      laserMatrix?.getLaserMatrix()

    val laserParams: MapLaserParams? =
      laserMatrix?.getLaserParams()

    // Returns null only when all three sources are unusable. Either point list alone, or a
    // non-empty laser matrix with its params, is enough to draw.
    if (
      temporaryPoints.isEmpty() &&
      wallPoints.isEmpty() &&
      (laserMatrixSafe == null || laserMatrixSafe.isEmpty() || laserParams == null)
    ) {
      return null
    }

    val edgePadding = 24 * screenConfig.density
    val halfEdgePadding = edgePadding / 2f

    /**
     * Precalculate left/top,right/bottom to include all map points.
     */

    var maxX = Short.MIN_VALUE
    var minX = Short.MAX_VALUE
    var maxY = Short.MIN_VALUE
    var minY = Short.MAX_VALUE
    for (point in temporaryPoints) {

      if (point.x > maxX) maxX = point.x

      if (point.x < minX) minX = point.x

      if (point.y > maxY) maxY = point.y

      if (point.y < minY) minY = point.y
    }
    for (point in wallPoints) {

      if (point.x > maxX) maxX = point.x

      if (point.x < minX) minX = point.x

      if (point.y > maxY) maxY = point.y

      if (point.y < minY) minY = point.y
    }
    // находим справа, слева, верх и низ в laserMatrix - для подбора краев карты
    if (laserParams != null && laserMatrixSafe != null && laserMatrixSafe.isNotEmpty()) {
      val dataHolder = laserMatrixSafe.getBounds()
        val left = dataHolder.left.toFloat()
        val right = dataHolder.right.toFloat()
        val top = dataHolder.top.toFloat()
        val bottom = dataHolder.bottom.toFloat()

      // Matrix bounds are shifted by minus laserParams.coordinates before they are merged with the
      // point bounds. toInt().toShort() truncates toward zero and wraps outside the Short range.
      val dx = -laserParams.coordinates.first.toFloat()
      val dy = -laserParams.coordinates.second.toFloat()

      val leftNew  = left + dx
      val rightNew = right + dx
      val topNew = top + dy
      val bottomNew = bottom + dy

      if (minX > leftNew) minX = leftNew.toInt().toShort()
      if (minY > topNew) minY = topNew.toInt().toShort()
      if (maxX < rightNew) maxX = rightNew.toInt().toShort()
      if (maxY < bottomNew) maxY = bottomNew.toInt().toShort()
    }

    // add padding for non-square rects
    val widthInterval = intervalTo(maxX, minX).toFloat()
    val heightInterval = intervalTo(maxY, minY).toFloat()

    // Both axes are padded out to the diagonal, so the box becomes a square that covers the
    // content at any rotation about its centre. For example, width 300 and height 400 give a
    // hypotenuse of 500: y grows by 50 on each side and x by 100, giving 500 x 500.
    val hypotenuse = sqrt((widthInterval * widthInterval) + (heightInterval * heightInterval))

    // Equal only when the width is zero, and then no padding is added.
    if (hypotenuse > heightInterval) {
      val padding = (hypotenuse - heightInterval) / 2
      // Short plus Float yields a Float, so the result is rounded and then narrowed back to Short.
      maxY = (maxY + padding).roundToInt().toShort()
      minY = (minY - padding).roundToInt().toShort()
    }

    if (hypotenuse > widthInterval) {
      val padding = (hypotenuse - widthInterval) / 2
      maxX = (maxX + padding).roundToInt().toShort()
      minX = (minX - padding).roundToInt().toShort()
    }

    // add padding for map edges
    maxX = (maxX + halfEdgePadding).roundToInt().toShort()
    maxY = (maxY + halfEdgePadding).roundToInt().toShort()
    minX = (minX - halfEdgePadding).roundToInt().toShort()
    minY = (minY - halfEdgePadding).roundToInt().toShort()

    val mapWidth = intervalTo(maxX, minX).toFloat()
    val mapHeight = intervalTo(maxY, minY).toFloat()

    // Проверка на слишком большие карты
    if (mapWidth > 4000f || mapHeight > 4000f) {
      return null
    }

    val halfWidth = screenConfig.screenWidthPx / 2f
    val halfHeight = screenConfig.screenHeightPx / 2f
    val packedSize = Size(screenConfig.screenWidthPx, screenConfig.screenHeightPx)

    // If the interval is maxX - minX, this equals minus the x midpoint. For example, minX -100 and
    // maxX 300 give -100.
    val scaleTranslate =
      (mapWidth / 2f) - maxX
    val startScaleTranslate =
      (mapHeight / 2f) - maxY
    // The map is fitted to the shorter screen side, which suits the squared bounds. For example, a
    // 1080-wide portrait screen and a 540-wide map give a scale of 2.
    val selectedScale = if (
      screenConfig.screenWidthPx > screenConfig.screenHeightPx
    ) {
      screenConfig.screenHeightPx / mapHeight
    } else {
      screenConfig.screenWidthPx / mapWidth
    }


    val halfWidthSize = packedSize.width / 2f
    val halfHeightSize = packedSize.height / 2f

    // Ищем точку CURRENT и точку перед ней
    var targetPoint: MapPoint? = null
    var previousPoint: MapPoint? = null
    // There is no break, so the last Current point wins, and its predecessor is null when it sits
    // at index 0.
    temporaryPoints.forEachIndexed { index, p ->
      if (p.pointType == MapPointType.Current) {
        targetPoint = p
        previousPoint = temporaryPoints.getOrNull(index - 1)
      }
    }

    // Если нет CURRENT, выыбираем последнюю точку
    if (targetPoint == null) {
      // previousPoint stays null here, so the heading falls back to the second-to-last point.
      targetPoint = temporaryPoints.lastOrNull()
    }

    val startPosition = targetPoint?.let { p ->
      Offset(p.x.toFloat(), p.y.toFloat())
    }

    // Угол направления определяем по текущей и предыдущей точке
    val secondLast = previousPoint ?: temporaryPoints.getOrNull(temporaryPoints.size - 2)

    val defaultAngle = 0f
    // The heading comes from the signs of dx and dy between the start point and the point before
    // it. For example, moving to larger x at the same y gives 90, and moving to larger y at the
    // same x gives 180.
    val degreeMultiplier = when {
      startPosition == null || secondLast == null -> defaultAngle
      startPosition.x < secondLast.x && startPosition.y > secondLast.y -> -135f
      startPosition.x < secondLast.x && startPosition.y < secondLast.y -> -45f
      startPosition.x < secondLast.x && startPosition.y == secondLast.y.toFloat() -> -90f
      startPosition.x > secondLast.x && startPosition.y > secondLast.y -> 135f
      startPosition.x > secondLast.x && startPosition.y < secondLast.y -> 45f
      startPosition.x > secondLast.x && startPosition.y == secondLast.y.toFloat() -> 90f
      startPosition.x == secondLast.x.toFloat() && startPosition.y > secondLast.y -> 180f
      startPosition.x == secondLast.x.toFloat() && startPosition.y < secondLast.y -> defaultAngle
      else -> defaultAngle
    }

    // The heading is added to the supplied start angle, not used in place of it.
    val startRotationAngle = (startPositionAngle + degreeMultiplier)

    return MapDrawParams(
      application,
      screenConfig,

      maxX,
      maxY,
      minX,
      minY,

      startPositionAngle,

      halfWidth,
      halfHeight,

      halfWidthSize,
      halfHeightSize,
      selectedScale,
      scaleTranslate,
      startScaleTranslate,
      packedSize,
      startPosition,
      startRotationAngle,

      // Параметры для отрисовки путей и маршрутов
      config.connectRouteLines,
      isDrawingEnabled,

      temporaryPoints,
      wallPoints,
      additionalPolygons,
      laserMatrixSafe,


      laserParams,
      slamChunks ?: emptyList(),
    )

  }


}

/*
 * Draws a segmented ring slider in Compose and turns touches on it into per-segment progress.
 * DonutSlider moves each segment's Animatable toward the incoming circle progress and rebuilds
 * SectionModel angles from those values with initListSectionModel. It hands the models and three
 * shared touch states to the drag handler and to the drawing code. changeListSectionModel maps a
 * touch point to an angle, limits it to the segment's span and reports the fraction through
 * onProgressChange. The rest are pixel and trigonometry helpers: angles are in degrees kept in
 * (-180, 180], with RAD converting to radians.
 */
package com.gardaria.core.widgets.circleSlider

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.utils.ImageUtils
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Отображает круговой слайдер в виде "пончика" с поддержкой выбора сегментов
 * и интерактивных движков.
 *
 * @param modifier Modifier для Compose
 * @param donutModel Настройки отображения "пончика" (диаметр, ширина сегментов, количество секций и т.д.)
 * @param circleProgress Положение движков каждого сегмента (0..1)
 * @param arcProgress Прогресс дуги каждого сегмента (0..1)
 * @param isInteractive Обновлять движки сразу, без анимации
 * @param sliders Список элементов `DeviceLayoutItem` для каждого сегмента
 * @param onProgressChange Коллбэк изменения прогресса
 * @param onDragStart Коллбэк при начале перетаскивания сегмента
 * @param onDragEnd Коллбэк при завершении перетаскивания
 */
@Composable
fun DonutSlider(
    modifier: Modifier = Modifier,
    donutModel: DonutModel,
    circleProgress: List<Float>,
    arcProgress: List<Float>,
    isInteractive: Boolean,
    sliders: List<DeviceLayoutItem>,
    enabledSliders: List<Boolean>,
    slidersLimits: List<Limit>,
    isDrawIndicators: List<Boolean>,
    startAngle: Float = 0f,
    selectedIndex: Int? = null,
    focusedIndex: Int? = null,
    onProgressChange: (Int, Float) -> Unit,
    onDragStart: (Int) -> Unit,
    onDragEnd: (Int, Float) -> Unit,
) {
    // Защита от некорректной модели
    if (donutModel.countSection <= 0)
        // The return comes before any remember call, so a model without sections creates no state
        // and draws nothing.
        return

    // Each slider is animated in its own coroutine from this scope, so all segments move in
    // parallel. A new snapTo or animateTo on the same Animatable cancels the one still running.
    val scope = rememberCoroutineScope()

    // Список значений слайдеров (0..1), заполняется при старте с нулями
    val sliderValues = key(circleProgress.size) { remember { circleProgress.map { Animatable(0f) } } }

    // Максимальный диапазон угла одного сегмента
    var sectionAngleArea by key(donutModel) {
        // Rebuilt only when donutModel changes; for example maxUseAngle 270 with 3 sections gives
        // 270 / 3 - 1.5 = 88.5 degrees per segment.
        remember {
            androidx.compose.runtime.mutableStateOf(
                if (donutModel.countSection == 1)
                    360f
                else
                    donutModel.maxUseAngle / donutModel.countSection - 1.5f
            )
        }
    }

    // Список моделей секций, отвечающий за отрисовку каждого сегмента
    var sectionModels by remember {
        // Remembered without a key; the key block below keeps it in step with the animated values.
        androidx.compose.runtime.mutableStateOf(
            initListSectionModel(
                donutModel,
                circleProgress,
                arcProgress,
                sliders,
                startAngle,
            )
        )
    }

    // Обработка изменений круговых слайдеров
    LaunchedEffect(sliders, circleProgress, arcProgress, slidersLimits, donutModel) {
        // Indexing circleProgress by sliderValues stays in range because sliderValues is recreated
        // whenever the size of circleProgress changes.
        sliderValues.forEachIndexed { index, sliderValue ->
            scope.launch {
                if (isInteractive)
                    sliderValue.snapTo(circleProgress[index])
                else
                    sliderValue.animateTo(circleProgress[index])
            }
        }
    }

    // Reading each Animatable's value during composition re-runs this block on every animation
    // frame, so the models follow the animated circle progress, while arcProgress goes in at its
    // target value.
    key(sliders, circleProgress, arcProgress, sliderValues, slidersLimits, donutModel) {
        val newSectionModels =
            initListSectionModel(
                donutModel,
                circleProgress = sliderValues.map { it.value },
                arcProgress,
                sliders,
                startAngle,
            )

        // The state is written only when the new list differs, which avoids invalidating readers
        // with an equal value.
        if (sectionModels != newSectionModels)
            sectionModels = newSectionModels
    }

    // These MutableState holders are shared by reference between the drag handler and the drawing
    // code, so a write in one is seen by the other on the next draw.
    val lastTouch = remember { mutableStateOf(Offset.Zero) }
    val lastPosition = remember { mutableStateOf(Offset.Zero) }
    val dragPosition = remember { mutableStateOf<Offset?>(null) }

    var context = LocalContext.current

    // pointerInput(Unit) never restarts on its own, so the handler keeps the sectionModels list it
    // got at launch; this key recreates the Canvas, and with it the handler, when these inputs
    // change.
    key(enabledSliders, slidersLimits, donutModel) {
        Canvas(
            modifier = modifier
                .pointerInput(Unit) {
                    this.DonutSliderDragHandler(
                        lastTouch,
                        donutModel,
                        dragPosition,
                        sectionModels,
                        onDragStart = onDragStart,
                        onDragEnd = onDragEnd,
                    )
                }
        ) {
            // Runs on every draw and gets the current models, limits and shared touch states,
            // together with the progress callback.
            DonutSliderContent(
                lastTouch = lastTouch,
                lastPosition = lastPosition,
                dragPosition = dragPosition,
                sectionModels = sectionModels,
                sliders = sliders,
                limits = slidersLimits,
                donutModel = donutModel,
                sectionAngleArea = sectionAngleArea,
                isDrawIndicators = isDrawIndicators,
                enabledSliders = enabledSliders,
                onProgressChange = onProgressChange,
                context = context,
                focusedIndex = focusedIndex,
                selectedIndex = selectedIndex,
            )
        }
    }
}

// Обновление связи между входными параметрами и моделью для отрисовки
private fun initListSectionModel(
    donutModel: DonutModel,
    circleProgress: List<Float>,
    arcProgress: List<Float>,
    sliders: List<DeviceLayoutItem>,
    startAngle: Float,
): List<SectionModel> {
    // The first segment starts 90 degrees past startAngle; the other starts are added after the
    // size checks.
    val startAngleList = mutableListOf(startAngle + 90f)
    val list = mutableListOf<SectionModel>()

    // A size mismatch in any input list yields an empty list rather than a partial one, which
    // keeps the indexed reads below in bounds.
    if (circleProgress.size != donutModel.countSection)
        return emptyList()

    if (arcProgress.size != donutModel.countSection)
        return emptyList()

    if (sliders.size != donutModel.countSection)
        return emptyList()

    // The unused part of the ring is split evenly around it: with maxUseAngle 270 the offset is 90
    // and the first start moves 45 degrees, so startAngle 0 gives 135.
    val offsetAngle = 360f - donutModel.maxUseAngle

    var angleDrop = offsetAngle / 2

    if (offsetAngle == 0f)
        angleDrop = offsetAngle

    startAngleList[0] = startAngleList[0] + angleDrop

    // Wraps the start into (-180, 180]; a start of 200 becomes -160.
    startAngleList[0] = if (startAngleList[0] > 180) startAngleList[0] - 360 else startAngleList[0]

    val angleArea = if (donutModel.countSection < 2) {
        donutModel.maxUseAngle
    } else {
        // Each start is the previous one plus the per-section share, wrapped the same way: 135,
        // then 225 → -135, then -45 for three sections of 270 degrees.
        val anglePerSection = donutModel.maxUseAngle / donutModel.countSection

        for (i in 1 until donutModel.countSection) {
            startAngleList.add(if (startAngleList[i - 1] + anglePerSection > 180) startAngleList[i - 1] + anglePerSection - 360 else startAngleList[i - 1] + anglePerSection)
        }

        // 1.5 degrees of each share is left as a gap between segments.
        anglePerSection - 1.5f
    }

    repeat(donutModel.countSection) { i ->
        val currentPercent: Float = circleProgress[i]
        val startAngle = startAngleList[i]
        val currentArcPercent: Float = arcProgress[i]
        val currentSlider: DeviceLayoutItem = sliders[i]

        // Each model gets the circle progress scaled to degrees, an arc value in degrees, a start
        // moved by 0.75 so the 1.5-degree gap is split on both sides, and the span itself.
        // Example: progress 0.5 with span 88.5 gives 44.25.
        list.add(
            i,
            SectionModel(
                currentPercent * angleArea,
                when (currentSlider.currentFeature) {
                    // Without a current feature, the arc follows arcProgress only when a program
                    // data item is set; otherwise it repeats the circle progress.
                    null -> {
                        if (currentSlider.currentProgramDataItem != null)
                            currentArcPercent * angleArea
                        else
                            currentPercent * angleArea
                    }

                    else -> {

                        currentArcPercent * angleArea
                    }
                },
                startAngle + 0.75f,
                angleArea
            )
        )
    }

    return list
}

/**
 * Обновляет положение индикатора и прогресс сегмента [id] по точке касания
 * и возвращает новый список моделей секций.
 */
@Suppress("LocalVariableName")
private fun changeListSectionModel(
    sectionModels: List<SectionModel>,
    id: Int,
    position: Offset,
    donutModel: DonutModel,
    onProgressChange: (Int, Float) -> Unit,
): List<SectionModel> {
    // An unknown id returns the input list unchanged and fires no callback.
    val section = sectionModels.getOrNull(id) ?: return sectionModels

    // End of the segment, wrapped into the same (-180, 180] range as the starts.
    var angleEnd = section.startAngle + section.sweepAngle

    if (angleEnd > 180)
        angleEnd -= 360

    // Only touches inside the widened ring move the indicator; touches outside it just report the
    // current progress again.
    if (isInWorkPlaceTouch(
            x = position.x,
            y = position.y,
            width = getIndicatorRadiusPx(donutModel),
            height = getDiameterPx(donutModel)
        )
    ) {
        // Point on the outer circle at the touch angle, relative to the ring's center.
        val point = calculateIndicatorPosition(position, getDiameterPx(donutModel))
        // Angles below are shifted by the first segment's start plus 180, so segment bounds and
        // touch angle are compared in one rotated frame.
        val zeroAngle = sectionModels[0].startAngle + 180

        // Despite its name, this is the upper bound: the segment end pulled back by the
        // indicator's angular width and converted to radians.
        val startAngle = (angleEnd - getBias(getIndicatorRadiusPx(donutModel), getDiameterPx(donutModel))) / RAD

        // Lower bound, the segment start pushed forward by the indicator's width; an extra degree
        // is added except for the first segment of a partial ring.
        var endAngle =
            if (donutModel.maxUseAngle != 360f && id == 0)
                (section.startAngle + getBias(getIndicatorRadiusPx(donutModel), getDiameterPx(donutModel))) / RAD
            else
                (section.startAngle + getBias(getIndicatorRadiusPx(donutModel), getDiameterPx(donutModel)) + 1f) / RAD

        // Touch angle in radians in [-π, π].
        var r = getRadian(position, getDiameterPx(donutModel))

        // r1 and r2 are the bounds in the rotated frame, each wrapped once if it passes 2π.
        var r1 = (startAngle + zeroAngle / RAD)

        if (r1 > Math.PI * 2) {
            r1 = (r1 - Math.PI * 2)
        }

        var r2 = (endAngle + zeroAngle / RAD)

        if (r2 > Math.PI * 2) {
            r2 = (r2 - Math.PI * 2)
        }

        // The touch angle is wrapped only when the touch lies left of the center.
        var r3 = (r + (zeroAngle / RAD).toFloat())

        if (position.x - getDiameterPx(donutModel) / 2 < 0 && r3 > Math.PI * 2) {
            r3 = (r3 - (Math.PI * 2).toFloat())
        }

        // Strictly inside the bounds, the indicator follows the finger and progress is its angle
        // from the segment start in degrees, made positive and divided by the span.
        if (r3 > r2 && r3 < r1) {
            section.position = Offset(point.x, point.y)
            section.progressAngle = (r3 - (zeroAngle / RAD).toFloat()).toDouble().times(RAD).toFloat() - section.startAngle

            val progressAngle = if (section.progressAngle < 0) section.progressAngle + 360 else section.progressAngle

            onProgressChange(id, progressAngle / section.sweepAngle)

        } else if (abs(r2 - r3) < 0.2) {

            // Within 0.2 rad (about 11.5 degrees) of the lower bound, the indicator snaps to the
            // segment start on the ring's inner track and progress becomes 0.
            section.position = setRadian((r2 - (zeroAngle / RAD).toFloat()).toFloat(), getDiameterPx(donutModel) - getArcOffset(donutModel))

            section.progressAngle = 0f

            val progressAngle = if (section.progressAngle < 0) section.progressAngle + 360 else section.progressAngle
            onProgressChange(id, progressAngle / section.sweepAngle)
        } else if (abs(r3 - r1) < 0.2) {

            // Near the upper bound, it snaps to the end and progress becomes the full span, so the
            // reported fraction is 1; a touch in the ring that is near neither bound changes
            // nothing and fires no callback.
            section.position = setRadian((r1 - (zeroAngle / RAD).toFloat()).toFloat(), getDiameterPx(donutModel) - getArcOffset(donutModel))

            section.progressAngle = section.sweepAngle

            val progressAngle = if (section.progressAngle < 0) section.progressAngle + 360 else section.progressAngle

            onProgressChange(id, progressAngle / section.sweepAngle)
        }
    } else {
        // A negative stored angle is raised by 360 before being divided by the span.
        val progressAngle = if (section.progressAngle < 0) section.progressAngle + 360 else section.progressAngle
        onProgressChange(id, progressAngle / section.sweepAngle)
    }

    // The section was changed in place, so the input list holds the same object; the copy only
    // gives callers a new list reference.
    val tmp = ArrayList<SectionModel>(sectionModels)

    tmp[id] = section

    return tmp
}

/**
 * Вычисляет угол точки касания в радианах относительно центра круга.
 */
private fun getRadian(position: Offset, diameter: Float): Float {
    // acos of x over the distance gives 0..π; taking the sign of y extends it to a full turn with
    // y pointing down. At the exact center the distance is 0 and the result is NaN.
    val x = position.x - diameter / 2
    val y = position.y - diameter / 2
    val arc = acos(x / radiusForPoint(x, y)).toFloat()
    return if (y < 0) arc * (-1) else arc
}

// Вспомогательная функция для получения радиуса в px
private fun outerCircleRadius(diameter: Float): Float = (diameter / 2).coerceAtMost(diameter / 2)

// Вспомогательная функция для получения диаметра в px
fun getDiameterPx(donutModel: DonutModel): Float = ImageUtils.dpToPx(donutModel.diameter.value)

// Вспомогательная функция для получения ширины обруча в px
fun getSegmentsWidthPx(donutModel: DonutModel): Float = ImageUtils.dpToPx(donutModel.segmentsWidth.value)

// Вспомогательная функция для получения зазора между сегментами в px
private fun getSegmentsOffsetPx(donutModel: DonutModel): Float = ImageUtils.dpToPx(donutModel.segmentsOffset.value)

// Вспомогательная функция для получения радиуса индикатора в px
fun getIndicatorRadiusPx(donutModel: DonutModel): Float = ImageUtils.dpToPx(donutModel.indicatorRadius.value)

// Вычисляет горизонтальный центр области отрисовки в px
fun getHorizontalCenter(drawScope: DrawScope): Float = drawScope.size.width / 2

// Вычисляет вертикальный центр области отрисовки в px
fun getVerticalCenter(drawScope: DrawScope): Float = drawScope.size.height / 2

// Вычисляет половину суммы ширины обода и зазора
fun getArcHalfOffset(donutModel: DonutModel): Float = (getSegmentsWidthPx(donutModel) + getSegmentsOffsetPx(donutModel)) / 2

// Возвращает полный зазор для отрисовки ободка и пробела
fun getArcOffset(donutModel: DonutModel): Float = getSegmentsWidthPx(donutModel) + getSegmentsOffsetPx(donutModel)

// Вычисляет радиус для заданных координат
fun radiusForPoint(x: Float, y: Float): Float = sqrt(x.pow(2) + y.pow(2))

/**
 * The radius is half the width minus padding and radius; both components use the horizontal
 * center. The result is relative to the center, not the canvas origin.
 */
fun DrawScope.setRadian(radian: Float, padding: Float, radius: Float): Offset {

    val cosinus = cos(radian.toDouble()).toFloat()

    val x = getHorizontalCenter(this) - padding - radius

    val y = getHorizontalCenter(this) - padding - radius

    return Offset(x * cosinus, y * sin(radian.toDouble()).toFloat())
}

/**
 * Same as setRadian, but the radius is half the width plus radius, so the point lies outside the
 * ring.
 */
fun DrawScope.setRadianText(radian: Float, radius: Float): Offset {

    val cosinus = cos(radian.toDouble()).toFloat()

    val x = getHorizontalCenter(this) + radius

    val y = getHorizontalCenter(this) + radius

    return Offset(x * cosinus, y * sin(radian.toDouble()).toFloat())
}

/**
 * Point at angle r on a circle of radius diameter / 2, relative to the center.
 */
private fun setRadian(r: Float, diameter: Float): Offset {

    val cosinus = cos(r.toDouble()).toFloat()

    val x = diameter / 2

    val y = diameter / 2

    return Offset(x * cosinus, sin(r.toDouble()).toFloat() * y)
}

/**
 * Projects the touch direction onto the outer circle, with the angle found the same way as in
 * getRadian.
 */
private fun calculateIndicatorPosition(position: Offset, diameter: Float): Offset {
    val x = position.x - diameter / 2
    val y = position.y - diameter / 2
    val arc = acos(x / radiusForPoint(x, y)).toFloat()
    val r = if (y < 0) arc * (-1) else arc
    return Offset(
        outerCircleRadius(diameter) * cos(r.toDouble()).toFloat(),
        outerCircleRadius(diameter) * sin(r.toDouble()).toFloat()
    )
}

@Suppress("MatchingDeclarationName")
val SQRT2 = sqrt(2.0).toFloat()
/**
 * Degrees per radian (180 / π).
 */
const val RAD = 57.29577951308232
const val GLOBAL_BIAS = 1.5f
/**
 * Angular half-width, in degrees, of an indicator at the ring's radius: a width of 20 with
 * diameter 400 gives atan(0.1) ≈ 5.71 degrees.
 */
fun getBias(indicatorWidth: Float, diameter: Float): Double {
    val arc = atan(indicatorWidth / (diameter / 2)).times(RAD)
    return arc
}

/**
 * Проверяет, попадает ли точка (x, y) в кольцо рабочей зоны слайдера.
 */
@Suppress("MagicNumber")
private fun isInWorkPlaceTouch(x: Float, y: Float, width: Float, height: Float): Boolean {
    // Squared distance from the center of a square of side height, so no square root is needed.
    val distance = (x - height / 2).pow(2) + (y - height / 2).pow(2)
    // The accepted band runs from 8 indicator widths inside the radius to 6 outside it. Diameter
    // 400 and width 10 accept distances from 120 to 260 px.
    val maxDistance = (height / 2 + 3 * width * 2).pow(2)
    // If the inner bound falls below zero, squaring turns it positive, so a small hole still
    // remains around the center.
    val minDistance = (height / 2 - 2 * width - 3 * width * 2).pow(2)
    return minDistance <= distance && distance <= maxDistance
}

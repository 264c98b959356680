/*
 * Draws a Material 3 slider whose filled part is a primary-to-secondary gradient, with a value
 * label that is made visible on press or drag start and hidden again on release, cancel or drag
 * stop. GradientSlider passes its value and one shared interaction source to a Slider, measures
 * the slider and label widths through layout callbacks, and uses both widths to place the label
 * over the thumb. The custom track goes through GradientTrack, which turns the slider state into a
 * fill fraction and tick fractions, and drawTrack paints the base line, the gradient segment and
 * the tick dots in that order. Two small helpers pick track and tick colors from SliderColors by
 * the enabled and active flags.
 */
package com.gardaria.core.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastCoerceAtLeast
import androidx.compose.ui.util.fastCoerceAtMost
import com.gardaria.core.ext.fmt
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

/**
 * Diameter of each tick dot; drawTrack uses half of it as the circle radius.
 */
private val TickSize = 2.dp
/**
 * Plain number read as dp wherever it is used, both for the thumb's width and height and for the
 * ripple radius.
 */
const val thumbSize = 20

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GradientSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    interactive: Boolean = true,
    showLabel: Boolean? = false,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: SliderColors = SliderDefaults.colors(
        inactiveTrackColor = ExtendedColorScheme.sliderTrackInactive,
        thumbColor = MaterialTheme.colorScheme.primary,
        activeTrackColor = Color.Transparent,
        inactiveTickColor = Color.Transparent
    ),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    background: @Composable () -> Unit = {},
    labelFormatter: ((Float) -> String)? = null
) {
    // Drives only the label's alpha, so the label stays in layout and keeps being measured while
    // hidden.
    var isLabelVisible by remember { mutableStateOf(false) }

    // The value label is only shown while the user interacts with the slider
    LaunchedEffect(interactionSource) {
        // The collection runs as long as the effect does and restarts if a different interaction
        // source is passed; interactions not listed here, such as hover or focus, leave the label
        // state unchanged.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press, is DragInteraction.Start -> isLabelVisible = true
                is PressInteraction.Release, is PressInteraction.Cancel,
                is DragInteraction.Stop, is DragInteraction.Cancel -> isLabelVisible = false
            }
        }
    }

    // The thumb uses the same interaction source as the Slider and the label effect, so ripple and
    // label react to the same presses and drags.
    val sliderThumb: @Composable (SliderState) -> Unit = {
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            modifier = Modifier
                .size(DpSize(thumbSize.dp, thumbSize.dp))
                .shadow(1.dp, CircleShape)
                .indication(interactionSource, ripple(bounded = false, radius = thumbSize.dp))
        )
    }

    val density = LocalDensity.current
    // Both widths are pixels and stay 0 until the first layout pass; trackWidth comes from the
    // Slider's size and labelWidth from the text layout.
    var trackWidth by remember { mutableIntStateOf(0) }
    var labelWidth by remember { mutableIntStateOf(0) }

    // Horizontal label position: centered over the thumb, clamped inside the track
    val thumbOffset by remember(value, trackWidth, labelWidth) {
        derivedStateOf {
            with(density) {
                val sliderRange = valueRange.endInclusive - valueRange.start
                // Example: range 0..1, value 0.5, trackWidth 400, labelWidth 60 gives 0.5 * 400 -
                // 30 = 170; labelWidth / 2 is integer division.
                val offset = (value - valueRange.start) / sliderRange * trackWidth - labelWidth / 2
                val maxOffset = (trackWidth - labelWidth).toFloat()
                val minOffset = 0f

                // The upper bound is applied first, so when the label is wider than the track the
                // negative maxOffset is overridden by 0; for value 0 in the example, -30 also
                // becomes 0.
                offset.fastCoerceAtMost(maxOffset).fastCoerceAtLeast(minOffset).toInt()
            }
        }
    }

    // Top-start stacking puts the label layer above the slider, which is pushed down 10dp by its
    // own padding.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomStart) {
            background()

            // The offset lambda reads thumbOffset during placement, moving the label horizontally.
            Surface(
                modifier = Modifier
                    .alpha(if (isLabelVisible) 1f else 0f)
                    .offset { IntOffset(thumbOffset, 0) },
                shape = RoundedCornerShape(4.dp),
                color = MaterialTheme.colorScheme.primary,
                tonalElevation = 2.dp
            ) {
                // A supplied labelFormatter takes precedence over the default value.fmt() text.
                Text(
                    text = labelFormatter?.invoke(value) ?: value.fmt(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    onTextLayout = { labelWidth = it.size.width }
                )
            }
        }

        // The caller's modifier goes on the Slider, not the outer Box, and trackWidth is measured
        // from this Slider; input is accepted only when both enabled and interactive are true.
        Slider(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .padding(top = 10.dp)
                .onGloballyPositioned { trackWidth = it.size.width },
            enabled = enabled && interactive,
            onValueChangeFinished = onValueChangeFinished,
            colors = colors,
            interactionSource = interactionSource,
            steps = steps,
            thumb = {
                if (enabled && interactive) {
                    // When disabled or non-interactive the thumb slot emits nothing, leaving only
                    // the track visible.
                    sliderThumb(it)
                }
            },
            track = { sliderState ->
                GradientTrack(
                    sliderState = sliderState,
                    colors = colors,
                    enabled = enabled,
                    colorStops = *arrayOf(
                        0f to MaterialTheme.colorScheme.primary,
                        1f to MaterialTheme.colorScheme.secondary
                    )
                )
            },
            valueRange = valueRange
        )
    }
}

/**
 * The track receives only enabled, not interactive, so a non-interactive but enabled slider keeps
 * its enabled colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GradientTrack(
    sliderState: SliderState,
    modifier: Modifier = Modifier,
    colors: SliderColors = SliderDefaults.colors(),
    enabled: Boolean = true,
    vararg colorStops: Pair<Float, Color>
) {
    // Only inactive colors are read for the line; the active part is painted with the gradient
    // instead of activeTrackColor.
    val inactiveTrackColor = colors.trackColor(enabled, false)
    val inactiveTickColor = colors.tickColor(enabled, false)
    val activeTickColor = colors.tickColor(enabled, true)
    val fractions = stepsToTickFractions(sliderState.steps)

    Canvas(
        modifier
            .fillMaxWidth()
            .height(4.dp)
    ) {
        // The active range always starts at fraction 0 because this slider has a single value.
        drawTrack(
            fractions,
            0f,
            sliderState.coercedValueAsFraction,
            inactiveTrackColor,
            inactiveTickColor,
            activeTickColor,
            *colorStops
        )
    }
}

/**
 * Paint order matters: base line first, gradient over it, ticks last so they sit on top of both.
 */
private fun DrawScope.drawTrack(
    tickFractions: FloatArray,
    activeRangeStart: Float,
    activeRangeEnd: Float,
    inactiveTrackColor: Color,
    inactiveTickColor: Color,
    activeTickColor: Color,
    vararg colorStops: Pair<Float, Color>
) {
    // In right-to-left layouts start and end swap, so fraction 0 maps to the right edge.
    val isRtl = layoutDirection == LayoutDirection.Rtl
    val sliderLeft = Offset(0f, center.y)
    val sliderRight = Offset(size.width, center.y)
    val sliderStart = if (isRtl) sliderRight else sliderLeft
    val sliderEnd = if (isRtl) sliderLeft else sliderRight
    val tickSize = TickSize.toPx()
    val trackStrokeWidth = 4.dp.toPx()
    val gradientStrokeWidth = 6.dp.toPx()

    drawLine(inactiveTrackColor, sliderStart, sliderEnd, trackStrokeWidth, StrokeCap.Round)

    // Example width 300, fraction 0.4: LTR gives 0 + 300 * 0.4 = 120; RTL gives 300 + (0 - 300) *
    // 0.4 = 180.
    val sliderValueEnd = Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * activeRangeEnd, center.y)
    val sliderValueStart = Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * activeRangeStart, center.y)

    // Active part of the track is filled with the gradient
    drawLine(
        Brush.horizontalGradient(*colorStops, startX = sliderValueStart.x, endX = sliderValueEnd.x),
        sliderValueStart,
        sliderValueEnd,
        gradientStrokeWidth,
        StrokeCap.Butt
    )

    // Ticks inside the filled range, bounds included, get the active tick color; the others get
    // the inactive one.
    for (f in tickFractions) {
        val tickColor =
            if (f > activeRangeEnd || f < activeRangeStart) inactiveTickColor else activeTickColor

        drawCircle(
            color = tickColor, radius = tickSize / 2f,
            center = Offset(lerp(sliderStart, sliderEnd, f).x, center.y)
        )
    }
}

/**
 * The value is clamped into the range before conversion, so the fraction stays between 0 and 1.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val SliderState.coercedValueAsFraction: Float
    get() = calcFraction(
        valueRange.start,
        valueRange.endInclusive,
        value.coerceIn(valueRange.start, valueRange.endInclusive)
    )

/**
 * A zero-width range yields 0 instead of dividing by zero, and the result is clamped to 0..1.
 */
private fun calcFraction(a: Float, b: Float, pos: Float) =
    (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)

// Calculate fractional tick positions across the track: [0, 1] split into (steps + 1) segments
// If steps == 0, no ticks are drawn.
private fun stepsToTickFractions(steps: Int): FloatArray {
    // Zero steps means a continuous slider, so no ticks are drawn.
    return if (steps == 0) {
        floatArrayOf()
    } else {
        val totalStops = steps + 2           // e.g. steps=3 -> 5 stops at 0, .25, .5, .75, 1
        FloatArray(totalStops) { it / (totalStops - 1f) }
    }
}

/**
 * The enabled check comes first, so a disabled slider always falls through to the disabled
 * variants.
 */
private fun SliderColors.trackColor(enabled: Boolean, active: Boolean): Color {
    return when {
        enabled && active -> activeTrackColor
        enabled -> inactiveTrackColor
        active -> disabledActiveTrackColor
        else -> disabledInactiveTrackColor
    }
}

/**
 * Same branch order as trackColor, applied to the tick colors.
 */
private fun SliderColors.tickColor(enabled: Boolean, active: Boolean): Color {
    return when {
        enabled && active -> activeTickColor
        enabled -> inactiveTickColor
        active -> disabledActiveTickColor
        else -> disabledInactiveTickColor
    }
}

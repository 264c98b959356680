/*
 * Draws a titled tile card holding a ring of evenly spaced ticks whose sweep shows a progress
 * fraction, with the caller's content centred on top of the ring. CircularTicksWidget lays out the
 * card, the title row with an optional edit icon, and the ring. The private CircleTicks draws the
 * ring as a dashed gradient arc on a mirrored canvas. The enabled flag decides both whether the
 * card takes clicks and whether the edit icon appears.
 */
package com.gardaria.core.widgets

import android.graphics.DashPathEffect
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.OutlinedTileCard

@Composable
private fun CircleTicks(
    modifier: Modifier = Modifier,
    progress: Float
) {
    val endColor = MaterialTheme.colorScheme.primary
    val startColor = MaterialTheme.colorScheme.secondary

    // After the first composition this animates from the previous progress to the new one; on the
    // first composition it starts at the given value.
    val animatedProgress by animateFloatAsState(targetValue = progress)

    // Filling the height with a 1:1 aspect ratio makes the box square, so its height is also the
    // ring's diameter, which the tick spacing below relies on.
    Box(
        modifier = modifier.fillMaxHeight().aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Mirrored horizontally
        Canvas(modifier = Modifier.fillMaxSize().scale(-1f, 1f)) {
            // In raw pixels, so tick thickness does not follow screen density.
            val strokeWidth = 30f

            // Because the canvas is mirrored, startColor lands on the right side on screen and
            // endColor on the left.
            val gradient = Brush.horizontalGradient(
                colors = listOf(startColor, endColor),
                startX = 0f,
                endX = size.width,
            )

            val circularArch = 3.14
            val totalDots = 45
            // Takes height times 3.14 as the circumference and splits it into 45 equal segments,
            // so on a 450px tall canvas each segment is about 31.4px.
            val distanceBetweenDots = size.height * circularArch / totalDots
            val blackDotRatio = 0.9f
            val blackPartOfDot = distanceBetweenDots * blackDotRatio
            val whitePartOfDot = distanceBetweenDots * 0.1f
            // DashPathEffect reads the array as on, then off. The drawn tick is the 10% part
            // (about 3.1px in the 450px example), and the 90% part is the gap between ticks.
            val dotted = floatArrayOf(whitePartOfDot.toFloat(), blackPartOfDot.toFloat())

            // A startAngle of 0 is the 3 o'clock position and the arc runs clockwise, but after
            // the horizontal mirror it starts at 9 o'clock and runs counterclockwise on screen. A
            // progress of 0.5 sweeps 180 degrees.
            drawArc(
                brush = gradient,
                style = Stroke(
                    strokeWidth,
                    pathEffect = DashPathEffect(dotted, 0f)
                        .toComposePathEffect()
                ),
                size = size,
                startAngle = 0f,
                sweepAngle = 360f * animatedProgress,
                useCenter = false
            )
        }
    }
}

@Composable
fun CircularTicksWidget(
    modifier: Modifier = Modifier,
    text: String? = null,
    progress: Float,
    onClick : (() -> Unit)? = null,
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    OutlinedTileCard(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        contentPadding = 5.dp,
        onClick = if (enabled) onClick else null,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 5.dp)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text400(
                text ?: "",
                modifier = Modifier,
                textAlign = TextAlign.Center,
                softWrap = true
            )
            // The edit icon is shown only when enabled and sits in the top-end corner over the
            // centred title.
            if (enabled) Icon(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = "",
                modifier = Modifier.size(16.dp).align(Alignment.TopEnd),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
        Box(
            modifier = Modifier.padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircleTicks(
                modifier = Modifier.align(Alignment.BottomCenter),
                progress = if (progress <= 0f) 1f else progress
            )
            // This is called after CircleTicks, so the caller's content is drawn above the ring
            // and centred in the same box.
            content()
        }
    }
}
